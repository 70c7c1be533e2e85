/*
 * Hosts a two-tab pager of visualizer themes: a "newest" list and an "installed" list, each shown
 * by its own child fragment. onCreateView inflates the layout, binds the pager and its tab strip,
 * and colours the tabs from the current theme. onViewCreated then gives the pager its adapter,
 * links the tab strip to it, and makes a swipe past the first page open the host activity's
 * navigation drawer. onDestroyView releases the view bindings.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.ulti.TabHelper;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.framework.view.CustomViewPager;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The view fields are filled by ButterKnife.bind in onCreateView and set back to null on unbind,
 * so they are only usable between onCreateView and onDestroyView.
 */
public class VisualizerThemeFragment extends Fragment {
    @BindView(R.id.viewpager1)
    protected CustomViewPager viewPager;
    @BindView(R.id.tab1)
    protected SmartTabLayout viewPagerTab;

    /**
     * Handle from ButterKnife.bind; it stays null until onCreateView has bound the views.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView= inflater.inflate(R.layout.fragment_visualizer_theme,container,false);
        unbinder= ButterKnife.bind(this,rootView);
        // Runs only after binding, because initialTheme uses viewPagerTab.
        initialTheme();
        return rootView;
    }

    /**
     * The tab background follows the primary colour and the indicator uses thirdBackground.
     * Selected tab text is thirdBackground in both modes; only the unselected text colour depends
     * on the dark setting.
     */
    private void initialTheme(){
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        viewPagerTab.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.thirdBackground));

        // Dark mode gives unselected tabs black_100; the else branch gives them black_800.
        if(MyThemeStore.isDark(getContext())){
            // A ColorStateList takes the first state set that matches, so selected is listed
            // before not selected; the negative attribute value means "state absent".
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_selected }, // selected
                    new int[] { -android.R.attr.state_selected }, // not selected
            };

            // Colours line up by index with the state sets above: index 0 for selected, index 1
            // for not selected.
            int[] colors = new int[] {
                    ContextCompat.getColor(getContext(),R.color.thirdBackground),
                    ContextCompat.getColor(getContext(), R.color.black_100)
            };
            ColorStateList myList = new ColorStateList(states, colors);
            viewPagerTab.setDefaultTabTextColor(myList);
        }else {
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_selected }, // selected
                    new int[] { -android.R.attr.state_selected }, // not selected
            };

            int[] colors = new int[] {
                    ContextCompat.getColor(getContext(),R.color.thirdBackground),
                    ContextCompat.getColor(getContext(), R.color.black_800)
            };
            ColorStateList myList = new ColorStateList(states, colors);
            viewPagerTab.setDefaultTabTextColor(myList);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialConfiguration runs first, so the pager already has its adapter when the swipe-out
        // listener is installed.
        initialConfiguration();
        initialListener();
    }

    private void initialListener(){
        // Swiping out past the start of the pager opens the drawer. The host activity is cast to
        // MainActivity, so this fragment must live inside a MainActivity.
        viewPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                (((MainActivity)getActivity())).showNavigationDrawer();
            }
        });
    }

    private void initialConfiguration(){
        // The pages are added in order, so "newest" is tab 0 and "installed" is tab 1; each page's
        // title comes from the given string resource.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        creator.add(R.string.newest,VisualizerThemeNewestFragment.class);
        creator.add(R.string.installed,VisualizerThemeInstalledFragment.class);
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment and are owned by it.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(),
                creator.create()
        );
        viewPager.setAdapter(adapter);
        // Called after setAdapter because the tab strip builds its tabs from the adapter's pages.
        viewPagerTab.setViewPager(viewPager);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view hierarchy is torn down.
        releaseData();
    }

    private void releaseData(){
        // The null check covers a destroy that happens before onCreateView has bound anything.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }
}

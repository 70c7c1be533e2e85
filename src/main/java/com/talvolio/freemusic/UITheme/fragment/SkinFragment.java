/*
 * Hosts a themes screen made of a CustomViewPager and a SmartTabLayout strip. onCreateView
 * inflates the layout, binds both views and colors the strip from the current theme. onViewCreated
 * then fills the pager with one "Installed" page holding MainThemeInstalledFragment and links the
 * strip to it. Swiping out past the first page opens the host's navigation drawer, so the fragment
 * must sit in a MainActivity. onDestroyView sets both bound fields to null.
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

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.ulti.TabHelper;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.framework.view.CustomViewPager;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SkinFragment extends Fragment {

    @BindView(R.id.viewpager1)
    protected CustomViewPager viewPager;

    @BindView(R.id.tab1)
    protected SmartTabLayout viewPagerTab;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // SkinFragment -> fragment_main_theme
        View v =  inflater.inflate(R.layout.fragment_main_theme, container, false);
        // ButterKnife.bind fills viewPager and viewPagerTab from v, so it must run before
        // initialTheme, which styles viewPagerTab.
        ButterKnife.bind(this, v);
        initialTheme();
        return v;
    }

    private void initialTheme(){
        // The custom tab provider is set here, before setViewPager in onViewCreated builds the
        // tabs, so every tab is created through it.
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        viewPagerTab.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.thirdBackground));
        // In both branches the selected tab text uses thirdBackground. Only the unselected color
        // differs: black_100 for dark themes and black_800 otherwise.
        if (MyThemeStore.isDark(getContext())){
            // ColorStateList tests specs in order and takes the first match. The selected spec
            // therefore comes first, and the negated spec covers every other tab.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_selected}, // selected
                    new int[] {-android.R.attr.state_selected}, // unselected
            };
            int[] colors = new int[] {
                    ContextCompat.getColor(getContext(), R.color.thirdBackground),
                    ContextCompat.getColor(getContext(), R.color.black_100)
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            viewPagerTab.setDefaultTabTextColor(colorStateList);
        } else {
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_selected}, // selected
                    new int[] {-android.R.attr.state_selected}, // unselected
            };
            int[] colors = new int[] {
                    ContextCompat.getColor(getContext(), R.color.thirdBackground),
                    ContextCompat.getColor(getContext(), R.color.black_800)
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            viewPagerTab.setDefaultTabTextColor(colorStateList);

        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
    }

    private void initialListener(){
        // A swipe past the first page calls showNavigationDrawer. The cast throws
        // ClassCastException if the host activity is not a MainActivity.
        viewPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                ((MainActivity)getActivity()).showNavigationDrawer();
            }
        });
    }

    private void initialConfiguration(){
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        creator.add("Installed", MainThemeInstalledFragment.class);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);
        // setViewPager reads the pager's adapter to build the tabs, so it must follow setAdapter.
        viewPagerTab.setViewPager(viewPager);

    }

    @Override
    public void onDestroyView() {
        // Drops the views bound in onCreateView, because the Unbinder returned by ButterKnife.bind
        // is not kept.
        viewPager = null;
        viewPagerTab = null;
        super.onDestroyView();
    }
}

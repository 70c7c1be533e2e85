/*
 * Builds the lock-screen theme screen: a SmartTabLayout strip above a CustomViewPager that holds
 * two child pages, newest themes and installed themes. onCreateView inflates the layout, binds the
 * two views and colors the tab strip. onViewCreated then fills the pager and attaches the
 * swipe-out listener, so both steps rely on fields bound in onCreateView. Swiping past the first
 * page hands control to the hosting MainActivity, which opens its navigation drawer.
 */
package com.talvolio.freemusic.UITheme.fragment;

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
import com.talvolio.freemusic.framework.view.CustomViewPager;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class LockScreenFragment extends Fragment{
    @BindView(R.id.tab1)
    protected SmartTabLayout viewPagerTab;
    @BindView(R.id.viewpager1)
    protected CustomViewPager viewPager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.fragment_main_theme, container, false);
        // The Unbinder returned here is not kept; onDestroyView clears the two fields directly
        // instead.
        ButterKnife.bind(this, returnView);
        initialTheme();
        return returnView;
    }

    private void initialTheme() {
        // The custom tab provider is set here, before initialConfiguration calls setViewPager,
        // because the strip creates its tab views when the pager is attached.
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        viewPagerTab.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.orange_sound_cloud));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
    }
    private void initialListener(){
        // Swiping out past the first page opens the drawer. The cast assumes the host is
        // MainActivity, and any other host fails with ClassCastException.
        viewPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });
    }
    private void initialConfiguration(){
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        creator.add(R.string.newest, LockScreenThemeNewestFragment.class);
        creator.add(R.string.installed, LockscreenThemeInstalledFragment.class);
        // The child fragment manager nests both pages under this fragment so they follow its
        // lifecycle. Pages are built from their classes in the order added, so the newest themes
        // come first.
        FragmentPagerItemAdapter pagerItemAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(pagerItemAdapter);
        viewPagerTab.setViewPager(viewPager);

    }

    @Override
    public void onDestroyView() {
        // Both view fields are dropped before super runs, so nothing here may touch them once the
        // view is gone.
        viewPager=null;
        viewPagerTab=null;
        super.onDestroyView();
    }

}

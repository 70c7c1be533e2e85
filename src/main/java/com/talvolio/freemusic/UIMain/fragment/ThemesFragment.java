/*
 * Hosts the theme screen: a pager with visualizer, lock screen and skin pages, switched by three
 * custom tab buttons, under one of two toolbars chosen by MyThemeStore.isDark. onCreateView binds
 * the views and applies theme colors, which also picks currentToolbar; onViewCreated then fills
 * the pager, wires the buttons, installs that toolbar as the action bar and sets its drawer icon,
 * all relying on that choice. The options menu opens a sleep timer dialog or the skin picker, the
 * latter possibly behind an interstitial ad. onDestroyView cancels queued network requests, drops
 * the toolbar reference and unbinds the views.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.dialog.SleepTimerDialog;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.fragment.LockScreenFragment;
import com.talvolio.freemusic.UITheme.fragment.SkinFragment;
import com.talvolio.freemusic.UITheme.fragment.VisualizerThemeFragment;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.framework.view.NonSwipeViewPager;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ThemesFragment extends MainFragment {
    /**
     * Tag passed to MyLog in each lifecycle callback below.
     */
    public static final String TAG = "themefragment";
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.app_bar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;
    @BindView(R.id.viewpager1)
    protected NonSwipeViewPager viewPager;
    @BindView(R.id.tabLayout)
    protected LinearLayout tabLayout;
    @BindView(R.id.visualizerButton)
    protected RelativeLayout visualizerButton;
    @BindView(R.id.skinButton)
    protected RelativeLayout skinButton;
    @BindView(R.id.lockscreenButton)
    protected RelativeLayout lockscreenButton;
    @BindView(R.id.visualizerIcon)
    protected AppCompatImageView visualizerIcon;
    @BindView(R.id.skinIcon)
    protected AppCompatImageView skinIcon;
    @BindView(R.id.lockscreenIcon)
    protected AppCompatImageView lockscreenIcon;
    @BindView(R.id.visualizerText)
    protected TextView visualizerText;
    @BindView(R.id.skinText)
    protected TextView skinText;
    @BindView(R.id.lockscreenText)
    protected TextView lockscreenText;
    /**
     * Whichever of toolBarDark or toolBarLight is kept visible; set in initialTheme, used for the
     * action bar, drawer icon and title, and nulled in releaseData.
     */
    private Toolbar currentToolbar;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in releaseData to null the bound view
     * fields when the view goes away.
     */
    private Unbinder unbinder;

    public ThemesFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        MyLog.d(TAG, "oncreateview");
        View rootView = inflater.inflate(R.layout.fragment_themes, container, false);
        // Binding must come before initialTheme, which reads every bound view and would fail on an
        // unbound null field.
        unbinder = ButterKnife.bind(this, rootView);
        initialTheme();
        return rootView;
    }

    /**
     * Paints the status bar and tab strip with the theme's primary color and marks the visualizer
     * tab as selected (thirdBackground icon and label, the others headerTextColor), matching the
     * pager's first page.
     */
    private void initialTheme() {

        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        tabLayout.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        visualizerIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.thirdBackground));
        skinIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        lockscreenIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        visualizerText.setTextColor(ContextCompat.getColor(getContext(), R.color.thirdBackground));
        skinText.setTextColor(MyThemeStore.headerTextColor(getContext()));
        lockscreenText.setTextColor(MyThemeStore.headerTextColor(getContext()));
        // Only one toolbar stays visible: the other is set GONE and currentToolbar points at the
        // kept one, whose title color depends on the theme.
        if (MyThemeStore.isDark(getContext())) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_900));
        }
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        MyLog.d(TAG, "onViewCreated");
        // setUpToolbar and setNavigationButton rely on currentToolbar, already chosen by
        // initialTheme during onCreateView; the pager also gets its adapter here before the
        // buttons that switch its pages are wired.
        initialConfiguration();
        initialListener();
        setUpToolbar();
        setNavigationButton();
    }

    /**
     * Inflates the shared main menu and hides its search and scan-song items on this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d("kimkakaofflinefragment", "onCreateOptionsMenu");
        inflater.inflate(R.menu.my_main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem scanSongItem = menu.findItem(R.id.action_scan_song);
        searchItem.setVisible(false);
        scanSongItem.setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items return true to consume the click; any other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.skin:
                // With an ad ready, the skin picker opens only once the listener's onClosed fires
                // after the interstitial is shown; the loaded and failed callbacks do nothing.
                if (AdManager.isInterstitialAdLoaded()) {
                    AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                        @Override
                        public void onLoaded() {

                        }

                        @Override
                        public void onClosed() {
                            startActivity(new Intent(getContext(), SkinSelectActivity.class));
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                    AdManager.showInterstitial();
                } else {
                    // Without a ready ad, a new load starts only if the previous attempt failed,
                    // and the picker opens at once without waiting for it.
                    if (AdManager.isLastFailed()) {
                        AdManager.loadInterstitial();
                    }
                    startActivity(new Intent(getContext(), SkinSelectActivity.class));
                }
                return true;
            case R.id.action_sleep_timer:
                showDialogSleepTimer();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialogSleepTimer() {
        SleepTimerDialog.show(getMainActivity());
    }


    private void setUpToolbar() {

        // Makes the chosen toolbar the activity's action bar, so the options menu inflated above
        // appears on it.
        getMainActivity().setSupportActionBar(currentToolbar);

    }

    public void setNavigationButton() {
        // Tints the drawer icon with headerTextColor using SRC_IN, which keeps the icon's shape
        // and gives its pixels that single color.
        Drawable naviIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_drawer_toggle);
        naviIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()),
                PorterDuff.Mode.SRC_IN);
        // Uses currentToolbar without a check, so this must run after initialTheme; the listener
        // method below adds its own null check.
        currentToolbar.setNavigationIcon(naviIcon);
        setNavigationButtonlistener();
    }

    public void setNavigationButtonlistener() {
        // Returns quietly once releaseData has cleared the toolbar.
        if (currentToolbar == null) {
            return;
        }
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips opening the drawer when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showNavigationDrawer();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLog.d(TAG, "onActivityCreated");
        // The title starts as the visualizer label because the pager opens on page 0, the
        // visualizer; the tab button handlers never change it.
        currentToolbar.setTitle(R.string.visualizer);
    }

    private void initialListener() {
        // All three callbacks are empty; tab colors are updated only in the button handlers below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Each button jumps without animation to its page and recolors the three tabs: the chosen
        // one gets thirdBackground, the other two headerTextColor.
        visualizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0, false);
                visualizerIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.thirdBackground));
                skinIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()));
                lockscreenIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()));
                visualizerText.setTextColor(ContextCompat.getColor(getContext(), R.color.thirdBackground));
                skinText.setTextColor(MyThemeStore.headerTextColor(getContext()));
                lockscreenText.setTextColor(MyThemeStore.headerTextColor(getContext()));
            }
        });
        skinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skin is page 2 and lock screen page 1, following the order the pages are added
                // in initialConfiguration.
                viewPager.setCurrentItem(2, false);
                lockscreenIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()));
                lockscreenText.setTextColor(MyThemeStore.headerTextColor(getContext()));
                visualizerIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()));
                skinIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.thirdBackground));
                visualizerText.setTextColor(MyThemeStore.headerTextColor(getContext()));
                skinText.setTextColor(ContextCompat.getColor(getContext(), R.color.thirdBackground));
            }
        });
        lockscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1, false);
                visualizerIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()));
                visualizerText.setTextColor(MyThemeStore.headerTextColor(getContext()));
                skinIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()));
                lockscreenIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.thirdBackground));
                skinText.setTextColor(MyThemeStore.headerTextColor(getContext()));
                lockscreenText.setTextColor(ContextCompat.getColor(getContext(), R.color.thirdBackground));
            }
        });

    }

    private void initialConfiguration() {
        // Page indices follow add order: 0 visualizer, 1 lock screen, 2 skin. The button handlers
        // hard-code these indices, so reordering here means updating them too.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        creator.add(R.string.visualizer, VisualizerThemeFragment.class);
        creator.add(R.string.lock_screen, LockScreenFragment.class);
        creator.add(R.string.skin, SkinFragment.class);
        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        MyLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        MyLog.d(TAG, "onDestroyView");
        // Releases requests, the toolbar reference and bindings each time the view is destroyed,
        // while the fragment object itself can live on until onDestroy.
        super.onDestroyView();
        releaseData();
    }

    private void releaseData() {
        // Cancel all request
        VolleyHelper.getInstance().getRequestQueue()
                .cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
        currentToolbar = null;
        // Guards against a view destroyed before ButterKnife.bind assigned unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Back on this screen always asks MainActivity to exit, with no inner state to unwind first.
     */
    @Override
    public void onBackPress() {
        ((MainActivity)getActivity()).onClickExit();
    }
}

/*
 * Shows the playlist screens as swipeable tab pages: the user playlists, recently played,
 * favourites, recently added and most played, in the fixed order of
 * Constants.TAB_PLAYLIST_FRAGMENTS. onCreateView binds the views (the same layout as the library
 * screen) and applies the theme and the page transition; onViewCreated builds the adapter, reopens
 * the tab kept in StaticVariables.lastOpenPlaylistTab and installs the chosen toolbar as the
 * activity's action bar. Back presses, check-all and multi-select actions go to the page shown,
 * and the pages set the title through loadFirstState and loadSecondState.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.dialog.SleepTimerDialog;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.StaticVariables;
import com.talvolio.freemusic.UIMain.ulti.TabHelper;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.framework.transformer.BackgroundToForegroundTransformer;
import com.talvolio.freemusic.framework.transformer.CubeOutTransformer;
import com.talvolio.freemusic.framework.transformer.DepthPageTransformer;
import com.talvolio.freemusic.framework.transformer.FlipHorizontalTransformer;
import com.talvolio.freemusic.framework.transformer.FlipVerticalTransformer;
import com.talvolio.freemusic.framework.transformer.ForegroundToBackgroundTransformer;
import com.talvolio.freemusic.framework.transformer.RotateDownTransformer;
import com.talvolio.freemusic.framework.transformer.RotateUpTransformer;
import com.talvolio.freemusic.framework.transformer.StackTransformer;
import com.talvolio.freemusic.framework.transformer.TabletTransformer;
import com.talvolio.freemusic.framework.transformer.ZoomOutSlideTransformer;
import com.talvolio.freemusic.framework.view.CustomViewPager;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * Every page lookup below casts to TabFragment, so each fragment listed in TAB_PLAYLIST_FRAGMENTS
 * must extend it. MainActivity builds this fragment by reflection, so it keeps the public no-arg
 * constructor.
 */
public class PlaylistFragment extends MainFragment {
    /**
     * Whichever of toolBarDark or toolBarLight suits the theme; set in initialTheme and nulled in
     * releaseData.
     */
    private Toolbar currentToolbar;
    /**
     * Built in initialConfiguration; null before that and after releaseData, which onBackPress and
     * the delayed page selection check for.
     */
    private FragmentPagerItemAdapter playlistTabPagerAdapter;
    /**
     * The latest library rescan started from the scan menu item. Each tap replaces it with a new
     * task, and onDestroyView releases only the one held here.
     */
    private OfflineFragment.ReloadSong reloadSong;
    /**
     * True whenever the app bar is moved at all from fully expanded, meaning any non-zero offset.
     * The offset listener keeps it current, and toolbarMultiMode reads it.
     */
    private boolean isAppbarCollapse = false;
    /**
     * Whether the bar was fully expanded when multi-select began. toolBarNormalMode re-expands the
     * bar only when this is true and then resets it to false. It starts as true.
     */
    private boolean oldIsAppbarExpand = true;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * These fields are only valid between onCreateView and the unbind in onDestroyView, which sets
     * them to null.
     */
    @BindView(R.id.viewpagertab) protected SmartTabLayout viewPagerTab;
    @BindView(R.id.viewpager) protected CustomViewPager viewPager;
    @BindView(R.id.status_bar) protected View statusBar;
    @BindView(R.id.toolBarDark) protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight) protected Toolbar toolBarLight;
    @BindView(R.id.app_bar) protected AppBarLayout appBarLayout;

    /**
     * Android's fragment manager also recreates fragments through a public no-argument
     * constructor, for example after the process is restored.
     */
    public PlaylistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The library screen's layout holds exactly the views this screen needs.
        View view = inflater.inflate(R.layout.fragment_offline, container, false);
        // Binding must come first because initialTheme uses statusBar, viewPager, viewPagerTab and
        // both toolbars.
        unbinder = ButterKnife.bind(this, view);
        // The theme choice sets currentToolbar, which onViewCreated and onActivityCreated both
        // depend on.
        initialTheme();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the page listener casts its pages.
        initialConfiguration();
        initialListener();
        // Makes the toolbar chosen in initialTheme the activity's support action bar.
        getMainActivity().setSupportActionBar(currentToolbar);
        // The screen opens in its first state, with the drawer icon rather than a back arrow.
        setNavigationButton();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so currentToolbar is already set when the
        // title is written to both the activity and the toolbar.
        getMainActivity().setTitle(R.string.playlists);
        currentToolbar.setTitle(R.string.playlists);
    }

    private void initialTheme() {
        // The status-bar strip uses the same primary colour as the toolbar below it.
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        // Same page animation choice as the library pager: transitionSwipe, default 11; 0 or an
        // unknown value leaves the pager without a transformer.
        switch (AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TRANSITION_SWIPE, 11)) {
            case 1:
                viewPager.setPageTransformer(true, new BackgroundToForegroundTransformer());
                break;
            case 2:
                viewPager.setPageTransformer(true, new CubeOutTransformer());
                break;
            case 3:
                viewPager.setPageTransformer(true, new DepthPageTransformer());
                break;
            case 4:
                viewPager.setPageTransformer(true, new FlipHorizontalTransformer());
                break;
            case 5:
                viewPager.setPageTransformer(true, new FlipVerticalTransformer());
                break;
            case 6:
                viewPager.setPageTransformer(true, new ForegroundToBackgroundTransformer());
                break;
            case 7:
                viewPager.setPageTransformer(true, new RotateDownTransformer());
                break;
            case 8:
                viewPager.setPageTransformer(true, new RotateUpTransformer());
                break;
            case 9:
                viewPager.setPageTransformer(true, new StackTransformer());
                break;
            case 10:
                viewPager.setPageTransformer(true, new TabletTransformer());
                break;
            case 11:
                viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
                break;
        }
        // This must be set before setViewPager in initialConfiguration, because that call builds
        // the tab views through this provider.
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(getContext()));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(getContext()));
        // With a dark theme, toolBarDark is shown with black_100 title text; otherwise
        // toolBarLight is shown with black_900. The unused toolbar is set to GONE so it takes no
        // space.
        if (MyThemeStore.isDark(getContext())) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_900));
        }
        // Only the toolbar that stays visible gets the primary colour.
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
    }

    private void initialConfiguration() {
        // One page is created per entry of TAB_PLAYLIST_FRAGMENTS, titled by the
        // TAB_PLAYLIST_TITLE_IDS entry at the same index. The title array must be at least as
        // long, or the loop throws ArrayIndexOutOfBoundsException.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        for (int i = 0; i < Constants.TAB_PLAYLIST_FRAGMENTS.length; i++) {
            creator.add(Constants.TAB_PLAYLIST_TITLE_IDS[i], Constants.TAB_PLAYLIST_FRAGMENTS[i]);
        }
        // The child fragment manager ties the pages to this fragment, so they are removed along
        // with it.
        playlistTabPagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(playlistTabPagerAdapter);
        viewPagerTab.setViewPager(viewPager);
        // Up to five pages on each side of the current one stay alive, so switching tabs does not
        // rebuild their views.
        viewPager.setOffscreenPageLimit(5);
        // -1 means no tab has been opened yet; a remembered tab is reopened and, since the page
        // listener is not attached yet, told it is selected 50 ms later.
        if (StaticVariables.lastOpenPlaylistTab != -1) {
            // The saved index is static, so it outlives this fragment being destroyed and rebuilt
            // within the same process.
            viewPager.setCurrentItem(StaticVariables.lastOpenPlaylistTab);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroyView sets the adapter to null, so if the view was destroyed during
                    // the 50 ms delay this does nothing.
                    if (playlistTabPagerAdapter != null) {
                        ((TabFragment) playlistTabPagerAdapter.instantiateItem(viewPager, StaticVariables.lastOpenPlaylistTab)).onSelected();
                    }
                }
            }, 50);
        } else {
            // No delayed onSelected is posted in this branch.
            viewPager.setCurrentItem(0);
        }
    }

    private void initialListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored statically so initialConfiguration can reopen this tab the next time the
                // screen is built.
                StaticVariables.lastOpenPlaylistTab = position;
                // Changing page ends any multi-select toolbar mode, and both neighbours drop
                // their selection.
                getMainActivity().toolbarNormalMode();
                ((TabFragment) playlistTabPagerAdapter.instantiateItem(viewPager, position)).onSelected();
                // The bounds checks keep both neighbours inside 0..getCount()-1. For example, with
                // 5 pages, selecting 0 resets only page 1, and selecting 4 resets only page 3.
                if (position > 0) {
                    ((TabFragment) playlistTabPagerAdapter.instantiateItem(viewPager, position - 1)).resetMutilSelect();
                }
                if (position < playlistTabPagerAdapter.getCount() - 1) {
                    ((TabFragment) playlistTabPagerAdapter.instantiateItem(viewPager, position + 1)).resetMutilSelect();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Swiping past the first page opens the navigation drawer.
        viewPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });
        // Feeds isAppbarCollapse, which toolbarMultiMode uses to remember the bar's state.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                isAppbarCollapse = verticalOffset != 0;
            }
        });
    }

    /**
     * Called by a page when it shows its top level. The title comes from a string resource, and
     * the drawer icon returns.
     */
    @Override
    public void loadFirstState(@StringRes int title) {
        getMainActivity().setTitle(title);
        setNavigationButton();
    }

    /**
     * Called by a page when it goes one level deeper. It takes a free-text title and shows a back
     * arrow that leads to onBackPress.
     */
    @Override
    public void loadSecondState(String title) {
        getMainActivity().setTitle(title);
        setBackButton();
    }

    public void setNavigationButton() {
        Drawable navIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_drawer_toggle);
        // SRC_IN keeps only the icon's shape and fills it with the header text colour.
        navIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(navIcon);
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the fragment is detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showNavigationDrawer();
                }
            }
        });
    }

    public void setBackButton() {
        // mutate gives this drawable its own state, so the colour filter does not tint other uses
        // of the same resource.
        Drawable navIcon = getResources().getDrawable(R.drawable.ic_arrow_back).mutate();
        navIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(navIcon);
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow takes the same path as the hardware back key, so the current page
                // decides what back does.
                onBackPress();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The shared menu; its library search has nothing to search here, so it is hidden.
        inflater.inflate(R.menu.my_main_menu, menu);
        menu.findItem(R.id.search).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_scan_song:
                // Each tap starts a new scan. Only the newest task is kept, for release in
                // onDestroyView.
                reloadSong = new OfflineFragment.ReloadSong(getContext().getApplicationContext());
                // THREAD_POOL_EXECUTOR runs the scan alongside other AsyncTasks instead of queuing
                // it behind them on the default serial executor.
                reloadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return true;
            case R.id.action_sleep_timer:
                SleepTimerDialog.show(getMainActivity());
                return true;
            case R.id.skin:
                // As on the library screen: a loaded interstitial is shown first and the skin
                // screen opens when it closes.
                if (AdManager.isInterstitialAdLoaded()) {
                    // Only onClosed acts. onLoaded and onFailed do nothing, so the skin screen
                    // opens only after the ad is dismissed.
                    AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                        @Override
                        public void onLoaded() {
                        }

                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onClosed() {
                            startActivity(new Intent(getContext(), SkinSelectActivity.class));
                        }
                    });
                    AdManager.showInterstitial();
                } else {
                    // If the last load failed, a new load starts for next time, and the skin
                    // screen still opens at once without an ad.
                    if (AdManager.isLastFailed()) {
                        AdManager.loadInterstitial();
                    }
                    startActivity(new Intent(getContext(), SkinSelectActivity.class));
                }
                return true;
        }
        // Any other item falls through to MainFragment's handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPress() {
        // A null adapter means the view is gone or not yet built, so the press exits through
        // MainActivity.
        if (playlistTabPagerAdapter == null) {
            ((MainActivity) getActivity()).onClickExit();
            return;
        }
        // instantiateItem returns the fragment the adapter already holds for the current index, or
        // creates it.
        TabFragment tabFragment = (TabFragment) playlistTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        // A page that is not attached to an activity cannot handle back, so the press exits
        // instead.
        if (tabFragment.getActivity() != null) {
            tabFragment.onBackPressed();
        } else {
            ((MainActivity) getActivity()).onClickExit();
        }
    }

    @Override
    public void toolbarMultiMode() {
        // Records whether the bar was fully expanded, for toolBarNormalMode to restore.
        oldIsAppbarExpand = !isAppbarCollapse;
        statusBar.setVisibility(View.GONE);
        // The bar collapses without animation before the delayed hide below.
        appBarLayout.setExpanded(false, false);
        // Hidden 20 ms later, once the bar has collapsed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be destroyed during the 20 ms delay, and unbind sets appBarLayout
                // to null.
                if (appBarLayout != null) {
                    appBarLayout.setVisibility(View.GONE);
                }
            }
        }, 20);
    }

    @Override
    public void toolBarNormalMode() {
        // appBarLayout is null after unbind, so a late call after onDestroyView does nothing.
        if (appBarLayout != null) {
            statusBar.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);
            if (oldIsAppbarExpand) {
                appBarLayout.setExpanded(true, false);
                // Reset so a later normal-mode call without a new multi-select does not expand the
                // bar again.
                oldIsAppbarExpand = false;
            }
        }
    }

    /**
     * Only the page shown is affected; other pages keep their selection.
     */
    @Override
    public void setCheckAll(boolean check) {
        ((TabFragment) playlistTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).setCheckAll(check);
    }

    @Override
    public boolean mutilSelectAction(int itemId) {
        // Passes back the current page's result for the clicked menu item id.
        return ((TabFragment) playlistTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).multiSelectAction(itemId);
    }

    @Override
    public Toolbar getCurrentToolBar() {
        return currentToolbar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scan task may still be running when the view goes away, so it is released here.
        if (reloadSong != null) {
            reloadSong.release();
        }
        // Setting these to null lets the delayed onSelected post and onBackPress see that the view
        // is gone.
        playlistTabPagerAdapter = null;
        currentToolbar = null;
        // unbinder is null if onCreateView never ran, and unbind throws if it is called twice.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

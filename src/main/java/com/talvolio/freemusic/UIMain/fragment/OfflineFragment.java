/*
 * Shows the offline library as swipeable tab pages whose order and visibility come from stored
 * preferences: nine slots each hold a tab key, and keys 0 and 1 are always shown. onCreateView
 * binds the views and runs initialTheme, which picks currentToolbar; onViewCreated then builds the
 * adapter, chooses the opening tab and attaches listeners that tie page changes, app bar offset
 * and swipe-out to the host activity. The toolbar search sends queries to the page for key 0. The
 * selected page is kept in StaticVariables.lastOpenOfflineTab so a recreated view reopens it, and
 * releaseData drops the adapter, toolbar and view bindings when the view is destroyed.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.content.Context;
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
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.dialog.SleepTimerDialog;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.StaticVariables;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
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
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * Every page lookup below casts to TabFragment, so each fragment listed in TAB_OFFLINE_FRAGMENTS
 * must extend it.
 */
public class OfflineFragment extends MainFragment {
    /**
     * Whichever of toolBarDark or toolBarLight suits the theme; set in initialTheme and nulled in
     * releaseData, so anything running after the view is gone sees null.
     */
    private Toolbar currentToolbar;
    private SearchView searchView;
    private MenuItem menuItem;
    /**
     * Built in initialConfiguration from the enabled tabs; null before that and after releaseData,
     * which onBackPress and the delayed page selection check for.
     */
    private FragmentPagerItemAdapter offlineTabPagerAdapter;
    /**
     * Latest rescan task, kept only so releaseData can clear its context.
     */
    private ReloadSong reloadSong;
    /**
     * True whenever the app bar is offset from fully expanded; any partial scroll counts as
     * collapsed.
     */
    private boolean isAppbarCollapse = false;
    /**
     * Whether the bar was expanded when multi-select mode began, so toolBarNormalMode expands it
     * back only in that case.
     */
    private boolean oldIsAppbarExpand = true;
    private Unbinder unbinder;



    @BindView(R.id.viewpagertab) protected SmartTabLayout viewPagerTab;
    @BindView(R.id.viewpager) protected CustomViewPager viewPager;
    @BindView(R.id.status_bar) protected View statusBar;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight) protected Toolbar toolBarLight;
    @BindView(R.id.app_bar)
    protected AppBarLayout appBarLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("kimkakaofflinefragment", "oncreateview");
        View view =  inflater.inflate(R.layout.fragment_offline, container, false);
        // Binding must come before initialTheme, which reads the bound views and chooses
        // currentToolbar.
        unbinder = ButterKnife.bind(this, view);
        initialTheme();
        return view;
    }
    @Override
    public void toolbarMultiMode(){
        // The expand state is read before collapsing, because collapsing moves the offset and so
        // changes isAppbarCollapse.
        oldIsAppbarExpand = !isAppbarCollapse;
        statusBar.setVisibility(View.GONE);
        collapseAppBarWithoutAnimate();

        // Hiding is posted 20 ms later, so the bar is collapsed first and only then removed from
        // the layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setVisibility(View.GONE);
            }
        },20);
    }
    @Override
    public void toolBarNormalMode(){
        // Views are unbound in releaseData, so this guards calls that arrive after the view was
        // destroyed.
        if(appBarLayout!=null){
            statusBar.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);
            if (oldIsAppbarExpand) {
                expandAppBarWithoutAnimate();
                // Cleared after one restore; the next toolbarMultiMode call records the state
                // again.
                oldIsAppbarExpand = false;
            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("kimkakaofflinefragment", "onViewCreated");
        // initialConfiguration must run first, since it creates the adapter read below and already
        // selects a page; initialListener is added after it, so that first selection reaches no
        // page listener.
        initialConfiguration();
        initialListener();
        // With no remembered tab, or one now past the end because tabs were disabled, the startup
        // key is located: its position is the number of visible tabs in slot order before it.
        // Example: slots hold keys 0, 1, 3, 2, key 3 is disabled and the startup key is 2, so keys
        // 0 and 1 count and page 2 opens.
        if(StaticVariables.lastOpenOfflineTab==-1||
                StaticVariables.lastOpenOfflineTab>=offlineTabPagerAdapter.getCount()){
                int tab = AppPreferents.getInstance(getContext()).getInt("tablibrarystartup", 1);
                int countTab = 0;
                // Count the visible tabs placed before the startup tab
                for (int i = 0; i < Constants.TAB_NUMBER; i++) {
                    int keyTab = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
                    boolean tabEnable = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[keyTab], Constants.ENABLE_TAB_DEFAULTS[keyTab]);

                    if (keyTab == tab) {
                        break;
                    }

                    // Keys 0 and 1 count whatever their enable flag says, matching how
                    // initialConfiguration adds them.
                    if (keyTab == 0 || keyTab == 1 || tabEnable)
                        countTab++;
                }
                if (countTab >= 0 && countTab < offlineTabPagerAdapter.getCount()) {
                    viewPager.setCurrentItem(countTab);
                } else {
                    viewPager.setCurrentItem(0);
                }
        }else {
            viewPager.setCurrentItem(StaticVariables.lastOpenOfflineTab);
            // The page listener was registered after initialConfiguration selected this same
            // index, so the page is told it is selected directly, 50 ms later; the null check
            // covers a view released during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (offlineTabPagerAdapter != null) {
                        // instantiateItem hands back the fragment the adapter already holds for
                        // that position when one exists.
                        TabFragment tabFragment = ((TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, StaticVariables.lastOpenOfflineTab));
                        tabFragment.onSelected();
                    }
                }
            },50);
        }
        // Runs after initialTheme chose currentToolbar, so the activity's action bar is the
        // visible, themed one.
        setUpToolbar();
        setNavigationButton();
    }
    private void setUpToolbar(){
        getMainActivity().setSupportActionBar(currentToolbar);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("kimkakaofflinefragment","onActivityCreated");
        // Title goes on both the activity and the toolbar; setHasOptionsMenu makes
        // onCreateOptionsMenu add the search and action items.
        getMainActivity().setTitle(R.string.offline_title);
        currentToolbar.setTitle(R.string.offline_title);
        setHasOptionsMenu(true);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initialTheme(){
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        // Preference transitionSwipe selects the page animation, defaulting to 11; a value outside
        // 1 to 11 matches no case and leaves the pager without a transformer.
        switch (AppPreferents.getInstance(getContext()).getInt("transitionSwipe", 11)){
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
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(getContext()));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(getContext()));
        // Only one toolbar stays visible; the chosen one becomes currentToolbar, which every later
        // toolbar call uses, and gets a title colour to suit the theme.
        if(MyThemeStore.isDark(getContext())){
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(getContext(),R.color.black_100));
        }
        else{
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_900));
        }
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
    }

    private void initialListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Kept in a static field so a recreated fragment reopens this tab.
                StaticVariables.lastOpenOfflineTab = position;
                // Changing page ends any multi-select toolbar mode.
                getMainActivity().toolbarNormalMode();
                ((TabFragment)offlineTabPagerAdapter.instantiateItem(viewPager,position)).onSelected();
                // Both neighbours drop their multi-select state, so the page left by a swipe in
                // either direction is reset; the bounds checks keep positions inside the adapter.
                if(position>0){
                    ((TabFragment)offlineTabPagerAdapter.instantiateItem(viewPager,position-1)).resetMutilSelect();
                }
                if(position <offlineTabPagerAdapter.getCount()-1){
                    ((TabFragment)offlineTabPagerAdapter.instantiateItem(viewPager,position+1)).resetMutilSelect();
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
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 only when fully expanded; a value such as -40 counts as
                // collapsed.
                isAppbarCollapse = verticalOffset != 0;
            }
        });
    }
    @Override
    public void loadFirstState(@StringRes int title){
        getMainActivity().setTitle(title);
        setNavigationButton();
    }
    @Override
    public void loadSecondState(String query){
        collapseSearchView();
        getMainActivity().setTitle(query);
        setBackButton();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initialConfiguration() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        // Each of the nine slots holds a tab key; KEY_TAB_ENABLE and the constant tables are
        // indexed by that key, not by the slot. Keys 0 and 1 are always added and the others only
        // when enabled, so page positions depend on current preferences.
        for (int i = 0; i < Constants.TAB_NUMBER; i++) {
            int keyTab = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            boolean tabEnable = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[keyTab], Constants.ENABLE_TAB_DEFAULTS[keyTab]);
            if (keyTab == 0 || keyTab == 1 || tabEnable)
                creator.add(Constants.TAB_OFFLINE_TITLE_IDS[keyTab], Constants.TAB_OFFLINE_FRAGMENTS[keyTab]);
        }
        offlineTabPagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(offlineTabPagerAdapter);
        viewPagerTab.setViewPager(viewPager);
        // Keeps five pages on each side of the current one alive along with their fragments.
        viewPager.setOffscreenPageLimit(5);
        if(StaticVariables.lastOpenOfflineTab==-1||
                StaticVariables.lastOpenOfflineTab>=offlineTabPagerAdapter.getCount()){
            int tab = AppPreferents.getInstance(getContext()).getInt("tablibrarystartup", 1);
            int countTab = 0;
            // Count the visible tabs placed before the startup tab
            for (int i = 0; i < Constants.TAB_NUMBER; i++) {
                int keyTab = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
                boolean tabEnable = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[keyTab], Constants.ENABLE_TAB_DEFAULTS[keyTab]);

                if (keyTab == tab) {
                    break;
                }

                if (keyTab == 0 || keyTab == 1 || tabEnable)
                    countTab++;
            }
            if (countTab >= 0 && countTab < offlineTabPagerAdapter.getCount()) {
                viewPager.setCurrentItem(countTab);
                // This branch records the chosen page, so the check in onViewCreated then takes
                // the remembered-tab branch and posts onSelected.
                StaticVariables.lastOpenOfflineTab = countTab;
            } else {
                viewPager.setCurrentItem(0);
                StaticVariables.lastOpenOfflineTab = 0;
            }
        }else {
            viewPager.setCurrentItem(StaticVariables.lastOpenOfflineTab);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (offlineTabPagerAdapter != null) {
                        TabFragment tabFragment = ((TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, StaticVariables.lastOpenOfflineTab));
                        tabFragment.onSelected();
                    }
                }
            },50);
        }
    }
    public void searchSong(String query){
        // Returns quietly when detached, since the preference lookups need a Context.
        if (getContext()==null)
            return;
        int countTab = 0;
        // Find the position of the search tab among the visible tabs
        for (int i = 0; i < Constants.TAB_NUMBER; i++) {
            int keyTab = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            boolean tabEnable = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[keyTab], Constants.ENABLE_TAB_DEFAULTS[keyTab]);

            if (keyTab == 0)
                break;

            if(keyTab == 1 || tabEnable)
                countTab++;
        }
        setBackButton();
        if(currentToolbar!=null)
            currentToolbar.setTitle(query+"");
        viewPager.setCurrentItem(countTab);
        ((OfflineSearchFragment)offlineTabPagerAdapter.instantiateItem(viewPager,countTab)).searchSong(query);
    }
    @Override
    public void onBackPress() {
        // With no adapter the view has been released, so back goes straight to the activity's exit
        // handling.
        if(offlineTabPagerAdapter==null){
            ((MainActivity)getActivity()).onClickExit();
            return;
        }
        TabFragment tabFragment = (TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        // A page with an activity is attached; the toolbar returns to the library title and drawer
        // icon, then the page runs its own back handling.
        if(tabFragment.getActivity()!=null) {
            loadFirstState(R.string.library);
            tabFragment.onBackPressed();
        }
        else {
            ((MainActivity) getActivity()).onClickExit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view destruction, so the next onCreateView rebuilds bindings, toolbar and
        // adapter from scratch.
        releaseData();
    }

    public void releaseData(){
        // Only the task's context is cleared; a running rescan goes on but shows no toast when it
        // ends.
        if(reloadSong!=null)
            reloadSong.release();
        offlineTabPagerAdapter = null;
        currentToolbar = null;
        if(unbinder!=null)
            unbinder.unbind();
    }

    public void loadTab(int tab){
        viewPager.setCurrentItem(tab);
    }
    public void setNavigationButton() {
        Drawable navIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_drawer_toggle);
        // Tinted with the header text colour to match the title; needs currentToolbar, so it only
        // works between initialTheme and releaseData.
        navIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(navIcon);
        setNavigationButtonlistener();
    }
    public void setBackButton(){
        Drawable navIcon = getResources().getDrawable(R.drawable.ic_arrow_back).mutate();
        navIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(navIcon);
        setBackButtonlistener();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d("kimkakaofflinefragment", "onCreateOptionsMenu");
        // menuItem and searchView are set only here, which is why collapseSearchView checks
        // menuItem for null.
        inflater.inflate(R.menu.my_main_menu, menu);
        menuItem = menu.findItem(R.id.search);
        searchView = (SearchView) menuItem.getActionView();
        setupSearch();
    }

    private void setupSearch(){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The search view closes before the query is used; an empty query stops there.
                collapseSearchView();
                if(StringUtils.isEmpty(query))
                    return false;
                searchSong(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every non-empty change runs searchSong at once, so the page and title follow the
                // text as it is typed; clearing the text leaves the last search in place.
                if(StringUtils.isEmpty(newText))
                    return false;
                searchSong(newText);
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Expanding the search view refills it with the last query kept in the toolbar
                // title.
                refillQuerySearch();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
    }
    public void refillQuerySearch() {
        // Finds the search page position exactly as searchSong does; if that page is showing and
        // the title is not the default offline title, the title is taken as the last query.
        int countTab = 0;
        for (int i = 0; i < Constants.TAB_NUMBER; i++) {
            int keyTab = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            boolean tabEnable = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[keyTab], Constants.ENABLE_TAB_DEFAULTS[keyTab]);

            if (keyTab == 0)
                break;

            if(keyTab == 0 || keyTab == 1||tabEnable)
                countTab++;
        }
        if (viewPager.getCurrentItem()==countTab&&
                !currentToolbar.getTitle().toString().equalsIgnoreCase(getString(R.string.offline_title))) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passing false fills in the text without submitting it again.
                    searchView.setQuery(currentToolbar.getTitle().toString(), false);
                }
            }, 50);
        }
    }
    public void collapseSearchView() {
        if(menuItem!=null)
            menuItem.collapseActionView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_scan_song:
                // The task gets the application context rather than this fragment; the thread pool
                // executor lets it run beside other AsyncTasks instead of waiting on the serial
                // queue.
                reloadSong = new ReloadSong(getContext().getApplicationContext());
                reloadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return true;
            case R.id.action_sleep_timer:
                showDialogSleepTimer();
                return true;
            case R.id.skin:
                // With an interstitial loaded, Math.random() at or below 0.8 shows it and opens
                // the skin screen only when it is closed; otherwise the screen opens directly.
                // With none loaded, a new load is requested if the last one failed and the screen
                // opens at once.
                if(AdManager.isInterstitialAdLoaded()){
                    if(Math.random()<=0.8) {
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
                    }else {
                        startActivity(new Intent(getContext(), SkinSelectActivity.class));
                    }
                }
                else {
                    if (AdManager.isLastFailed()) {
                        AdManager.loadInterstitial();
                    }
                    startActivity(new Intent(getContext(), SkinSelectActivity.class));
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showDialogSleepTimer(){
        SleepTimerDialog.show(getMainActivity());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public void setBackButtonlistener(){
        if(currentToolbar==null)return;
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reuses the same path as the system back press.
                onBackPress();
            }
        });
    }
    public void setNavigationButtonlistener(){
        if(currentToolbar==null)return;
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showNavigationDrawer();
                }
            }
        });
    }

    @Override
    public void setCheckAll(boolean check){
        ((TabFragment)offlineTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).setCheckAll(check);
    }

    @Override
    public boolean mutilSelectAction(int itemId){
        return ((TabFragment)offlineTabPagerAdapter.instantiateItem(viewPager,viewPager.getCurrentItem())).multiSelectAction(itemId);
    }
    public void openPlaylist(){
        // Position 3 is fixed and does not go through the tab preferences.
        viewPager.setCurrentItem(3);
    }
    public void expandAppBarWithoutAnimate(){
        // The second argument false applies the change without animation.
        appBarLayout.setExpanded(true, false);
    }
    public void collapseAppBarWithoutAnimate(){
        appBarLayout.setExpanded(false, false);
    }

    @Override
    public Toolbar getCurrentToolBar(){
        return currentToolbar;
    }

    /**
     * Static, so the task holds no reference to the fragment, only the context it was given, which
     * release clears.
     */
    public static class ReloadSong extends AsyncTask<Void, Void, Void> {
        Context context;

        public ReloadSong(Context context) {
            this.context = context;
        }

        public void release() {
            context = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The rescan runs on a background thread; onPostExecute then runs on the main thread
            // and shows the toast only if the task was not released.
            LocalMusicProvider.getInstance().reScan();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (context != null) {
                Toast.makeText(context, "Song rescanned", Toast.LENGTH_SHORT).show();
            }

        }
    }


}

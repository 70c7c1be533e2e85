/*
 * Runs the online-music screen: a themed toolbar and app bar above a swipeable pager of tab
 * fragments with a tab strip, plus a search action with live suggestions. onCreateView binds the
 * views and applies the theme. onViewCreated builds the pager adapter, attaches page listeners and
 * installs the chosen toolbar as the activity's action bar, and onActivityCreated turns on the
 * options menu whose creation wires up the search view. Suggestions are fetched in a queued action
 * and handed to the UI thread, where a cursor is rebuilt for the adapter. Back presses, check-all
 * and multi-select actions go to whichever tab the pager shows, and onDestroyView cancels work and
 * unbinds the views.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.content.Intent;
import android.database.MatrixCursor;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.SuggestionAdapter;
import com.talvolio.freemusic.UIMain.dialog.SleepTimerDialog;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.DownloadUtils;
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
import com.talvolio.freemusic.music.searchsuggest.DBListExcuteAction;
import com.talvolio.freemusic.music.searchsuggest.IDBCallback;
import com.talvolio.freemusic.music.searchsuggest.XMLParsingData;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.InputStream;
import java.util.List;

/**
 * Screen-level fragment that owns the online tabs and passes toolbar, back and selection events
 * down to the current OnlineTabFragment.
 */
public class OnlineFragment extends MainFragment {
    /**
     * Set in initialTheme to whichever of the two toolbars suits the theme; every title, icon and
     * listener change afterwards goes through this one reference.
     */
    private Toolbar currentToolbar;
    @BindView(R.id.app_bar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;
    @BindView(R.id.viewpagertab)
    protected SmartTabLayout viewPagerTab;
    @BindView(R.id.viewpager)
    protected CustomViewPager viewPager;
    /**
     * Built in initialConfiguration and set to null in releaseData; onBackPress and the delayed
     * tab-restore runnable check it for null.
     */
    private FragmentPagerItemAdapter onlineTabPagerAdapter;
    private SearchView searchView;
    private MenuItem menuItem;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Holds the current suggestion texts in the same order as the cursor rows, so a clicked row
     * position can index straight into it.
     */
    private List<String> suggestionStrings;

    /**
     * Scratch row, column names and cursor, rebuilt on every suggestion update; the previous
     * cursor is closed before it is replaced.
     */
    private Object[] mTempData;
    private String[] mColumns;
    private MatrixCursor mCursor;

    /**
     * isAppbarCollapse is never assigned in this class, so toolbarMultiMode always records true
     * into oldIsAppbarExpand, and leaving multi-select mode re-expands the app bar once.
     */
    private boolean isAppbarCollapse = false;
    private boolean oldIsAppbarExpand = true;
    private Unbinder unbinder;
    /**
     * Last scan task started from the menu, kept so releaseData can release it when the view goes
     * away.
     */
    private OfflineFragment.ReloadSong reloadSong;
    public static final int GENRES_SONG=1;
    public static final int TRENDING_SONG=2;
    public static final int SEARCH_SONG = 3;
    public static final int TOP_SONG=4;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_online, container, false);
        // Binding must come before initialTheme, which touches the bound views; the unbinder is
        // kept so releaseData can null those fields later.
        unbinder = ButterKnife.bind(this, rootView);
        initialTheme();
        return rootView;
    }

    private void initialTheme() {
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        // The preference picks the page swipe animation; if it is missing the default 11 selects
        // ZoomOutSlideTransformer, and a stored value outside 1 to 11 matches no case, so no
        // transformer is set. The true argument reverses the pager's drawing order.
        int typeTransition = AppPreferents.getInstance(getContext()).getInt("transitionSwipe", 11);
        switch (typeTransition) {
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
        // TabLayout
        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(getContext()));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(getContext()));
        // Only one toolbar stays visible. The other is set to GONE so it takes no space in the app
        // bar, and currentToolbar must be chosen here before onViewCreated calls setUpToolbar.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initialConfiguration creates the adapter that the page listener casts
        // into, and setUpToolbar needs the currentToolbar picked during onCreateView.
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        setUpToolbar();
        setNavigationButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.skin:
                // With an interstitial ready, the skin screen opens only after the ad is closed.
                // Otherwise a new load is started if the last one failed, and the skin screen
                // opens at once.
                if (AdManager.isInterstitialAdLoaded()) {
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
                    if(AdManager.isLastFailed()){
                        AdManager.loadInterstitial();
                    }
                    startActivity(new Intent(getContext(), SkinSelectActivity.class));
                }
                break;
            case R.id.action_scan_song:
                // The task gets the application context rather than the activity, so it does not
                // depend on this fragment's activity.
                reloadSong = new OfflineFragment.ReloadSong(getContext().getApplicationContext());
                // This is run in the same thread pool as other Async Task.
                reloadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Returns at once; the other handled cases break out of the switch and reach the
                // shared return true below.
                return true;
            case R.id.action_sleep_timer:
                showDialogSleepTimer();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showDialogSleepTimer() {
        SleepTimerDialog.show(getMainActivity());
    }

    private void setUpToolbar() {
        getMainActivity().setSupportActionBar(currentToolbar);
    }

    /**
     * First state shows the drawer toggle; loadSecondState below swaps in a back arrow whose click
     * goes to onBackPress, which restores this first state.
     */
    @Override
    public void loadFirstState(@StringRes int titleId) {
        getMainActivity().setTitle(titleId);
        setNavigationButton();
    }

    public void loadFirstState(String title) {
        getMainActivity().setTitle(title);
        setNavigationButton();
    }

    @Override
    public void loadSecondState(String title) {
        getMainActivity().setTitle(title);
        setBackButton();
    }

    public void setNavigationButton() {
        // SRC_IN tinting replaces the icon's own colour with the header text colour, so the icon
        // matches the title in both light and dark themes.
        Drawable navigationIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_drawer_toggle);
        navigationIcon.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(navigationIcon);
        setNavigationButtonlistener();
    }

    public void setBackButton() {
        Drawable backButton = getResources().getDrawable(R.drawable.ic_arrow_back).mutate();
        backButton.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(backButton);
        setBackButtonlistener();
    }

    public void setBackButtonlistener() {
        // Guard for calls made before initialTheme has picked a toolbar.
        if (currentToolbar == null)
            return;
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPress();
            }
        });
    }

    public void setNavigationButtonlistener() {
        if (currentToolbar == null)
            return;
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null)
                    ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // currentToolbar is already set during onCreateView, so it is not null by the time this
        // runs.
        currentToolbar.setTitle(R.string.online_music);
        // Without this flag the fragment would never receive onCreateOptionsMenu, and the search
        // view would never be wired up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d("kimkakaofflinefragment", "onCreateOptionsMenu");
        inflater.inflate(R.menu.my_main_menu, menu);
        // The search item's action view must be a SearchView, or the cast fails; setupSearch
        // depends on both menuItem and searchView being set here.
        menuItem = menu.findItem(R.id.search);
        searchView = (SearchView) menuItem.getActionView();
        setupSearch();
    }

    private void setupSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The search UI collapses before the empty check, so even a blank submit closes
                // it. Returning false keeps the SearchView's default submit handling.
                collapseSearchView();
                if (StringUtils.isEmpty(query)) {
                    return false;
                }
                searchSong(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (StringUtils.isEmpty(s)) {
                    return false;
                }
                // Every non-empty keystroke queues one suggestion fetch; an empty query leaves the
                // previous suggestions in place.
                startSuggestion(s);
                return false;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int i) {
                // The row position i matches the list index. setQuery with submit true fires
                // onQueryTextSubmit, which collapses the view and runs searchSong on the clicked
                // text.
                if (suggestionStrings != null && suggestionStrings.size() > 0) {
                    searchView.setQuery(suggestionStrings.get(i), true);
                }
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true allows the expansion; refillQuerySearch may put the previous
                // query back into the field.
                refillQuerySearch();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
    }

    public void startSuggestion(final String search) {
        if (StringUtils.isEmpty(search)) {
            return;
        }
        // The request, download and XML parse all run inside the queued action. A null stream or a
        // null parse result leaves the shown suggestions unchanged, and results reach the widgets
        // only through setSuggestion.
        DBListExcuteAction.getInstance().queueAction(new IDBCallback() {
            @Override
            public void onAction() {
                // The typed text is URL-encoded and placed into the q parameter of the suggestion
                // request.
                String request = String.format("http://suggestqueries.google.com/complete/search?ds=yt&output=toolbar&hl=en-US&q=%1$s", StringUtils.urlEncodeString(search));
                InputStream in = DownloadUtils.download(request);
                if (in != null) {
                    List<String> data = XMLParsingData.parsingSuggestion(in);
                    if (data != null) {
                        setSuggestion(data);
                    }
                }
            }
        });

    }

    public void setSuggestion(final List<String> data) {
        // If the fragment has no activity when results arrive, they are dropped.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old adapter is detached from the search view before its cursor is closed
                // below, so the view never reads a closed cursor.
                searchView.setSuggestionsAdapter(null);
                suggestionAdapter = null;
                if (suggestionStrings != null) {
                    suggestionStrings.clear();
                    suggestionStrings = null;
                }
                suggestionStrings = data;
                mTempData = null;
                mColumns = null;
                if (mCursor != null) {
                    mCursor.close();
                    mCursor = null;
                }
                // SearchView takes a CursorAdapter, and CursorAdapter requires a column named _id.
                mColumns = new String[]{"_id", "text"};
                mTempData = new Object[]{0, "default"};
                mCursor = new MatrixCursor(mColumns);
                int count = suggestionStrings.size();
                // One row per suggestion, with the id equal to the list index; for data ["a", "b"]
                // the rows are (0, "a") and (1, "b"). The single mTempData array is refilled for
                // each addRow call.
                for (int i = 0; i < count; i++) {
                    mTempData[0] = i;
                    mTempData[1] = suggestionStrings.get(i);
                    mCursor.addRow(mTempData);
                }
                suggestionAdapter = new SuggestionAdapter(getContext(), mCursor, suggestionStrings);
                searchView.setSuggestionsAdapter(suggestionAdapter);
            }
        });
    }

    public void collapseSearchView() {
        if (menuItem != null) {
            menuItem.collapseActionView();
        }
    }

    public void refillQuerySearch() {
        // This only applies when the first tab is showing and the toolbar title is not the default
        // online title, meaning the title holds an earlier query. That text is set back into the
        // field 50 ms later, without submitting it.
        if (viewPager.getCurrentItem() == 0 && !currentToolbar.getTitle().toString().equalsIgnoreCase(getString(R.string.online_title)))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchView.setQuery(currentToolbar.getTitle().toString(), false);
                }
            }, 50);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initialListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("kimkakasearch1", "onselected" + position);
                // The static field keeps the last tab after this fragment is recreated;
                // initialConfiguration reads it back.
                StaticVariables.lastOpenOnlineTab = position;
                ((MainActivity) getActivity()).toolbarNormalMode();
                ((OnlineTabFragment) onlineTabPagerAdapter.instantiateItem(viewPager, position)).onSelected();

                // Neighbouring tabs leave multi-select mode. For position 2 of 5 tabs, tabs 1 and
                // 3 are reset; at position 0 only tab 1 is. The bounds checks keep the index
                // inside the adapter.
                if (position > 0) {
                    ((OnlineTabFragment) onlineTabPagerAdapter.instantiateItem(viewPager, position - 1)).resetMutilSelect();
                }
                if (position < onlineTabPagerAdapter.getCount() - 1) {
                    ((OnlineTabFragment) onlineTabPagerAdapter.instantiateItem(viewPager, position + 1)).resetMutilSelect();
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
    }

    private void initialConfiguration() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        // TAB_ONLINE_TITLE_IDS must be at least as long as TAB_ONLINE_FRAGMENTS, because index i
        // pairs a title with a fragment class.
        for (int i = 0; i < Constants.TAB_ONLINE_FRAGMENTS.length; i++) {
            creator.add(Constants.TAB_ONLINE_TITLE_IDS[i], Constants.TAB_ONLINE_FRAGMENTS[i]);
        }
        onlineTabPagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(onlineTabPagerAdapter);
        viewPagerTab.setViewPager(viewPager);
        // Keeping up to five pages on each side alive means instantiateItem usually returns tabs
        // that already exist rather than creating them.
        viewPager.setOffscreenPageLimit(5);
        // -1 means no tab has been opened yet. A restored tab also gets onSelected, posted 50 ms
        // later and skipped if the view was released in the meantime.
        if (StaticVariables.lastOpenOnlineTab != -1) {
            viewPager.setCurrentItem(
                    StaticVariables.lastOpenOnlineTab);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (onlineTabPagerAdapter != null) {
                        ((OnlineTabFragment) onlineTabPagerAdapter.instantiateItem(viewPager, StaticVariables.lastOpenOnlineTab)).onSelected();
                    }
                }
            }, 50);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void toolbarMultiMode() {
        // The app bar is collapsed without animation, then hidden 20 ms later; the status bar is
        // hidden at once.
        oldIsAppbarExpand = !isAppbarCollapse;
        statusBar.setVisibility(View.GONE);
        collapseAppBarWithoutAnimate();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setVisibility(View.GONE);
            }
        }, 20);
    }

    @Override
    public void toolBarNormalMode() {
        // appBarLayout is null after unbinding, so a late call after onDestroyView does nothing.
        if (appBarLayout != null) {
            statusBar.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);
            if (oldIsAppbarExpand) {
                expandAppBarWithoutAnimate();
                // The flag is cleared so the next normal-mode call does not expand again unless
                // multi mode records it once more.
                oldIsAppbarExpand = false;
            }
        }
    }

    @Override
    public void onBackPress() {
        if (onlineTabPagerAdapter == null) {
            ((MainActivity) getActivity()).onClickExit();
        } else {
            // If the current tab fragment is no longer attached to an activity, the press exits
            // through MainActivity instead; otherwise the title and drawer toggle are restored and
            // the tab handles the press.
            OnlineTabFragment currentFragment = (OnlineTabFragment) onlineTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (currentFragment.getActivity() != null) {
                loadFirstState(R.string.online_title);
                currentFragment.onBackPressed();
            } else {
                ((MainActivity) getActivity()).onClickExit();
            }

        }
    }

    public void searchSong(String search) {
        viewPager.setCurrentItem(0);
        // Page 0 must be an OnlineSearchFragment, or this cast fails; the pager is moved there
        // first so the results show.
        OnlineSearchFragment onlineSearchFragment = (OnlineSearchFragment) onlineTabPagerAdapter.instantiateItem(viewPager, 0);
        onlineSearchFragment.searchSong(search);
    }

    public void openPlaylist() {
        // Switches the pager to page index 2.
        viewPager.setCurrentItem(2);
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        // Both selection calls below act only on the tab currently shown; they fail if called
        // after releaseData has set the adapter to null.
        OnlineTabFragment onlineTabFragment = (OnlineTabFragment) onlineTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        onlineTabFragment.setCheckAll(isCheckAll);
    }

    @Override
    public boolean mutilSelectAction(int accessCode) {
        OnlineTabFragment onlineTabFragment = (OnlineTabFragment) onlineTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        return onlineTabFragment.multiSelectAction(accessCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    private void releaseData() {
        if (reloadSong != null) {
            reloadSong.release();
        }
        // A filter that accepts every request cancels everything pending on the shared Volley
        // queue, including requests made by other screens through VolleyHelper.
        VolleyHelper.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Set to null so later back presses and delayed runnables see that the pager is gone.
        onlineTabPagerAdapter = null;
        if (unbinder != null) {
            // Unbinding sets the bound view fields to null. A second unbind throws, and this runs
            // once per onDestroyView.
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void expandAppBarWithoutAnimate() {
        appBarLayout.setExpanded(true, false);
    }

    public void collapseAppBarWithoutAnimate() {
        appBarLayout.setExpanded(false, false);
    }

    @Override
    public Toolbar getCurrentToolBar() {
        return currentToolbar;
    }
}

/*
 * Shows the settings screen: a themed toolbar above a list of settings in an expandable
 * RecyclerView. onCreateView binds the views and picks the dark or light toolbar from the theme,
 * keeping it in currentToolbar. onViewCreated then builds the list, makes a swipe out at the start
 * open the navigation drawer, installs currentToolbar as the activity's action bar and gives it a
 * tinted drawer icon. The options menu hides search and scan and opens the sleep timer or skin
 * selection, the latter after an interstitial ad when one is loaded. onDestroyView clears
 * currentToolbar and the bindings.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.SettingAdapter;
import com.talvolio.freemusic.UIMain.dialog.SleepTimerDialog;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.framework.view.CustomRecycleView;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

public class SettingsFragment extends MainFragment {

    @BindView(R.id.status_bar)
    protected View statusBar;

    @BindView(R.id.app_bar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;

    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;

    @BindView(R.id.settingRecyclerView)
    protected CustomRecycleView settingRecycleView;

    @BindView(R.id.settingLayout)
    protected FrameLayout settingLayout;
    /**
     * Whichever of toolBarDark and toolBarLight is shown; set in initialTheme, then used by
     * setUpToolbar, setNavigationButton and onActivityCreated, so all of these must run after it.
     */
    private Toolbar currentToolbar;

    private Unbinder unbinder;

    /**
     * Kept so onResume can redraw the rows.
     */
    SettingAdapter settingAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        initialTheme();
        return view;
    }

    private void initialTheme() {
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        // A dark theme uses the dark toolbar with a black_100 title, otherwise the light toolbar
        // with a black_900 title; the other toolbar is hidden, so only one shows.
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
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        // Each of these calls relies on currentToolbar, which initialTheme set during
        // onCreateView.
        setUpToolbar();

        setNavigationButton();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d("appofflinefragment", "onCreateOptionsMenu");
        inflater.inflate(R.menu.my_main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem menuItemScanSong = menu.findItem(R.id.action_scan_song);
        // Both entries come from the shared my_main_menu and are hidden on this screen.
        searchItem.setVisible(false);
        menuItemScanSong.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sleep_timer:
                showDialogSleepTimer();
                return true;
            case R.id.skin:
                // With an ad ready, skin selection opens only from the onClosed callback; onLoaded
                // and onFailed do nothing here.
                if (AdManager.isInterstitialAdLoaded()) {
                    // show interstitial
                    AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                        @Override
                        public void onClosed() {
                            startActivity(new Intent(getContext(), SkinSelectActivity.class));
                        }

                        @Override
                        public void onLoaded() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                    AdManager.showInterstitial();
                } else {
                    // Without a ready ad, a new load is requested only if the last one failed, and
                    // skin selection opens at once.
                    if (AdManager.isLastFailed()) {
                        AdManager.loadInterstitial();
                    }
                    startActivity(new Intent(getContext(), SkinSelectActivity.class));
                }
                return true;
        }
        // Other menu items fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }


    private void showDialogSleepTimer() {
        SleepTimerDialog.show(getMainActivity());
    }

    private void setUpToolbar() {
        getMainActivity().setSupportActionBar(currentToolbar);
    }

    public void setNavigationButton() {
        // AppCompatResources loads the drawer icon, and SRC_IN tinting keeps its shape while
        // replacing its color with headerTextColor.
        Drawable navigationDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_drawer_toggle);
        navigationDrawable.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(navigationDrawable);
        setNavigationButtonlistener();
    }

    public void setNavigationButtonlistener() {
        // Returns early once releaseData has set currentToolbar to null.
        if (currentToolbar == null) {
            return;
        }
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the fragment is detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showNavigationDrawer();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // All rows are redrawn each time the fragment resumes.
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here, after onViewCreated has made currentToolbar the support action
        // bar.
        currentToolbar.setTitle(R.string.settings);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initialListener() {
        settingRecycleView.setOnSwipeOutListener(new CustomRecycleView.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });
    }

    private void initialConfiguration() {
        // setup library recyclerview with adapter.
        RecyclerViewExpandableItemManager expMgr = new RecyclerViewExpandableItemManager(null);
        settingAdapter = new SettingAdapter((MainActivity) getActivity());
        settingRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is wrapped by the expandable manager; the manager is attached to the view
        // only at the end, once adapter, animator and decorations are set.
        settingRecycleView.setAdapter(expMgr.createWrappedAdapter(settingAdapter));  // wrap for expanding
        ((SimpleItemAnimator) settingRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Disable the change animation.
        animator.setSupportsChangeAnimations(false);
        // Change animations are turned off on the default animator and on its replacement, so row
        // updates do not cross-fade.
        settingRecycleView.setItemAnimator(animator);
        settingRecycleView.setHasFixedSize(false);

        // additional decorations
        //noinspection StatementWithEmptyBody
        if (supportsViewElevation()) {
            // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
        } else {
            // Below Lollipop a nine-patch shadow is drawn for items; Lollipop and later rely on
            // native elevation.
            settingRecycleView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));
        }
        settingRecycleView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true));

        expMgr.attachRecyclerView(settingRecycleView);
    }

    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }


    @Override
    public void onBackPress() {
        ((MainActivity) getActivity()).onClickExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing after super.onDestroyView clears the toolbar reference and the view bindings.
        releaseData();
    }

    private void releaseData() {
        currentToolbar = null;
        // The null check keeps release from throwing when binding never happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

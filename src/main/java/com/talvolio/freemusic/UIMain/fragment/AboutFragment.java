/*
 * Shows the about screen inside MainActivity. It inflates the layout, binds views with ButterKnife
 * and colors them from MyThemeStore, then wires buttons for the permission explanation, store
 * rating and more-apps pages. onCreateView picks one of two toolbars in initialTheme and stores it
 * in currentToolbar, and onViewCreated and onActivityCreated rely on that choice to install the
 * action bar, the drawer icon and the title. The options menu reuses a shared menu with search and
 * scan hidden, and the skin item may first show an interstitial ad. onDestroyView releases the
 * bindings and drops currentToolbar.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.ExplainPermissionActivity;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.dialog.SleepTimerDialog;
import com.talvolio.freemusic.UIMain.ulti.PlayStoreUtils;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.framework.view.CustomNestedScrollView;

/**
 * Overrides onBackPress from MainFragment and uses its getMainActivity to reach the hosting
 * activity.
 */
public class AboutFragment extends MainFragment {
    /**
     * Bound fields stay non-private because the binding class assigns them directly; they hold
     * views only between onCreateView and onDestroyView.
     */
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.app_bar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;
    @BindView(R.id.permissionExplaination)
    protected Button permissionExplaination;
    @BindView(R.id.rateApp)
    protected Button rateApp;
    @BindView(R.id.moreApp)
    protected Button moreApp;
    @BindView(R.id.aboutContent)
    protected CustomNestedScrollView aboutContent;

    /**
     * Returned by ButterKnife.bind and kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    /**
     * Whichever of toolBarDark or toolBarLight initialTheme leaves visible; every later toolbar
     * step goes through it, and it is null again after onDestroyView.
     */
    private Toolbar currentToolbar;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view =  inflater.inflate(R.layout.fragment_about, container, false);
        unbinder = ButterKnife.bind(this,view);
        // Theming runs here rather than in onViewCreated because it chooses currentToolbar, which
        // setUpToolbar and setNavigationButton need next.
        initialTheme();
        return view;
    }

    private void initialTheme(){
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        permissionExplaination.setTextColor(MyThemeStore.textColorPrimary(getContext()));
        rateApp.setTextColor(MyThemeStore.textColorPrimary(getContext()));
        moreApp.setTextColor(MyThemeStore.textColorPrimary(getContext()));
        // Button backgrounds alternate normal, odd, normal so neighbouring rows stand apart.
        permissionExplaination.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(getContext()));
        rateApp.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(getContext()));
        moreApp.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(getContext()));

        // Both toolbars exist in the layout; the theme decides which one stays shown and which is
        // set to GONE, so only one ever takes space.
        if (MyThemeStore.isDark(getContext())) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_900));
        }
        // Applied to whichever toolbar was chosen, so the visible bar matches the status bar color
        // set above.
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the bound buttons exist and currentToolbar has already been
        // chosen by initialTheme.
        initialConfiguration();
        initialListener();
        setUpToolbar();
        setNavigationButton();
    }

    private void setUpToolbar(){
        // Makes the chosen toolbar the activity's support action bar, so options menu items are
        // shown on it.
        getMainActivity().setSupportActionBar(currentToolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d("devtagofflinefragment", "onCreateOptionsMenu");
        // Inflates the shared menu, then hides search and scan on this screen, leaving items such
        // as the sleep timer and skin.
        inflater.inflate(R.menu.my_main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem scanItem = menu.findItem(R.id.action_scan_song);
        searchItem.setVisible(false);
        scanItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two items handled here; anything else goes to the superclass so
        // other handlers still see it.
        switch (item.getItemId()) {
            case R.id.action_sleep_timer:
                showDialogSleepTimer();
                break;
            case R.id.skin:
                // When an interstitial is ready, the skin screen opens only from onClosed, after
                // the ad is dismissed; onFailed and onLoaded do nothing here.
                if (AdManager.isInterstitialAdLoaded()) {
                    AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onClosed() {
                            startActivity(new Intent(getContext(), SkinSelectActivity.class));
                        }

                        @Override
                        public void onLoaded() {

                        }
                    });
                    AdManager.showInterstitial();
                } else {
                    // No ad ready: a reload is requested only when the previous load failed, and
                    // the skin screen opens at once without waiting.
                    if(AdManager.isLastFailed()){
                        AdManager.loadInterstitial();
                    }
                    startActivity(new Intent(getContext(), SkinSelectActivity.class));
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showDialogSleepTimer(){
        SleepTimerDialog.show(getMainActivity());
    }

    public void setNavigationButton(){
        Drawable drawable = AppCompatResources.getDrawable(getContext(),R.drawable.ic_drawer_toggle);
        // SRC_IN keeps the icon's shape but replaces its color with headerTextColor, so the drawer
        // toggle matches the header text.
        drawable.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(drawable);
        setNavigationButtonlistener();
    }

    public void setNavigationButtonlistener(){
        // Returns early when called after onDestroyView has cleared currentToolbar.
        if(currentToolbar == null) return; 
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so a late click does nothing
                // instead of failing on the cast.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showNavigationDrawer();
                }

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, after onViewCreated has already installed currentToolbar as the action bar, so
        // the title lands on that toolbar.
        currentToolbar.setTitle(R.string.about);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initialConfiguration(){

    }

    private void initialListener(){
        permissionExplaination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button starts its own screen or store page; none of them changes state in
                // this fragment.
                startActivity(new Intent(getContext(), ExplainPermissionActivity.class));
            }
        });
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate();
            }
        });
        moreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreUtils.moreApp(getActivity(), "DEVELOPER_ID_PLACEHOLDER");
            }
        });
        // A swipe out past the start of the scroll content opens the navigation drawer, the same
        // as the toolbar icon.
        aboutContent.setOnSwipeOutListener(new CustomNestedScrollView.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });
    }

    private void rate() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store activity off the back stack once the user leaves it;
        // MULTIPLE_TASK with NEW_DOCUMENT opens it in its own task rather than this app's.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    private void showFirstDialogRequestPermisson() {
        AlertDialog permisionDire = new AlertDialog.Builder(getActivity())
                .setMessage(Html.fromHtml("<h3>Cloud music need these following permissions: </h3>\n\n" +
                        "<ul>\n" +
                        "<li><b>    READ_EXTERNAL_STORAGE:</b> Cloud Music Player needs read permission to display your music library</li>\n" +
                        "<li><b>    RECORD_AUDIO:</b>Cloud Music Player needs record audio permission to display visualizer for online song</li>\n" +

                        "</ul>"))


                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        permisionDire.setCancelable(true);
        permisionDire.setCanceledOnTouchOutside(true);
        permisionDire.show();
    }

    /**
     * Back on this screen does not pop a fragment; it hands over to MainActivity.onClickExit.
     */
    @Override
    public void onBackPress() {
        ((MainActivity) getActivity()).onClickExit();
    }

    @Override
    public void onDestroyView() {
        // currentToolbar is cleared with the bindings because it points at one of the bound
        // toolbars and must not outlive the view.
        if (unbinder != null) {
            unbinder.unbind();
            currentToolbar = null;
        }
        super.onDestroyView();
    }
}

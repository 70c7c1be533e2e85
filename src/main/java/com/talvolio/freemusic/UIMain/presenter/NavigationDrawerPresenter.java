/*
 * Handles taps in the navigation drawer. Tapping the position already shown just closes the
 * drawer. Any other position decides which screen MainActivity loads and how long it waits before
 * closing the drawer, and then the adapter is told its data changed. Share and rate are static and
 * accept any Activity. They build intents for a share chooser and for this app's store page.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.NavigationDrawerAdapter;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class NavigationDrawerPresenter {
    /**
     * Drawer positions, compared with the adapter position passed to onNavigationDrawerItemClick.
     * A position with no case here, such as 0 to 2, does nothing except refresh the adapter.
     */
    public static final int LIBRARY = 3;
    public static final int PLAYLIST = 4;
    public static final int THEMES = 5;
    public static final int AESETTINGS = 6;
    public static final int SHARE = 7;
    public static final int RATE = 8;
    public static final int SETTINGS = 9;
    public static final int ABOUT = 10;
    private MainActivity activity;

    public NavigationDrawerPresenter(MainActivity activity) {
        this.activity = activity;
    }

    public void onNavigationDrawerItemClick(int position, NavigationDrawerAdapter adapter) {
        // MainActivity.currenNavigationPosition is a static field on the activity. This method
        // only reads it and never updates it.
        if (MainActivity.currenNavigationPosition == position) {
            activity.closeNavigationDrawer();
            return;
        }
        switch (position) {
            case LIBRARY:
                activity.loadOfflineView();
                // Each screen closes the drawer after its own delay. About and settings use the
                // no-argument closeNavigationDrawerDelay instead.
                activity.closeNavigationDrawerDelay(200);
                break;
            case PLAYLIST:
                activity.loadPlaylistView();
                activity.closeNavigationDrawerDelay(150);
                break;

            case THEMES:
                activity.loadThemesView();
                activity.closeNavigationDrawerDelay(120);
                break;
            case AESETTINGS:
                activity.loadAESettingView();
                activity.closeNavigationDrawerDelay(120);
                break;

            case ABOUT:
                activity.loadAboutView();
                activity.closeNavigationDrawerDelay();
                break;
            case SHARE:
                // Share and rate start another app's screen and do not close the drawer.
                NavigationDrawerPresenter.share(activity);

                break;
            case SETTINGS:
                activity.loadSettingView();
                activity.closeNavigationDrawerDelay();
                break;
            case RATE:
                NavigationDrawerPresenter.rate(activity);
                break;
        }
        // Runs for every position except the current one, including share, rate and positions with
        // no case.
        adapter.notifyDataSetChanged();
    }

    public static void share(Activity activity) {
        // Logs a custom Crashlytics Answers event before the share chooser opens.
        Answers.getInstance().logCustom(new CustomEvent("share app"));
        // The store link uses the running package name, so it always points to this app's listing.
        String url = "http://play.google.com/store/apps/details?id="
                + activity.getPackageName();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE,
                "Best Music Audio 2018 Visualizer Music Player");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Visualizer Music Player");
        intent.putExtra(
                Intent.EXTRA_TEXT,
                "Visualizer Music Player - The Best Visualizer for Android: \n"
                        + url);

        activity.startActivity(Intent.createChooser(intent,
                "Share Visualizer Music Player"));
    }

    public void notifyDataSetChanged(NavigationDrawerAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    public static void rate(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store page in a separate task that stays out of the back history.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}

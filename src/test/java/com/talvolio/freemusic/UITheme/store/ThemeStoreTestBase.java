package com.talvolio.freemusic.UITheme.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvolio.freemusic.MainActivityTestBase;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.host.ThemeServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The Themes screen of MainActivity against the theme server stand-in, which the app is pointed at
 * through the AppPreferents.KEY_THEME_SERVER setting.
 */
public abstract class ThemeStoreTestBase extends MainActivityTestBase {

    protected ThemeServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = ThemeServerStandIn.start();
        AppPreferents.getInstance(app).setString(AppPreferents.KEY_THEME_SERVER, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts MainActivity and opens its Themes screen. */
    protected void openThemes() {
        startMain();
        activity.loadThemesView();
        idle();
    }

    /** The first fragment of that class in the fragment tree under fm. */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment fragment : fm.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    protected <T extends Fragment> View viewOf(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type).getView();
    }

    /** Idles the main looper until cond holds (Volley and the downloads answer on other threads). */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            sleep(10);
        }
        idle();
    }

    protected static RecyclerView waitForRows(View root, int listId, int rows) {
        RecyclerView list = root.findViewById(listId);
        waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Builds the activity that the last startActivity asked for, as the system would. */
    protected <T extends android.app.Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the download service the app started, as the system would, and lets it finish. */
    protected <T extends android.app.Service> void runStartedService(Class<T> type, BooleanSupplier installed) {
        Intent intent = shadowOf(app).getNextStartedService();
        // The music service was started too.
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        waitFor("the download", installed);
        // The pager redraws its bar 500 ms after the download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    protected static void pressOkOnAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void pressOkOnSupportAlert() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Asserts that every file the server holds for the theme was saved whole into folder. */
    protected static void assertSavedWhole(File served, File folder) {
        for (File file : served.listFiles()) {
            if (!file.getName().equals("theme.json")) {
                assertEquals(file.getName(), file.length(), new File(folder, file.getName()).length());
            }
        }
    }

    protected static File served(String kind, String path) {
        return new File(ThemeServerStandIn.DEFAULT_DATA, "themes/" + kind + "/" + path);
    }

    /** Pulls the list down to refresh it. */
    protected static void pullToRefresh(View root) {
        SwipeRefreshLayout.OnRefreshListener listener =
                ReflectionHelpers.getField(root.findViewById(R.id.refreshAndLoadMore), "mListener");
        listener.onRefresh();
    }
}

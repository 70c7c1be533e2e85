/*
 * Drives the Settings and About screens through the running MainActivity, acting as a user does
 * and checking what the app keeps: saved preferences, the intents it starts, and the Library
 * pager's tabs and page transformer. Each test starts the main activity and opens Settings. Group
 * rows are tapped with touch events, and child rows are then found by adapter position, a number
 * that shifts as groups open and close. A setting screen is built from the intent Settings
 * started, changed, and left with back. Then the Library is reopened, so the assertions see what
 * it reads back.
 */
package com.talvolio.freemusic.UIMain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.ExplainPermissionActivity;
import com.talvolio.freemusic.UIMain.activity.LockScreenSettingActivity;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.activity.ManageTabSettingActivity;
import com.talvolio.freemusic.UIMain.activity.ShakeSettingActivity;
import com.talvolio.freemusic.UIMain.activity.TransitionSettingActivity;
import com.talvolio.freemusic.UIMain.adapter.ManageTabSettingAdapter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.framework.transformer.DepthPageTransformer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Settings and About screens inside MainActivity: the settings switches write their
 * preferences, the language and start-up dialogs take effect, the rows open the setting screens,
 * whose tab and transition choices the Library follows; About's buttons open their pages.
 */
public class SettingsScreenTest extends ScreenTestBase {

    /**
     * Valid only while Settings is the current screen; any other screen makes the cast throw
     * ClassCastException.
     */
    private RecyclerView settings() {
        return ((SettingsFragment) screen()).settingRecycleView;
    }

    /** Opens Settings as its drawer row does. */
    private void openSettings() {
        // The frames call after the loader lets the fragment switch settle before any row is
        // looked up.
        activity.loadSettingView();
        frames(activity, 300);
    }

    /** A finger tap on the group row at position, which expands or collapses the group. */
    private void tapGroup(int position) {
        RecyclerView list = settings();
        View group = row(list, position);
        // Aims at the row's centre; for example, a row laid out 480 wide and 96 high at top 0 is
        // hit at x = 240, y = 48, in the list's own coordinates.
        float x = group.getLeft() + group.getWidth() / 2f;
        float y = group.getTop() + group.getHeight() / 2f;
        // Down and up come at one point and 50 ms apart, so the list sees a short tap with no
        // movement.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waits longer than when opening a screen, so the group's children are in place before
        // later calls use positions.
        frames(activity, 600);
    }

    /**
     * Clicks the child's inner layout rather than the row view. The position counts group rows and
     * visible child rows together.
     */
    private void clickSetting(int position) {
        row(settings(), position).findViewById(R.id.itemChildLayout).performClick();
        idle();
    }

    /**
     * Reads the summary text of a child row, such as the name of the chosen start-up screen.
     */
    private String settingState(int position) {
        return ((TextView) row(settings(), position).findViewById(R.id.childState)).getText().toString();
    }

    /**
     * Each call takes the next intent off the shadow application's queue, so the calls must follow
     * the order of the clicks.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Chooses item which in the single-choice dialog shown last. */
    private static void pick(int which) {
        // Clicking through the shadow list view fires the dialog's item listener, just as a tap on
        // a single-choice entry would.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(which);
        idle();
    }

    /**
     * Page titles in pager order; this needs the Library to be the current screen.
     */
    private List<String> libraryTabs() {
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) ((OfflineFragment) screen()).viewPager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(pages.getPageTitle(i).toString());
        }
        return titles;
    }

    private void openLibrary() {
        activity.loadOfflineView();
        frames(activity, 300);
    }

    @Test
    public void switchesWriteTheirOwnPreferences() {
        startMain();
        openSettings();
        AppPreferents preferents = AppPreferents.getInstance(app);
        tapGroup(0); // General: lock screen (switch), languages, manage tabs
        // With only General open, its children sit at positions 1 to 3. The default of true passed
        // to getBoolean means the false read back must have been written by this click.
        row(settings(), 1).findViewById(R.id.switchChild).performClick();
        assertFalse(preferents.getBoolean("lockscreen", true));

        // Closing General puts Styles back at position 2, with its children at 3 and 4, so the
        // colour switch is row 4.
        tapGroup(0);
        tapGroup(2); // Styles: transitions, full-screen icon colour (switch)
        assertFalse(preferents.getBoolean("lockscreen", true));
        row(settings(), 4).findViewById(R.id.switchChild).performClick();

        assertFalse(preferents.getBoolean("fullscreeniconcolor", true));
        // Checks the running activity's field as well as the preference, so the change takes
        // effect without a restart.
        assertFalse((Boolean) ReflectionHelpers.getField(activity, "isChangeColorFullscreen"));
        assertFalse(preferents.getBoolean("lockscreen", true));
    }

    @Test
    public void chosenLanguageRestartsTheScreensInItsLocale() {
        startMain();
        openSettings();
        MainActivity before = activity;
        tapGroup(0);
        // Position 2 is General's second child, which opens the language dialog.
        clickSetting(2);

        pick(9); // "French"
        frames(activity, 500);

        assertEquals("fr", AppPreferents.getInstance(app).getLocaleCode());
        // The old activity reference is stale after the locale change, so the controller's current
        // activity is read before screen() is called again.
        activity = controller.get();
        assertNotSame(before, activity);
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(screen() instanceof SettingsFragment);
    }

    @Test
    public void startUpScreenChoiceOpensPlaylistsAtTheNextStart() {
        startMain();
        openSettings();
        tapGroup(1); // Music: start-up screen, shake
        // With Music the only open group, its children are at 1 and 2; the start-up setting is 2.
        clickSetting(2);

        pick(1);

        assertEquals(1, AppPreferents.getInstance(app).getStartUpMode());
        assertEquals(activity.getString(R.string.playlists), settingState(2));
        controller.pause().stop().destroy();
        // The static field outlives the destroyed activity, so it is reset before the second
        // start.
        MainActivity.currenNavigationPosition = 0;
        startMain();
        assertTrue(screen() instanceof PlaylistFragment);
    }

    @Test
    public void rowsOpenTheSettingScreens() {
        startMain();
        openSettings();
        // Groups are opened from the last to the first, so opening a group never shifts a group
        // that has not been tapped yet.
        tapGroup(2);
        tapGroup(1);
        tapGroup(0);
        // General 0 (1-3), Music 4 (5-6), Styles 7 (8-9)
        clickSetting(1);
        assertEquals(LockScreenSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickSetting(3);
        assertEquals(ManageTabSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickSetting(6);
        assertEquals(ShakeSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickSetting(8);
        assertEquals(TransitionSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void managedTabsReachTheLibrary() {
        startMain();
        ViewPager pager = ((OfflineFragment) screen()).viewPager;
        // Leaves the last tab current, so the Library has a remembered tab that the later changes
        // remove.
        page(pager, OfflineFileFragment.class); // the last of the six tabs
        openSettings();
        tapGroup(0);
        clickSetting(3);
        ManageTabSettingActivity tabs = Robolectric.buildActivity(ManageTabSettingActivity.class, nextStarted()).setup().get();
        // The adapter is private, so reflection is used to reorder tabs the way a drag would.
        ManageTabSettingAdapter adapter = ReflectionHelpers.getField(tabs, "adapter");

        adapter.onMoveItem(2, 0); // Albums first
        RecyclerView tabList = tabs.findViewById(R.id.tabList);
        row(tabList, 4).findViewById(R.id.itemManageLayout).performClick(); // Artists off
        row(tabList, 5).findViewById(R.id.itemManageLayout).performClick(); // Folders off
        String files = tabs.getString(R.string.tab_offline_7);
        ((Spinner) tabs.findViewById(R.id.spinner)).setSelection(adapter.getListTabString().indexOf(files));
        idle();
        tabs.onBackPressed();
        openLibrary();

        // Four of the six tabs are left, in their new order. The start tab, files, is last, at
        // index 3.
        assertEquals(Arrays.asList(tabs.getString(R.string.tab_offline_3), tabs.getString(R.string.tab_offline_1),
                tabs.getString(R.string.tab_offline_2), files), libraryTabs());
        // The remembered tab is gone, so the chosen start tab opens.
        assertEquals(3, ((OfflineFragment) screen()).viewPager.getCurrentItem());
    }

    @Test
    public void chosenSwipeTransitionMovesTheLibraryPages() {
        startMain();
        openSettings();
        tapGroup(2);
        // With Styles the only open group, it sits at position 2 and its children at 3 and 4, so
        // the transitions row is 3.
        clickSetting(3);
        TransitionSettingActivity transitions = Robolectric.buildActivity(TransitionSettingActivity.class, nextStarted()).setup().get();
        transitions.findViewById(R.id.item1).performClick();
        pick(3); // Depth page
        transitions.onBackPressed();

        openLibrary();

        // mPageTransformer is the ViewPager's private field, read by reflection since the pager
        // has no getter for it.
        Object transformer = ReflectionHelpers.getField(((OfflineFragment) screen()).viewPager, "mPageTransformer");
        assertTrue(transformer instanceof DepthPageTransformer);
    }

    @Test
    public void aboutShowsItsTitleAndButtonsOpenTheirPages() {
        startMain();
        activity.loadAboutView();
        frames(activity, 300);
        AboutFragment about = (AboutFragment) screen();
        assertEquals(activity.getString(R.string.about), activity.getSupportActionBar().getTitle().toString());

        about.permissionExplaination.performClick();
        assertEquals(ExplainPermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
        about.rateApp.performClick();
        // The rate button targets the store's app page for this package; for more apps only the
        // prefix is checked.
        assertEquals("market://details?id=com.talvolio.freemusic", nextStarted().getDataString());
        about.moreApp.performClick();
        assertTrue(nextStarted().getDataString().startsWith("market://dev?id="));

        // Without a store app, rating opens the store's web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.talvolio.freemusic"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, the shadow application throws ActivityNotFoundException for
        // intents that nothing resolves. The market intent then fails, and only the web intent,
        // matched by the added browser entry, can start.
        shadowOf(app).checkActivities(true);
        about.rateApp.performClick();
        assertEquals(web.getDataString(), nextStarted().getDataString());
    }
}

/*
 * Tests the lock screen tab against the theme server that ThemeStoreTestBase starts: the newest
 * list's rows, the network error and its recovery, and the pager's download, apply and delete.
 * downloadStarSky is the shared path. It opens the tab, waits for two rows, opens row 1 in its
 * pager, presses Download and confirms. It then runs the download service until the theme is
 * installed, its pending download entry is cleared and the button shows 100. After that the files
 * sit in a star_sky folder, lockscreenTheme holds the theme's id and LockStore reads the installed
 * config.
 */
package com.talvolio.freemusic.UITheme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dd.processbutton.iml.SubmitProcessButton;
import com.talvolio.freemusic.LockscreenLib.LockScreenManager;
import com.talvolio.freemusic.LockscreenLib.LockStore;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UITheme.activity.LockscreenThemeListPagerActivity;
import com.talvolio.freemusic.UITheme.fragment.LockScreenThemeNewestFragment;
import com.talvolio.freemusic.UITheme.fragment.LockscreenThemeInstalledFragment;
import com.talvolio.freemusic.blackholeApi.BlackHoleStudioApiConstants;
import com.talvolio.freemusic.blackholeApi.dowloadfilehepler.DownloadLockFilesSevice;
import com.talvolio.freemusic.data.LockscreenThemeOnlineData;

import org.junit.Test;

import java.io.File;

/**
 * The lock screen tab of the Themes screen: the newest list from the server, and a theme's
 * download, install, apply and delete from its pager.
 */
public class LockThemeStoreTest extends ThemeStoreTestBase {

    /** Star Sky, a "watch ad" lock theme of type 2 in the server's data. */
    private static final int STAR_SKY = 202;

    /**
     * The idle lets the tab's fragments attach before the newest fragment's view is looked up.
     */
    private View openLockTab() {
        openThemes();
        activity.findViewById(R.id.lockscreenButton).performClick();
        idle();
        return viewOf(LockScreenThemeNewestFragment.class);
    }

    @Test
    public void newestListShowsEachThemesPriceAndDownloadCount() {
        // The rows come from the server off the main thread, so waitForRows polls until both are
        // bound.
        RecyclerView list = waitForRows(openLockTab(), R.id.lockScreenThemesRecycleView, 2);

        assertEquals("Firefly Night", text(row(list, 0), R.id.lockScreenThemeTitle));
        assertEquals("Free", text(row(list, 0), R.id.lockScreenThemeFee));
        assertEquals("5", text(row(list, 0), R.id.downloadTextview));
        assertEquals("Star Sky", text(row(list, 1), R.id.lockScreenThemeTitle));
        // Star Sky's watch-ad type shows as Ads; 5 and 0 are the server's download counts.
        assertEquals("Ads", text(row(list, 1), R.id.lockScreenThemeFee));
        assertEquals("0", text(row(list, 1), R.id.downloadTextview));
    }

    @Test
    public void aServerThatIsDownShowsTheNetworkErrorUntilARefreshFindsItBack() {
        // The server fails before the tab opens, so the very first load meets the error.
        server.setDown(true);
        View newest = openLockTab();

        waitFor("the network error", () -> newest.findViewById(R.id.noNetworkLayout).getVisibility() == View.VISIBLE);
        // The spinner must also be gone, so a failed load does not leave progress showing behind
        // the error.
        assertEquals(View.GONE, newest.findViewById(R.id.progress).getVisibility());

        server.setDown(false);
        // The pull starts a new request; rows showing up prove that the refresh retries and clears
        // the error.
        pullToRefresh(newest);

        RecyclerView list = waitForRows(newest, R.id.lockScreenThemesRecycleView, 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.noNetworkLayout).getVisibility());
    }

    /** Opens Star Sky from the newest list and downloads it; the ad stand-in never loads one. */
    private LockscreenThemeListPagerActivity downloadStarSky() {
        // Row 1 is Star Sky, matching the order checked in the newest list test.
        RecyclerView list = waitForRows(openLockTab(), R.id.lockScreenThemesRecycleView, 2);
        row(list, 1).findViewById(R.id.lockScreenThemeLayout).performClick();
        // The pager is built from the intent the click recorded, so it gets the same extras.
        LockscreenThemeListPagerActivity pager = startedActivity(LockscreenThemeListPagerActivity.class);

        pager.findViewById(R.id.downloadButton).performClick();
        // Download confirms through a framework AlertDialog, unlike Delete's support one, so
        // pressOkOnAlert is the matching helper.
        pressOkOnAlert();
        // Installed, and the last progress has reached the pager through its handler.
        runStartedService(DownloadLockFilesSevice.class, () -> LockScreenManager.getInstance().haveId(STAR_SKY)
                && LockscreenThemeOnlineData.getDownloadContent(STAR_SKY) == null
                && ((SubmitProcessButton) pager.findViewById(R.id.downloadButton)).getProgress() == 100);
        return pager;
    }

    /** Asserts that the lock screen in use is Star Sky, with its config.json installed. */
    private void assertStarSkyInUse(File folder) {
        // The default of 0 makes a missing preference fail rather than match.
        assertEquals(STAR_SKY, AppPreferents.getInstance(app).getInt("lockscreenTheme", 0));
        assertEquals(LockScreenManager.TYPE2, LockStore.themeType(app));
        // The stored theme path is the folder path followed by a slash.
        assertEquals(folder.getPath() + "/", LockStore.themePath(app));
        // The BACKGROUND entry under TYPE2 comes from the saved config; the null default makes an
        // unread config fail.
        assertEquals("background.png", LockStore.getString(app, LockScreenManager.TYPE2, "BACKGROUND", null));
    }

    @Test
    public void downloadingAWatchAdThemeWhenNoAdLoadsInstallsSetsAndListsIt() {
        LockscreenThemeListPagerActivity pager = downloadStarSky();

        File folder = new File(BlackHoleStudioApiConstants.IMUSIC3D_LOCK_SCREEN_LOCAL_URL, "star_sky");
        // Every served file other than theme.json must have the same byte length in the star_sky
        // folder.
        assertSavedWhole(served("lock", "star_sky"), folder);
        // The download sets the new lock screen, reading the config.json it has just saved.
        assertStarSkyInUse(folder);
        // The pager shows its downloaded layout once the download ends.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.downloadedLayout).getVisibility());
        // The server's download count is polled for, since that request may land after the
        // install.
        waitFor("the download count", () -> server.downloads(STAR_SKY) == 1);
        RecyclerView newest = waitForRows(viewOf(LockScreenThemeNewestFragment.class), R.id.lockScreenThemesRecycleView, 2);
        // iconDownloaded on row 1 marks Star Sky as installed in the newest list.
        assertEquals(View.VISIBLE, row(newest, 1).findViewById(R.id.iconDownloaded).getVisibility());
        // The installed list is read again when the Themes screen comes back.
        controller.pause().resume();
        // Three installed rows: the two other themes come first and Star Sky is third, at position
        // 2.
        RecyclerView installed = waitForRows(viewOf(LockscreenThemeInstalledFragment.class), R.id.lockscreenThemesRecycleView, 3);
        assertEquals("Star Sky", text(row(installed, 2), R.id.lockscreenThemeTitle));
    }

    @Test
    public void applySetsTheLockScreenAndDeleteRemovesIt() {
        LockscreenThemeListPagerActivity pager = downloadStarSky();
        File folder = new File(BlackHoleStudioApiConstants.IMUSIC3D_LOCK_SCREEN_LOCAL_URL, "star_sky");
        // The download already set Star Sky, so resetting to -1 makes Apply the step that sets it
        // again.
        LockScreenManager.getInstance().setCurrentLockScreenById(-1, app);
        assertEquals(-1, AppPreferents.getInstance(app).getInt("lockscreenTheme", 0));

        pager.findViewById(R.id.applyButton).performClick();

        assertStarSkyInUse(folder);

        pager.findViewById(R.id.deleteButton).performClick();
        // Delete confirms through the support AlertDialog.
        pressOkOnSupportAlert();

        assertFalse(LockScreenManager.getInstance().haveId(STAR_SKY));
        // The folder is removed along with the theme, and the preference reads -1 once the theme
        // in use is deleted.
        assertFalse(folder.exists());
        assertEquals(-1, AppPreferents.getInstance(app).getInt("lockscreenTheme", 0));
        // The pager goes back to its normal layout.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.normalLayout).getVisibility());
    }
}

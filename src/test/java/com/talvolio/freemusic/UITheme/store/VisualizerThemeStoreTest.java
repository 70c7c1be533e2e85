/*
 * Tests the visualizer tab of the Themes screen against the server from ThemeStoreTestBase; its
 * newest fragment is read straight after openThemes, with no tab click. downloadEmber is the
 * shared path. It opens row 0, Ember Bulbs, in its pager, confirms the download and runs
 * DownloadFilesSevice. It waits until MyVisualizationPresetManager has the id, the pending
 * download entry is gone and the button shows 100. The later tests check the saved files, the
 * server's download count, both lists and VisualizerPresetDao, then Apply and Delete through the
 * preset manager.
 */
package com.talvolio.freemusic.UITheme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dd.processbutton.iml.SubmitProcessButton;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.activity.VisualizerThemeListPagerActivity;
import com.talvolio.freemusic.UITheme.fragment.VisualizerThemeInstalledFragment;
import com.talvolio.freemusic.UITheme.fragment.VisualizerThemeNewestFragment;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.VisualizationPreset;
import com.talvolio.freemusic.blackholeApi.BlackHoleStudioApiConstants;
import com.talvolio.freemusic.blackholeApi.dowloadfilehepler.DownloadFilesSevice;
import com.talvolio.freemusic.data.VisualizerThemeOnlineData;
import com.talvolio.freemusic.data.database.dao.VisualizerPresetDao;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The visualizer tab of the Themes screen: the newest list from the server, and a theme's
 * download, install, apply and delete from its pager.
 */
public class VisualizerThemeStoreTest extends ThemeStoreTestBase {

    /** Ember Bulbs, a "watch ad" theme of the server's data. */
    private static final int EMBER = 102;

    @Test
    public void newestListShowsEachThemesPriceAndDownloadCount() {
        openThemes();

        // Two rows from the server; unlike the lock tab, the watch-ad theme is row 0 here.
        RecyclerView list = waitForRows(viewOf(VisualizerThemeNewestFragment.class), R.id.visualizerThemesRecycleView, 2);

        assertEquals("Ember Bulbs", text(row(list, 0), R.id.visualizerThemeTitle));
        // Ads marks the watch-ad Ember Bulbs and Free marks Neon Bars; 3 and 12 are the server's
        // download counts.
        assertEquals("Ads", text(row(list, 0), R.id.visualizerThemeFee));
        assertEquals("3", text(row(list, 0), R.id.downloadTextview));
        assertEquals("Neon Bars", text(row(list, 1), R.id.visualizerThemeTitle));
        assertEquals("Free", text(row(list, 1), R.id.visualizerThemeFee));
        assertEquals("12", text(row(list, 1), R.id.downloadTextview));
    }

    @Test
    public void aServerThatIsDownShowsTheNetworkErrorUntilARefreshFindsItBack() {
        // The server fails before the screen opens, so the first load meets the error.
        server.setDown(true);
        openThemes();
        View newest = viewOf(VisualizerThemeNewestFragment.class);

        waitFor("the network error", () -> newest.findViewById(R.id.noNetworkLayout).getVisibility() == View.VISIBLE);
        // A failed load must not leave the spinner showing behind the error.
        assertEquals(View.GONE, newest.findViewById(R.id.progress).getVisibility());

        server.setDown(false);
        // The pull starts a new request, and the two rows prove that it clears the error.
        pullToRefresh(newest);

        RecyclerView list = waitForRows(newest, R.id.visualizerThemesRecycleView, 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.noNetworkLayout).getVisibility());
    }

    /** Opens Ember Bulbs from the newest list and downloads it; the ad stand-in never loads one. */
    private VisualizerThemeListPagerActivity downloadEmber() {
        openThemes();
        RecyclerView list = waitForRows(viewOf(VisualizerThemeNewestFragment.class), R.id.visualizerThemesRecycleView, 2);
        // Row 0 is Ember Bulbs; the click goes to the row's visualizerThemeLayout.
        row(list, 0).findViewById(R.id.visualizerThemeLayout).performClick();
        VisualizerThemeListPagerActivity pager = startedActivity(VisualizerThemeListPagerActivity.class);

        pager.findViewById(R.id.downloadButton).performClick();
        // Download confirms through a framework AlertDialog, so pressOkOnAlert is the matching
        // helper.
        pressOkOnAlert();
        // Installed, and the last progress has reached the pager through its handler.
        runStartedService(DownloadFilesSevice.class, () -> MyVisualizationPresetManager.getInstance().haveId(EMBER)
                && VisualizerThemeOnlineData.getDownloadContent(EMBER) == null
                && ((SubmitProcessButton) pager.findViewById(R.id.downloadButton)).getProgress() == 100);
        return pager;
    }

    @Test
    public void downloadingAWatchAdThemeWhenNoAdLoadsInstallsAndListsIt() {
        VisualizerThemeListPagerActivity pager = downloadEmber();

        // Files land in an ember_bulbs folder under IMUSIC3D_LOCAL_URL, each the same length as
        // the served copy, except theme.json.
        assertSavedWhole(served("visualizer", "ember_bulbs"), new File(BlackHoleStudioApiConstants.IMUSIC3D_LOCAL_URL, "ember_bulbs"));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.downloadedLayout).getVisibility());
        // The downloaded layout replaces the normal one, so the two are not shown together.
        assertEquals(View.GONE, pager.findViewById(R.id.normalLayout).getVisibility());
        // The count request may land after the install, so the test polls for it.
        waitFor("the download count", () -> server.downloads(EMBER) == 1);
        // Marked downloaded in the newest list, and listed among the installed themes.
        View newestView = viewOf(VisualizerThemeNewestFragment.class);
        // iconDownloaded on row 0 marks Ember Bulbs as installed.
        assertEquals(View.VISIBLE, row(waitForRows(newestView, R.id.visualizerThemesRecycleView, 2), 0)
                .findViewById(R.id.iconDownloaded).getVisibility());
        View installed = viewOf(VisualizerThemeInstalledFragment.class);
        // Three installed rows with Ember Bulbs third, at position 2; this list shows it without
        // the pause and resume the lock test needs.
        RecyclerView installedList = waitForRows(installed, R.id.visualizerThemesRecycleView, 3);
        assertEquals("Ember Bulbs", text(row(installedList, 2), R.id.visualizerThemeTitle));
        // The preset is also stored through VisualizerPresetDao, where it is found by id.
        assertTrue(VisualizerPresetDao.getInstance(app).getList().stream().anyMatch(p -> p.getId() == EMBER));
    }

    @Test
    public void applyMakesTheThemeTheVisualizersPresetAndDeleteRemovesIt() throws Exception {
        VisualizerThemeListPagerActivity pager = downloadEmber();
        MyVisualizationPresetManager presets = MyVisualizationPresetManager.getInstance();
        // Clearing the current preset first means only Apply can make Ember Bulbs current.
        presets.setCurrentPresetById(-1, app);

        pager.findViewById(R.id.applyButton).performClick();

        VisualizationPreset current = presets.getCurrentPreset();
        assertEquals(EMBER, current.getId());
        // The preset's config is the downloaded preset JSON (its base path is under external storage).
        File storage = new File(BlackHoleStudioApiConstants.IMUSIC3D_LOCAL_URL).getParentFile();
        // The base path is taken as relative to the parent of IMUSIC3D_LOCAL_URL, and the config
        // name is appended to it directly.
        File config = new File(storage, current.getBasePath() + current.getJSONconfig());
        // The file is read as UTF-8 and parsed with org.json; the Ember Bulbs preset has two
        // layers.
        assertEquals(2, new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("layers").length());

        pager.findViewById(R.id.deleteButton).performClick();
        // Delete confirms through the support AlertDialog.
        pressOkOnSupportAlert();

        // Delete removes the preset from both the manager and the DAO.
        assertFalse(presets.haveId(EMBER));
        assertFalse(VisualizerPresetDao.getInstance(app).getList().stream().anyMatch(p -> p.getId() == EMBER));
        // The pager goes back to its normal layout after the delete.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.normalLayout).getVisibility());
    }
}

/*
 * Checks the main theme grid and pager against MyThemeStore, the MainThemeDao database and the
 * static MainThemeData list and index. The grid test saves a theme, rebuilds MainThemeData from
 * the database and clicks a tile, which starts the pager and records the tile's index. The apply
 * test sets MainThemeData.index itself and presses Apply. The delete test saves two themes, opens
 * the pager at index 8 of 10 and confirms the deletion. MainThemeData.index is shared static
 * state, so each pager test sets it before building the activity.
 */
package com.talvolio.freemusic.UITheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UITheme.activity.MainThemeListPagerActivity;
import com.talvolio.freemusic.UITheme.fragment.MainThemeInstalledFragment;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.database.dao.MainThemeDao;
import com.talvolio.freemusic.data.model.theme.MainTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main themes grid and its pager: Apply recolours the app through MyThemeStore, Delete removes a saved
 * theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class MainThemeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theGridListsBuiltInAndSavedThemesAndOpensThePager() {
        // A theme with only a name set is enough; create must return true, so a failed save stops
        // the test here.
        MainTheme mine = new MainTheme();
        mine.setName("Mine");
        assertTrue(MainThemeDao.getInstance(app).create(mine));
        // init runs after the save so that the rebuilt list includes the new theme.
        MainThemeData.init(app);
        // A bare FragmentActivity hosts the fragment, so the grid is tested without the app's main
        // screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, and the idle after it runs the main looper's
        // queued work before the grid is read.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MainThemeInstalledFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = host.findViewById(R.id.mainThemesRecycleView);
        // Nine tiles are the built-in themes plus the one saved above, so eight are built in.
        assertEquals(9, grid.getAdapter().getItemCount());

        // Clicking tile 2 starts the pager and also records 2 in MainThemeData.index.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mainThemeLayout).performClick();

        // Robolectric only records the intent, so the test checks that it names the pager class.
        Intent pager = shadowOf(host).getNextStartedActivity();
        assertEquals(MainThemeListPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(2, MainThemeData.index);
    }

    @Test
    public void applyRecoloursTheApp() {
        // Built-in theme 1; the first assert makes sure applying it is a real change and not a
        // colour already in use.
        MainTheme light = MainThemeData.mainThemes.get(1);
        assertNotEquals(light.getPrimaryColor(), MyThemeStore.primaryColor(app));
        // The pager opens on the page at MainThemeData.index, so the page under Apply is theme 1.
        MainThemeData.index = 1;
        ActivityController<MainThemeListPagerActivity> controller =
                Robolectric.buildActivity(MainThemeListPagerActivity.class).setup();

        controller.get().findViewById(R.id.applyButton).performClick();
        // Idling runs what Apply queued on the main looper before the colours are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(light.getPrimaryColor(), MyThemeStore.primaryColor(app));
        assertEquals(light.getListBackground(), MyThemeStore.listBackgroundColor(app));
        assertEquals(light.getHeaderTextColor(), MyThemeStore.headerTextColor(app));
        // The stored mainTheme value must be -2; the default of 0 makes a missing value fail the
        // check.
        assertEquals(-2, AppPreferents.getInstance(app).getInt("mainTheme", 0));
        // The recreated screen is painted with the new colours.
        MainThemeListPagerActivity shown = controller.get();
        // The status bar of the activity that controller.get() now returns is a ColorDrawable in
        // the applied primary colour.
        assertEquals(light.getPrimaryColor(),
                ((ColorDrawable) shown.findViewById(R.id.status_bar).getBackground()).getColor());
    }

    @Test
    public void deleteRemovesASavedTheme() {
        for (String name : new String[]{"Mine", "Yours"}) {
            MainTheme theme = new MainTheme();
            theme.setName(name);
            assertTrue(MainThemeDao.getInstance(app).create(theme));
        }
        MainThemeData.init(app);
        // 10 is the 8 built-in themes counted by the grid test plus the two saved here.
        assertEquals(10, MainThemeData.mainThemes.size());
        // Index 8 holds a saved theme, as the DAO count falling from 2 to 1 after the delete
        // shows.
        MainThemeData.index = 8;
        MainThemeListPagerActivity activity =
                Robolectric.buildActivity(MainThemeListPagerActivity.class).setup().get();

        // Delete asks first; only the positive button of the support AlertDialog it shows removes
        // the theme.
        activity.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both the in-memory list (10 to 9) and the database (2 to 1) lose the theme.
        assertEquals(9, MainThemeData.mainThemes.size());
        assertEquals(1, MainThemeDao.getInstance(app).getList().size());
        // The page now shown, the one after the deleted theme, is named in the title and counted.
        String shown = MainThemeData.mainThemes.get(MainThemeData.index).getName();
        assertEquals(shown, activity.getTitle().toString());
        // The indicator counts from one, so 9 / 9 is index 8, which now holds the theme that
        // followed the deleted one.
        assertEquals("9 / 9", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
    }
}

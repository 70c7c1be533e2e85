package com.talvolio.freemusic.UITheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.activity.LogoActivity;
import com.talvolio.freemusic.UITheme.activity.MainThemeListPagerActivity;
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
 * The first start's default theme, and the main themes pager: Apply recolours the app through MyThemeStore, Delete removes a saved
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
    public void theFirstStartInstallsTheDefaultTheme() {
        assertFalse(MyThemeStore.isConfigured(app, 2));
        Robolectric.buildActivity(LogoActivity.class).create();

        assertTrue(MyThemeStore.isConfigured(app, 2));
        MainTheme fourth = MainThemeData.mainThemes.get(3);
        assertEquals(fourth.getPrimaryColor(), MyThemeStore.primaryColor(app));
        assertEquals(fourth.getId(), AppPreferents.getInstance(app).getInt("mainTheme", 0));
    }

    @Test
    public void applyRecoloursTheApp() {
        MainTheme light = MainThemeData.mainThemes.get(1);
        assertNotEquals(light.getPrimaryColor(), MyThemeStore.primaryColor(app));
        MainThemeData.index = 1;
        ActivityController<MainThemeListPagerActivity> controller =
                Robolectric.buildActivity(MainThemeListPagerActivity.class).setup();

        controller.get().findViewById(R.id.applyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(light.getPrimaryColor(), MyThemeStore.primaryColor(app));
        assertEquals(light.getListBackground(), MyThemeStore.listBackgroundColor(app));
        assertEquals(light.getHeaderTextColor(), MyThemeStore.headerTextColor(app));
        assertEquals(-2, AppPreferents.getInstance(app).getInt("mainTheme", 0));
        // The recreated screen is painted with the new colours.
        MainThemeListPagerActivity shown = controller.get();
        assertEquals(light.getPrimaryColor(),
                ((ColorDrawable) shown.findViewById(R.id.status_bar).getBackground()).getColor());
    }

    @Test
    public void deleteRemovesASavedTheme() {
        MainTheme mine = new MainTheme();
        mine.setName("Mine");
        assertTrue(MainThemeDao.getInstance(app).create(mine));
        MainThemeData.init(app);
        assertEquals(9, MainThemeData.mainThemes.size());
        MainThemeData.index = 8;
        MainThemeListPagerActivity activity =
                Robolectric.buildActivity(MainThemeListPagerActivity.class).setup().get();

        activity.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(8, MainThemeData.mainThemes.size());
        assertEquals(0, MainThemeDao.getInstance(app).getList().size());
    }
}

/*
 * Covers LogoActivity's first start. Before each test a MusicService is created and its binder
 * registered, so the activity's bindService call reaches it. Tests either grant the three
 * permissions before start() or answer the permission dialogs by clicking their buttons and then
 * calling onRequestPermissionsResult with the activity's request code. Outcomes are read from the
 * shadow's started intents, the newest alert dialog and isFinishing. The last test opens
 * ExplainPermissionActivity on its own.
 */
package com.talvolio.freemusic.UIMain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.music.playservice.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The first start: the default theme, the permission dialogs and their buttons, and the way on to
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class LogoActivityTest {

    /**
     * The permissions in the order the activity requests them; index 2 is RECORD_AUDIO, which is
     * what the second test checks.
     */
    private static final String[] NEEDED = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Before
    public void bindService() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Any bindService call for this component now gets this service's binder instead of
        // starting a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
    }

    private LogoActivity start() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Runs the work posted while the activity started, such as showing the dialog or starting
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        return logo;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so the work the button handler posts has run before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withPermissionsFirstStartInstallsThemeAndOpensMain() {
        // With every permission already granted, the start skips the dialogs and goes straight to
        // MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NEEDED);
        LogoActivity logo = start();
        assertTrue(MyThemeStore.isConfigured(logo, 2));
        // The default of -1 fails the check if the key was never stored; index 3 of the main-theme
        // list is the expected id.
        assertEquals(MainThemeData.getMainThemes().get(3).getId(),
                AppPreferents.getInstance(logo).getInt("mainTheme", -1));
        Intent main = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is opened with the "logo" extra set to true.
        assertTrue(main.getBooleanExtra("logo", false));
        assertTrue(logo.isFinishing());
    }

    @Test
    public void firstDialogAsksThenGrantOpensMain() {
        LogoActivity logo = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button triggers the permission request; RECORD_AUDIO is the third
        // permission requested.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(logo).getLastRequestedPermission().requestedPermissions[2]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NEEDED);
        // The test delivers the result by hand, with all three permissions granted, to reach the
        // activity's granted branch.
        logo.onRequestPermissionsResult(LogoActivity.REQUEST_INCLUDE_STORAGE, NEEDED,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void refusalShowsSettingsDialogWithItsButtons() {
        LogoActivity logo = start();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button opens the explanation screen rather than requesting permissions.
        click(first, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(ExplainPermissionActivity.class.getName(),
                shadowOf(logo).getNextStartedActivity().getComponent().getClassName());

        logo.onRequestPermissionsResult(LogoActivity.REQUEST_INCLUDE_STORAGE, NEEDED,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // The identity check makes sure a new settings dialog appeared, not the first dialog
        // again.
        assertTrue(settings != first && settings.isShowing());
        click(settings, DialogInterface.BUTTON_POSITIVE);
        Intent details = shadowOf(logo).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details screen is opened for this app's package through a "package:" URI.
        assertEquals("package:com.talvolio.freemusic", details.getDataString());

        logo.onRequestPermissionsResult(LogoActivity.REQUEST_INCLUDE_STORAGE, NEEDED,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After a second refusal the settings dialog shows again; its negative button closes the
        // logo screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(logo.isFinishing());
    }

    @Test
    public void explanationScreenShowsWhyAndBackArrowCloses() {
        ExplainPermissionActivity explain = Robolectric.buildActivity(ExplainPermissionActivity.class).setup().get();
        android.webkit.WebView web = explain.findViewById(com.talvolio.freemusic.R.id.webView);
        // The explanation page loaded into the WebView names the RECORD_AUDIO permission.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("RECORD_AUDIO"));
        android.support.v7.widget.Toolbar bar = explain.findViewById(com.talvolio.freemusic.R.id.toolBar);
        // The back arrow: the toolbar's navigation button.
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The navigation button is found by its type among the toolbar's children.
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(explain.isFinishing());
    }
}

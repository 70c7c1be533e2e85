/*
 * Builds each setting activity under Robolectric over a PlayerHarness created afresh per test in a
 * temporary Music folder. Each test changes one control by a tap, a click, a seek bar value or a
 * dialog list item. It then checks the stored AppPreferents value and what reads it: fields of the
 * harness's service, the activity's state labels, or whether screen-off starts an activity.
 * Preferences come from the harness's application, so values the activity writes are the ones read
 * here.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.music.PlayerHarness;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The setting screens opened from Settings: each writes its preferences and the part of the app
 * that reads them follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class SettingScreensTest {
    /**
     * A new folder per test, so no library files carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayerHarness player;
    private AppPreferents preferents;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own harness, whose app and service are used for the checks below.
        player = new PlayerHarness(folder.newFolder("Music"));
        preferents = AppPreferents.getInstance(player.app);
    }

    @Test
    public void shakeSwitchTurnsTheServiceShakeOn() {
        ShakeSettingActivity activity = Robolectric.buildActivity(ShakeSettingActivity.class).setup().get();

        tap(activity.shakeSwitch);

        // The default false makes a missing key fail; the service's shakeOn must follow the switch
        // and the blocker must hide.
        assertTrue(preferents.getBoolean("shake", false));
        assertTrue((Boolean) ReflectionHelpers.getField(player.service, "shakeOn"));
        assertEquals(View.GONE, activity.shakeBlocker.getVisibility());
    }

    @Test
    public void shakeThresholdReachesTheService() {
        ShakeSettingActivity activity = Robolectric.buildActivity(ShakeSettingActivity.class).setup().get();
        // item3 opens the threshold dialog holding a DiscreteSeekBar; setting its progress must
        // write at once, with no confirm button.
        activity.item3.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        ((DiscreteSeekBar) dialog.findViewById(R.id.seekbar)).setProgress(60);

        assertEquals(60, preferents.getInt("shake_threshold", 100));
        // A stored 60 appears in the service as exactly 6.0, while the label shows the stored
        // "60".
        assertEquals(6.0, (Double) ReflectionHelpers.getField(player.service, "mShakeThreshold"), 0.0);
        assertEquals("60", activity.shakeThresholdState.getText().toString());
    }

    @Test
    public void shakeActionIsPicked() {
        ShakeSettingActivity activity = Robolectric.buildActivity(ShakeSettingActivity.class).setup().get();
        // item2 opens a list dialog; picking row 0 stores shake_action 0 (the default 1 makes a
        // missing key fail), and the label shows SHAKE_ACTION_STRINGS[0].
        activity.item2.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        shadowOf(dialog.getListView()).performItemClick(0);

        assertEquals(0, preferents.getInt("shake_action", 1));
        assertEquals(activity.getString(Constants.SHAKE_ACTION_STRINGS[0]),
                activity.shakeActionState.getText().toString());
    }

    @Test
    public void lockScreenSwitchAndModeDecideWhatScreenOffShows() {
        LockScreenSettingActivity activity = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        // alwayShow stores lockscreenMode 1, and with it a screen-off broadcast must start an
        // activity.
        activity.alwayShow.performClick();
        assertEquals(1, preferents.getInt("lockscreenMode", 0));

        screenOff();
        assertNotNull(shadowOf(player.app).getNextStartedActivity());

        // With the switch off, the same broadcast starts nothing; the earlier
        // getNextStartedActivity already removed the first start, so null here means no new start.
        tap(activity.lockscreenSwitch);
        assertFalse(preferents.getBoolean("lockscreen", true));

        screenOff();
        assertNull(shadowOf(player.app).getNextStartedActivity());
    }

    @Test
    public void transitionsArePickedAndShown() {
        TransitionSettingActivity activity = Robolectric.buildActivity(TransitionSettingActivity.class).setup().get();
        // Each of item1 to item3 opens a list dialog; picks 3, 2 and 1 must land under the swipe,
        // open and open-activity keys, whose defaults differ from the picks.
        activity.item1.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3);
        activity.item2.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        activity.item3.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        assertEquals(3, preferents.getInt(AppPreferents.KEY_TRANSITION_SWIPE, 11));
        assertEquals(2, preferents.getInt(AppPreferents.KEY_TRANSITION_OPEN, 9));
        assertEquals(1, preferents.getInt(AppPreferents.KEY_TRANSITION_OPEN_ACTIVITY, 9));
        assertEquals(activity.getString(Constants.TRANSITION_MOVING_STRINGS[3]), activity.swipeState.getText().toString());
    }

    @Test
    public void openingTheTabScreenKeepsAStartTabThatIsNotListed() {
        // The playlist tab is off by default, so the spinner does not list it.
        preferents.setInt("tablibrarystartup", Constants.PLAYLIST_TAB);
        // Building the screen must not rewrite the start tab to a listed one.
        Robolectric.buildActivity(ManageTabSettingActivity.class).setup();
        player.idle();
        assertEquals(Constants.PLAYLIST_TAB, preferents.getInt("tablibrarystartup", 1));
    }

    @Test
    public void startTabIsPickedAndResetRestoresTheDefaults() {
        ManageTabSettingActivity activity = Robolectric.buildActivity(ManageTabSettingActivity.class).setup().get();
        // Tab 2's enabled flag is moved off its default so the reset below has something to
        // restore.
        preferents.setBoolean(AppPreferents.KEY_TAB_ENABLE[2], !Constants.ENABLE_TAB_DEFAULTS[2]);
        int position = activity.spinner.getCount() - 1;

        activity.spinner.setSelection(position);
        player.idle();
        // The spinner's last entry is picked, and its label must match the title of the start-tab
        // index now stored.
        String picked = (String) activity.spinner.getItemAtPosition(position);
        assertEquals(picked, activity.getString(Constants.TAB_OFFLINE_TITLE_IDS[preferents.getInt("tablibrarystartup", 1)]));

        activity.resetButton.performClick();

        // Reset puts the start tab back to 1 and all 9 tabs' order and enabled flags back to their
        // defaults; each getter's default differs from the expected value, so a missing key fails.
        assertEquals(1, preferents.getInt("tablibrarystartup", 0));
        for (int i = 0; i < 9; i++) {
            assertEquals(Constants.TAB_DEFAULTS[i], preferents.getInt(AppPreferents.KEY_TAB[i], -1));
            assertEquals(Constants.ENABLE_TAB_DEFAULTS[i], preferents.getBoolean(AppPreferents.KEY_TAB_ENABLE[i], !Constants.ENABLE_TAB_DEFAULTS[i]));
        }
    }

    private void screenOff() {
        // Sends the screen-off broadcast and idles so the registered receiver runs before the
        // check.
        player.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        player.idle();
    }

    /** A finger tap in the middle of the view, as a user toggles a switch. */
    private void tap(View view) {
        // Down and up 50 ms apart at the view's centre, then an idle so the change reaches
        // preferences and the service.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        player.idle();
    }
}

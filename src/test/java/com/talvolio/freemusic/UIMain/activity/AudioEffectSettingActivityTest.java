/*
 * Tests the audio-effects screen while MusicService is playing. setUp builds a PlayerHarness on a
 * fresh folder, starts the first song, checks that it plays, then opens AudioEffectSettingActivity
 * and runs a second of main-looper time. Each test moves a control, either by calling the seek-bar
 * listener directly, by clicking rows in the preset lists, or by sending touch events to the
 * switch and dials. It then reads the live effect objects back from the service by reflection,
 * along the path playback, audioEffect, wrapper field, effect field. Saved presets go through
 * AudioPresetDao and the switch state goes into AppPreferents.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.database.dao.AudioPresetDao;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.PlayerHarness;
import com.talvolio.freemusic.host.DeviceEqualizerShadow;
import com.talvolio.freemusic.music.audioeffect.MyAudioPreset;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio-effects screen the player's equalizer button opens, driving the effects of a playing
 * MusicService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class, shadows = DeviceEqualizerShadow.class)
public class AudioEffectSettingActivityTest {
    /**
     * Gives the harness a new Music folder for every test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private PlayerHarness player;
    private AudioEffectSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        player = new PlayerHarness(folder.newFolder("Music"));
        app = player.app;
        MusicPlayerRemote.playSong(player.song(0), player.songs);
        player.run(200);
        // The screen drives the effects of the running playback, so playback must have begun
        // before the activity opens.
        assertTrue(MusicPlayerRemote.isPlaying());
        activity = Robolectric.buildActivity(AudioEffectSettingActivity.class).setup().get();
        // Runs delayed work the activity posted while starting, so its lists and controls are
        // ready before the test touches them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void movingABandSetsThatBandOnThePlayer() {
        // Calls the listener as if the user dragged seekBar3 (fromUser true); the assertion shows
        // seekBar3 controls band index 2.
        activity.onProgressChanged(activity.seekBar3, 800, true);

        // 0.8 of the device's -1500..1500 mB
        assertEquals(900, playerEqualizer().getBandLevel((short) 2));
    }

    @Test
    public void pickingADevicePresetSetsAllBands() {
        clickRow(activity.presetRecyclerView, 6, R.id.audioPresetLayout); // a spacer, custom, then "Rock" 5th

        // Row 6 is the device's preset at index 4, so each of the five bands must equal row 4 of
        // the shadow's level table.
        for (short band = 0; band < 5; band++) {
            assertEquals(DeviceEqualizerShadow.PRESET_LEVELS[4][band], playerEqualizer().getBandLevel(band));
        }
    }

    @Test
    public void pickingABuiltInPresetSetsBandsBassAndVirtualizer() {
        // Opens the built-in/saved preset dialog; presetList then picks up its RecyclerView.
        activity.presetLayout.performClick();
        clickRow(presetList(), 2, R.id.audioPresetLayout); // custom, Normal Bass, Strong Bass

        MyAudioPreset.Settings strongBass = MyAudioPreset.STRONG_BASS;
        for (short band = 0; band < 5; band++) {
            assertEquals(strongBass.equalizerBandlevel[band], playerEqualizer().getBandLevel(band));
        }
        assertEquals(strongBass.bassboost, playerEffect("bassBoost", "bassBoost", BassBoost.class).getRoundedStrength());
        assertEquals(strongBass.virtualizer, playerEffect("virtualizer", "virtualizer", Virtualizer.class).getRoundedStrength());
        // The spinner label shows the name of the preset just picked.
        assertEquals("Strong Bass", activity.spinner.getText().toString());
    }

    @Test
    public void dialsSetBassBoostAndVirtualizerStrengths() {
        turnToTheEnd(activity.bassBooster);
        turnToTheEnd(activity.virtualizer);

        // 1000 is the top of the 0..1000 strength range of BassBoost and Virtualizer.
        assertEquals(1000, playerEffect("bassBoost", "bassBoost", BassBoost.class).getRoundedStrength());
        assertEquals(1000, playerEffect("virtualizer", "virtualizer", Virtualizer.class).getRoundedStrength());
    }

    @Test
    public void switchTurnsTheEqualizerOffAndOn() {
        // Sends a down/up pair of touch events so the switch toggles as it would under a finger.
        tap(activity.equalizerSwitch);

        assertFalse(playerEqualizer().getEnabled());
        // Reading with the opposite default (true) proves the key "equalizer" was actually written
        // as false.
        assertFalse(AppPreferents.getInstance(app).getBoolean("equalizer", true));
        assertEquals(View.VISIBLE, activity.equalizerBlocker.getVisibility());

        tap(activity.equalizerSwitch);

        assertTrue(playerEqualizer().getEnabled());
        // Reading with default false proves the switch wrote true back.
        assertTrue(AppPreferents.getInstance(app).getBoolean("equalizer", false));
    }

    @Test
    public void savedPresetIsListedRestoredAndItsNameRefusedAgain() {
        // By the scale in the test above, 700 gives 0.7 × 3000 − 1500 = 600 mB on band 0.
        activity.onProgressChanged(activity.seekBar1, 700, true);
        savePreset("Evening");
        assertEquals("Evening", activity.spinner.getText().toString());

        // Moves band 0 to 100 (−1200 mB), so restoring the preset has to bring it back to 600.
        activity.onProgressChanged(activity.seekBar1, 100, true);
        activity.presetLayout.performClick();
        RecyclerView list = presetList();
        // Row 0 is the custom row and saved presets come before the built-in ones, so "Evening"
        // sits at row 1.
        assertEquals("Evening", rowText(list, 1));
        clickRow(list, 1, R.id.audioPresetLayout);
        assertEquals(600, playerEqualizer().getBandLevel((short) 0));

        activity.onProgressChanged(activity.seekBar1, 100, true);
        savePreset("Evening");
        // A second save under a taken name is refused with a toast, and the DAO still holds one
        // preset.
        assertEquals("Preset name is already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AudioPresetDao.getInstance(app).getList().size());
    }

    @Test
    public void deletingASavedPresetRemovesIt() {
        activity.onProgressChanged(activity.seekBar1, 700, true);
        savePreset("Evening");
        activity.presetLayout.performClick();
        RecyclerView list = presetList();

        // Clicks the delete view inside the row, not the row itself.
        clickRow(list, 1, R.id.presetDelete);

        assertFalse(AudioPresetDao.getInstance(app).isContainsAudioName("Evening"));
        // After the delete the list refreshes and the first built-in preset moves up into row 1.
        assertEquals("Normal Bass", rowText(list, 1));
    }

    @Test
    public void failingEqualizerShowsTheFailedState() {
        ShadowAudioEffect shadow = Shadow.extract(playerEqualizer());
        // After this the shadowed equalizer reports a dead-object error, which the following band
        // change runs into.
        shadow.setErrorCode(android.media.audiofx.AudioEffect.ERROR_DEAD_OBJECT);

        activity.onProgressChanged(activity.seekBar2, 300, true);

        assertEquals(View.VISIBLE, activity.equalizerErrorBlocker.getVisibility());
        assertFalse(activity.equalizerSwitch.isEnabled());
    }

    private Equalizer playerEqualizer() {
        return playerEffect("equalizer", "equalizer", Equalizer.class);
    }

    /**
     * The arguments name private fields in the service's playback chain; a wrong name fails in
     * ReflectionHelpers and a wrong type fails in the cast.
     */
    private <T> T playerEffect(String wrapperField, String effectField, Class<T> type) {
        Object playback = ReflectionHelpers.getField(player.service, "playback");
        Object audioEffect = ReflectionHelpers.getField(playback, "audioEffect");
        return type.cast(ReflectionHelpers.getField(ReflectionHelpers.getField(audioEffect, wrapperField), effectField));
    }

    private void savePreset(String name) {
        activity.saveIcon.performClick();
        // The newest dialog is the name prompt that the save icon just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.presetNameEditText)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private RecyclerView presetList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lets the dialog's posted work run first, so the list has rows laid out when the test
        // looks them up.
        idle();
        return (RecyclerView) dialog.findViewById(R.id.presetList);
    }

    private static String rowText(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // scroll to or show the row first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.presetName)).getText().toString();
    }

    private static void clickRow(RecyclerView list, int position, int viewId) {
        // Scrolls and idles so a holder is bound for the position; without that the lookup below
        // can be null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    /** A finger tap in the middle of the view, as a user toggles a switch. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events hit the same middle point; the up comes 50 ms after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger put down right of the dial's bottom gap turns it to its last step. */
    private static void turnToTheEnd(View dial) {
        long now = SystemClock.uptimeMillis();
        // 0.6 of the width at the bottom edge puts the point just right of centre, where the
        // dial's last step lies.
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                dial.getWidth() * 0.6f, dial.getHeight(), 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                dial.getWidth() * 0.6f, dial.getHeight(), 0));
        idle();
    }

    private static void idle() {
        // Runs only the work that is due now; delayed work waits for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

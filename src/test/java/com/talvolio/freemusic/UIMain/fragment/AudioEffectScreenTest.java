/*
 * Checks the Audio effects screen in MainActivity against the equalizer of the playing
 * MusicService, with DeviceEqualizerShadow standing in place of the device effect. openEffects
 * starts the main activity, plays the current song so the service builds its effects, and opens
 * the screen. playerEqualizer reads by reflection the Equalizer the player actually uses, and
 * every assertion about band levels or the enabled state goes through it. Band sliders are driven
 * through onProgressChanged, the switch through real touch events, and presets through their
 * dialogs, which are found with ShadowDialog.
 */
package com.talvolio.freemusic.UIMain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.database.dao.AudioPresetDao;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.host.DeviceEqualizerShadow;
import com.talvolio.freemusic.music.provider.AudioManager;

import org.robolectric.annotation.Config;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Audio effects screen (drawer "Audio effects") inside MainActivity, driving the equalizer of
 * the playing MusicService: a band, a device preset, the on/off switch, and saving and deleting a
 * preset through its dialogs.
 */
@Config(shadows = DeviceEqualizerShadow.class)
public class AudioEffectScreenTest extends ScreenTestBase {

    /**
     * Set by openEffects, which every test calls first.
     */
    private AudioEffectFragment effects;

    /** Plays the first song, so the player's effects exist, and opens Audio effects. */
    private void openEffects() {
        startMain();
        MusicPlayerRemote.playSong(AudioManager.getInstance().getCurrentSong(), AudioManager.getInstance().getCurrentPlayingList());
        frames(activity, 300);
        // The frames before this line give playback time to start, so the service's effects exist
        // when the screen opens.
        assertTrue(MusicPlayerRemote.isPlaying());
        activity.loadAESettingView();
        frames(activity, 1000);
        effects = (AudioEffectFragment) screen();
    }

    /**
     * Follows service.playback.audioEffect.equalizer.equalizer by reflection. Renaming any of
     * these fields breaks the tests at run time, not at compile time.
     */
    private Equalizer playerEqualizer() {
        Object playback = ReflectionHelpers.getField(service, "playback");
        Object audioEffect = ReflectionHelpers.getField(playback, "audioEffect");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(audioEffect, "equalizer"), "equalizer");
    }

    /**
     * Idles after the click so the work the click posts, such as opening a dialog or updating the
     * list, has run before the caller asserts.
     */
    private static void clickRow(RecyclerView list, int position, int viewId) {
        row(list, position).findViewById(viewId).performClick();
        idle();
    }

    /**
     * Idles first so the preset list dialog is showing. Only then is it the latest dialog.
     */
    private static RecyclerView presetList() {
        idle();
        return (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.presetList);
    }

    /**
     * A name that is refused leaves this dialog open as the latest dialog. The delete test
     * dismisses it itself.
     */
    private void savePreset(String name) {
        effects.saveIcon.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.presetNameEditText)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A finger tap in the middle of the view, as a user toggles a switch. */
    private void tap(View view) {
        // A down and an up at the same point, 50 ms apart, register as a click rather than a drag.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(activity, 100);
    }

    @Test
    public void movingABandSetsThatBandOnThePlayer() {
        openEffects();

        // seekBar3 drives band index 2, since the sliders are numbered from 1.
        effects.onProgressChanged(effects.seekBar3, 800, true);

        // 0.8 of the device's -1500..1500 mB
        assertEquals(900, playerEqualizer().getBandLevel((short) 2));
    }

    @Test
    public void pickingADevicePresetSetsAllBandsAndTheSliders() {
        openEffects();

        // Position 6 is therefore device preset index 4, which is the row of PRESET_LEVELS the
        // loop checks.
        clickRow(effects.presetRecyclerView, 6, R.id.audioPresetLayout); // a spacer, custom, then "Rock" 5th
        frames(activity, 800);

        for (short band = 0; band < 5; band++) {
            assertEquals(DeviceEqualizerShadow.PRESET_LEVELS[4][band], playerEqualizer().getBandLevel(band));
        }
        // (500 + 1500) / 3000 × 1000 = 666.7, which the slider holds as 666.
        assertEquals(666, effects.seekBar1.getProgress()); // 500 mB of -1500..1500
    }

    @Test
    public void switchTurnsTheEqualizerOffAndOn() {
        openEffects();

        tap(effects.equalizerSwitch);

        // The preference is read with a default of true, so a false result proves the switch
        // stored it.
        assertFalse(playerEqualizer().getEnabled());
        assertFalse(AppPreferents.getInstance(app).getBoolean("equalizer", true));
        // The blocker view covers the bands while the equalizer is off.
        assertEquals(View.VISIBLE, effects.equalizerBlocker.getVisibility());

        tap(effects.equalizerSwitch);

        assertTrue(playerEqualizer().getEnabled());
        assertEquals(View.GONE, effects.equalizerBlocker.getVisibility());
    }

    @Test
    public void savedPresetIsListedRefusedAgainAndDeleted() {
        openEffects();
        // Moves a band first, so the saved preset has levels of its own.
        effects.onProgressChanged(effects.seekBar1, 700, true);

        savePreset("Evening");
        assertEquals("Evening", effects.spinner.getText().toString());
        // The second save changes a band but keeps the same name. It is refused, and the DAO still
        // holds one preset.
        effects.onProgressChanged(effects.seekBar1, 100, true);
        savePreset("Evening");
        assertEquals(1, AudioPresetDao.getInstance(app).getList().size());
        ShadowDialog.getLatestDialog().dismiss();

        effects.presetLayout.performClick();
        RecyclerView list = presetList();
        // The saved preset appears at row 1 of the list dialog.
        assertEquals("Evening", ((TextView) row(list, 1).findViewById(R.id.presetName)).getText().toString());
        clickRow(list, 1, R.id.presetDelete);

        // Deleting from the list also removes the preset from the DAO.
        assertFalse(AudioPresetDao.getInstance(app).isContainsAudioName("Evening"));
    }
}

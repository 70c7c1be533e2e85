/*
 * Checks how AudioEffect behaves on a fresh MediaPlayer under Robolectric with the device
 * equalizer shadow. Releasing must leave the bass boost and virtualizer not marked failed, and a
 * custom mode with no stored equalizer preset takes its band levels from the preferences. Each
 * test starts with the preference and preset singletons cleared, so values stored by one test do
 * not carry into the next.
 */
package com.talvolio.freemusic.music.audioeffect;

import android.app.Application;
import android.media.MediaPlayer;

import org.robolectric.RuntimeEnvironment;

import com.talvolio.freemusic.TestSingletons;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.database.dao.AudioPresetDao;
import com.talvolio.freemusic.host.DeviceEqualizerShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

/**
 * The effects on a player as the service makes and releases them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = DeviceEqualizerShadow.class)
public class AudioEffectTest {
    private Application app;

    @Before
    public void setUp() {
        // Clearing both singletons means the constructor reads only what this test writes.
        TestSingletons.clear(AppPreferents.class, AudioPresetDao.class);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void releaseLeavesTheEffectsUnfailed() {
        AudioEffect audioEffect = new AudioEffect(app, new MediaPlayer());

        audioEffect.release();

        assertFalse(audioEffect.isBassBoostFailed());
        assertFalse(audioEffect.isVirtualizerFailed());
    }

    @Test
    public void customModeWithoutStoredEqualizerPresetUsesStoredBands() {
        AppPreferents preferents = AppPreferents.getInstance(app);
        // The test pairs -1 with custom mode; no equalizer preset is stored, so the levels must
        // come from the per-band keys.
        preferents.setInt("audioEffect", -1);
        for (int band = 0; band < 5; band++) {
            // Keys "equalizer0" to "equalizer4" get 0, 100, 200, 300 and 400, which must come back
            // as shorts in the same order.
            preferents.setInt("equalizer" + band, 100 * band);
        }

        new AudioEffect(app, new MediaPlayer());

        // equalizerBandLevels is read statically, so the constructor alone has to fill it.
        assertArrayEquals(new short[]{0, 100, 200, 300, 400}, AudioEffect.equalizerBandLevels);
    }
}

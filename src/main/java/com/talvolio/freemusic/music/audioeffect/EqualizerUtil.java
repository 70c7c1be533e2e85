/*
 * Reads the device equalizer's presets, five band center frequencies and band level range once,
 * when the class loads. It exposes them as constants, together with conversions between that level
 * range, a 0–1000 scale and a 0–1 fraction.
 */
package com.talvolio.freemusic.music.audioeffect;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.util.Log;

public class EqualizerUtil {
    public static final short NUMBER_OF_BANDS = 5;

    public static final int NUMBER_OF_PRESETS;
    public static final PresetInfo[] PRESETS;
    public static final int[] CENTER_FREQUENCY;
    public static final short BAND_LEVEL_MIN;
    public static final short BAND_LEVEL_MAX;

    private EqualizerUtil() {
    }

    // Reads the device's equalizer presets, band frequencies and level range from a temporary Equalizer
    static {
        // These defaults remain when probing fails early: no presets, PRESETS null, no frequencies
        // and a level range of 0 to 0.
        short numberOfPresets = 0;
        PresetInfo[] presets = null;
        int[] centerFrequencies = new int[0];
        short[] bandLevelRange = new short[2];

        Equalizer eq = null;
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            eq = new Equalizer(0 /* priority */, player.getAudioSessionId());

            numberOfPresets = eq.getNumberOfPresets();
            // If probing fails part-way, PRESETS keeps the entries filled so far and null
            // elsewhere, which AudioEffect checks for.
            presets = new PresetInfo[numberOfPresets];
            for (short i = 0; i < numberOfPresets; i++) {
                PresetInfo info = new PresetInfo();
                // Selecting each preset in turn lets getProperties capture that preset's band
                // levels.
                eq.usePreset(i);
                info.index = i;
                Log.d("kimkaka",eq.getPresetName(info.index));
                info.name = eq.getPresetName(info.index);

                info.settings = eq.getProperties();

                presets[i] = info;
            }

            // A fixed five bands are queried; getCenterFreq reports millihertz.
            centerFrequencies = new int[NUMBER_OF_BANDS];
            for (short i = 0; i < NUMBER_OF_BANDS; i++) {
                centerFrequencies[i] = eq.getCenterFreq(i);
            }

            bandLevelRange = eq.getBandLevelRange();
        } catch (Exception e) {
            Log.d("kimkakaerror", e.getMessage() + " ");
        } finally {
            // The probe equalizer and player are released whether or not reading succeeded, and
            // errors during release are ignored.
            if (eq != null) {
                try {
                    eq.release();
                } catch (Exception e) {
                    // Ignore
                }
            }
            if (player != null) {
                try {
                    player.release();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        NUMBER_OF_PRESETS = numberOfPresets;
        PRESETS = presets;
        CENTER_FREQUENCY = centerFrequencies;
        BAND_LEVEL_MIN = bandLevelRange[0];
        BAND_LEVEL_MAX = bandLevelRange[1];
    }

    /**
     *  BAND_LEVEL_MIN-BAND_LEVEL_MAX --> 0 - 1000
     */
    public static int normalize(short VALUE)
    {
        Log.d("kimkakaUtil","normalize: "
                +" VALUE "+ VALUE);
        // For example, with a range of -1500 to 1500, a level of 0 gives 1000 * 1500 / 3000 = 500.
        return (int) (1000.0f * ((VALUE  - BAND_LEVEL_MIN) / ( (float)(BAND_LEVEL_MAX  - BAND_LEVEL_MIN))));
    }

    public static short denormalize(float VALUE)
    {
        Log.d("kimkakaUtil","max: "+ BAND_LEVEL_MAX +" MIN:"+BAND_LEVEL_MIN+ " VALUE "+ (short) (( (BAND_LEVEL_MAX  - BAND_LEVEL_MIN)* VALUE + BAND_LEVEL_MIN)));
        // The inverse direction, from a 0–1 fraction: 0.5 over -1500..1500 gives 0.
        return (short) ( (BAND_LEVEL_MAX  - BAND_LEVEL_MIN)* VALUE + BAND_LEVEL_MIN);
    }

    public static String formatFrequencyText(int centerFrequency) {
        // Input is in millihertz: 60000 gives 60 Hz, and 3600000 gives 3600 Hz, which is shown
        // truncated as 3 kHz.
        int hz = centerFrequency / 1000;
        return (hz < 1000) ?
                (hz + " Hz") :
                ((hz / 1000) + " kHz");
    }

    public static final class PresetInfo {
        public short index;
        public String name;
        public Equalizer.Settings settings;
    }
}

/*
 * Holds a fixed table of four effect presets, each pairing a bass-boost strength, a virtualizer
 * strength, an equalizer preset index and five band levels. createPreset builds every entry during
 * class initialization, and PRESETS lists them in the same order as PRESET_NAMES, so an index
 * chosen from the names fetches its settings through getPreset.
 */
package com.talvolio.freemusic.music.audioeffect;

import android.media.audiofx.Equalizer;

public class MyAudioPreset {

    public static final String[] PRESET_NAMES = new String[]{
            "Normal Bass",
            "Strong Bass",
            "Thin Bass",
            "Original",
    };

    /**
     * Mutable holder that getPreset hands out directly, so writing to its fields changes that
     * preset for every later caller.
     */
    public static class Settings implements Cloneable {
        public short bassboost;
        public short virtualizer;
        public short[] equalizerBandlevel;
        public short equalizerPreset;

        public Settings() {
            this.equalizerBandlevel = new short[5];
        }


        public Equalizer.Settings getEqualizerSettings() {

            Equalizer.Settings settings = new Equalizer.Settings();
            // -1 marks the levels as custom rather than a built-in preset, and the array is cloned
            // so edits to the returned settings leave this preset intact.
            settings.curPreset = -1;
            settings.bandLevels = equalizerBandlevel.clone();
            settings.numBands = 5;


            return settings;
        }

    }

    public static final int PRESET_UNDEFINED = -1;

    public static final Settings STRONG_BASS = createPreset(1000, 900, (short) -1, new short[]{300, 200, 0, -200, -300, 0});

    public static final Settings NORMALL_BASS = createPreset(600, 600, (short) -1, new short[]{0, 0, 0, 0, 0, 0});
    public static final Settings THIN_BASS = createPreset(200, 400, (short) -1, new short[]{0, 0, 0, 0, 0, 0});
    /**
     * Only this entry names an equalizer preset; the other three pass -1.
     */
    public static final Settings ORIGINAL = createPreset(0, 0, (short) (3), new short[]{0, 0, 0, 0, 0, 0});

    public static final Settings[] PRESETS = new Settings[]{
            NORMALL_BASS,
            STRONG_BASS,
            THIN_BASS,
            ORIGINAL
    };

    private static Settings createPreset(
            int bassboost,
            int virtualizer,
            short equalizerPreset,
            short[] equalizerBandLevels) {
        Settings s = new Settings();
        s.virtualizer = (short) virtualizer;
        s.bassboost = (short) bassboost;
        s.equalizerPreset = equalizerPreset;

        // only the first five band levels are used
        System.arraycopy(equalizerBandLevels, 0, s.equalizerBandlevel, 0, 5);
        return s;
    }

    /**
     * An index outside 0 to 3, including PRESET_UNDEFINED, throws ArrayIndexOutOfBoundsException.
     */
    public static Settings getPreset(int index) {
        return PRESETS[index];
    }

    private static int clipInt(int value, int min, int max) {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    /**
     * Clamps before narrowing, e.g. clipShort(1200, -1500, 1500) returns 1200 and clipShort(-2000,
     * -1500, 1500) returns -1500.
     */
    public static short clipShort(int value, int min, int max) {
        if (value < min)
            return (short) min;
        if (value > max)
            return (short) max;
        return (short) value;
    }
}

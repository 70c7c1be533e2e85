package com.talvolio.freemusic.host;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Stands in for the phone's equalizer (the audio effect behind android.media.audiofx.Equalizer), in
 * place of Robolectric's, which has a 0..0 level range and no presets: five bands at 60 Hz..14 kHz,
 * levels -1500..1500 mB, and five presets (the fourth flat, as on phones) that set all bands when
 * used. The start names it in its configuration, and the tests' robolectric.properties for every
 * test: all tests run in one Robolectric sandbox, and EqualizerUtil reads the device's presets and
 * level range once, in whichever test first loads it, so every test has to see the same equalizer.
 */
@Implements(Equalizer.class)
public class DeviceEqualizerShadow extends ShadowEqualizer {
    public static final String[] PRESET_NAMES = {"Normal", "Classical", "Dance", "Flat", "Rock"};
    public static final short[][] PRESET_LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400},
            {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0}, {500, 300, -100, 300, 500}};
    private static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};

    private static final int PARAM_LEVEL_RANGE = 1;
    private static final int PARAM_BAND_LEVEL = 2;
    private static final int PARAM_CENTER_FREQ = 3;
    private static final int PARAM_CURRENT_PRESET = 6;
    private static final int PARAM_GET_NUM_OF_PRESETS = 7;
    private static final int PARAM_GET_PRESET_NAME = 8;
    private static final int PARAM_PROPERTIES = 9;

    private short currentPreset = -1;
    private final short[] bandLevels = new short[5];

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        int id = key.getInt(0);
        int arg = key.limit() >= 8 ? key.getInt(4) : -1;
        ByteBuffer value = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
        if (key.limit() == 4 && id == PARAM_LEVEL_RANGE) {
            value.putShort((short) -1500).putShort((short) 1500);
        } else if (key.limit() == 4 && id == PARAM_GET_NUM_OF_PRESETS) {
            value.putShort((short) PRESET_NAMES.length);
        } else if (key.limit() == 8 && id == PARAM_CENTER_FREQ) {
            value.putInt(CENTER_FREQUENCIES[arg]);
        } else if (key.limit() == 8 && id == PARAM_GET_PRESET_NAME) {
            // A preset name ends with a zero byte, as the effect's strings do.
            value.put((PRESET_NAMES[arg] + "\0").getBytes());
        } else if (key.limit() == 4 && id == PARAM_PROPERTIES) {
            value.putShort(currentPreset).putShort((short) 5);
            for (short level : bandLevels) {
                value.putShort(level);
            }
        } else {
            return super.getDefaultParameter(parameter);
        }
        value.flip();
        return Optional.of(value);
    }

    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        int result = super.native_setParameter(psize, param, vsize, value);
        ByteBuffer key = ByteBuffer.wrap(param, 0, psize).order(ByteOrder.nativeOrder());
        short level = ByteBuffer.wrap(value, 0, vsize).order(ByteOrder.nativeOrder()).getShort(0);
        if (psize == 4 && key.getInt(0) == PARAM_CURRENT_PRESET) {
            currentPreset = level;
            for (int band = 0; band < 5; band++) {
                setBand(band, PRESET_LEVELS[level][band]);
            }
        } else if (psize == 8 && key.getInt(0) == PARAM_BAND_LEVEL) {
            bandLevels[key.getInt(4)] = level;
            currentPreset = -1;
        }
        return result;
    }

    private void setBand(int band, short level) {
        byte[] param = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                .putInt(PARAM_BAND_LEVEL).putInt(band).array();
        byte[] value = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(level).array();
        super.native_setParameter(8, param, 2, value);
        bandLevels[band] = level;
    }

}

/*
 * Converts bass boost strengths between the 0–1000 effect range and either a 1–21 step scale or a
 * 0–1 fraction.
 */
package com.talvolio.freemusic.music.audioeffect;

import android.util.Log;

public class BassboostUtil {
    public static final short BASS_LEVEL_MIN= (short)0;
    public static final short BASS_LEVEL_MAX = (short)1000;

    /**
     *  0-1000 --> 1 - 21
     */
    public static int normalize(short VALUE)
    {
        Log.d("kimkakaUtil","normalize: "
                +" VALUE "+ VALUE);
        // 500 gives (int)(20 * 0.5) + 1 = 11; 1000 gives 21.
        return (int) (20.0f * ((VALUE  - BASS_LEVEL_MIN) /((float)BASS_LEVEL_MAX))) + 1;
    }

    /**
     *  0-1  -->  0-1000
     */
    public static short denormalize(float VALUE)
    {
        // 0.25 gives 250.
        return (short) (VALUE * BASS_LEVEL_MAX + BASS_LEVEL_MIN);
    }
}

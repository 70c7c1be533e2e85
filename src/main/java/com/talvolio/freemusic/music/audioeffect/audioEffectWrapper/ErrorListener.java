/*
 * Receives a wrapper's failure tag and its effect, which may be null.
 */
package com.talvolio.freemusic.music.audioeffect.audioEffectWrapper;

import android.media.audiofx.AudioEffect;

public interface ErrorListener {
    void onError(String error, AudioEffect audioEffect);
}

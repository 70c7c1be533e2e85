/*
 * Wraps a BassBoost effect on a MediaPlayer's audio session so that every call catches its
 * exception, reports a tag to the optional ErrorListener and returns false or 0 instead of
 * throwing. create must succeed first: until then, and after release, the field is null and each
 * call ends in the catch path. Set the listener before create, or init failures go only to the
 * Answers event.
 */
package com.talvolio.freemusic.music.audioeffect.audioEffectWrapper;

import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class BassBoostWrapper {

    /**
     * Null until create succeeds and again after release.
     */
    BassBoost bassBoost;
    boolean strengSupported;
    private ErrorListener errorListener;


    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public boolean create(MediaPlayer mediaPlayer) {
        try {
            // The new effect is built before the old one is released, so a failed construction
            // leaves the previous effect attached.
            BassBoost created = new BassBoost(0, mediaPlayer.getAudioSessionId());
            if (bassBoost != null) {
                bassBoost.release();
            }
            bassBoost = created;
            if (bassBoost != null) {
                strengSupported = bassBoost.getStrengthSupported();
                Log.d("devtagaudioeffect", "Bass strengSupported" + strengSupported);
            }
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                // Passes the previous effect, or null, since the failed one was never assigned.
                errorListener.onError("BB-init", bassBoost);
            }
            Answers.getInstance().logCustom(new CustomEvent("init Bass fail"));
            return false;
        }
    }

    /**
     * Returns 0 on failure, which is also a valid strength.
     */
    public short getRoundStregth() {
        try {
            return bassBoost.getRoundedStrength();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("BB-set/get", bassBoost);
            }
            return 0;
        }
    }

    public boolean setEnabled(boolean enabled) {
        try {
            bassBoost.setEnabled(enabled);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("BB-set/get", bassBoost);
            }
            return false;
        }
    }


    public boolean getEnabled() {
        try {
            return bassBoost.getEnabled();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("BB-set/get", bassBoost);
            }
            return false;
        }
    }

    public boolean getStrengthSupported() {
        try {
            return bassBoost.getStrengthSupported();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("BB-set/get", bassBoost);
            }
            return false;
        }
    }

    /**
     * Strength runs from 0 to 1000; MyAudioPreset uses values such as 1000 for Strong Bass and 600
     * for Normal Bass.
     */
    public boolean setStrength(short strength) {
        try {
            bassBoost.setStrength(strength);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("BB-set/get", bassBoost);
            }
            return false;
        }
    }

    public boolean release() {
        try {
            // Released before clearing, so a second call finds null, throws, and reports
            // BB-release.
            bassBoost.release();
            bassBoost = null;
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("BB-release", bassBoost);
            }
            return false;
        }
    }
}

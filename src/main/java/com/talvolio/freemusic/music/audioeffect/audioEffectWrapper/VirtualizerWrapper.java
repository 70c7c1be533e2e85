/*
 * Wraps a Virtualizer on a MediaPlayer's audio session with the same pattern as the other effect
 * wrappers: each call catches its exception, reports a tag to the optional ErrorListener and
 * returns false, 0 or null. create attaches a new virtualizer before releasing the old one, and
 * release drops it; while the field is null every call takes the catch path.
 */
package com.talvolio.freemusic.music.audioeffect.audioEffectWrapper;

import android.media.MediaPlayer;
import android.media.audiofx.Virtualizer;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class VirtualizerWrapper {

    /**
     * Null until create succeeds and again after release.
     */
    Virtualizer virtualizer;
    boolean strengSupported;
    private ErrorListener errorListener;

    public VirtualizerWrapper() {
    }

    public boolean create(MediaPlayer mediaPlayer) {
        try {
            // Built first so that a failed construction keeps the previous virtualizer attached.
            Virtualizer created = new Virtualizer(0, mediaPlayer.getAudioSessionId());
            if (virtualizer != null) {
                virtualizer.release();
            }
            virtualizer = created;
            Log.d("devtagaudioeffect", "virtual strengSupported" + strengSupported);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                // Reports the previous virtualizer or null, since the failed one was never
                // assigned.
                errorListener.onError("VT-init", virtualizer);
            }
            Answers.getInstance().logCustom(new CustomEvent("init virtual fail"));
            return false;
        }
    }

    /**
     * Snapshot holding the current strength, or null on failure.
     */
    public Virtualizer.Settings getProperties() {
        try {
            return virtualizer.getProperties();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("VT-set/get", virtualizer);
            }
            return null;
        }
    }

    /**
     * Strength as applied, which may be rounded from the requested value when only fixed strengths
     * are supported; 0 on failure.
     */
    public short getRoundStregth() {
        try {
            return virtualizer.getRoundedStrength();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("VT-set/get", virtualizer);
            }
            return 0;
        }
    }

    public boolean getStrengthSupported() {
        try {
            return virtualizer.getStrengthSupported();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("VT-set/get", virtualizer);
            }
            return false;
        }
    }

    /**
     * A null snapshot throws and returns false.
     */
    public boolean setProperties(Virtualizer.Settings settings) {
        try {
            virtualizer.setProperties(settings);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("VT-set/get", virtualizer);
            }
            return false;
        }
    }

    /**
     * Strength runs from 0 to 1000; MyAudioPreset passes 900 for Strong Bass and 400 for Thin
     * Bass.
     */
    public boolean setStrength(short strength) {
        try {
            virtualizer.setStrength(strength);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("VT-set/get", virtualizer);
            }
            return false;
        }
    }

    /**
     * A second call finds null, throws and reports VT-release.
     */
    public boolean release() {
        try {
            virtualizer.release();
            virtualizer = null;
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("VT-release", virtualizer);
            }
            return false;
        }
    }

    public boolean setEnabled(boolean enabled) {
        try {
            virtualizer.setEnabled(enabled);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("VT-set/get", virtualizer);
            }
            return false;
        }
    }

    /**
     * false covers both a disabled effect and a failed call.
     */
    public boolean getEnabled() {
        try {
            return virtualizer.getEnabled();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("VT-set/get", virtualizer);
            }
            return false;
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

}

/*
 * Wraps an Equalizer on a MediaPlayer's audio session so that each call catches its exception,
 * reports a tag to the optional ErrorListener and returns false, 0 or null instead of throwing.
 * createEqualizer attaches a new equalizer before releasing the old one; the query methods give
 * the band count, frequency ranges and level range that callers need before setting band levels or
 * presets. Until createEqualizer succeeds, and after release, the field is null and each call
 * takes the catch path.
 */
package com.talvolio.freemusic.music.audioeffect.audioEffectWrapper;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EqualizerWrapper {

    Equalizer equalizer = null;
    private ErrorListener errorListener;

    public boolean createEqualizer(MediaPlayer mediaPlayer) {
        try {
            // Built before the old one is released, so a failed construction keeps the previous
            // equalizer.
            Equalizer created = new Equalizer(0, mediaPlayer.getAudioSessionId());
            if (equalizer != null) {
                equalizer.release();
            }
            equalizer = created;
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                // Reports the previous equalizer or null; the failed one was never assigned.
                errorListener.onError("EQ-init", equalizer);
            }
            Answers.getInstance().logCustom(new CustomEvent("init equalizer fail"));
            return false;
        }
    }

    /**
     * Takes a boxed Boolean; null fails on unboxing inside the try and returns false.
     */
    public boolean setEnabled(Boolean enabled) {
        try {
            equalizer.setEnabled(enabled);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return false;
        }
    }

    public boolean getEnabled() {
        try {
            return equalizer.getEnabled();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return false;
        }
    }

    /**
     * The platform rejects settings whose numBands differs from the device's band count, so the
     * five-band settings from MyAudioPreset.Settings fail on other devices and this returns false.
     */
    public boolean setProperties(Equalizer.Settings settings) {
        try {
            equalizer.setProperties(settings);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return false;
        }
    }

    public Equalizer.Settings getProperties() {
        try {
            return equalizer.getProperties();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return null;
        }
    }

    /**
     * Level is in millibels within getBandLevelRange; MyAudioPreset.clipShort can clamp it to that
     * range first.
     */
    public boolean setBandLevel(short band, short level) {
        try {
            equalizer.setBandLevel(band, level);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-EQ-set/get", equalizer);
            }
            return false;
        }
    }

    /**
     * 0 on failure, which is also a flat level.
     */
    public short getBandLevel(short band) {
        try {
            return equalizer.getBandLevel(band);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return 0;
        }
    }

    /**
     * Preset index from 0 to getNumberOfPresets() - 1; a bad index throws and returns false.
     */
    public boolean usePreset(short preset) {
        try {
            equalizer.usePreset(preset);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return false;
        }
    }


    /**
     * Frequency in milliHertz; returns the band containing it, or 0 on failure, which is also the
     * first band.
     */
    public short getBand(int frequency) {
        try {
            return equalizer.getBand(frequency);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return 0;
        }
    }

    /**
     * Two entries, lowest and highest frequency in milliHertz; null on failure.
     */
    public int[] getBandFreqRange(short band) {
        try {
            return equalizer.getBandFreqRange(band);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return null;
        }
    }

    /**
     * Two entries, minimum and maximum level in millibels; null on failure, so check before
     * indexing.
     */
    public short[] getBandLevelRange() {
        try {
            return equalizer.getBandLevelRange();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return null;
        }
    }

    /**
     * Centre frequency in milliHertz; 0 on failure.
     */
    public int getCenterFreq(short band) {
        try {

            return equalizer.getCenterFreq(band);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return 0;
        }
    }

    public short getCurrentPreset() {
        try {
            return equalizer.getCurrentPreset();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return 0;
        }
    }

    /**
     * 0 on failure, so a loop bounded by it runs no times.
     */
    public short getNumberOfBands() {
        try {
            return equalizer.getNumberOfBands();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return 0;
        }
    }

    public short getNumberOfPresets() {
        try {
            return equalizer.getNumberOfPresets();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return 0;
        }
    }

    /**
     * null on failure.
     */
    public String getPresetName(short preset) {
        try {
            return equalizer.getPresetName(preset);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return null;
        }
    }

    /**
     * A second call finds null, throws and reports through the listener.
     */
    public boolean release() {
        try {
            equalizer.release();
            equalizer = null;
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("EQ-set/get", equalizer);
            }
            return false;
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}

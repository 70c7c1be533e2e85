/*
 * Wraps an EnvironmentalReverb on a MediaPlayer's audio session, giving each reverb parameter a
 * getter and setter that catches exceptions, reports a tag to the optional ErrorListener and
 * returns 0, null or false instead of throwing. create attaches a new reverb before releasing any
 * previous one, and release drops it; before a successful create and after release, the field is
 * null and every call lands in the catch path. The listener must be set before create for init
 * failures to reach it.
 */
package com.talvolio.freemusic.music.audioeffect.audioEffectWrapper;

import android.media.MediaPlayer;
import android.media.audiofx.EnvironmentalReverb;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EnvironmentWrapper {
    /**
     * Null until create succeeds and again after release; every other method reads it without a
     * null check and relies on the catch.
     */
    EnvironmentalReverb environmentalReverb;
    private ErrorListener errorListener;

    public boolean create(MediaPlayer mediaPlayer) {
        try {
            // Built first so that a failed construction keeps the previous reverb attached instead
            // of leaving none.
            EnvironmentalReverb created = new EnvironmentalReverb(0, mediaPlayer.getAudioSessionId());
            if (environmentalReverb != null) {
                environmentalReverb.release();
            }
            environmentalReverb = created;
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                // Reports the previous reverb or null, because the failed one was never assigned.
                errorListener.onError("ER-init", environmentalReverb);
            }
            Answers.getInstance().logCustom(new CustomEvent("init environment fail"));
            return false;
        }
    }

    /**
     * Decay high-frequency ratio in permille; 0 on failure.
     */
    public short getDecayHFRatio() {
        try {
            return environmentalReverb.getDecayHFRatio();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    /**
     * Decay time in milliseconds; 0 on failure.
     */
    public int getDecayTime() {
        try {
            return environmentalReverb.getDecayTime();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }


    /**
     * Density in permille; 0 on failure, which is also a valid density, so callers can't tell the
     * two apart.
     */
    public short getDesity() {
        try {
            return environmentalReverb.getDensity();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    public short getDiffusion() {
        try {
            return environmentalReverb.getDiffusion();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    /**
     * Snapshot of all reverb parameters, or null on failure, so check for null before handing it
     * back to setProperties.
     */
    public EnvironmentalReverb.Settings getProperties() {
        try {
            return environmentalReverb.getProperties();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return null;
        }
    }


    /**
     * Reflections delay in milliseconds; 0 on failure.
     */
    public int getReflectionsDelay() {
        try {
            return environmentalReverb.getReflectionsDelay();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    /**
     * Level in millibels; the 0 returned on failure is itself a valid level.
     */
    public short getReflectionsLevel() {
        try {
            return environmentalReverb.getReflectionsLevel();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    /**
     * Reverb delay in milliseconds; 0 on failure.
     */
    public int getReverbDelay() {
        try {
            return environmentalReverb.getReverbDelay();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    /**
     * Reverb level in millibels; 0 on failure.
     */
    public short getReverbLevel() {
        try {
            return environmentalReverb.getReverbLevel();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    /**
     * Room high-frequency level in millibels; 0 on failure.
     */
    public short getRoomHFLevel() {
        try {
            return environmentalReverb.getRoomHFLevel();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    /**
     * Room level in millibels, at most 0; a failed read returns 0, the loudest setting.
     */
    public short getRoomLevel() {
        try {
            return environmentalReverb.getRoomLevel();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    /**
     * Ratio in permille, as getDecayHFRatio returns it; an out-of-range value makes the platform
     * throw, which returns false here.
     */
    public boolean setDecayHFRatio(short decayHFRatio) {
        try {
            environmentalReverb.setDecayHFRatio(decayHFRatio);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }

    /**
     * Milliseconds, matching getDecayTime.
     */
    public boolean setDecayTime(int decayTime) {
        try {
            environmentalReverb.setDecayTime(decayTime);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }

    /**
     * Permille, matching getDesity.
     */
    public boolean setDensity(short density) {
        try {
            environmentalReverb.setDensity(density);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }

    public boolean setDiffusion(short diffusion) {
        try {
            environmentalReverb.setDiffusion(diffusion);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }

    /**
     * Applies every field of the snapshot at once; a null argument throws and returns false.
     */
    public boolean setProperties(EnvironmentalReverb.Settings settings) {
        try {
            environmentalReverb.setProperties(settings);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }

    /**
     * Milliseconds; the short widens to the platform's int parameter.
     */
    public boolean setReflectionsDelay(short reflectionsDelay) {
        try {
            environmentalReverb.setReflectionsDelay(reflectionsDelay);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }

    /**
     * Milliseconds, passed as an int unlike setReflectionsDelay.
     */
    public boolean setReverbDelay(int reverbDelay) {
        try {
            environmentalReverb.setReverbDelay(reverbDelay);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }

    /**
     * Millibels, matching getReverbLevel.
     */
    public boolean setReverbLevel(short reverbLevel) {
        try {
            environmentalReverb.setReverbLevel(reverbLevel);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }


    /**
     * Millibels, matching getRoomHFLevel.
     */
    public boolean setRoomHFLevel(short roomHFLevel) {
        try {
            environmentalReverb.setRoomHFLevel(roomHFLevel);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }

    /**
     * Millibels, at most 0.
     */
    public boolean setRoomLevel(short roomLevel) {
        try {
            environmentalReverb.setRoomLevel(roomLevel);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }


    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Platform-assigned effect id; 0 on failure.
     */
    public int getId() {
        try {
            return environmentalReverb.getId();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return 0;
        }
    }

    /**
     * false means the call failed, not that the reverb is off.
     */
    public boolean setEnabled(boolean enabled) {
        try {
            environmentalReverb.setEnabled(enabled);
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }

    public boolean getEnabled() {
        try {
            return environmentalReverb.getEnabled();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-set/get", environmentalReverb);
            }
            return false;
        }
    }


    /**
     * A second call finds null, throws and reports ER-release.
     */
    public boolean release() {
        try {
            environmentalReverb.release();
            environmentalReverb = null;
            return true;
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("ER-release", environmentalReverb);
            }
            return false;
        }
    }
}

/*
 * Keeps an equalizer, a bass boost and a virtualizer attached to one MediaPlayer's audio session,
 * and keeps their levels in step with stored preferences and saved presets. Construction reads the
 * stored state into static fields, creates the three effect wrappers, applies the levels, and then
 * turns all three on or off together. The public setters change one level at a time. Any such
 * change while a named audio preset is active drops to the custom preset -1, writes the whole
 * current state to preferences and posts an AudioPresetChangeEvent. Wrapper failures come back
 * through onError and are recorded for each effect.
 */
package com.talvolio.freemusic.music.audioeffect;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Virtualizer;
import android.util.Log;

import com.talvolio.freemusic.UIMain.even.AudioPresetChangeEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.data.database.dao.AudioPresetDao;
import com.talvolio.freemusic.music.audioeffect.audioEffectWrapper.BassBoostWrapper;
import com.talvolio.freemusic.music.audioeffect.audioEffectWrapper.EqualizerWrapper;
import com.talvolio.freemusic.music.audioeffect.audioEffectWrapper.ErrorListener;
import com.talvolio.freemusic.music.audioeffect.audioEffectWrapper.VirtualizerWrapper;
import com.talvolio.freemusic.music.playservice.MusicService;

import org.greenrobot.eventbus.EventBus;

/**
 * Manages the equalizer, bass boost and virtualizer effects attached to a MediaPlayer.
 */
public class AudioEffect implements ErrorListener {
    private static final String TAG = "audioeffect";
    /**
     * Active audio preset. -1 is the custom setup kept in individual preference keys. Values below
     * -1 index the built-in MyAudioPreset.PRESETS through abs(p + 2), so -2 is entry 0 and -4 is
     * entry 2. Values from 0 up are database ids looked up through AudioPresetDao. It is static,
     * so every instance shares it.
     */
    public static short currentAudioPreset;
    /**
     * -1 means the five manual band levels are used; any other value indexes the device presets in
     * EqualizerUtil.PRESETS.
     */
    public static short currentEqualizerPreset;
    public static boolean isEqualizerEnable;
    /**
     * Levels for bands 0 to 4, applied and saved under the keys equalizer0 to equalizer4; every
     * reader here indexes exactly five entries.
     */
    public static short[] equalizerBandLevels = {0, 0, 0, 0, 0};
    /**
     * Strengths passed to the bass boost and virtualizer wrappers; the stored defaults are 250.
     */
    public static short bassBoosterLength;
    public static short virtualizerLength;

    private AudioEffectFailedListener audioEffectFailedListener;

    /**
     * Set from the wrapper create calls; enabling and level changes for an effect are skipped
     * while its flag is false.
     */
    private boolean isEqualizerInitialed;
    private boolean isBassboostInitialed;
    private boolean isVirtualizerInitialed;
    private Context context;
    private MediaPlayer mediaPlayer = null;
    private EqualizerWrapper equalizer;
    private BassBoostWrapper bassBoost;
    private VirtualizerWrapper virtualizer;

    /**
     * Set by onError and never cleared here, so callers without a listener can poll them.
     */
    private boolean isEqualizerFailed = false;
    private boolean isBassBoostFailed = false;
    private boolean isVirtualizerFailed = false;

    public AudioEffect(Context context, MediaPlayer mediaPlayer) {
        this.context = context;
        this.mediaPlayer = mediaPlayer;
        init();
    }

    @Override
    public void onError(String mess, android.media.audiofx.AudioEffect audioEffect) {
        System.out.println("effect error:" + audioEffectFailedListener + "-" + mess);
        if (mess.contains("EQ")) {
            isEqualizerFailed = true;
            if (audioEffectFailedListener != null) {
                System.out.println("effect error1:" + audioEffectFailedListener + "-" + mess);
                audioEffectFailedListener.onEqualizerFailed();
            }

        } else if (mess.contains("BB")) {
            isBassBoostFailed = true;
            if (audioEffectFailedListener != null) audioEffectFailedListener.onBassBoostFailed();

        } else if (mess.contains("VT")) {
            isVirtualizerFailed = true;
            if (audioEffectFailedListener != null) audioEffectFailedListener.onVirtualizerFailed();
        }
    }

    public interface AudioEffectFailedListener {
        void onEqualizerFailed();

        void onBassBoostFailed();

        void onVirtualizerFailed();
    }

    public void setAudioEffectFailedListener(AudioEffectFailedListener audioEffectFailedListener) {
        this.audioEffectFailedListener = audioEffectFailedListener;
    }

    public boolean isEqualizerFailed() {
        return isEqualizerFailed;
    }

    public boolean isBassBoostFailed() {
        return isBassBoostFailed;
    }

    public boolean isVirtualizerFailed() {
        return isVirtualizerFailed;
    }

    /**
     * Order matters. The stored state must be loaded first, because initEqualizer and
     * initBassbooster apply the loaded levels at once. The enable step comes last so it acts on
     * effects that already exist.
     */
    private void init() {
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        initAudioData(appPreferents);
        initEqualizer(appPreferents);
        initBassbooster();
        initVirtualizer();
        setEnabledEqualizer(isEnableEqualizer(), false);
    }

    private void initAudioData(AppPreferents appPreferents) {
        isEqualizerEnable = appPreferents.getBoolean("equalizer", true);
        currentAudioPreset = (short) appPreferents.getInt("audioEffect", -32768);

        // -32768 means no audio preset has been saved yet: fall back to the first built-in one
        if (currentAudioPreset == -32768) {
            // -2 selects built-in entry 0 (abs(-2 + 2) = 0), and its settings are written into the
            // custom keys so they start from it.
            currentAudioPreset = -2;
            saveAudioSettingToData(MyAudioPreset.getPreset(Math.abs(currentAudioPreset + 2)), appPreferents);
        }

        // Custom (-1) reads the individual keys; otherwise a database preset (id 0 or more) or a
        // built-in one (below -1) supplies the settings.
        if (currentAudioPreset != -1) {
            loadSettingFromAudioSetting(currentAudioPreset > -1 ?
                    AudioPresetDao.getInstance(context).findById(Integer.valueOf(currentAudioPreset)).getSettings()
                    : MyAudioPreset.PRESETS[Math.abs(currentAudioPreset + 2)]);
        } else {
            loadSettingFromData(appPreferents);
        }
    }

    /**
     * Rebuilds the custom setup from preferences. A device equalizer preset is used when it exists
     * in EqualizerUtil.PRESETS; otherwise the five saved band levels are read. The preset's levels
     * are cloned, so later band edits do not change the shared preset data.
     */
    private void loadSettingFromData(AppPreferents appPreferents) {
        currentEqualizerPreset = (short) appPreferents.getInt("equalizerPreset", -1);
        bassBoosterLength = (short) AppPreferents.getInstance(context).getInt("bassboostervalue", 250);
        virtualizerLength = (short) AppPreferents
                .getInstance(context)
                .getInt("virtualizervalue", 250);

        if (currentEqualizerPreset != -1) {
            // Both checks matter: PRESETS is null, or has null entries, when reading the device
            // presets failed.
            if (EqualizerUtil.PRESETS != null &&
                    EqualizerUtil.PRESETS[currentEqualizerPreset] != null) {
                equalizerBandLevels =
                        EqualizerUtil.PRESETS[currentEqualizerPreset].settings.bandLevels.clone();
            } else {
                createBandLevelsFromData(appPreferents);
            }

        } else {
            createBandLevelsFromData(appPreferents);
        }
    }

    private void loadSettingFromAudioSetting(MyAudioPreset.Settings settings) {
        currentEqualizerPreset = settings.equalizerPreset;
        bassBoosterLength = settings.bassboost;
        virtualizerLength = settings.virtualizer;
        // Band levels come from the device preset when one is named and the device presets were
        // read, and otherwise from the settings' own equalizer settings; either way the array is
        // cloned.
        equalizerBandLevels =
                (EqualizerUtil.PRESETS != null && currentEqualizerPreset != -1
                ? EqualizerUtil.PRESETS[currentEqualizerPreset].settings : settings.getEqualizerSettings())
                .bandLevels.clone();
    }

    /**
     * Copies a preset's values into the custom keys. Band levels are written only when the array
     * has at least five entries; otherwise the earlier band keys stay.
     */
    private void saveAudioSettingToData(MyAudioPreset.Settings settings, AppPreferents appPreferents) {
        MyLog.d(TAG, "settings:" + settings + "5 app: " + appPreferents);
        appPreferents.setBoolean("equalizer", isEqualizerEnable);
        appPreferents.setInt("virtualizervalue", settings.virtualizer);
        appPreferents.setInt("bassboostervalue", settings.bassboost);
        appPreferents.setInt("equalizerPreset", settings.equalizerPreset);
        if (settings.equalizerBandlevel.length >= 5) {
            appPreferents.setInt("equalizer0", settings.equalizerBandlevel[0]);
            appPreferents.setInt("equalizer1", settings.equalizerBandlevel[1]);
            appPreferents.setInt("equalizer2", settings.equalizerBandlevel[2]);
            appPreferents.setInt("equalizer3", settings.equalizerBandlevel[3]);
            appPreferents.setInt("equalizer4", settings.equalizerBandlevel[4]);
        }
    }

    private void initVirtualizer() {
        createVirtualizer();
    }

    /**
     * Strength is applied at creation. The virtualizer gets its strength only when it is enabled
     * or a preset is applied.
     */
    private void initBassbooster() {
        createBassboost();
        bassBoost.setStrength(bassBoosterLength);
    }

    private void initEqualizer(AppPreferents appPreferents) {
        createEqualizer();
        // A device preset sets all bands at once; otherwise each of the five bands is set from
        // equalizerBandLevels.
        if (currentEqualizerPreset != -1) {
            equalizer.usePreset(currentEqualizerPreset);
        } else {
            equalizer.setBandLevel((short) 0, equalizerBandLevels[0]);
            equalizer.setBandLevel((short) 1, equalizerBandLevels[1]);
            equalizer.setBandLevel((short) 2, equalizerBandLevels[2]);
            equalizer.setBandLevel((short) 3, equalizerBandLevels[3]);
            equalizer.setBandLevel((short) 4, equalizerBandLevels[4]);
        }
        Log.d("kimkakaulti", "preset: " + currentEqualizerPreset);
    }

    private void createBandLevelsFromData(AppPreferents appPreferents) {
        equalizerBandLevels = new short[5];
        equalizerBandLevels[0] = (short) appPreferents.getInt("equalizer0", 0);
        equalizerBandLevels[1] = (short) appPreferents.getInt("equalizer1", 0);
        equalizerBandLevels[2] = (short) appPreferents.getInt("equalizer2", 0);
        equalizerBandLevels[3] = (short) appPreferents.getInt("equalizer3", 0);
        equalizerBandLevels[4] = (short) appPreferents.getInt("equalizer4", 0);
    }


    public boolean isEnableEqualizer() {
        return isEqualizerEnable;
    }

    /**
     * Turns all three effects on or off together. The MusicService session call goes first with
     * the player's session id: close when enabling, open when disabling. The flag and its stored
     * value change only when the equalizer was created, so a failed equalizer keeps the old flag
     * even though bass boost and virtualizer follow the request.
     */
    public void setEnabledEqualizer(boolean enabled, boolean isLoadData) {

        if (enabled) {
            MusicService.closeEqualizerSessions(context, mediaPlayer.getAudioSessionId());
        } else {
            MusicService.openEqualizerSessions(context, mediaPlayer.getAudioSessionId());
        }
        setEnabledBassbooster(enabled);
        setEnableVirtualizer(enabled);
        if (isEqualizerInitialed) {
            isEqualizerEnable = enabled;
            equalizer.setEnabled(enabled);
            AppPreferents.getInstance(context).setBoolean("equalizer", isEqualizerEnable);
        }

    }

    public void setEnabledBassbooster(boolean enabled) {

        if (bassBoost == null) return;
        if (isBassboostInitialed) {
            if (enabled) {
                bassBoost.setEnabled(true);
            }
            else bassBoost.setEnabled(false);
        }
    }

    public void setEnableVirtualizer(boolean enabled) {
        if (virtualizer == null) return;
        if (isVirtualizerInitialed) {
            if (enabled) {
                // Strength is reapplied before enabling, so the effect always starts at the
                // current virtualizerLength.
                virtualizer.setStrength(virtualizerLength);
                virtualizer.setEnabled(true);
            } else virtualizer.setEnabled(false);
        }
    }

    /**
     * set Bass Boost
     */
    public void setBassboosterLevel(short length) {
        // Ignored until the bass boost was created, so the stored value does not change either.
        if (!isBassboostInitialed) return;
        bassBoosterLength = length;
        Log.d("kimkakaaudioeffect", "bassBoosterLength" + bassBoosterLength);
        // The new value is already stored, so the switch to custom persists it. Example: under
        // built-in preset -2, setBassboosterLevel(600) sets the preset to -1, writes
        // audioEffect=-1 and bassboostervalue=600 with the other current values, and posts
        // AudioPresetChangeEvent(false).
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "setBassboosterLevel AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        bassBoost.setStrength(bassBoosterLength);
        AppPreferents.getInstance(context).setInt("bassboostervalue", length);
    }

    /**
     * set virtualizer
     */
    public void setVirtualizerLevel(short length) {
        // Follows the same pattern as setBassboosterLevel: ignored until created, and a change
        // under a named preset drops to custom -1.
        if (!isVirtualizerInitialed) return;
        virtualizerLength = length;
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "setBassboosterLevel AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        Virtualizer.Settings set = new Virtualizer.Settings();
        set.strength = length;
        virtualizer.setStrength(virtualizerLength);
        AppPreferents.getInstance(context).setInt("virtualizervalue", length);
    }

    /**
     * set equalize level
     */
    public void setEqualizerBandLevel(short band, short level) {
        // Editing a single band always leaves device-preset mode.
        currentEqualizerPreset = -1;
        if (currentAudioPreset   != -1) {
            currentAudioPreset = -1;
            // This runs before the new level is stored, so it writes the previous bands;
            // saveBandLevel at the end then writes the updated array.
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "setEqualizerBandLevel AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        AppPreferents.getInstance(context).setInt("equalizerPreset", currentEqualizerPreset);
        // band must be 0 to 4; a larger index throws ArrayIndexOutOfBoundsException here.
        equalizerBandLevels[(int) band] = level;
        equalizer.setBandLevel(band, (short) level);
        saveBandLevel();
    }

    /**
     * Mirrors the whole current state into the custom keys and marks -1 active, so a later load of
     * -1 through loadSettingFromData reproduces what was playing.
     */
    private void saveAudioSettingToData() {
        saveBandLevel();
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        appPreferents.setInt("audioEffect", -1);
        appPreferents.setInt("equalizerPreset", currentEqualizerPreset);
        appPreferents.setBoolean("equalizer", isEqualizerEnable);
        appPreferents.setInt("bassboostervalue", bassBoosterLength);
        appPreferents.setInt("virtualizervalue", virtualizerLength);
    }

    private void saveBandLevel() {
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        appPreferents.setInt("equalizer0", equalizerBandLevels[0]);
        appPreferents.setInt("equalizer1", equalizerBandLevels[1]);
        appPreferents.setInt("equalizer2", equalizerBandLevels[2]);
        appPreferents.setInt("equalizer3", equalizerBandLevels[3]);
        appPreferents.setInt("equalizer4", equalizerBandLevels[4]);
    }


    /**
     * apply equalize preset
     */
    public void applyEqualizerPreset(short preset) {
        // Choosing the active preset again does nothing.
        if (currentEqualizerPreset == preset) return;
        AppPreferents.getInstance(context).setInt("equalizerPreset", preset);
        currentEqualizerPreset = preset;
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "applyEqualizerPreset AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }

        // -1 goes back to manual bands read from preferences. When this call left a named audio
        // preset, saveAudioSettingToData has just written the bands that were playing, so those
        // become the manual bands.
        if (preset == -1) {
            createBandLevelsFromData(AppPreferents.getInstance(context));
            equalizer.setBandLevel((short) 0, equalizerBandLevels[0]);
            equalizer.setBandLevel((short) 1, equalizerBandLevels[1]);
            equalizer.setBandLevel((short) 2, equalizerBandLevels[2]);
            equalizer.setBandLevel((short) 3, equalizerBandLevels[3]);
            equalizer.setBandLevel((short) 4, equalizerBandLevels[4]);
        } else {
            // preset must index a device preset that was read; PRESETS is not checked here.
            equalizerBandLevels = EqualizerUtil.PRESETS[currentEqualizerPreset].settings.bandLevels.clone();
            equalizer.usePreset(currentEqualizerPreset);
        }
    }

    /**
     * apply preset
     */
    public void applyAudioPreset(short preset) {
        // Choosing the same preset again is a no-op, so no event is posted.
        if (currentAudioPreset == preset) return;
        AppPreferents.getInstance(context).setInt("audioEffect", preset);
        currentAudioPreset = preset;
        if (currentAudioPreset == -1) {
            loadSettingFromData(AppPreferents.getInstance(context));
        }
        else {
            MyAudioPreset.Settings setting = currentAudioPreset > -1 ? AudioPresetDao
                    .getInstance(context)
                    .findById(Integer.valueOf(currentAudioPreset))
                    .getSettings() : MyAudioPreset.PRESETS[Math.abs(currentAudioPreset  + 2)];
            loadSettingFromAudioSetting(setting);
        }

        Log.d("kimkakaaudioeffect", "applyAudioPreset AudioPresetChangeEvent");
        // true marks a preset switch, unlike the false posted when a level edit drops to custom.
        EventBus.getDefault().post(new AudioPresetChangeEvent(true));

        // Levels are pushed after the event; the on/off state of the effects is left as it is.
        applyDataToEffect();
    }

    /**
     * Pushes the static levels into all three effects in one pass without touching their enabled
     * state.
     */
    private void applyDataToEffect() {
        if (currentEqualizerPreset != -1) {
            equalizer.usePreset(currentEqualizerPreset);
        } else {
            equalizer.setBandLevel((short) 0, equalizerBandLevels[0]);
            equalizer.setBandLevel((short) 1, equalizerBandLevels[1]);
            equalizer.setBandLevel((short) 2, equalizerBandLevels[2]);
            equalizer.setBandLevel((short) 3, equalizerBandLevels[3]);
            equalizer.setBandLevel((short) 4, equalizerBandLevels[4]);
        }
        bassBoost.setStrength(bassBoosterLength);
        virtualizer.setStrength(virtualizerLength);
    }

    /**
     * Each wrapper is built once and reused with this class as its error listener; each call
     * retries creation on the player and records whether it succeeded.
     */
    private void createEqualizer() {
        if (equalizer == null) {
            equalizer = new EqualizerWrapper();
            equalizer.setErrorListener(this);
        }
        isEqualizerInitialed = equalizer.createEqualizer(mediaPlayer);
    }

    private void createBassboost() {
        if (bassBoost == null) {
            bassBoost = new BassBoostWrapper();
            bassBoost.setErrorListener(this);
        }
        isBassboostInitialed = bassBoost.create(mediaPlayer);
    }

    private void createVirtualizer() {
        if (virtualizer == null) {
            virtualizer = new VirtualizerWrapper();
            virtualizer.setErrorListener(this);
        }
        isVirtualizerInitialed =  virtualizer.create(mediaPlayer);
    }

    private void releaseEQ() {
        equalizer.release();
    }

    private void releaseBB() {
        bassBoost.release();
    }

    private void releaseVT() {
        virtualizer.release();
    }

    public void release() {
        // The listener is cleared first, so no failure callback reaches it once release starts.
        audioEffectFailedListener = null;
        releaseEQ();
        releaseVT();
        releaseBB();
    }

    /**
     * Stores the current levels as a new non-default preset and, when the DAO returns an id other
     * than -1, makes it the active audio preset. The band array is assigned, not copied, so the
     * settings object shares it with equalizerBandLevels. The id is cast to short, so ids above
     * 32767 wrap.
     */
    public void saveAllToDatabase(String name) {
        MyPreset myPreset = new MyPreset(name);
        myPreset.setDefault(false);
        MyAudioPreset.Settings settings = new MyAudioPreset.Settings();
        settings.equalizerBandlevel = equalizerBandLevels;
        settings.equalizerPreset = currentEqualizerPreset;
        settings.bassboost = bassBoosterLength;
        settings.virtualizer = virtualizerLength;
        myPreset.setSettings(settings);
        long id = AudioPresetDao.getInstance(context).createInt(myPreset);
        if (id != -1) {
            applyAudioPreset((short) id);
        }
    }

    public boolean isEqualizerInitialed() {
        return isEqualizerInitialed;
    }

    /**
     * Maps value linearly from left1..right1 onto left2..right2 and truncates to short;
     * convert(250, 0, 1000, -1500, 1500) gives -1500 + 3000 * 0.25 = -750. right1 must differ from
     * left1.
     */
    public static short convert(int value, int left1, int right1, int left2, int right2){
        return (short)(left2 + (right2 -left2)*((float)(value - left1)/(right1 - left1)));
    }

}

package com.talvolio.freemusic.music.playservice;

import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.audioeffect.AudioEffect;

/**
 * Player abstraction used by the music service; audio effect calls are passed to the effect chain
 * of the current audio session.
 */
public interface Playback {

    /**
     * starts playing the given song
     */
    void playSong(Song song);


    /**
     * is player setup nd ready to play
     */
    boolean isInitialized();


    /**
     * plays the music
     */
    boolean start();

    /**
     * pause song
     */
    boolean pause();

    /**
     * stops the music
     */
    void stop();

    /**
     * get the position of the player
     *
     * @return pos (in milliseconds)
     */
    int position();

    /**
     * state of the playback
     *
     * @return true if its playing
     */
    boolean isPlaying();

    /**
     * seek the player position
     *
     * @param whereto the new Position
     * @return the seeked pos in milliseconds, or -1
     */
    int seek(int whereto);

    /**
     * Session id that effects and the visualizer must attach to.
     */
    int getAudioSessionId();

    /**
     * Frees the player and its effects; the instance cannot be used afterwards.
     */
    void release();


    void applyEqualizer(boolean isChecked);


    /**
     * Gain is normalized; the implementation converts it to a device level.
     */
    void setEqualizerBandLevel(short band, float normalizeGain);

    void applyEqualizerPreset(short curPreset);

    void applyAudioPreset(short curPreset);

    void setBassboostLevel(short level);

    void setVirtualizerLevel(short level);

    void saveAllToDatabase(String presetName);

    boolean isEqualizerFailed();

    boolean isBassBoostFailed();

    boolean isVirtualizerFailed();

    void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener listener);

    /**
     * Rebinds the visualizer to the current session id.
     */
    void reInitVisualizer();
}

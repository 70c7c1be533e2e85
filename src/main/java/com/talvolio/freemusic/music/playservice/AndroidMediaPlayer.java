/*
 * Wraps one Android MediaPlayer as the app's Playback and forwards equalizer, bass boost,
 * virtualizer and preset calls to an AudioEffect built on the same player. playSong resets the
 * player, sets an online stream link or a local url, and prepares asynchronously. onPrepared then
 * marks the player initialized, applies any seek requested before that point, starts playback and
 * notifies the service and EventBus subscribers. The isInitialized flag and the pending seek
 * position are the state shared between these calls, so position and seek touch the player only
 * after preparation. Completion and errors go to the owning MusicService.
 */
package com.talvolio.freemusic.music.playservice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.data.VisualizerData;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.audioeffect.AudioEffect;
import com.talvolio.freemusic.music.audioeffect.EqualizerUtil;
import com.talvolio.freemusic.soundcloud.SoundCloudHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Prepared, buffering, seek and info callbacks land on this object; the buffering, seek and info
 * handlers do nothing.
 */
public class AndroidMediaPlayer implements
        Playback, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {


    public static final String TAG = "playbackMulti";
    private MediaPlayer mediaPlayer = null;
    /**
     * Cleared by each playSong and set only in onPrepared, so it is false while the player is idle
     * or preparing.
     */
    private boolean isInitialized = false;

    /**
     * A value of -1 means no pending seek; any other value is applied once by onPrepared and then
     * reset to -1.
     */
    private int posToSeekBeforeInit = -1;
    private AudioEffect audioEffect;
    private MusicService musicService;

    public AndroidMediaPlayer(final MusicService musicService) {
        try {
            mediaPlayer = new MediaPlayer();
            // The new player already holds its own system session, so the equalizer and visualizer
            // can attach to it before any song is loaded.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setAuxEffectSendLevel(1.0f);
            mediaPlayer.setWakeMode(musicService, PowerManager.PARTIAL_WAKE_LOCK);
            // Set the receiver of some important messages.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(musicService);
            mediaPlayer.setOnErrorListener(musicService);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
            // Reset so that the MediaPlayer is not pointing to another data source
            mediaPlayer.reset();
        } catch (Exception e) {
            Log.e(TAG, "Error creating media player", e);
        }
        // If construction threw above, this line throws NullPointerException, because the catch
        // leaves mediaPlayer unset.
        Log.d(TAG, " Audio Session Id:" + mediaPlayer.getAudioSessionId());
        // Built once per player; every equalizer, bass boost, virtualizer and preset call below is
        // delegated to it.
        audioEffect = new AudioEffect(musicService.getApplicationContext(), mediaPlayer);
        // Visualizer is bound to the session id the player reports.
        VisualizerData.init(musicService, mediaPlayer.getAudioSessionId());

        this.musicService = musicService;
    }


    @Override
    public void playSong(Song song) {
        MyLog.d(TAG, "play song");
        // Cleared before reset, so position and seek stop touching the player until the new source
        // is prepared.
        isInitialized = false;
        mediaPlayer.reset();
        // Equalizer sessions for the old song are closed here; onPrepared reopens them for the new
        // one.
        MusicService.closeEqualizerSessions(musicService.getApplicationContext(), mediaPlayer.getAudioSessionId());
        try {

            // Online songs get their stream link from the song id; local songs use their stored
            // url.
            if (song.isOnline()) {
                mediaPlayer.setDataSource(SoundCloudHelper.getLinkStreamFromId(musicService, song.getId()));
            } else {
                mediaPlayer.setDataSource(song.getUrl());
            }

            // Returns at once; playback begins in onPrepared, not here.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failed source is reported to the service first as an error with zero codes, then
            // as a completion, each with a null player, so both handlers must accept null.
            musicService.onError(null, 0, 0);
            musicService.onCompletion(null);


            MyLog.d(TAG, "loi");

            MyLog.d(TAG, "Error setting data source" + e);
        }
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public boolean start() {
        // Closes and then reopens the sessions for this id before starting; pause and stop only
        // close them.
        MusicService.closeEqualizerSessions(musicService.getApplicationContext(), mediaPlayer.getAudioSessionId());
        MusicService.openEqualizerSessions(musicService.getApplicationContext(), mediaPlayer.getAudioSessionId());
        try {
            mediaPlayer.start();
            return true;
        } catch (IllegalStateException e) {
            MyLog.d(TAG, "start IllegalStateException");
        }
        return false;

    }

    @Override
    public boolean pause() {
        MusicService.closeEqualizerSessions(musicService.getApplicationContext(), mediaPlayer.getAudioSessionId());
        try {
            mediaPlayer.pause();
            return true;
        } catch (IllegalStateException ignored) {
            MyLog.d(TAG, "pause IllegalStateException");
        }
        return false;
    }

    @Override
    public void stop() {
        MusicService.closeEqualizerSessions(musicService.getApplicationContext(), mediaPlayer.getAudioSessionId());
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            MyLog.d(TAG, "pause IllegalStateException");

        }
    }

    @Override
    public int position() {
        // Returns 0 while a new song is preparing instead of querying the player.
        if (!isInitialized) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }

    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int seek(int pos) {
        // For example, seek(30000) before preparation returns -1 and stores 30000 for onPrepared.
        // After preparation it returns 30000 as soon as the seek is requested, before the seek
        // completes.
        if (isInitialized) {
            try {
                mediaPlayer.seekTo(pos);
                return pos;
            } catch (IllegalStateException e) {
                return -1;
            }
        } else {
            // remembered until the player is prepared
            posToSeekBeforeInit = pos;
        }
        return -1;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public void release() {
        // Effects are released before the player they are attached to; neither object is usable
        // afterwards.
        audioEffect.release();
        mediaPlayer.release();
    }

    @Override
    public void applyEqualizer(boolean apply) {
        audioEffect.setEnabledEqualizer(apply, true);
        MyLog.d(TAG, "applymulti" + apply);
    }

    @Override
    public void setEqualizerBandLevel(short band, float level) {
        // The incoming level is normalized and is converted by EqualizerUtil.denormalize before it
        // reaches the effect.
        audioEffect.setEqualizerBandLevel(band, EqualizerUtil.denormalize(level));
    }

    @Override
    public void applyEqualizerPreset(short curPreset) {
        audioEffect.applyEqualizerPreset(curPreset);
    }

    @Override
    public void applyAudioPreset(short curPreset) {
        audioEffect.applyAudioPreset(curPreset);
    }

    @Override
    public void setBassboostLevel(short level) {
        audioEffect.setBassboosterLevel(level);
    }

    @Override
    public void setVirtualizerLevel(short level) {
        audioEffect.setVirtualizerLevel(level);
    }

    @Override
    public void saveAllToDatabase(String presetName) {
        audioEffect.saveAllToDatabase(presetName);
    }

    @Override
    public boolean isEqualizerFailed() {
        return audioEffect.isEqualizerFailed();
    }

    @Override
    public boolean isBassBoostFailed() {
        return audioEffect.isBassBoostFailed();
    }

    @Override
    public boolean isVirtualizerFailed() {
        return audioEffect.isVirtualizerFailed();
    }

    @Override
    public void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener listener) {
        audioEffect.setAudioEffectFailedListener(listener);
    }

    @Override
    public void reInitVisualizer() {
        VisualizerData.releaseData();
        VisualizerData.init(musicService, mediaPlayer.getAudioSessionId());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLog.d(TAG, "error" + what + "  " + extra);
        // Every error routed here is shown as a network error; returning false makes MediaPlayer
        // call its completion listener next.
        Toast.makeText(musicService, "Network error", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reopens the sessions that playSong closed, now that the new source is ready.
        MusicService.openEqualizerSessions(musicService.getApplicationContext(), mediaPlayer.getAudioSessionId());
        MyLog.d(TAG, "on prepared|");
        isInitialized = true;
        if (posToSeekBeforeInit != -1) {
            MyLog.d(TAG, "on prepared|,seek");
            // Seeking is asynchronous, so starting is deferred to a one-shot completion listener.
            mp.seekTo(posToSeekBeforeInit);
            posToSeekBeforeInit = -1;
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    mp.start();
                    musicService.onSongStarted();
                    EventBus.getDefault().post(new SongStateChangedEvent());
                    // Restores this object as the seek listener, so later seeks neither restart
                    // playback nor repeat the started notifications.
                    mp.setOnSeekCompleteListener(AndroidMediaPlayer.this);
                }
            });
        } else {
            // With no pending seek, playback starts from the beginning.
            mp.start();
            musicService.onSongStarted();
            EventBus.getDefault().post(new SongStateChangedEvent());
        }


    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }


}

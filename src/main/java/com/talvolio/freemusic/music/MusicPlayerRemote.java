/*
 * Keeps one static reference to a bound MusicService and forwards playback, audio-effect and
 * settings calls to it. bindToService starts and binds the service through a ContextWrapper and
 * records the connection per wrapper. ServiceBinder fills the shared reference when the service
 * connects, and the last unbind clears it. Each forwarding method checks that reference first, so
 * calls made before connection or after release do nothing or return a default value. Next and
 * previous are posted to a Handler rather than run inline.
 */
package com.talvolio.freemusic.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.audioeffect.AudioEffect;
import com.talvolio.freemusic.music.interfaces.MediaListener;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.talvolio.freemusic.music.provider.AudioManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MusicPlayerRemote {
    public static final String TAG = "kimkakamusicremote";
    /**
     * Set by ServiceBinder on connect and cleared on disconnect, on the last unbind or by release;
     * every method below null-checks it.
     */
    public static MusicService musicService;
    /**
     * Created when the class is first initialised, so posted work runs on the looper of the thread
     * that first touches this class.
     */
    public static Handler handler = new Handler();


    /**
     * Stored here so a listener set before the service connects is still attached in
     * onServiceConnected.
     */
    private static MediaListener.SongChangeListener songChangeListener;

    public static void setSongChangeListener(MediaListener.SongChangeListener songChangeListener) {
        MusicPlayerRemote.songChangeListener = songChangeListener;
        if(musicService!=null)
            musicService.setSongChangeListener(songChangeListener);
    }

    /**
     * Keyed by the wrapper created in bindToService, which the returned ServiceToken carries back
     * to unbindFromService; weak keys let an entry drop once its wrapper is no longer referenced.
     */
    private static final WeakHashMap<Context, ServiceBinder> mConnectionMap;

    static {
        mConnectionMap = new WeakHashMap<Context, ServiceBinder>();
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; an embedded activity
     * is replaced by its parent. Returns null when bindService fails, although the service has
     * already been started by then.
     */
    public static ServiceToken bindToService(@NonNull final Context context, final ServiceConnection callback) {
        Log.d("kimkaka","bindtoservice");
        Activity realActivity = ((Activity) context).getParent();
        if (realActivity == null) {
            realActivity = (Activity) context;
        }
        final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        // Starting the service as well as binding it keeps it running after every client unbinds.
        contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        final ServiceBinder binder = new ServiceBinder(callback);
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class), binder, Context.BIND_AUTO_CREATE)) {
            Log.d("kimkakam", "put service ");
            mConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }
        return null;
    }

    /**
     * A null token, or one whose wrapper is no longer in the map, such as a token already unbound,
     * returns without doing anything.
     */
    public synchronized static void unbindFromService(@Nullable final ServiceToken token) {
        if (token == null) {
            return;
        }
        Log.d("kimkakam", "unbindtoservice");
        final ContextWrapper mContextWrapper = token.mWrappedContext;
        final ServiceBinder mBinder = mConnectionMap.remove(mContextWrapper);
        if (mBinder == null) {
            return;
        }
        mContextWrapper.unbindService(mBinder);
        // Only the last remaining connection detaches the listener and drops the shared reference.
        if (mConnectionMap.isEmpty() && musicService != null) {
            musicService.setSongChangeListener(null);
            musicService = null;
        }
    }

    public final static class ServiceBinder implements ServiceConnection {

        private final ServiceConnection mCallback;

        public ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {


            // The cast assumes the binder is MusicService.LocalBinder, which holds only for a
            // service in the same process.
            musicService = ((MusicService.LocalBinder) service).getService();
            musicService.setSongChangeListener(songChangeListener);
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // The caller's callback runs before the reference is cleared, so it can still read
            // musicService.
            musicService = null;
        }
    }

    public static final class ServiceToken {
        public ContextWrapper mWrappedContext;

        public ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }

    /**
     * Plays within whatever list AudioManager already holds; when unbound it only logs.
     */
    public synchronized static void playSong(final Song song) {
        if (musicService != null) {
            musicService.playSong(song, true);
        } else {
            Log.d(TAG, "must not happen");
        }
    }

    /**
     * update shake state
     */
    public static void updateShakeSensorState() {
        if (musicService != null) {
            musicService.updateShakeSensorState();
        }
    }

    /**
     * update shake threshold state
     */
    public static void updateShakeThreshold() {
        if (musicService != null) {
            musicService.updateShakeThreshold();
        }
    }

    /**
     * update player visualizer.
     */
    public static void reInitVisualizer() {
        if (musicService != null) {
            musicService.reInitVisualizer();
        }
    }

    /**
     * A one-song list is set first, so next and previous have only this song to move between.
     */
    public synchronized static void playOnlySong(final Song song) {
        if (musicService != null) {
            ArrayList<Song> list = new ArrayList<>();
            list.add(song);
            AudioManager.getInstance().setCurrentPlayinglist(list, song);
            musicService.playSong(song, true);
        } else {
            Log.d(TAG, "must not happen");
        }
    }

    public synchronized static void playSong(final Song song, List<Song> songList) {
        if (musicService != null) {
            // The list is set before playback so AudioManager knows the current song's position
            // for later next and previous calls.
            AudioManager.getInstance().setCurrentPlayinglist(songList, song);
            musicService.playSong(song, true);
        } else {
            Log.d(TAG, "must not happen");
        }
    }

    /**
     * Returns -1 when unbound, otherwise whatever the service returns.
     */
    public synchronized static int seekTo(final int pro) {
        if (musicService != null) {
            return musicService.seekTo(pro);
        } else {
            return -1;
        }
    }

    /**
     * Returns the result of play() only when starting playback; after a pause, or when unbound, it
     * returns true, so true does not mean the player is now playing.
     */
    public synchronized static boolean toggle() {
        Log.d(TAG, "toggle" + musicService);
        if (musicService != null) {
            MyLog.d("main1", "onclick togglestart3" + musicService.isPlaying());
            if (!musicService.isPlaying()) {
                return musicService.play();
            } else {
                musicService.pause();
            }
        }
        return true;
    }

    public synchronized static void playNextSong() {
        // The lock covers only the post; the bound check and the next-song lookup run later on the
        // handler's thread, so the service may have disconnected by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (musicService != null && AudioManager.getInstance().canPlayNext()) {
                    musicService.playSong(AudioManager.getInstance().getNextSong(), true);
                }
            }
        });

    }

    public synchronized static void playPreviousSong() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (musicService != null && AudioManager.getInstance().canPlayPrevious())
                    musicService.playSong(AudioManager.getInstance().getPreviousSong(), true);
            }
        });
    }

    public static boolean isPlaying() {
        if (musicService != null) {
            return musicService.isPlaying();
        }
        return false;
    }

    public static int getSongProgressMillis() {
        if (musicService != null) {
            return musicService.getSongProgressMillis();
        }
        return 0;
    }

    public static String getSongProgressMillisString() {
        if (musicService != null) {
            int progressMillis = musicService.getSongProgressMillis();
            // A progress of -1 is shown as zero time.
            if (progressMillis == -1) {
                return "00:00";
            }
            // Example: 125000 ms gives sec 125, min 2 and round 5, producing "02:05"; minutes of
            // 100 or more print all their digits, such as "100:00".
            int sec = progressMillis / 1000;
            int min = sec / 60;
            int round = sec % 60;
            return "" + min / 10 + min % 10 + ":" + round / 10 + round % 10;
        }
        return "00:00";
    }

    public static void releaseListener() {
        if (musicService != null) {
            musicService.setSongChangeListener(null);
        }
    }

    public static void notifyPlayingModeChange() {
        if (musicService != null) {
            musicService.notifyPlayingModeChange();
        }
    }

    /**
     * Unlike unbindFromService, this leaves the connection map and the binding alone, so a later
     * onServiceConnected sets the reference again.
     */
    public static void release() {
        if (musicService != null) {
            musicService.setSongChangeListener(null);
            musicService = null;
        }
    }

    public static void applyEqualizer(final boolean isChecked) {
        if (musicService != null) {
            musicService.applyEqualizer(isChecked);
        }
    }

    public static void setBassboostLevel(final short level) {
        if (musicService != null) {
            musicService.setBassboostLevel(level);
        }
    }

    public static void setVirtualizerLevel(final short level) {
        if (musicService != null) {
            musicService.setVirtualizerLevel(level);
        }
    }

    public static void applyEqualizerPreset(final short index) {
        if (musicService != null) {
            musicService.applyEqualizerPreset(index);
        }
    }

    public static void applyAudioPreset(final short index) {
        if (musicService != null) {
            musicService.applyAudioPreset(index);
        }
    }

    public static void setEqualizerBandLevel(final short band, final float progress) {
        if (musicService != null) {
            musicService.setEqualizerBandLevel(band, progress);
        }
    }

    public static void saveAllToDatabase(String name) {
        if (musicService != null) {
            musicService.saveAllToDatabase(name);
        }
    }

    /**
     * This and the other failure checks report false when unbound, so false can also mean the
     * state is unknown.
     */
    public static boolean isEqualizerFailed() {
        if (musicService != null) {
            return musicService.isEqualizerFailed();
        }
        return false;
    }

    public static boolean isBassBoostFailed() {
        if (musicService != null) {
            return musicService.isBassBoostFailed();
        }
        return false;
    }

    public static boolean isVirtualizerFailed() {
        if (musicService != null) {
            return musicService.isVirtualizerFailed();
        }
        return false;
    }

    public static MusicService getMusicService() {
        return musicService;
    }

    /**
     * The listener goes only to the currently bound service; unlike the song change listener it is
     * not kept for a later connection.
     */
    public static void setAudioEffectErrorListener(final AudioEffect.AudioEffectFailedListener listener) {
        if (musicService != null) {
            musicService.setAudioEffectErrorListener(listener);
        }
    }

    /**
     * Between bindService and onServiceConnected this is still false.
     */
    public static boolean isServiceBound(){
        return musicService!=null;
    }

}

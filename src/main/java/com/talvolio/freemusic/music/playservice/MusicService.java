/*
 * Runs music playback as an Android service that can be both started with action intents and bound
 * through LocalBinder. Commands from intents, the media session, widgets, shake gestures and bound
 * callers all end up in play, pause, playSong or seekTo, which drive the Playback object and the
 * queue held by the provider AudioManager. After every song or state change it refreshes the media
 * session, both widgets, the notification, event bus subscribers and the registered
 * SongChangeListener. The queue and resume offset are saved to the database and preferences, then
 * reloaded on creation or whenever a command arrives before the queue is initialised.
 */
package com.talvolio.freemusic.music.playservice;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import com.talvolio.freemusic.FreeMusicApplication;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.LockscreenLib.LockStore;
import com.talvolio.freemusic.LockscreenLib.activity.OnlineLockScreenType1FireFlyActivity;
import com.talvolio.freemusic.LockscreenLib.activity.OnlineLockScreenType2StarActivity;
import com.talvolio.freemusic.LockscreenLib.activity.OnlineLockScreenType3ChangePositionActivity;
import com.talvolio.freemusic.LockscreenLib.activity.SeekbarLockscreenActivity;
import com.talvolio.freemusic.LockscreenLib.activity.SimpleLockscreenActivity;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.activity.SongQueueActivity;
import com.talvolio.freemusic.UIMain.even.SongChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongSetedEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.even.TopSongChangeEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UIMain.ulti.NetworkUtils;
import com.talvolio.freemusic.UIMain.widget.AppWidgetBig;
import com.talvolio.freemusic.UIMain.widget.AppWidgetSmall;
import com.talvolio.freemusic.data.database.LastQueueDatabaseHelper;
import com.talvolio.freemusic.data.database.MostPlayedDatabaseHelper;
import com.talvolio.freemusic.data.database.RecentPlayedListDatabaseHelper;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.framework.StopWatch;
import com.talvolio.freemusic.music.audioeffect.AudioEffect;
import com.talvolio.freemusic.music.interfaces.MediaListener;
import com.talvolio.freemusic.music.notification.PlayingNotification;
import com.talvolio.freemusic.music.notification.PlayingNotificationImpl;
import com.talvolio.freemusic.music.notification.PlayingNotificationImpl24;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the MediaPlayer completion and error listener and as the accelerometer listener
 * for shake gestures.
 */
public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SensorEventListener {
    public static final String TAG = "service";
    public static final String EXTRA_APP_WIDGET_NAME = "com.talvolio.freemusic.widgetName";
    /**
     * Minimum gap, in elapsedRealtime milliseconds, between two shake actions; readings arriving
     * sooner after an accepted shake are ignored.
     */
    private static final int MIN_SHAKE_PERIOD = 500;
    /**
     * Change codes passed to the widgets' notifyChange so they know whether metadata, play state,
     * play mode or an image changed.
     */
    public static final int META_CHANGED = 1;
    public static final int PLAY_STATE_CHANGED = 2;
    public static final int PLAY_MODE_CHANGE = 3;
    public static final int IMAGE_LOADED = 4;

    /**
     * Transport actions advertised in every PlaybackStateCompat this service publishes; each
     * matches a callback set in setupMediaSession.
     */
    private static final long MEDIA_SESSION_ACTIONS =
            PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO;

    private Handler handler;
    /**
     * Counts errors reported since the last successful start; onSongStarted resets it and
     * onCompletion stops auto-advancing once it reaches 30.
     */
    int errorCount = 0;

    public static final String ACTION_TOGGLE_PAUSE = "com.talvolio.freemusic.music.playservice.togglepause";
    public static final String ACTION_PAUSE = "com.talvolio.freemusic.music.playservice.pause";
    public static final String ACTION_PLAY = "com.talvolio.freemusic.music.playservice.play";
    public static final String ACTION_REWIND = "com.talvolio.freemusic.music.playservice.rewind";
    public static final String ACTION_SKIP = "com.talvolio.freemusic.music.playservice.skip";
    public static final String ACTION_STOP = "com.talvolio.freemusic.music.playservice.stop";
    public static final String ACTION_SHUFFLE_MODE = "com.talvolio.freemusic.music.playservice.shufflemode";
    public static final String ACTION_REPEAT_MODE = "com.talvolio.freemusic.music.playservice.repeatmode";
    public static final String ACTION_QUIT = "com.talvolio.freemusic.music.playservice.quitservice";

    public static final String APP_WIDGET_UPDATE = "com.talvolio.freemusic.widgetUpdate";

    private final IBinder localBind = new LocalBinder();
    private Playback playback;
    private MediaSessionCompat mediaSession;
    private SimpleTarget<Bitmap> albumArtTarget;
    private Handler mainHandler;
    private PlayingNotification playingNotification;
    private AppWidgetBig appWidgetBig = AppWidgetBig.getInstance();
    private AppWidgetSmall appWidgetSmall = AppWidgetSmall.getInstance();
    private SongPlayCountHelper songPlayCountHelper = new SongPlayCountHelper();
    private AudioManager audioManager;
    private Runnable runnable;
    /**
     * Queue size recorded at the last song change; notifySongChange compares against it to choose
     * between saving the whole queue or only the position.
     */
    private int numberOfSong = 0;

    /**
     * True only while playback is paused because of a transient focus loss, so that regaining
     * focus resumes just that case; pause() clears it.
     */
    private boolean pausedByTransientLossOfFocus;

    private double mAccelLast; // last acceleration including gravity
    private double mAccelFiltered; // filtered acceleration excluding gravity
    /**
     * Shake trigger level for the filtered acceleration; setupSensor and updateShakeThreshold
     * replace this default with the stored preference divided by ten.
     */
    private double mShakeThreshold = 8;
    private long mLastShakeTime;
    private SensorManager mSensorManager;

    /**
     * Tracked so quit() can tell whether a client is still bound and keep the service alive in
     * that case.
     */
    private boolean isServiceBound;
    /**
     * These flags guard each register call so a receiver or sensor listener is never registered
     * twice and is only unregistered when registered.
     */
    private boolean becomingNoisyReceiverRegistered;
    private boolean lockScreenReceiverRegistered;
    private boolean shakeReceiverRegistered;
    private boolean shakeOn;

    public static final String FREE_PACKAGE_NAME = "com.talvolio.freemusic";

    private IntentFilter becomingNoisyReceiverIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Pauses when audio output is about to become noisy (for example, headphones unplugged), but
     * only if something is playing.
     */
    private final BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, @NonNull final Intent intent) {
            if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                if (isPlaying()) {
                    pause();
                }
            }
        }
    };

    private MediaListener.SongChangeListener songChangeListener;

    /**
     * On screen off, decides whether to show a lockscreen activity. With "lockscreenMode" 0 and
     * "lockscreen" on, it starts only while playing; otherwise the "lockscreen" flag alone
     * decides. Example: mode 1 with lockscreen true starts even when paused, while mode 0 with
     * lockscreen false takes the else branch and gets false.
     */
    private BroadcastReceiver lockscreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (context != null) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    boolean lockscreen = AppPreferents.getInstance(context).getBoolean("lockscreen", true);
                    MyLog.d(TAG, "lockscreen" + lockscreen);
                    boolean canStartLockScreen = false;
                    int lockscreenMode = AppPreferents.getInstance(context).getInt("lockscreenMode", 0);
                    if (lockscreenMode == 0 && lockscreen) {
                        canStartLockScreen = isPlaying() ;
                    } else {
                        canStartLockScreen = lockscreen;
                    }

                    if (canStartLockScreen) {
                        int locktype = LockStore.themeType(MusicService.this);
                        MyLog.d(TAG, "locktype" + locktype);
                        startLockscreenActivity(locktype);
                    }

                }
            }
        }
    };

    /**
     * Focus listener actually passed to requestAudioFocus and abandonAudioFocus, so all focus
     * changes for this service's requests arrive here.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // wasPlaying is read before pause() and the flag is set afterwards because pause()
                // itself resets the flag to false; setting it first would always lose it.
                final boolean wasPlaying = isPlaying();
                pause();
                pausedByTransientLossOfFocus = wasPlaying;
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Resumes only when the earlier pause came from a transient loss; a pause by the
                // user or a permanent loss leaves the flag false and playback stays paused.
                if (!isPlaying() && pausedByTransientLossOfFocus) {
                    play();
                    pausedByTransientLossOfFocus = false;
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Permanent loss pauses and, through pause(), clears the transient flag, so a
                // later focus gain will not resume.
                pause();
            }
        }
    };

    /**
     * Refreshes whichever widget named the request in EXTRA_APP_WIDGET_NAME, passing the ids from
     * the intent; any other name is ignored.
     */
    private final BroadcastReceiver widgetBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String widgetName = intent.getStringExtra(EXTRA_APP_WIDGET_NAME);
            if ("app_widget_small".equals(widgetName)) {
                int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                appWidgetSmall.performUpdate(MusicService.this, appWidgetIds, 1, false);
            } else if ("app_widget_big".equals(widgetName)) {
                int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                appWidgetBig.performUpdate(MusicService.this, appWidgetIds, 1, false);
            }
        }
    };

    @Override
    public void onCreate() {
        MyLog.d(TAG, "oncreate service ");
        // mainHandler is bound to the main looper so Glide loads in updateMediaSessionMetaData run
        // on the main thread whatever thread calls them.
        mainHandler = new Handler(Looper.getMainLooper());

        handler = new Handler();
        // Posted by onCompletion after a one-second delay; every playSong call and quit remove it
        // first so a pending auto-advance cannot fire after the user picks another song.
        runnable = new Runnable() {
            public void run() {
                // repeat mode 1 replays the current song
                if (com.talvolio.freemusic.music.provider.AudioManager.getInstance().getRepeatMode() == 1) {
                    // Passes force false, so a repeat-one replay skips notifySongChange: no
                    // metadata refresh, no recent-list entry and no play-count check.
                    playSong(com.talvolio.freemusic.music.provider.AudioManager.getInstance().getCurrentSong(), false);
                } else {
                    next();
                }
            }
        };
        registerReceiver(widgetBroadcastReceiver, new IntentFilter(APP_WIDGET_UPDATE));
        // Asks ActivityManager to kill the background processes of installed non-system packages
        // and of this package on each service creation.
        clearRAM();
        playback = new AndroidMediaPlayer(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            playingNotification = new PlayingNotificationImpl24();
        } else {
            playingNotification = new PlayingNotificationImpl();
        }
        // Notification must be initialised before any play or pause, because notifyStateChange and
        // notifySongChange call update on it.
        playingNotification.init(this);

        setupMediaSession();
        mediaSession.setActive(true);

        // Restores the saved queue and resume offset before any command can arrive, so widgets and
        // media buttons have a current song to act on.
        loadOldSong();
        shakeOn = AppPreferents.getInstance(this).getBoolean("shake", false);

        if (shakeOn) {
            setupSensor();
        }

        // The screen-off receiver is registered for the whole service lifetime and removed in
        // onDestroy.
        if (!lockScreenReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(lockscreenReceiver, filter);
            lockScreenReceiverRegistered = true;
        }

    }

    /**
     * Rebuilds the previous session's queue from LastQueueDatabaseHelper. When the provider
     * AudioManager is not yet initialised, it clamps the saved song index to the list and the
     * saved offset to [0, song duration), then installs the queue. Example: a stored index of 7
     * with 5 songs falls back to 0. The clamped offset is kept in positionDuration for play() to
     * seek to later.
     */
    private void loadOldSong() {
        Log.d("kimkakamain", "loadold song");

        List<Song> songList = LastQueueDatabaseHelper.getInstance(this).getQueue(this);
        Log.d("kimkakamain", "loadold song" + songList.size());

        if (songList.size() > 0) {

            // Static flag read elsewhere to know whether history was restored; it is set even when
            // the provider was already initialised.
            MainActivity.isLoadedHistory = true;


            if (!com.talvolio.freemusic.music.provider.AudioManager.getInstance().isInitialed()) {
                int lastPostion = AppPreferents.getInstance(this).getInt("songPosition", 0);
                if (lastPostion >= songList.size() || lastPostion < 0) {
                    lastPostion = 0;
                }
                positionDuration = AppPreferents.getInstance(this).getInt("songDurationPosition", 0);


                if (positionDuration < 0 || positionDuration >= songList.get(lastPostion).getDuration()) {
                    positionDuration = 0;
                }
                com.talvolio.freemusic.music.provider.AudioManager.getInstance().setCurrentPlayinglist(songList, songList.get(lastPostion));

                EventBus.getDefault().post(new SongSetedEvent());
            }

        } else {
            MainActivity.isLoadedHistory = false;
        }
    }

    /**
     * Resume offset restored by loadOldSong; consumed once by play() when it has to start the
     * current song from scratch, then reset to 0.
     */
    int positionDuration = 0;

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        MyLog.d(TAG, "actionstartcommand:" + intent);

        // Intents without an action (including a null intent on a sticky restart) do nothing and
        // just keep the service sticky.
        if (intent != null && intent.getAction() != null) {
            // Runs before the switch so controls arriving after a process restart act on the
            // restored queue rather than an empty one.
            restoreQueueIfNecessary();
            switch (intent.getAction()) {
                case ACTION_TOGGLE_PAUSE: {
                    MyLog.d(TAG, "action playtoggle: isplaying:" +isPlaying());
                    if (isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                    break;
                }
                case ACTION_PLAY:
                    play();
                    break;
                case ACTION_PAUSE:
                    pause();
                    break;
                case ACTION_REWIND:
                    MyLog.d(TAG, "action playpreview: isplaying:" +isPlaying());

                    playPreviousSong();
                    break;
                case ACTION_SKIP:
                    MyLog.d(TAG, "action skip: isplaying:" +isPlaying());

                    playNextSong();
                    break;
                case ACTION_REPEAT_MODE:
                    MyLog.d(TAG, "action ACTION_REPEAT_MODE: isplaying:" +isPlaying());

                    changeRepeatMode();

                    break;
                case ACTION_SHUFFLE_MODE:
                    MyLog.d(TAG, "action ACTION_SHUFFLE_MODE: isplaying:" +isPlaying());

                    changeShuffleMode();
                    break;
                case ACTION_QUIT:
                    MyLog.d(TAG, "action quit: isplaying:" +isPlaying());

                    // Only ACTION_QUIT can make the start command return START_NOT_STICKY; every
                    // other path returns START_STICKY.
                    return quit();
            }
        }
        return START_STICKY;
    }


    private void restoreQueueIfNecessary() {
        if (!com.talvolio.freemusic.music.provider.AudioManager.getInstance().isInitialed()) {
            loadOldSong();
        }
    }

    private void changeShuffleMode() {
        com.talvolio.freemusic.music.provider.AudioManager.getInstance().changeShuffle(this);
        notifyPlayingModeChange();
    }

    private void changeRepeatMode() {
        com.talvolio.freemusic.music.provider.AudioManager.getInstance().changeRepeatMode(this);
        notifyPlayingModeChange();
    }


    /**
     * Does nothing when the queue reports no previous or next song; otherwise starts it with force
     * true so all listeners hear of the change.
     */
    private void playPreviousSong() {
        Song previousSong = com.talvolio.freemusic.music.provider.AudioManager.getInstance().getPreviousSong();
        if (previousSong != null) {
            playSong(previousSong, true);
        }
    }

    private void playNextSong() {
        Song nextSong = com.talvolio.freemusic.music.provider.AudioManager.getInstance().getNextSong();
        if (nextSong != null) {
            playSong(nextSong, true);
        }
    }

    /**
     * Stops pending auto-advance, pauses, drops the shake listener and stops the notification.
     * While a client is bound the service stays alive and keeps audio focus, returning
     * START_STICKY; otherwise it abandons focus, calls stopSelf and returns START_NOT_STICKY.
     */
    private int quit() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        pause();
        if (shakeReceiverRegistered) {
            mSensorManager.unregisterListener(this);
            shakeReceiverRegistered = false;
        }
        playingNotification.stop();
        if (isServiceBound) {
            MyLog.d(TAG, "quit with service bound");

            return START_STICKY;
        } else {
            getAudioManager().abandonAudioFocus(audioFocusListener);
            stopSelf();
            return START_NOT_STICKY;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        MyLog.d(TAG, "onbind service ");

        isServiceBound = true;
        return localBind;
    }

    @Override
    public void onRebind(final Intent intent) {
        isServiceBound = true;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        MyLog.d(TAG, "onunbind service ");

        // Returning false means the platform will not call onRebind for later clients.
        isServiceBound = false;
        return false;
    }

    public void clearRAM() {

        final List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
        packages = pm.getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            for (ApplicationInfo packageInfo : packages) {

                // FLAG_SYSTEM is bit value 1, so this test skips every package carrying the system
                // flag; the loop also skips this package so it is handled last.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    continue;
                }
                if (packageInfo.packageName.equals(getPackageName())) {
                    continue;
                }
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }

            mActivityManager.killBackgroundProcesses(getPackageName());
        }

    }

    @Override
    public void onDestroy() {
        MyLog.d(TAG, "Destroy Service");
        // State is saved first, while playback can still report its position; playback.release
        // further down would make that value unavailable.
        saveState();
        mediaSession.setActive(false);
        mediaSession.release();
        unregisterReceiver(widgetBroadcastReceiver);
        if (becomingNoisyReceiverRegistered) {
            unregisterReceiver(becomingNoisyReceiver);
            becomingNoisyReceiverRegistered = false;
        }
        if (lockScreenReceiverRegistered) {
            unregisterReceiver(lockscreenReceiver);
            lockScreenReceiverRegistered = false;
        }
        if (shakeReceiverRegistered) {
            mSensorManager.unregisterListener(this);
            shakeReceiverRegistered = false;
        }
        ((FreeMusicApplication) getApplication()).releaseData();

        playback.release();
        playingNotification.stop();

        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // After the normal teardown, the service clears background processes again and then ends
        // its own process, so any state kept only in memory is lost at this point.
        super.onDestroy();
        clearRAM();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Persists the whole queue plus the song index and playback offset; savePosition below writes
     * only the two preference values.
     */
    private void saveState() {
        LastQueueDatabaseHelper.getInstance(this).saveQueues(com.talvolio.freemusic.music.provider.AudioManager.getInstance().getPlayingList());
        AppPreferents.getInstance(this).setInt("songPosition", com.talvolio.freemusic.music.provider.AudioManager.getInstance().getLinearPostion());
        AppPreferents.getInstance(this).setInt("songDurationPosition", playback.position());

    }

    private void savePosition() {
        AppPreferents.getInstance(this).setInt("songPosition", com.talvolio.freemusic.music.provider.AudioManager.getInstance().getLinearPostion());
        AppPreferents.getInstance(this).setInt("songDurationPosition", playback.position());

    }


    /**
     * Starts a song only after audio focus is granted, registering the noisy receiver and shake
     * sensor on first use. A null song returns early, but only after the pending completion
     * runnable has been removed. With force true, every listener is notified; a denied focus
     * request shows a toast and leaves playback unchanged.
     */
    public void playSong(final Song song, final boolean force) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        if (song == null) return;

        if (requestFocus()) {
            if (!becomingNoisyReceiverRegistered) {
                registerReceiver(becomingNoisyReceiver, becomingNoisyReceiverIntentFilter);
                becomingNoisyReceiverRegistered = true;
            }
            if (shakeOn && !shakeReceiverRegistered) {
                setupSensor();
                shakeReceiverRegistered = true;
            }
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            playback.playSong(song);
            if (force) {
                notifySongChange();
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.audio_focus_denied), Toast.LENGTH_SHORT).show();
            // If we weren't able to request audio focus, do not run
        }
    }

    /**
     * Ordered fan-out after a new song starts. The play-count check runs before
     * songPlayCountHelper.notifySongChanged, so it judges the previous song's listening time
     * before the stopwatch is reset for the new one. The queue is fully saved only when its size
     * changed since the last change; otherwise only the position is written. Example: numberOfSong
     * starts at 0, so the first change with a non-empty queue saves everything.
     */
    private void notifySongChange() {
        updateMediaSessionMetaData();
        appWidgetBig.notifyChange(this, META_CHANGED);
        appWidgetSmall.notifyChange(this, META_CHANGED);
        updateNotification(true, true);
        com.talvolio.freemusic.music.provider.AudioManager.getInstance().resetOffset();
        RecentPlayedListDatabaseHelper.getInstance(this).addSong(com.talvolio.freemusic.music.provider.AudioManager.getInstance().getCurrentSong());
        EventBus.getDefault().post(new SongChangeEvent());
        if (songPlayCountHelper.shouldIncreasePlayCount()) {
            MostPlayedDatabaseHelper.getInstance(this).increasePlayCount(songPlayCountHelper.getSong());
            EventBus.getDefault().post(new TopSongChangeEvent());
        }
        songPlayCountHelper.notifySongChanged(com.talvolio.freemusic.music.provider.AudioManager.getInstance().getCurrentSong());

        if (songChangeListener != null) {
            songChangeListener.onSongChange();
        }

        if (numberOfSong != com.talvolio.freemusic.music.provider.AudioManager.getInstance().getPlayingList().size()) {
            numberOfSong = com.talvolio.freemusic.music.provider.AudioManager.getInstance().getPlayingList().size();
            saveState();

        } else {
            this.savePosition();
        }
    }

    /**
     * updateMediaSessionPlaybackState reads isPlaying() and the position itself, so this must be
     * called after playback has changed state; the stopwatch for play counts starts or pauses here
     * too.
     */
    private void notifyStateChange(boolean isPlaying) {
        updateMediaSessionPlaybackState();
        appWidgetBig.notifyChange(this, PLAY_STATE_CHANGED);
        appWidgetSmall.notifyChange(this, PLAY_STATE_CHANGED);
        updateNotification(isPlaying, false);
        songPlayCountHelper.notifyPlayStateChanged(isPlaying);
        if (songChangeListener != null) {
            songChangeListener.onSongStateChange(isPlaying);

        }
        EventBus.getDefault().post(new SongStateChangedEvent());


    }

    /**
     * Only the big widget is told about repeat or shuffle changes.
     */
    public void notifyPlayingModeChange() {
        appWidgetBig.notifyChange(this, PLAY_MODE_CHANGE);
    }

    /**
     * Resetting errorCount here means the 30-error cap in onCompletion counts only consecutive
     * failures since the last successful start.
     */
    public void onSongStarted() {
        errorCount = 0;
        notifyStateChange(true);
        if (songChangeListener != null) {
            songChangeListener.onSongStarted();
        }
    }


    public void pause() {
        // The transient-focus flag is cleared on every pause, so an explicit pause is never undone
        // by a later focus gain.
        pausedByTransientLossOfFocus = false;
        if (playback.isPlaying()) {
            MyLog.d("main1", "onclick togglestart4");

            playback.pause();
            notifyStateChange(false);
        }
    }

    /**
     * Resumes an initialised player, or, if none is ready, starts the queue's current song and
     * seeks to the restored offset after clamping it to [0, duration). It returns false only on
     * that fresh-start branch; resuming, having nothing to play and a denied focus request all
     * return true. Synchronised on the service, like seekTo, so the two do not interleave.
     */
    public boolean play() {
        synchronized (this) {
            if (requestFocus()) {
                if (playback.isInitialized()) {

                    if (!playback.isPlaying()) {
                        if (shakeOn && !shakeReceiverRegistered) {
                            setupSensor();
                            shakeReceiverRegistered = true;

                        }
                        playback.start();
                        notifyStateChange(true);
                    }
                } else if (com.talvolio.freemusic.music.provider.AudioManager.getInstance().getCurrentSong() != null) {
                    playSong(com.talvolio.freemusic.music.provider.AudioManager.getInstance().getCurrentSong(), true);
                    if (positionDuration < 0 || positionDuration >= com.talvolio.freemusic.music.provider.AudioManager.getInstance().getCurrentSong().getDuration()) {
                        positionDuration = 0;
                    }
                    seekTo(positionDuration);
                    // The offset applies only once, to the first start after a restore; later
                    // starts begin from zero.
                    positionDuration = 0;

                    if (!becomingNoisyReceiverRegistered) {
                        registerReceiver(becomingNoisyReceiver, becomingNoisyReceiverIntentFilter);
                        becomingNoisyReceiverRegistered = true;
                    }
                    return false;
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.audio_focus_denied), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }


    /**
     * Returns whatever playback.seek reports, or -1 if the seek throws.
     */
    public int seekTo(int millis) {

        synchronized (this) {
            try {
                return playback.seek(millis);
            } catch (Exception e) {

            }
            return -1;
        }
    }

    private void updateNotification(boolean isPlaying, boolean force) {
        playingNotification.update(false, isPlaying, force);
    }

    public int getSongProgressMillis() {
        return playback.position();
    }

    public boolean isPlaying() {
        // Returns false, rather than throwing, when the receivers run before playback has been
        // created.
        return playback != null && playback.isPlaying();
    }


    /**
     * When the queue cannot advance, it only publishes a stopped state so UI and widgets stop
     * showing playing.
     */
    private void next() {
        if (com.talvolio.freemusic.music.provider.AudioManager.getInstance().canPlayNext()) {
            playSong(com.talvolio.freemusic.music.provider.AudioManager.getInstance().getNextSong(), true);
        } else {
            notifyStateChange(false);

        }
    }


    public void saveAllToDatabase(String press) {
        playback.saveAllToDatabase(press);
    }


    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Magnitude of the acceleration vector including gravity; at rest it sits near
        // SensorManager.GRAVITY_EARTH, which is why setupSensor seeds mAccelLast with that value.
        double x = event.values[0];
        double y = event.values[1];
        double z = event.values[2];

        double accel = Math.sqrt((x * x + y * y + z * z));
        double delta = accel - mAccelLast;
        mAccelLast = accel;

        // Low-cut filter: each change in magnitude is added to 0.9 of the previous filtered value,
        // so steady readings decay toward zero. Example with threshold 10: a jump from 9.81 to 22
        // gives delta 12.19 and filtered 12.19, which triggers; a second 22 reading gives delta 0
        // and filtered 10.97, still above 10, but MIN_SHAKE_PERIOD blocks a repeat within 500 ms.
        final double alpha = 0.9f;

        // Perform low-cut filter
        mAccelFiltered = alpha * mAccelFiltered + delta;

        if (mAccelFiltered > mShakeThreshold) {
            long now = SystemClock.elapsedRealtime();

            if ((now - mLastShakeTime) > MIN_SHAKE_PERIOD) {

                mLastShakeTime = now;
                // "shake_action" selects the gesture: 0 toggles play or pause, 1 (the default)
                // skips forward, 2 goes back, 3 opens the queue screen; other values do nothing.
                switch (AppPreferents.getInstance(this).getInt("shake_action", 1)) {
                    case 0:
                        if (isPlaying()) {
                            pause();
                        } else {
                            play();
                        }
                        break;
                    case 1:
                        playNextSong();
                        break;
                    case 2:
                        playPreviousSong();
                        break;
                    case 3:
                        Intent playQueueIntent = new Intent(this, SongQueueActivity.class);
                        // A service context has no task of its own, so starting an activity from
                        // it requires FLAG_ACTIVITY_NEW_TASK.
                        playQueueIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(playQueueIntent);
                        break;
                }
            }

        }
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        MyLog.d(TAG, "oncomplete");

        // Schedules the repeat or next step one second later through the runnable. Once 30 errors
        // have accumulated, it resets the counter and stops advancing, so a run of broken tracks
        // does not loop forever.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (errorCount < 30) {
            handler.postDelayed(runnable, 1000);
        } else {
            errorCount = 0;
        }
    }

    @Override
    public void onAudioFocusChange(int i) {

    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        errorCount++;
        appWidgetBig.notifyChange(this, PLAY_STATE_CHANGED);
        appWidgetSmall.notifyChange(this, PLAY_STATE_CHANGED);
        if (com.talvolio.freemusic.music.provider.AudioManager.getInstance().getCurrentSong().isOnline() && !NetworkUtils.haveNetworkConnection(this)) {
            Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show();
        } else if (com.talvolio.freemusic.music.provider.AudioManager.getInstance().getCurrentSong().isOnline()) {
            Toast.makeText(this, "Music file error!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Music file deleted!", Toast.LENGTH_SHORT).show();
        }
        if (songChangeListener != null) {
            songChangeListener.onSongError();
        }
        return false;
    }

    public MediaListener.SongChangeListener getSongChangeListener() {
        return songChangeListener;
    }

    public void setSongChangeListener(MediaListener.SongChangeListener songChangeListener) {
        this.songChangeListener = songChangeListener;
    }

    public void applyEqualizer(boolean on) {
        playback.applyEqualizer(on);
    }

    public void applyEqualizerPreset(short preset) {
        playback.applyEqualizerPreset(preset);
    }

    public void applyAudioPreset(short preset) {
        playback.applyAudioPreset(preset);
    }

    public void setBassboostLevel(short level) {
        playback.setBassboostLevel(level);
    }

    public void setVirtualizerLevel(short level) {
        playback.setVirtualizerLevel(level);
    }

    public void setEqualizerBandLevel(short band, float level) {
        playback.setEqualizerBandLevel(band, level);
    }

    public boolean isEqualizerFailed() {
        return playback.isEqualizerFailed();
    }

    public boolean isBassBoostFailed() {
        return playback.isBassBoostFailed();
    }

    public boolean isVirtualizerFailed() {
        return playback.isVirtualizerFailed();
    }

    public void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener listener) {
        playback.setAudioEffectErrorListener(listener);
    }

    public boolean isServiceBound() {
        return isServiceBound;
    }

    /**
     * Every request uses audioFocusListener with STREAM_MUSIC and AUDIOFOCUS_GAIN; only an
     * AUDIOFOCUS_REQUEST_GRANTED reply counts as success.
     */
    private boolean requestFocus() {
        return (getAudioManager().requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    /**
     * Fetched lazily once and cached for all later focus calls.
     */
    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Routes hardware media buttons to MediaButtonIntentReceiver through a broadcast PendingIntent
     * and maps session transport callbacks onto the service's own play, pause, skip, stop and seek
     * methods. onStop ignores quit()'s return value.
     */
    private void setupMediaSession() {
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonIntentReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiver);
        PendingIntent mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);

        mediaSession = new MediaSessionCompat(this, "Smusic3D", mediaButtonReceiver, mediaButtonReceiverPendingIntent);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                play();
            }
            @Override
            public void onPause() {
                Log.d("kimkakaservice", "pausemediaSession");
                pause();
            }
            @Override
            public void onSkipToNext() {
                playNextSong();
            }
            @Override
            public void onSkipToPrevious() {
                playPreviousSong();
            }
            @Override
            public void onStop() {
                quit();
            }
            @Override
            public void onSeekTo(long position) {
                seekTo((int) position);
            }

            @Override
            public boolean onMediaButtonEvent(final Intent mediaButtonEvent) {
                return MediaButtonIntentReceiver.handleIntent(MusicService.this, mediaButtonEvent);
            }
        });
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setMediaButtonReceiver(mediaButtonReceiverPendingIntent);
    }

    private void updateMediaSessionPlaybackState() {
        // Publishes playing or paused with the current position and speed 1, together with the
        // fixed action set.
        mediaSession.setPlaybackState(
                new PlaybackStateCompat.Builder()
                        .setActions(MEDIA_SESSION_ACTIONS)
                        .setState(isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                                playback.position(), 1).build());
    }

    public void reInitVisualizer() {
        if (playback != null) {
            playback.reInitVisualizer();

        }
    }

    /**
     * Publishes metadata first without album art, then loads the art asynchronously. A null
     * current song clears the session metadata. Track number is the 0-based linear position plus
     * one, so the first song reports track 1. Any previous Glide target is cleared first so a slow
     * load for an old song cannot overwrite the new song's metadata.
     */
    private void updateMediaSessionMetaData() {
        final Song song = com.talvolio.freemusic.music.provider.AudioManager.getInstance().getCurrentSong();

        if (song == null) {
            mediaSession.setMetadata(null);
            return;
        }

        final MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, song.getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getDuration())
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, com.talvolio.freemusic.music.provider.AudioManager.getInstance().getLinearPostion() + 1)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            metaData.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, com.talvolio.freemusic.music.provider.AudioManager.getInstance().getPlayingList().size());
        }

        if (albumArtTarget != null) {
            Glide.clear(albumArtTarget);
        }

        albumArtTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
                // The field is cleared on success so the next call has no finished target to
                // cancel.
                MusicService.this.albumArtTarget = null;
                metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource);
                mediaSession.setMetadata(metaData.build());
            }


            @Override
            public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Publish the metadata without album art
                mediaSession.setMetadata(metaData.build());
            }
        };
        // Glide requests must start on the main thread, so the load is posted to mainHandler; it
        // bypasses both memory and disk caches and decodes at most 1024 by 1024.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(MusicService.this)
                        .load(song.getAlbumArt())
                        .asBitmap().override(1024, 1024).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(albumArtTarget);
            }
        });
    }

    //Equalizer
    public static void closeEqualizerSessions(Context activity, final int sessionId) {

        // Sends the platform's close-audio-effect-session broadcast for the given session id and
        // again for session 0, but only when the "equalizer" preference is on.
        boolean isUseEquilizer = AppPreferents.getInstance(activity).getBoolean("equalizer", false);
        if (!isUseEquilizer) {
            return;
        }
        Intent audioEffectIntent = new Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
        audioEffectIntent.putExtra("android.media.extra.PACKAGE_NAME", activity.getPackageName());
        audioEffectIntent.putExtra("android.media.extra.AUDIO_SESSION", sessionId);

        activity.sendBroadcast(audioEffectIntent);

        audioEffectIntent = new Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
        audioEffectIntent.putExtra("android.media.extra.PACKAGE_NAME", activity.getPackageName());
        audioEffectIntent.putExtra("android.media.extra.AUDIO_SESSION", 0);

        activity.sendBroadcast(audioEffectIntent);

    }

    public static void openEqualizerSessions(Context activity, final int sessionId) {

        // Mirror of closeEqualizerSessions: announces the given session id and session 0 to
        // external effect controllers, again only when the "equalizer" preference is on.
        boolean isUseEquilizer = AppPreferents.getInstance(activity).getBoolean("equalizer", false);
        if (!isUseEquilizer) {
            return;
        }
        Intent audioEffectIntent = new Intent();
        audioEffectIntent.putExtra("android.media.extra.AUDIO_SESSION", sessionId);
        audioEffectIntent.putExtra("android.media.extra.PACKAGE_NAME", activity.getPackageName());
        audioEffectIntent.setAction("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
        activity.sendBroadcast(audioEffectIntent);


        audioEffectIntent = new Intent();
        audioEffectIntent.putExtra("android.media.extra.AUDIO_SESSION", 0);
        audioEffectIntent.putExtra("android.media.extra.PACKAGE_NAME", activity.getPackageName());
        audioEffectIntent.setAction("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
        activity.sendBroadcast(audioEffectIntent);
    }

    /**
     * Re-reads the "shake" preference: on registers the accelerometer listener if it is not
     * already registered, off unregisters it.
     */
    public void updateShakeSensorState() {
        shakeOn = AppPreferents.getInstance(this).getBoolean("shake", false);
        if (shakeOn) {
            setupSensor();
        } else if (shakeReceiverRegistered) {
            mSensorManager.unregisterListener(this);
            shakeReceiverRegistered = false;
        }
    }

    public void updateShakeThreshold() {
        // Integer division truncates before the result becomes a double: the default 100 yields
        // 10.0, and a stored 105 also yields 10.0.
        mShakeThreshold = AppPreferents.getInstance(this).getInt("shake_threshold", 100) / 10;

    }

    /**
     * Decides whether a song counts as played by timing how long it actually played. The stopwatch
     * runs only between play and pause notifications. A song counts once more than half its
     * getDuration value has elapsed on the stopwatch. Example: a song with duration 200000 counts
     * only after the stopwatch passes 100000.
     */
    private static class SongPlayCountHelper {
        private StopWatch stopWatch = new StopWatch();
        private Song song = null;

        public Song getSong() {
            return song;
        }

        boolean shouldIncreasePlayCount() {
            if (song == null) {
                return false;
            }
            int duration = song.getDuration();
            return duration * 0.5 < stopWatch.getElapsedTime();
        }

        /**
         * Reset and song swap happen together under the helper's lock so a concurrent play-state
         * call cannot start the stopwatch for a half-updated song.
         */
        void notifySongChanged(Song song) {
            synchronized (this) {
                stopWatch.reset();
                this.song = song;
            }
        }

        void notifyPlayStateChanged(boolean isPlaying) {
            synchronized (this) {
                if (isPlaying) {
                    stopWatch.start();
                } else {
                    stopWatch.pause();
                }
            }
        }
    }

    /**
     * Resets the filter state on every call so stale readings from an earlier session cannot
     * trigger a shake, reloads the threshold and registers for accelerometer events at UI rate if
     * not yet registered.
     */
    private void setupSensor() {
        mAccelFiltered = 0;
        mAccelLast = SensorManager.GRAVITY_EARTH;
        mShakeThreshold = AppPreferents.getInstance(this).getInt("shake_threshold", 100) / 10;
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if (!shakeReceiverRegistered) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            shakeReceiverRegistered = true;
        }
    }

    /**
     * Picks the lockscreen activity by LockStore theme type; values outside -2, -1, 1, 2 and 3
     * (such as 0) fall back to SimpleLockscreenActivity.
     */
    private void startLockscreenActivity(int locktype) {
        Intent startIntent = new Intent(this, SimpleLockscreenActivity.class);

        switch (locktype) {
            case -2:
                startIntent = new Intent(this, SeekbarLockscreenActivity.class);

                break;
            case -1:
                startIntent = new Intent(this, SimpleLockscreenActivity.class);
                break;
            case 1:
                startIntent = new Intent(this, OnlineLockScreenType1FireFlyActivity.class);

                break;
            case 2:
                startIntent = new Intent(this, OnlineLockScreenType2StarActivity.class);

                break;
            case 3:
                startIntent = new Intent(this, OnlineLockScreenType3ChangePositionActivity.class);

                break;
        }

        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startIntent);
    }

}

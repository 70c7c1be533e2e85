/*
 * Runs a full-screen music lock screen with a fireworks background, playback controls and
 * slide-to-unlock. installConfig saves a theme's background and colours under slot 1 of LockStore.
 * On each launch, onCreate loads that slot into the static Config fields, paints the views from
 * them and binds to the music service. Playback state arrives three ways: the service connection
 * callback, EventBus song events and a once-per-second tick that keeps the seek bar and current
 * time in step. onResume and onPause start and stop the fireworks task, the unlock animation and
 * the tick callback as a pair.
 */
package com.talvolio.freemusic.LockscreenLib.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.HandlerRunEachSecond;
import com.talvolio.freemusic.LockscreenLib.LockStore;
import com.talvolio.freemusic.LockscreenLib.backgroundfirework.FireWorkBackgroundView;
import com.talvolio.freemusic.LockscreenLib.framework.TouchToUnLockView;
import com.talvolio.freemusic.LockscreenLib.task.ExecuteTask;
import com.talvolio.freemusic.LockscreenLib.task.ExecuteTaskManager;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.even.SongChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers itself as the HandlerRunEachSecond callback while resumed, so onOneSecondChanged only
 * fires between onResume and onPause.
 */
public class OnlineLockScreenType1FireFlyActivity extends Activity implements HandlerRunEachSecond.Callbacks {

    /**
     * Process-wide theme values shared by every instance. initialThemeConfig refills them from
     * LockStore slot 1 in each onCreate, and initialTheme then reads them, so they must be loaded
     * first.
     */
    public static class Config {
        public static String background = "";
        public static int textColorAlpha = DefaultConfig.TEXT_COLOR_ALPHA;
        public static int textColorRed = DefaultConfig.TEXT_COLOR_RED;
        public static int textColorGreen = DefaultConfig.TEXT_COLOR_GREEN;
        public static int textColorBlue = DefaultConfig.TEXT_COLOR_BLUE;
        public static int buttonColorAlpha = DefaultConfig.BUTTON_COLOR_ALPHA;
        public static int buttonColorRed = DefaultConfig.BUTTON_COLOR_RED;
        public static int buttonColorGreen = DefaultConfig.BUTTON_COLOR_GREEN;
        public static int buttonColorBlue = DefaultConfig.BUTTON_COLOR_BLUE;
        public static int textSecondColorAlpha = DefaultConfig.TEXT_SECOND_COLOR_ALPHA;
        public static int textSecondColorRed = DefaultConfig.TEXT_SECOND_COLOR_RED;
        public static int textSecondColorGreen = DefaultConfig.TEXT_SECOND_COLOR_GREEN;
        public static int textSecondColorBlue = DefaultConfig.TEXT_SECOND_COLOR_BLUE;
    }

    /**
     * Each constant is used as both the JSON key read in installConfig and the LockStore key read
     * in initialThemeConfig, so the two stay in step only while both use these names.
     */
    public static final String BACKGROUND = "BACKGROUND";
    public static final String TEXT_COLOR_ALPHA = "TEXT_COLOR_ALPHA";
    public static final String TEXT_COLOR_RED = "TEXT_COLOR_RED";
    public static final String TEXT_COLOR_GREEN = "TEXT_COLOR_GREEN";
    public static final String TEXT_COLOR_BLUE = "TEXT_COLOR_BLUE";
    public static final String TEXT_SECOND_COLOR_RED = "TEXT_SECOND_COLOR_RED";
    public static final String TEXT_SECOND_COLOR_GREEN = "TEXT_SECOND_COLOR_GREEN";
    public static final String TEXT_SECOND_COLOR_BLUE = "TEXT_SECOND_COLOR_BLUE";
    public static final String BUTTON_COLOR_RED = "BUTTON_COLOR_RED";
    public static final String BUTTON_COLOR_GREEN = "BUTTON_COLOR_GREEN";
    public static final String BUTTON_COLOR_BLUE = "BUTTON_COLOR_BLUE";
    public static final String TEXT_SECOND_COLOR_ALPHA = "TEXT_SECOND_COLOR_ALPHA";
    public static final String BUTTON_COLOR_ALPHA = "BUTTON_COLOR_ALPHA";

    /**
     * Views are injected by ButterKnife.bind in onCreate and released in onDestroy; they are not
     * usable before binding or after unbinding.
     */
    @BindView(R.id.media_button_toggle)
    protected AppCompatImageView mediaButtonToggle;
    @BindView(R.id.media_button_next)
    protected AppCompatImageView mediaButtonNext;
    @BindView(R.id.media_button_back)
    protected AppCompatImageView mediaButtonBack;
    @BindView(R.id.playsong_current_time)
    protected TextView songCurentTime;
    @BindView(R.id.playsong_total_time)
    protected TextView songTotalTime;
    @BindView(R.id.playsong_title)
    protected TextView songTitle;
    @BindView(R.id.playsong_artist)
    protected TextView songArtist;
    @BindView(R.id.albumArt)
    protected ImageView albumArt;
    @BindView(R.id.buttonMore)
    protected AppCompatImageView buttonMore;
    @BindView(R.id.progress)
    protected ProgressBar progressBar;
    @BindView(R.id.playsong_seek_bar)
    protected SeekBar seekBar;
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.background)
    protected RelativeLayout background;
    @BindView(R.id.fireWorkBackground)
    protected FireWorkBackgroundView fireWorkBackground;
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.mainContent)
    protected LinearLayout mainContent;
    @BindView(R.id.status_bar_layout)
    protected FrameLayout statusBar;
    @BindView(R.id.touchToUnlock)
    protected TouchToUnLockView touchToUnlock;

    /**
     * Returned by bindToService in onCreate and handed back to unbindFromService in onDestroy.
     */
    private MusicPlayerRemote.ServiceToken serviceToken;
    /**
     * Doubles as a liveness flag: onDestroy sets it to null, and onOneSecondChanged skips its view
     * updates when it is null.
     */
    private Unbinder unbinder;
    /**
     * Created in initialConfiguration during onCreate, so it exists before onResume schedules it
     * and onPause removes it.
     */
    private FireworkTask fireworkTask;
    /**
     * Fallbacks used when a key was never stored. The primary text and buttons default to opaque
     * white, and the secondary text to a slightly darker grey (225 per channel).
     */
    public interface DefaultConfig {
        int TEXT_COLOR_ALPHA = 255;
        int TEXT_COLOR_RED = 255;
        int TEXT_COLOR_GREEN = 255;
        int TEXT_COLOR_BLUE = 255;
        int BUTTON_COLOR_RED = 255;
        int BUTTON_COLOR_GREEN = 255;
        int BUTTON_COLOR_BLUE = 255;
        int BUTTON_COLOR_ALPHA = 255;
        int TEXT_SECOND_COLOR_ALPHA = 255;
        int TEXT_SECOND_COLOR_RED = 225;
        int TEXT_SECOND_COLOR_GREEN = 225;
        int TEXT_SECOND_COLOR_BLUE = 225;
    }

    /**
     * Writes a theme into LockStore slot 1. BACKGROUND is required, and getString throws
     * JSONException when it is absent; each colour channel is stored only if present, so a missing
     * channel later falls back to DefaultConfig. Nothing is written until commit at the end, and
     * the fireworks view stores its own part of the same JSON first.
     */
    public static void installConfig(Context context, JSONObject configJson) throws JSONException {
        FireWorkBackgroundView.installConfig(1, context, configJson);

        LockStore store = LockStore.editTheme(context);
        store.putString(1, BACKGROUND, configJson.getString(BACKGROUND));

        if (configJson.has(TEXT_COLOR_ALPHA)) {
            store.putInt(1, TEXT_COLOR_ALPHA, configJson.getInt(TEXT_COLOR_ALPHA));
        }

        if (configJson.has(TEXT_COLOR_RED)) {
            store.putInt(1, TEXT_COLOR_RED, configJson.getInt(TEXT_COLOR_RED));
        }

        if (configJson.has(TEXT_COLOR_GREEN)) {
            store.putInt(1, TEXT_COLOR_GREEN, configJson.getInt(TEXT_COLOR_GREEN));
        }

        if (configJson.has(TEXT_COLOR_BLUE)) {
            store.putInt(1, TEXT_COLOR_BLUE, configJson.getInt(TEXT_COLOR_BLUE));
        }

        if (configJson.has(TEXT_SECOND_COLOR_ALPHA)) {
            store.putInt(1, TEXT_SECOND_COLOR_ALPHA, configJson.getInt(TEXT_SECOND_COLOR_ALPHA));
        }

        if (configJson.has(TEXT_SECOND_COLOR_RED)) {
            store.putInt(1, TEXT_SECOND_COLOR_RED, configJson.getInt(TEXT_SECOND_COLOR_RED));
        }

        if (configJson.has(TEXT_SECOND_COLOR_GREEN)) {
            store.putInt(1, TEXT_SECOND_COLOR_GREEN, configJson.getInt(TEXT_SECOND_COLOR_GREEN));
        }

        if (configJson.has(TEXT_SECOND_COLOR_BLUE)) {
            store.putInt(1, TEXT_SECOND_COLOR_BLUE, configJson.getInt(TEXT_SECOND_COLOR_BLUE));
        }

        if (configJson.has(BUTTON_COLOR_ALPHA)) {
            store.putInt(1, BUTTON_COLOR_ALPHA, configJson.getInt(BUTTON_COLOR_ALPHA));
        }

        if (configJson.has(BUTTON_COLOR_RED)) {
            store.putInt(1, BUTTON_COLOR_RED, configJson.getInt(BUTTON_COLOR_RED));
        }

        if (configJson.has(BUTTON_COLOR_GREEN)) {
            store.putInt(1, BUTTON_COLOR_GREEN, configJson.getInt(BUTTON_COLOR_GREEN));
        }

        if (configJson.has(BUTTON_COLOR_BLUE)) {
            store.putInt(1, BUTTON_COLOR_BLUE, configJson.getInt(BUTTON_COLOR_BLUE));
        }
        store.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the activity can appear over the keyguard
        // from its first frame.
        setLockerWindow(getWindow());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The service callbacks update the toggle icon and current time, so binding happens early,
        // while the views they touch are bound later in this same method.
        serviceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                onMusicServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onMusicServiceDisConnected();
            }
        });

        setContentView(R.layout.activity_lockscreen3);
        unbinder = ButterKnife.bind(this);
        fireWorkBackground.initConfig(getApplicationContext(), 1);
        // Order matters: the theme config must be loaded before initialTheme applies it.
        // initialSongData may call finish when no song is current, but onCreate still runs to the
        // end.
        initialThemeConfig();
        initialTheme();
        initialSongData();
        // Must run before onResume, which posts fireworkTask to the task manager.
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
    }
    /**
     * On API 19 and above, it makes the status bar translucent. It then clears any system UI
     * visibility flags and asks to show over the lock screen while dismissing the keyguard.
     */
    private void setLockerWindow(Window window){
        WindowManager.LayoutParams layout = window.getAttributes();
        if (Build.VERSION.SDK_INT > 18) {
            layout.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        window.setAttributes(layout);

// Default status bar attrs
        window.getDecorView().setSystemUiVisibility(0);

// Show on lock screen attrs
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

// Dismiss keyguard attrs
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Entry point for outside callers. Because of NEW_TASK, the context does not need to be an
     * Activity.
     */
    public static void startActivity(Context context) {
            context.startActivity(getIntent(context));
    }
    /**
     * NEW_TASK allows starting from a non-Activity context, EXCLUDE_FROM_RECENTS keeps the lock
     * screen out of the recent apps list, and BROUGHT_TO_FRONT is added on top of those.
     */
    @NonNull
    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OnlineLockScreenType1FireFlyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the layout's custom fonts are applied.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Fills title, artist, album art and total time from AudioManager's current song, or finishes
     * the activity when there is none.
     */
    private void initialSongData() {
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        if (currentSong != null) {
            // Art is loaded without memory or disk caching and resized to 500x500, so a new song's
            // art is always fetched fresh. The music icon is shown on failure.
            Glide.with(this).load(currentSong.getAlbumArt()).skipMemoryCache(true).error(R.drawable.icon_music_160dp).diskCacheStrategy(DiskCacheStrategy.NONE).override(500,500).into(albumArt);
            songTitle.setText(currentSong.getTitle());
            songArtist.setText(currentSong.getArtist());
            // Duration is in milliseconds and each field is zero-padded to two digits. For
            // example, 185000 ms gives 185 s, which is 3 min 5 s and prints "03:05".
            int durationInSeconds = currentSong.getDuration() / 1000;
            int seconds = durationInSeconds % 60;
            int minutes = durationInSeconds / 60;
            songTotalTime.setText("" + minutes / 10 + minutes % 10 + ":" + seconds / 10 + seconds % 10);
        } else {
            finish();
        }
    }

    private void initialListener() {
        mediaButtonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden and the spinner shown only when toggle returns false.
                // onSongStateChanged restores the button on the next state event.
                if (!MusicPlayerRemote.toggle()){
                    mediaButtonToggle.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        mediaButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerRemote.playNextSong();
            }
        });

        mediaButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerRemote.playPreviousSong();
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineLockScreenType1FireFlyActivity.this.openOptionMenu(v);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. The per-second tick also sets progress in code,
                // and without this check each tick would trigger a seek.
                if (fromUser){
                    MusicPlayerRemote.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Dims the content while the lock area is held, then fades and zooms it with the slide.
        // Reaching the unlock point finishes the activity; aborting restores every property.
        touchToUnlock.setOnTouchToUnlockListener(new TouchToUnLockView.OnTouchToUnlockListener() {
            @Override
            public void onTouchLockArea() {
                if (mainContent!=null){
                    mainContent.setBackgroundColor(Color.parseColor("#66000000"));
                }
            }

            @Override
            public void onSlidePercent(float percent) {
                if (mainContent!=null){
                    // Alpha is 1 - percent, floored at 0.05, and scale grows by up to 8% with
                    // percent capped at 1. For example, percent 0.5 gives alpha 0.5 and scale
                    // 1.04; percent 1.2 gives alpha 0.05 and scale 1.08.
                    mainContent.setAlpha((1-percent) <0.05f ? 0.05f : (1-percent));
                    mainContent.setScaleX(1f + 0.08f*(percent>1.0f?1.0f:percent));
                    mainContent.setScaleY(1f + 0.08f*(percent>1.0f?1.0f:percent));
                }
            }

            @Override
            public void onSlideToUnlock() {
                finish();
            }

            @Override
            public void onSlideAbort() {
                if (mainContent!=null){
                    mainContent.setAlpha(1.0f);
                    mainContent.setBackgroundColor(0);
                    mainContent.setScaleX(1f);
                    mainContent.setScaleY(1f);
                }

            }
        });
    }


    /**
     * Shows the overflow menu anchored to the tapped view. Only the turn-off item has an action,
     * which is the confirmation dialog; any other item shows a toast.
     */
    public void openOptionMenu(View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater().inflate(R.menu.lockscreen_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_off_lockscreen) {
                    showDialogConfirmCreateNewPlaylist();
                } else {
                    Toast.makeText(OnlineLockScreenType1FireFlyActivity.this, "We will update this function soon", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        popup.show();
    }

    private void initialConfiguration() {
        fireworkTask = new FireworkTask();
    }

    /**
     * The state event ends the loading spinner that toggle or onSongChange started, then shows
     * pause while playing and play otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        boolean isPlaying = MusicPlayerRemote.isPlaying();
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (isPlaying) {
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        } else {
            mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        }
    }

    /**
     * Reloads title, artist, art and total time, then shows the spinner until the next
     * SongStateChangedEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChange(SongChangeEvent event) {
        // Reuses initialSongData, so a change to no current song finishes the screen.
        initialSongData();
        mediaButtonToggle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reads every value from LockStore slot 1, with DefaultConfig as the fallback. The background
     * is the theme directory path joined to the stored file name.
     */
    private void initialThemeConfig() {
        Config.background = LockStore.themePath(getApplicationContext()) + LockStore.getString(getApplicationContext(), 1, BACKGROUND, null);
        Config.textColorAlpha=LockStore.getInt(getApplicationContext(), 1, TEXT_COLOR_ALPHA, DefaultConfig.TEXT_COLOR_ALPHA);
        Config.textColorRed = LockStore.getInt(getApplicationContext(), 1, TEXT_COLOR_RED, DefaultConfig.TEXT_COLOR_RED);
        Config.textColorGreen = LockStore.getInt(getApplicationContext(), 1, TEXT_COLOR_GREEN, DefaultConfig.TEXT_COLOR_GREEN);
        Config.textColorBlue = LockStore.getInt(getApplicationContext(), 1, TEXT_COLOR_BLUE, DefaultConfig.TEXT_COLOR_BLUE);
        Config.buttonColorAlpha = LockStore.getInt(getApplicationContext(), 1, BUTTON_COLOR_ALPHA, DefaultConfig.BUTTON_COLOR_ALPHA);
        Config.buttonColorRed = LockStore.getInt(getApplicationContext(), 1, BUTTON_COLOR_RED, DefaultConfig.BUTTON_COLOR_RED);
        Config.buttonColorGreen = LockStore.getInt(getApplicationContext(), 1, BUTTON_COLOR_GREEN, DefaultConfig.BUTTON_COLOR_GREEN);
        Config.buttonColorBlue = LockStore.getInt(getApplicationContext(), 1, BUTTON_COLOR_BLUE, DefaultConfig.BUTTON_COLOR_BLUE);
        Config.textSecondColorAlpha=LockStore.getInt(getApplicationContext(), 1, TEXT_SECOND_COLOR_ALPHA, DefaultConfig.TEXT_SECOND_COLOR_ALPHA);
        Config.textSecondColorRed = LockStore.getInt(getApplicationContext(), 1, TEXT_SECOND_COLOR_RED, DefaultConfig.TEXT_SECOND_COLOR_RED);
        Config.textSecondColorGreen = LockStore.getInt(getApplicationContext(), 1, TEXT_SECOND_COLOR_GREEN, DefaultConfig.TEXT_SECOND_COLOR_GREEN);
        Config.textSecondColorBlue = LockStore.getInt(getApplicationContext(), 1, TEXT_SECOND_COLOR_BLUE, DefaultConfig.TEXT_SECOND_COLOR_BLUE);
    }

    /**
     * Decodes the background at a sample size suited to the screen's pixel size, then tints the
     * title, artist and more button from Config.
     */
    private void initialTheme() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromPath(Config.background, width, height);
         backDrop.setImageBitmap(bitmap);
        songTitle.setTextColor(Color.argb(Config.textColorAlpha, Config.textColorRed, Config.textColorGreen, Config.textColorBlue));
        songArtist.setTextColor(Color.argb(Config.textSecondColorAlpha, Config.textSecondColorRed, Config.textSecondColorGreen, Config.textSecondColorBlue));
        buttonMore.setColorFilter(Color.argb(Config.buttonColorAlpha, Config.buttonColorRed, Config.buttonColorGreen, Config.buttonColorBlue));
    }

    /**
     * Called once the service binding completes, which may be after onResume has already run. It
     * syncs the toggle icon and current time with the connected player.
     */
    public void onMusicServiceConnected() {

        if (MusicPlayerRemote.isPlaying()) {
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        } else {
            mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        }
        songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
    }

    public void onMusicServiceDisConnected() {

    }

    /**
     * Refreshes everything that may have changed while paused, and re-registers for the per-second
     * tick that onPause cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fireWorkBackground.resume();
        touchToUnlock.startAnim();
        MyLog.d("locktest1", "onresume");
        HandlerRunEachSecond.getInstance().setCallback(this);
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        if (currentSong != null) {
            mediaButtonToggle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (MusicPlayerRemote.isPlaying()) {
                mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
            } else {
                mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
            }

            // Same two-digit minutes:seconds formatting as initialSongData. For example, 59000 ms
            // gives "00:59".
            int duration = currentSong.getDuration();
            int durationInSeconds = duration / 1000;
            int seconds = durationInSeconds % 60;
            int minutes = durationInSeconds / 60;
            String time = "";
            time += minutes / 10;
            time += minutes % 10;
            time += ":";
            time += seconds / 10;
            time += seconds % 10;
            songTotalTime.setText(time);

            songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
            // The seek bar's scale is milliseconds, so seekTo in the listener receives
            // milliseconds directly.
            seekBar.setMax(currentSong.getDuration());
            int songProgress = MusicPlayerRemote.getSongProgressMillis();
            // A progress of -1 is skipped, which leaves the bar at its previous position.
            if (songProgress != -1) {
                seekBar.setProgress(songProgress);
            }
        }

        // Fireworks start half a second after resume. onPause removes this pending post, so a
        // quick pause cancels the start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExecuteTaskManager.getInstance().newExecuteTask(fireworkTask);
            }
        },500);

    }



    @Override
    public void onAttachedToWindow() {
        // Adds the same keyguard flags again when the window attaches, in addition to
        // setLockerWindow in onCreate.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        super.onAttachedToWindow();
    }

    /**
     * Returns the default display's width in pixels from its DisplayMetrics.
     */
    public int getScreenWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    protected void onDestroy() {
        // Listeners are cleared before views are unbound, so no click reaches a released view.
        mediaButtonToggle.setOnClickListener(null);
        mediaButtonNext.setOnClickListener(null);
        mediaButtonBack.setOnClickListener(null);
        buttonMore.setOnClickListener(null);

        mainLayout.setOnTouchListener(null);
        super.onDestroy();
        // Unregisters from EventBus, unbinds from the service and releases ButterKnife views.
        // Nulling unbinder then stops onOneSecondChanged from touching views.
        EventBus.getDefault().unregister(this);

        MusicPlayerRemote.unbindFromService(serviceToken);

        if (unbinder != null) unbinder.unbind();
        unbinder = null;

    }

    /**
     * Despite its name, it confirms turning off the lock screen. The message is formatted with the
     * settings, general and music lock screen labels, so the string resource needs three format
     * slots.
     */
    private void showDialogConfirmCreateNewPlaylist() {
        String args1 = getString(R.string.settings);
        String args2 = getString(R.string.general);
        String args3 = getString(R.string.music_lock_screen);
        String turn_off_message = String.format(getString(R.string.turn_off_lockscreen_message), args1, args2, args3);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setMessage(turn_off_message)
                .setTitle(R.string.turn_off_lockscreen)
                .setPositiveButton(R.string.turn_off, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Writes false to the "lockscreen" preference before finishing. Cancel
                        // only dismisses the dialog.
                        AppPreferents.getInstance(OnlineLockScreenType1FireFlyActivity.this).setBoolean("lockscreen", false);
                        OnlineLockScreenType1FireFlyActivity.this.finish();

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }


    @Override
    protected void onPause() {
        MyLog.d("locktest2", "onpause");
        // The tick callback is cleared first, so no update arrives while the activity is in the
        // background.
        HandlerRunEachSecond.getInstance().setCallback(null);
        super.onPause();
        // Drops any pending delayed firework start, then removes the task in case it was already
        // handed to the manager.
        handler.removeCallbacksAndMessages(null);
        ExecuteTaskManager.getInstance().removeExecuteTask(fireworkTask);
        fireWorkBackground.pause();
        touchToUnlock.stopAnim();
    }

    /**
     * Shared by the firework task for row positions and delays.
     */
    private Random random = new Random();
    /**
     * Created with the activity and bound to the looper of the thread that builds it. It only
     * carries the delayed firework start.
     */
    private Handler handler = new Handler();

    /**
     * One sweep across the fireworks grid. Each column gets a burst at a random row, with a 2 to 9
     * ms sleep between columns.
     */
    private class FireworkTask extends ExecuteTask{

        @Override
        public ExecuteTask doTask() {
            for (int i = 0; i < FireWorkBackgroundView.WIDTH; i++) {
                // The view is marked active only around each startFireWork call and reset after
                // the sleep.
                fireWorkBackground.setActive(true);
                fireWorkBackground.startFireWork(i,random.nextInt(FireWorkBackgroundView.HEIGHT));

                try {
                    Thread.sleep(2+random.nextInt(8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fireWorkBackground.setActive(false);
            }
            // Returns null after the single sweep.
            return null;
        }
    }

    @Override
    public void onOneSecondChanged() {
        // Updates only while views are still bound and the player is playing, so a paused song
        // keeps its last position.
        if (unbinder != null && MusicPlayerRemote.isPlaying()) {
            Song currentSong = AudioManager.getInstance().getCurrentSong();
            int duration = currentSong.getDuration();
            int songProgress = MusicPlayerRemote.getSongProgressMillis();
            seekBar.setMax(duration);
            seekBar.setProgress(songProgress);
            songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
        }
    }

    /**
     * Left empty so the back key cannot leave the lock screen. Exit is only by sliding to unlock,
     * by the turn-off dialog, or when no song is current.
     */
    @Override
    public void onBackPressed() {

    }
}

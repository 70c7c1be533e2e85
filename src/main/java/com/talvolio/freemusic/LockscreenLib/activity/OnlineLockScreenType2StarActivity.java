/*
 * Shows a music-control screen above the system lock screen, themed from values that installConfig
 * stores in LockStore under the key 2 and that initialThemeConfig reads back into the static
 * Config. onCreate binds the music service, loads the theme, fills in the current song and wires
 * the controls. EventBus song events refresh the title and the play toggle, and a once-per-second
 * callback, registered in onResume and cleared in onPause, advances the seek bar while playing.
 * Sliding the unlock view, or turning the lock screen off from the popup menu, finishes the
 * activity, while the back key does nothing.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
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
import com.talvolio.freemusic.LockscreenLib.backgroundsky.SkyBackgroundView;
import com.talvolio.freemusic.LockscreenLib.framework.TouchToUnLockView;
import com.talvolio.freemusic.LockscreenLib.task.ExecuteTask;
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

public class OnlineLockScreenType2StarActivity extends Activity implements HandlerRunEachSecond.Callbacks {
    /**
     * Static holder shared by every instance, so the last onCreate to run decides the theme
     * values; each field starts from DefaultConfig and is overwritten by initialThemeConfig.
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
     * Fallback colour channels (0 to 255) used when a key has no stored value; secondary text
     * defaults to 225 per colour channel, a light grey, while everything else defaults to opaque
     * white.
     */
    public interface DefaultConfig {
        int TEXT_COLOR_ALPHA = 255;
        int TEXT_COLOR_RED = 255;
        int TEXT_COLOR_GREEN = 255;
        int TEXT_COLOR_BLUE = 255;
        int BUTTON_COLOR_ALPHA = 255;
        int BUTTON_COLOR_RED = 255;
        int BUTTON_COLOR_GREEN = 255;
        int BUTTON_COLOR_BLUE = 255;
        int TEXT_SECOND_COLOR_ALPHA = 255;
        int TEXT_SECOND_COLOR_RED = 225;
        int TEXT_SECOND_COLOR_GREEN = 225;
        int TEXT_SECOND_COLOR_BLUE = 225;
    }
    /**
     * These names serve both as keys in the incoming theme JSON and as keys in LockStore, so
     * renaming one changes both formats at once.
     */
    public static final String KEY_BACKGROUND = "BACKGROUND";
    public static final String TEXT_COLOR_ALPHA = "TEXT_COLOR_ALPHA";
    public static final String TEXT_COLOR_RED = "TEXT_COLOR_RED";
    public static final String TEXT_COLOR_GREEN = "TEXT_COLOR_GREEN";
    public static final String TEXT_COLOR_BLUE = "TEXT_COLOR_BLUE";
    public static final String TEXT_SECOND_COLOR_ALPHA = "TEXT_SECOND_COLOR_ALPHA";
    public static final String TEXT_SECOND_COLOR_RED = "TEXT_SECOND_COLOR_RED";
    public static final String TEXT_SECOND_COLOR_GREEN = "TEXT_SECOND_COLOR_GREEN";
    public static final String TEXT_SECOND_COLOR_BLUE = "TEXT_SECOND_COLOR_BLUE";
    public static final String BUTTON_COLOR_ALPHA = "BUTTON_COLOR_ALPHA";
    public static final String BUTTON_COLOR_RED = "BUTTON_COLOR_RED";
    public static final String BUTTON_COLOR_GREEN = "BUTTON_COLOR_GREEN";
    public static final String BUTTON_COLOR_BLUE = "BUTTON_COLOR_BLUE";

    /**
     * Copies a theme JSON into LockStore under the key 2, the same key initialThemeConfig reads
     * from; the sky background's own settings are stored first, so if that call throws, nothing
     * here is written.
     */
    public static void installConfig(Context context, JSONObject object) throws JSONException {
        SkyBackgroundView.installConfig(2, context, object);

        LockStore store = LockStore.editTheme(context);
        // BACKGROUND is required: getString throws JSONException when it is absent, and every put
        // below is then skipped.
        store.putString(2 ,KEY_BACKGROUND, object.getString(KEY_BACKGROUND));
        // Colour keys are optional; a missing key is simply not written here, so the reader falls
        // back to DefaultConfig if nothing was stored for it.
        if(object.has(TEXT_COLOR_ALPHA)) store.putInt(2 ,TEXT_COLOR_ALPHA, object.getInt(TEXT_COLOR_ALPHA));
        if(object.has(TEXT_COLOR_RED)) store.putInt(2 ,TEXT_COLOR_RED, object.getInt(TEXT_COLOR_RED));
        if(object.has(TEXT_COLOR_GREEN)) store.putInt(2 ,TEXT_COLOR_GREEN, object.getInt(TEXT_COLOR_GREEN));
        if(object.has(TEXT_COLOR_BLUE)) store.putInt(2 ,TEXT_COLOR_BLUE, object.getInt(TEXT_COLOR_BLUE));
        if(object.has(TEXT_SECOND_COLOR_ALPHA)) store.putInt(2 ,TEXT_SECOND_COLOR_ALPHA, object.getInt(TEXT_SECOND_COLOR_ALPHA));
        if(object.has(TEXT_SECOND_COLOR_RED)) store.putInt(2 ,TEXT_SECOND_COLOR_RED, object.getInt(TEXT_SECOND_COLOR_RED));
        if(object.has(TEXT_SECOND_COLOR_GREEN)) store.putInt(2 ,TEXT_SECOND_COLOR_GREEN, object.getInt(TEXT_SECOND_COLOR_GREEN));
        if(object.has(TEXT_SECOND_COLOR_BLUE)) store.putInt(2 ,TEXT_SECOND_COLOR_BLUE, object.getInt(TEXT_SECOND_COLOR_BLUE));
        if(object.has(BUTTON_COLOR_ALPHA)) store.putInt(2 ,BUTTON_COLOR_ALPHA, object.getInt(BUTTON_COLOR_ALPHA));
        if(object.has(BUTTON_COLOR_RED)) store.putInt(2 ,BUTTON_COLOR_RED, object.getInt(BUTTON_COLOR_RED));
        if(object.has(BUTTON_COLOR_GREEN)) store.putInt(2 ,BUTTON_COLOR_GREEN, object.getInt(BUTTON_COLOR_GREEN));
        if(object.has(BUTTON_COLOR_BLUE)) store.putInt(2 ,BUTTON_COLOR_BLUE, object.getInt(BUTTON_COLOR_BLUE));
        // Called once, after every put, to finish the edit.
        store.commit();
    }

    @BindView(R.id.background) protected RelativeLayout background;
    @BindView(R.id.backDrop) protected ImageView backDrop;
    @BindView(R.id.media_button_toggle) protected AppCompatImageView mediaButtonToggle;
    @BindView(R.id.media_button_next) protected AppCompatImageView mediaButtonNext;
    @BindView(R.id.media_button_back) protected AppCompatImageView mediaButtonBack;
    @BindView(R.id.playsong_seek_bar) protected SeekBar seekBar;
    @BindView(R.id.albumArt) protected ImageView albumArt;
    @BindView(R.id.progress) protected ProgressBar progressBar;
    @BindView(R.id.playsong_current_time) protected TextView songCurentTime;
    @BindView(R.id.playsong_total_time) protected TextView songTotalTime;
    @BindView(R.id.playsong_title) protected TextView songTitle;
    @BindView(R.id.playsong_artist) protected TextView songArtist;
    @BindView(R.id.touchToUnlock) protected TouchToUnLockView touchToUnlock;
    @BindView(R.id.mainLayout) protected RelativeLayout mainLayout;
    @BindView(R.id.status_bar_layout) protected FrameLayout statusBar;
    @BindView(R.id.skyBackgroundView) protected SkyBackgroundView skyBackgroundView;
    @BindView(R.id.mainContent) protected LinearLayout mainContent;
    @BindView(R.id.buttonMore) protected AppCompatImageView buttonMore;
    /**
     * Set by ButterKnife.bind in onCreate and nulled in onDestroy; onOneSecondChanged uses the
     * null as a sign that the views are gone.
     */
    private Unbinder unbinder;
    private Handler handler = new Handler();

    public static void startActivity(Context context) {
        // Builds the intent through getIntent, so callers that are not activities can also launch
        // the screen.
        context.startActivity(getIntent(context));
    }

    @NonNull
    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OnlineLockScreenType2StarActivity.class);
        // NEW_TASK lets a non-activity context such as a service or receiver start this activity;
        // EXCLUDE_FROM_RECENTS keeps the lock screen out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    private MusicPlayerRemote.ServiceToken serviceToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is drawn under a translucent
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The connection callback runs later on the main thread, after this method has returned,
        // so mediaButtonToggle is already bound when onMusicServiceConnected touches it.
        serviceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                OnlineLockScreenType2StarActivity.this.onMusicServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                OnlineLockScreenType2StarActivity.this.onMusicServiceDisConnected();
            }
        });
        setContentView(R.layout.activity_lockscreen_online2_sky);
        unbinder = ButterKnife.bind(this);
        // Sky animation settings are read from the same key 2 that installConfig wrote.
        skyBackgroundView.initConfig(getApplicationContext() , 2);
        // Must run before initialTheme, which reads only the Config fields filled here.
        initialThemeConfig();
        initialTheme();
        // May call finish() when no song is loaded; the remaining setup still runs and EventBus is
        // still registered, which onDestroy undoes.
        initialSongData();
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its font settings apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Also called from onSongChange, so it must be safe to run repeatedly; it rebinds the art,
     * title, artist and total time.
     */
    private void initialSongData() {
        Song song = AudioManager.getInstance().getCurrentSong();
        if(song != null){
            // Both caches are skipped and the art is loaded at 500x500, so each song change
            // decodes the art afresh; a failed load shows the default music icon.
            Glide.with(this)
                    .load(song.getAlbumArt())
                    .skipMemoryCache(true)
                    .error(R.drawable.icon_music_160dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(500,500)
                    .into(albumArt);
            songTitle.setText(song.getTitle());
            songArtist.setText(song.getArtist());
            // Duration is in milliseconds; for 245000 ms, sec is 245, minutes 4 and seconds 5, and
            // the digit-by-digit concatenation yields "04:05"; 100 minutes gives "100:00".
            int sec = song.getDuration() / 1000;
            int songTotalSecond = sec % 60;
            int songTotalMinute = sec / 60;
            songTotalTime.setText(songTotalMinute / 10 + "" + songTotalMinute % 10 + ":" + songTotalSecond / 10 + "" + songTotalSecond % 10);
        }else {
            finish();
        }
    }

    private void initialConfiguration() {
    }
    /**
     * Only read by FireworkTask to pick sleep lengths.
     */
    private Random random = new Random();
    private void initialListener() {
        mediaButtonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from toggle swaps the button for the spinner; onSongStateChanged
                // later swaps them back.
                boolean val = MusicPlayerRemote.toggle();
                if(!val){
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
                openOptionMenu(v);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; programmatic setProgress calls from onResume and
                // onOneSecondChanged arrive with fromUser false. Progress is in milliseconds
                // because the max is set to the song duration.
                if(fromUser) MusicPlayerRemote.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        touchToUnlock.setOnTouchToUnlockListener(new TouchToUnLockView.OnTouchToUnlockListener() {
            @Override
            public void onTouchLockArea() {
                // Dims the content with translucent black as soon as the lock area is touched;
                // onSlideAbort clears it.
                if(mainContent != null) mainContent.setBackgroundColor(Color.parseColor("#66000000"));
            }

            @Override
            public void onSlidePercent(float x) {
                if(mainContent != null) {
                    // Fades and grows the content with the slide fraction: x = 0.5 gives alpha 0.5
                    // and scale 1.04; x = 0.97 or 1.2 clamps alpha to 0.05, and scale is capped at
                    // 1.08 for x above 1.
                    mainContent.setAlpha(1f - x < 0.05f ?0.05f :(1f - x));
                    mainContent.setScaleX((x > 1f ? 1f : x) * 0.08f +1f);
                    mainContent.setScaleY((x > 1f ? 1f : x) * 0.08f +1f);
                }
            }

            @Override
            public void onSlideToUnlock() {
                // Finishing the activity is what unlocks: the screen disappears and the window
                // flags set in onAttachedToWindow go with it.
                finish();
            }

            @Override
            public void onSlideAbort() {
                // Restores every property that onTouchLockArea and onSlidePercent changed.
                if(mainContent != null) {
                    mainContent.setAlpha(1f);
                    mainContent.setBackgroundColor(Color.TRANSPARENT);
                    mainContent.setScaleX(1f);
                    mainContent.setScaleY(1f);
                }

            }
        });
    }
    /**
     * Menu items other than menu_off_lockscreen only show a toast; returning true marks each click
     * as handled.
     */
    public void openOptionMenu(View view) {
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        menu.getMenuInflater().inflate(R.menu.lockscreen_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_off_lockscreen:
                        showDialogConfirmCreateNewPlaylist();
                        break;
                    default:
                        Toast.makeText(OnlineLockScreenType2StarActivity.this, "We will update this function soon", Toast.LENGTH_LONG).show();
                }

                return true;
            }
        });
        menu.show();
    }

    /**
     * Runs on the main thread because it touches views; it always restores the toggle and hides
     * the spinner, then picks the play or pause icon from the service's current state.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChange(SongChangeEvent event) {
        initialSongData();
        mediaButtonToggle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {

    }

    private void initialThemeConfig() {
        // The background file name is stored relative to LockStore.themePath, so the two are
        // joined here into a full path.
        Config.background = LockStore.themePath(getApplicationContext()) + LockStore.getString(getApplicationContext() ,2 ,KEY_BACKGROUND ,null);
        Config.textColorAlpha = LockStore.getInt(getApplicationContext() ,2 ,TEXT_COLOR_ALPHA , DefaultConfig.TEXT_COLOR_ALPHA);
        Config.textColorRed = LockStore.getInt(getApplicationContext() ,2 ,TEXT_COLOR_RED , DefaultConfig.TEXT_COLOR_RED);
        Config.textColorGreen = LockStore.getInt(getApplicationContext() ,2 ,TEXT_COLOR_GREEN , DefaultConfig.TEXT_COLOR_GREEN);
        Config.textColorBlue = LockStore.getInt(getApplicationContext() ,2 ,TEXT_COLOR_BLUE , DefaultConfig.TEXT_COLOR_BLUE);

        Config.buttonColorAlpha = LockStore.getInt(getApplicationContext() ,2 ,BUTTON_COLOR_ALPHA , DefaultConfig.BUTTON_COLOR_ALPHA);
        Config.buttonColorRed = LockStore.getInt(getApplicationContext() ,2 ,BUTTON_COLOR_RED , DefaultConfig.BUTTON_COLOR_RED);
        Config.buttonColorGreen = LockStore.getInt(getApplicationContext() ,2 ,BUTTON_COLOR_GREEN , DefaultConfig.BUTTON_COLOR_GREEN);
        Config.buttonColorBlue = LockStore.getInt(getApplicationContext() ,2 ,BUTTON_COLOR_BLUE , DefaultConfig.BUTTON_COLOR_BLUE);

        Config.textSecondColorAlpha = LockStore.getInt(getApplicationContext() ,2 ,TEXT_SECOND_COLOR_ALPHA , DefaultConfig.TEXT_SECOND_COLOR_ALPHA);
        Config.textSecondColorRed = LockStore.getInt(getApplicationContext() ,2 ,TEXT_SECOND_COLOR_RED , DefaultConfig.TEXT_SECOND_COLOR_RED);
        Config.textSecondColorGreen = LockStore.getInt(getApplicationContext() ,2 ,TEXT_SECOND_COLOR_GREEN , DefaultConfig.TEXT_SECOND_COLOR_GREEN);
        Config.textSecondColorBlue = LockStore.getInt(getApplicationContext() ,2 ,TEXT_SECOND_COLOR_BLUE , DefaultConfig.TEXT_SECOND_COLOR_BLUE);
    }
    /**
     * Decodes the background sampled to the display size in pixels to limit memory; the button
     * colour is applied only to buttonMore.
     */
    private void initialTheme() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int endWidth = point.x;
        int endHeight = point.y;
        Log.d("lockdebug" ,Config.background);
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromPath(Config.background ,endWidth ,endHeight);
        backDrop.setImageBitmap(bitmap);

        songTitle.setTextColor(Color.argb(Config.textColorAlpha ,Config.textColorRed ,Config.textColorGreen ,Config.textColorBlue));
        songArtist.setTextColor(Color.argb(Config.textSecondColorAlpha ,Config.textSecondColorRed ,Config.textSecondColorGreen ,Config.textSecondColorBlue));
        buttonMore.setColorFilter(Color.argb(Config.buttonColorAlpha ,Config.buttonColorRed ,Config.buttonColorGreen ,Config.buttonColorBlue));
    }

    /**
     * Refreshes the toggle icon and elapsed time once the service is bound, since the values in
     * onCreate were set before the connection existed.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Animation and the per-second callback run only between onResume and onPause.
        touchToUnlock.startAnim();
        MyLog.d("lockdebugtest2" ,"onresume");
        HandlerRunEachSecond.getInstance().setCallback(this);
        Song song = AudioManager.getInstance().getCurrentSong();
        if(song != null) {
            mediaButtonToggle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (MusicPlayerRemote.isPlaying()) {
                mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
            } else {
                mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
            }
            // Same mm:ss formatting as initialSongData; see the worked example there.
            int sec = song.getDuration() / 1000;
            int songTotalSecond = sec % 60;
            int songTotalMinute = sec / 60;
            String totalTimeText = songTotalMinute / 10 + "" + songTotalMinute % 10 + ":" + songTotalSecond / 10 + "" + songTotalSecond % 10;
            songTotalTime.setText(totalTimeText);
            songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
            // Max and progress are both in milliseconds; a progress of -1 from the service is
            // skipped so the bar keeps its last position.
            seekBar.setMax(song.getDuration());
            int currentTime = MusicPlayerRemote.getSongProgressMillis();
            if (currentTime != -1) seekBar.setProgress(currentTime);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Lets the window appear over the keyguard and dismiss it when the keyguard is not secure;
        // set here so the flags are in place when the window attaches.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onAttachedToWindow();
    }

    /**
     * Reads the current display metrics and returns the width in pixels.
     */
    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached before views are released so anonymous classes holding this
        // activity are dropped.
        mediaButtonToggle.setOnClickListener(null);
        mediaButtonNext.setOnClickListener(null);
        mediaButtonBack.setOnClickListener(null);
        buttonMore.setOnClickListener(null);
        mainLayout.setOnTouchListener(null);
        super.onDestroy();
        // Unregisters from EventBus and unbinds the service token obtained in onCreate; this also
        // undoes the registration made when initialSongData finished early.
        EventBus.getDefault().unregister(this);
        MusicPlayerRemote.unbindFromService(serviceToken);
        if(unbinder != null) unbinder.unbind();
        // Nulling unbinder makes any late onOneSecondChanged call return immediately.
        unbinder = null;
    }

    private void showDialogConfirmCreateNewPlaylist() {
        // The message format takes three strings, filled in order with the settings, general and
        // music lock screen labels.
        String stringFormat = getString(R.string.turn_off_lockscreen_message);

        String message = String.format(stringFormat,
                getString(R.string.settings),
                getString(R.string.general),
                getString(R.string.music_lock_screen));
        final AlertDialog alertDialog = new AlertDialog.Builder(OnlineLockScreenType2StarActivity.this)
                .setMessage(message)
                .setTitle(R.string.turn_off_lockscreen)
                .setPositiveButton(R.string.turn_off, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Confirming stores false under the "lockscreen" preference and closes the
                        // screen; cancel only dismisses the dialog.
                        AppPreferents.getInstance(OnlineLockScreenType2StarActivity.this).setBoolean("lockscreen", false);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    protected void onPause() {
        MyLog.d("lockdebugtest2" ,"onpause");
        // Clearing the callback stops per-second view updates while the screen is not in the
        // foreground.
        HandlerRunEachSecond.getInstance().setCallback(null);
        super.onPause();
        touchToUnlock.stopAnim();
    }

    @Override
    public void onOneSecondChanged() {
        if(unbinder == null) return;
        boolean isPlaying = MusicPlayerRemote.isPlaying();
        if (isPlaying) {
            Song song = AudioManager.getInstance().getCurrentSong();
            int maxLength = song.getDuration();
            int currentTime = MusicPlayerRemote.getSongProgressMillis();
            // Max is reset on each tick so a song switch picks up the new duration within a
            // second.
            seekBar.setMax(maxLength);
            seekBar.setProgress(currentTime);
            songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
        }
    }
    /**
     * Blocks for FireWorkBackgroundView.WIDTH steps, sleeping 2 + nextInt(8), that is 2 to 9 ms,
     * per step; with a width of 100 that averages about 550 ms in total. An interrupted sleep is
     * printed and the loop continues.
     */
    private class FireworkTask extends ExecuteTask{

        @Override
        public ExecuteTask doTask() {
            for(int i = 0 ; i< FireWorkBackgroundView.WIDTH ;i++){
                try{
                    Thread.sleep(2 + random.nextInt(8));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}

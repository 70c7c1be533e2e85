/*
 * Full-screen music lock screen shown over the keyguard, with playback controls, a seek bar, a
 * slide-to-unlock area and an animated firework background. onCreate sets the window flags, binds
 * to the music service, inflates and binds the layout, loads the theme background and current
 * song, wires the listeners, then registers for EventBus events. onResume restarts the animations,
 * subscribes to one-second ticks and schedules the firework task 500 ms later; onPause reverses
 * each of these steps. Service callbacks, song events and the ticks keep the play/pause button,
 * spinner, times and seek bar current. Unlocking, or turning the lock screen off from the menu,
 * finishes the activity.
 */
package com.talvolio.freemusic.LockscreenLib.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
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

public class OnlineLockScreenType3ChangePositionActivity extends Activity implements HandlerRunEachSecond.Callbacks {
    /**
     * Preference key under which installConfig stores the background file name and initialTheme
     * reads it back.
     */
    public static final String KEY_BACKGROUND = "lock1background";

    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;

    @BindView(R.id.media_button_toggle)
    protected AppCompatImageView mediaButtonToggle;

    @BindView(R.id.media_button_next)
    protected AppCompatImageView mediaButtonNext;

    @BindView(R.id.media_button_back)
    protected AppCompatImageView mediaButtonBack;

    @BindView(R.id.progress)
    protected ProgressBar progressBar;

    @BindView(R.id.playsong_title)
    protected TextView songTitle;

    @BindView(R.id.playsong_artist)
    protected TextView songArtist;

    @BindView(R.id.backDrop)
    protected ImageView backDrop;

    @BindView(R.id.status_bar_layout)
    protected FrameLayout statusBar;

    @BindView(R.id.buttonMore)
    protected AppCompatImageView buttonMore;

    @BindView(R.id.touchToUnlock)
    protected TouchToUnLockView touchToUnlock;

    @BindView(R.id.fireWorkBackground)
    protected FireWorkBackgroundView fireWorkBackground;

    @BindView(R.id.background)
    protected RelativeLayout background;

    @BindView(R.id.mainContent)
    protected LinearLayout mainContent;

    @BindView(R.id.playsong_seek_bar)
    protected SeekBar seekBar;

    @BindView(R.id.playsong_current_time)
    protected TextView songCurentTime;

    @BindView(R.id.playsong_total_time)
    protected TextView songTotalTime;

    /**
     * Token from bindToService, kept so onDestroy can unbind the same connection.
     */
    private MusicPlayerRemote.ServiceToken serviceToken;

    /**
     * Non-null only between ButterKnife binding and onDestroy; onOneSecondChanged uses it as a
     * "views are bound" flag.
     */
    private Unbinder unbinder;

    /**
     * Created in initialConfiguration and reused; onResume queues this same instance, and onPause
     * removes it from the task manager.
     */
    private FireworkTask fireworkTask;
    private Random random = new Random();
    /**
     * Main-thread handler that only carries the delayed firework start, so onPause can cancel it
     * with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLockerWindow(getWindow());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Binding starts before the layout is inflated. The connection callbacks arrive later on
        // the main thread, after onCreate returns, so the views they touch are bound by then.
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


        setContentView(R.layout.activity_lockscreen_online_type3);
        unbinder = ButterKnife.bind(this);


        // Uses slot 1, the same slot installConfig writes through
        // FireWorkBackgroundView.installConfig.
        fireWorkBackground.initConfig(getApplicationContext(), 1);

        // initialTheme puts the theme bitmap into backDrop first. initialSongData then starts an
        // asynchronous Glide load into the same view, which replaces it when the load finishes, or
        // shows the music icon if the load fails.
        initialTheme();
        initialSongData();
        initialConfiguration();
        initialListener();
        // Registration comes last, so no song event can reach the handlers before the views and
        // listeners exist.
        EventBus.getDefault().register(this);
    }


    private void setLockerWindow(Window window) {
        final WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the check for versions above
        // JELLY_BEAN_MR2 (18).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
        // Clears any system UI visibility flags, then lets the window show over the keyguard and
        // dismiss a non-secure one.
        window.getDecorView().setSystemUiVisibility(0);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    public static void startActivity(Context context) {
        context.startActivity(getIntent(context));
    }


    /**
     * Throws JSONException if the object has no "background" entry; in that case nothing is
     * committed to LockStore.
     */
    public static void installConfig(Context context, JSONObject theJsonObject) throws JSONException {
        FireWorkBackgroundView.installConfig(1, context, theJsonObject);
        LockStore.editTheme(context)
                .putString(1, KEY_BACKGROUND, theJsonObject.getString("background"))
                .commit();
    }

    @NonNull
    private static Intent getIntent(Context context) {
        Intent theIntent = new Intent();
        theIntent.setClass(context, OnlineLockScreenType3ChangePositionActivity.class);
        theIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        theIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        theIntent.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        return theIntent;
    }


    @Override

    protected void attachBaseContext(Context newBase) {

        // Wraps the base context with Calligraphy so its custom font handling applies to this
        // activity's inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }


    /**
     * Shows the current song's art, title, artist and total time. With no current song it finishes
     * the activity.
     */
    private void initialSongData() {
        final Song currentSong = AudioManager.getInstance().getCurrentSong();
        if (currentSong != null) {

            // Skips both the memory and disk caches, so the art is always reloaded, and downsizes
            // it to 500x500 before it goes into backDrop.
            Glide.with(this).load(currentSong.getAlbumArt()).skipMemoryCache(true).error(R.drawable.icon_music_160dp).diskCacheStrategy(DiskCacheStrategy.NONE).override(500, 500).into(backDrop);

            songTitle.setText(currentSong.getTitle());
            songArtist.setText(currentSong.getArtist());
            // Builds mm:ss from milliseconds. For example, 245000 ms gives 245 s, so second is 5
            // and minutes is 4, printed digit by digit as "04:05". Minutes of 100 or more print
            // all their digits, so 125 minutes reads "125:..".
            int durationInSeconds = currentSong.getDuration() / 1000;
            int second = durationInSeconds % 60;
            int minutes = durationInSeconds / 60;
            songTotalTime.setText("" + (minutes / 10) + (minutes % 10) + ":" + (second / 10) + (second % 10));

        } else {
            finish();
        }

    }

    private void initialListener() {
        mediaButtonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from toggle() swaps the button for the spinner.
                // onSongStateChanged later brings the button back.
                boolean success = MusicPlayerRemote.toggle();
                if (!success) {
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
                // Only user drags seek. The progress value is in milliseconds, because
                // onOneSecondChanged sets the bar's max to the duration in ms, so it can be passed
                // straight to seekTo.
                if (fromUser) {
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


        touchToUnlock.setOnTouchToUnlockListener(new TouchToUnLockView.OnTouchToUnlockListener() {
            @Override
            public void onTouchLockArea() {
                if (mainContent != null) {
                    mainContent.setBackgroundColor(Color.parseColor("#66000000"));
                }
            }

            @Override
            public void onSlidePercent(float percent) {
                if (mainContent != null) {
                    // Fades and slightly enlarges the content as the slide progresses. At percent
                    // 0.5 the alpha is 0.5 and the scale is 1.04. At 0.98 the alpha is clamped to
                    // 0.05. Past 1.0 the scale stays at 1.08.
                    mainContent.setAlpha(1 - percent < 0.05f ? 0.05f : 1 - percent);
                    mainContent.setScaleX(1 + 0.08f * (percent > 1.0f ? 1.0f : percent));
                    mainContent.setScaleY(1 + 0.08f * (percent > 1.0f ? 1.0f : percent));
                }
            }

            @Override
            public void onSlideToUnlock() {
                finish();
            }

            @Override
            public void onSlideAbort() {
                // Undoes everything onTouchLockArea and onSlidePercent changed, so an aborted
                // slide leaves the content as it was.
                if (mainContent != null) {
                    mainContent.setAlpha(1);
                    mainContent.setBackgroundColor(Color.TRANSPARENT);
                    mainContent.setScaleX(1.0f);
                    mainContent.setScaleY(1.0f);
                }
            }
        });


    }

    public void openOptionMenu(View view) {

        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.lockscreen_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {


                switch (item.getItemId()) {

                    // Only the turn-off entry has an action; every other menu item shows a
                    // placeholder toast.
                    case R.id.menu_off_lockscreen:
                        showDialogConfirmCreateNewPlaylist();
                        break;

                    default:
                        Toast.makeText(OnlineLockScreenType3ChangePositionActivity.this, "We will update this function soon", Toast.LENGTH_LONG).show();
                        break;
                }
                // Returning true marks every click as handled.
                return true;
            }
        });
        popup.show();
    }

    private void initialConfiguration() {

        fireworkTask = new FireworkTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        // Every state change restores the toggle button over the spinner, whichever path had shown
        // the spinner.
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
        // Reloads the song details and shows the spinner until the next state-change event reports
        // whether the new song is playing.
        initialSongData();
        mediaButtonToggle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initialTheme() {
        // The full path is the theme directory followed by the stored background file name.
        // decodeFile returns null if the file can't be decoded, which leaves backDrop without a
        // bitmap.
        String imagePath = LockStore.themePath(getApplicationContext()) + LockStore.getString(getApplicationContext(), 1, KEY_BACKGROUND, null);
        Log.d("kimkakatheme", imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        backDrop.setImageBitmap(bitmap);
    }


    @Override
    public void onBackPressed() {
        // back is ignored on the lock screen
    }


    public void onMusicServiceConnected() {

        // Sets the button icon and elapsed time once the service is reachable, before any
        // one-second tick has arrived.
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
        fireWorkBackground.resume();
        touchToUnlock.startAnim();

        MyLog.d("kimkakatest2", "onresume");

        // Makes this activity the receiver of the shared one-second ticks. onPause clears it
        // again.
        HandlerRunEachSecond.getInstance().setCallback(OnlineLockScreenType3ChangePositionActivity.this);

        final Song currentSong = AudioManager.getInstance().getCurrentSong();

        // With no current song the controls keep their previous state; only the tick callback and
        // the firework schedule run.
        if (currentSong != null) {
            mediaButtonToggle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            if (MusicPlayerRemote.isPlaying()) {
                mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
            } else {
                mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
            }


            int durationInSeconds = currentSong.getDuration() / 1000;
            int second = durationInSeconds % 60;
            int minutes = durationInSeconds / 60;

            String timeStr = "" + (minutes / 10) + (minutes % 10) + ":" + (second / 10) + (second % 10);
            songTotalTime.setText(timeStr);
            songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
        }


        // The firework task is queued 500 ms after resume. onPause removes this pending post, so a
        // quick pause never starts it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExecuteTaskManager.getInstance().newExecuteTask(fireworkTask);
            }
        }, 500);
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in pixels of the default display, read from its current metrics.
        return metrics.widthPixels;
    }


    @Override
    public void onAttachedToWindow() {
        // Adds the same keyguard flags again once the window is attached, before the superclass
        // handles the attach.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listeners before teardown so no click reaches the activity after its views
        // are unbound.
        mediaButtonToggle.setOnClickListener(null);
        mediaButtonNext.setOnClickListener(null);
        mediaButtonBack.setOnClickListener(null);
        buttonMore.setOnClickListener(null);
        mainLayout.setOnTouchListener(null);

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MusicPlayerRemote.unbindFromService(serviceToken);
        // Clearing unbinder afterwards turns onOneSecondChanged into a no-op if one more tick
        // arrives.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
    }

    private void showDialogConfirmCreateNewPlaylist() {

        // The message is filled with the names of the settings path the user must follow to turn
        // the lock screen back on.
        String content = String.format(getString(R.string.turn_off_lockscreen_message), getString(R.string.settings), getString(R.string.general), getString(R.string.music_lock_screen));
        new AlertDialog.Builder(this)
                .setMessage(content)
                .setTitle(R.string.turn_off_lockscreen)
                .setPositiveButton(R.string.turn_off, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Stores false under the "lockscreen" preference, then closes this screen.
                        AppPreferents.getInstance(OnlineLockScreenType3ChangePositionActivity.this).setBoolean("lockscreen", false);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create().show();
    }

    @Override
    protected void onPause() {
        MyLog.d("kimkakatest2", "onpause");
        // The callback is cleared first so no tick updates the views while the activity is paused.
        HandlerRunEachSecond.getInstance().setCallback(null);
        super.onPause();
        // Cancels the pending firework start, then removes the task if it was already queued, and
        // stops both animations.
        handler.removeCallbacksAndMessages(null);
        ExecuteTaskManager.getInstance().removeExecuteTask(fireworkTask);
        fireWorkBackground.pause();
        touchToUnlock.stopAnim();

    }

    @Override
    public void onOneSecondChanged() {
        // Updates the seek bar only while views are bound and music is playing. The max and
        // progress are both in milliseconds, so they match the units onProgressChanged passes to
        // seekTo.
        if (unbinder != null) {
            boolean isPlaying = MusicPlayerRemote.isPlaying();
            if (isPlaying) {


                final int ds = AudioManager.getInstance().getCurrentSong().getDuration();
                final int progress = MusicPlayerRemote.getSongProgressMillis();
                seekBar.setMax(ds);
                seekBar.setProgress(progress);
                songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
            }
        }
    }

    private class FireworkTask extends ExecuteTask {


        @Override
        public ExecuteTask doTask() {
            // Sweeps every column of the firework grid from 0 to WIDTH - 1. Each column gets one
            // firework at a random row in [0, HEIGHT), then a pause of 2 to 9 ms. This runs on
            // whatever thread the task manager uses, and the view is flagged active only around
            // each single start.
            for (int i = 0; i < FireWorkBackgroundView.WIDTH; i++) {

                fireWorkBackground.setActive(true);

                fireWorkBackground.startFireWork(i, random.nextInt(FireWorkBackgroundView.HEIGHT));

                try {
                    Thread.sleep(2 + random.nextInt(8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fireWorkBackground.setActive(false);
            }

            // Returns null when the sweep ends; onResume queues the same task instance again on
            // the next resume.
            return null;
        }
    }


}

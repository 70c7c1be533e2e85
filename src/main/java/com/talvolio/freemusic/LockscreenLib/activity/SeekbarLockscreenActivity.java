/*
 * Shows a full-screen music lock screen over the keyguard. It binds to the music service, fills in
 * title, artist, album art and times from the current song, and lets the user play, pause, skip
 * and seek. Playback updates arrive three ways: EventBus events (registered at the end of onCreate
 * and unregistered in onDestroy), the MediaListener.SongChangeListener callbacks, and a
 * once-per-second tick from HandlerRunEachSecond that is attached only between onResume and
 * onPause. Dragging the main layout to the right moves the content and hint text together.
 * Releasing past two fifths of the screen width finishes the activity; otherwise the content
 * animates back.
 */
package com.talvolio.freemusic.LockscreenLib.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.even.SongChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.interfaces.MediaListener;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nineoldandroids.view.ViewHelper;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the song-change listener, the touch listener for the swipe gesture and the per-second
 * tick callback, and each of the three writes straight into the bound views.
 */
public class SeekbarLockscreenActivity extends Activity implements MediaListener.SongChangeListener,View.OnTouchListener,HandlerRunEachSecond.Callbacks {

    /**
     * Shimmer effect on the unlock hint text, started in initialConfiguration and cancelled in
     * onDestroy.
     */
    Shimmer shimmer;
    @BindView(R.id.albumArt)
    protected ImageView albumArt;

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

    @BindView(R.id.buttonMore)
    protected AppCompatImageView buttonMore;
    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImageQueue;
    /**
     * Theme background decoded for backDrop; it is only set when the theme's background id is not
     * ic_done.
     */
    private Bitmap backgroundBitmap;

    @BindView(R.id.shimmerTextView)
    protected ShimmerTextView shimmerTextView;
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.mainContent)
    protected LinearLayout mainContent;
    @BindView(R.id.playsong_seek_bar)
    protected SeekBar seekBar;
    @BindView(R.id.playsong_current_time)
    protected TextView songCurentTime;
    @BindView(R.id.playsong_total_time)
    protected TextView songTotalTime;


    /**
     * Token from binding to the music service, handed back to unbindFromService in onDestroy.
     */
    private MusicPlayerRemote.ServiceToken serviceToken;
    private static final int PRESSED_MOVE_HORIZONTAL = 1;
    private static final int PRESSED_DOWN = 2;
    private static final int PRESSED_DONE = 3;
    private static final int PRESSED_MOVE_VERTICAL = 4;
    private int pressedState = PRESSED_DOWN;
    private float lastActionDownX;
    /**
     * Raw x of the previous touch event; each move adds the difference from it to the current
     * translation, so the drag follows the finger in screen coordinates.
     */
    private float lastRawX;
    /**
     * Snap-back animator created by animationToBegin, kept so onDestroy can cancel a running one.
     */
    private AnimatorSet alphaAnimation;
    /**
     * Non-null from onCreate until onDestroy; onOneSecondChanged checks it to skip ticks once the
     * views are unbound.
     */
    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A translucent status bar lets the layout draw under the status bar area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        // Connect callbacks go to onMusicServiceConnected, which reads play state and progress
        // once the service is available; disconnect callbacks reach an empty handler.
        serviceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SeekbarLockscreenActivity.this.onMusicServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                SeekbarLockscreenActivity.this.onMusicServiceDisConnected();
            }
        });
        setContentView(R.layout.activity_lockscreen2);
        // Views must be bound before the initial* calls below, since each of them touches bound
        // views.
        unbinder = ButterKnife.bind(this);

        initialTheme();
        initialSongData();
        initialConfiguration();
        initialListener();
        // Registering last means EventBus handlers only run after the views and listeners are set
        // up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialSongData() {
        // With no current song there is nothing to show, so the lock screen closes itself.
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        if (currentSong != null) {

            // Album art skips both Glide caches and is loaded at an override size of 500 by 500; a
            // failed load shows the default music icon.
            Glide.with(this).load(currentSong.getAlbumArt())
                    .skipMemoryCache(true).error(R.drawable.icon_music_160dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(500,500)
                    .into(albumArt);
            songTitle.setText(currentSong.getTitle());
            songArtist.setText(currentSong.getArtist());
            // Formats the duration as mm:ss with at least two minute digits; for example 245000 ms
            // gives 245 s, min 4 and sec 5, shown as 04:05.
            int durationInSeconds = currentSong.getDuration() / 1000;
            int sec = durationInSeconds % 60;
            int min = durationInSeconds / 60;
            songTotalTime.setText("" + min / 10 + min % 10 + ":" + sec / 10 + sec % 10);
        }else {
            Log.d("devtest2", "finish");
            finish();
        }
    }



    private void initialListener() {
        mediaButtonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When toggle returns false the button is swapped for the spinner; the state
                // callbacks below swap them back.
                if (MusicPlayerRemote.toggle() == false) {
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
        mainLayout.setOnTouchListener(this);
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionMenu(v);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. setProgress calls from the tick and from onResume also
                // land here with fromUser false and must not trigger a seek.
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
    }

    public void openOptionMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.lockscreen_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the turn-off item opens a dialog; any other item shows a toast. Returning
                // true marks each click as handled.
                if (item.getItemId() != R.id.menu_off_lockscreen) {
                    Toast.makeText(SeekbarLockscreenActivity.this,"We will update this function soon",Toast.LENGTH_LONG).show();
                } else {
                    showDialogConfirmCreateNewPlaylist();
                }
                return true;
            }
        });
        popupMenu.show();

    }


    private void initialConfiguration() {
        // Starts the hint animation; onDestroy cancels it.
        shimmer = new Shimmer();
        shimmer.start(shimmerTextView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        // Playing state is read from the remote rather than the event, and the button is made
        // visible again, ending any spinner shown by toggle or a song change.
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
        // Reloads title, art and total time (or finishes if no song is current), then shows the
        // spinner until the next state event.
        initialSongData();
        mediaButtonToggle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);


    }

    private void initialTheme() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // When the theme's background id is ic_done, no bitmap is loaded and the surface image is
        // just dimmed to 30% opacity. Any other id is decoded with the screen width and height as
        // the requested size.
        if(R.drawable.ic_done!= MyThemeStore.backgroundDrawableId(this)) {


            if (backgroundBitmap!=null) {
                backgroundBitmap = null;
            }
            backgroundBitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this), width, height);
            backDrop.setImageBitmap(backgroundBitmap);
        }else{
            surfaceImageQueue.setAlpha(0.3f);
        }

    }

    /**
     * Sets the toggle icon and the elapsed time once the service is bound, and leaves button
     * visibility as it is.
     */
    public void onMusicServiceConnected(){
        if (MusicPlayerRemote.isPlaying()){
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        }else {
            mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        }
        songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());

    }
    public void onMusicServiceDisConnected(){

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.d("devtest2", "onresume");
        // Ticks are attached only while resumed; onPause detaches them.
        HandlerRunEachSecond.getInstance().setCallback(this);
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        if (currentSong!=null) {
            mediaButtonToggle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (MusicPlayerRemote.isPlaying()) {
                mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
            } else {
                mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
            }


            int durationInSeconds = currentSong.getDuration() / 1000;
            int sec = durationInSeconds % 60;
            int min = durationInSeconds / 60;
            String songText = "" + min / 10 + min % 10 + ":" + sec / 10 + sec % 10;
            songTotalTime.setText(songText);
            songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
            // The seek bar works in milliseconds: its max is the song duration and its progress is
            // the playback position.
            seekBar.setMax(currentSong.getDuration());
            int ipos =  MusicPlayerRemote.getSongProgressMillis();
            // A position of -1 is not applied, so the bar stays where it was.
            if (ipos != -1) {
                seekBar.setProgress(ipos);
            }
        }

    }

    @Override
    public void onSongChange() {
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        mediaButtonToggle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        int durationInSeconds = currentSong.getDuration() / 1000;
        int sec = durationInSeconds % 60;
        int min = durationInSeconds / 60;
        String songText = "" + min / 10 + min % 10 + ":" + sec / 10 + sec % 10;
        songTotalTime.setText(songText);
        songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());


    }

    @Override
    public void onSongStarted() {
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
    }

    @Override
    public void onSongError() {
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
    }

    @Override
    public void onSongStateChange(boolean isPlaying) {
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (isPlaying) {
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        } else {
            mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        }
    }


    @Override
    public void onAttachedToWindow() {
        // Show over the keyguard and dismiss it
        this.getWindow().addFlags(4718592);


        super.onAttachedToWindow();
    }


    @Override
    public void onBackPressed() {
        // Back is disabled on the lock screen
    }

    /**
     * Screen width in pixels from the default display metrics, used as the base of the swipe
     * threshold.
     */
    public int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    protected void onDestroy() {
        Log.d("devtest2", "onDestroy");
        // Cancels a running snap-back before the views it animates are unbound.
        if (alphaAnimation!=null){
            alphaAnimation.cancel();
        }
        // Listeners are cleared before unbinding, while the fields still point at the views.
        mediaButtonToggle.setOnClickListener(null);
        mediaButtonNext.setOnClickListener(null);
        mediaButtonBack.setOnClickListener(null);
        buttonMore.setOnClickListener(null);
        mainLayout.setOnTouchListener(null);
        super.onDestroy();


        if (shimmer != null) {
            shimmer.cancel();
            shimmer = null;
        }
        // EventBus is unregistered before the service and ButterKnife unbinds, so no event handler
        // can reach the views once they are cleared.
        EventBus.getDefault().unregister(this);

        MusicPlayerRemote.unbindFromService(serviceToken);
        if (unbinder != null) {
            unbinder.unbind();
        }
        // onOneSecondChanged checks for this null to stop updating.
        unbinder = null;

    }


    // Swipe right past 2/5 of the screen width to unlock
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Translation at the start of this event; ACTION_UP decides on this value, not on the
        // event's own position.
        float mainContentTranlationx = ViewHelper.getTranslationX(mainContent);
        Log.d("devlock", "ontouch" + pressedState);


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastActionDownX = event.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                // xOffset is only logged; the movement itself comes from raw coordinates.
                int xOffset = (int) (event.getX() - lastActionDownX);
                Log.d("devlock", "xOffset" + xOffset);
                // Adds this move's raw delta to the current translation and clamps at 0, so the
                // content can only be dragged to the right of its resting place.
                float totalTranlationX = mainContentTranlationx + (event.getRawX() - lastRawX);
                if (totalTranlationX < 0) {
                    totalTranlationX = 0;
                }
                ViewHelper.setTranslationX(mainContent, totalTranlationX);
                // The hint text moves by the same amount to stay aligned with the content.
                ViewHelper.setTranslationX(shimmerTextView, totalTranlationX);
                Log.d("devlock", "totalTranlationX" + totalTranlationX);
                lastRawX = event.getRawX();
                return true;


            case MotionEvent.ACTION_UP:
                // Integer math: on a 1080 px wide screen the threshold is 1080 * 2 / 5 = 432, so a
                // translation of 500 unlocks and one of 300 snaps back.
                if (mainContentTranlationx > getScreenWidth() * 2 / 5) {
                    Log.d("devtest2", "finishACTION_UP");
                    finish();
                    // Passing zero for both animations makes the lock screen vanish at once.
                    overridePendingTransition(0, 0);
                } else {
                    animationToBegin();
                }
                break;


        }
        // This also runs for DOWN and UP, so the first MOVE measures from the touch-down point;
        // the move case sets it itself before returning.
        lastRawX = event.getRawX();
        return true;

    }



    private void animationToBegin() {

        // Animates the content and hint back to translation 0 together over 250 ms; each call
        // replaces the stored reference with a new set.
        alphaAnimation = new AnimatorSet();
        ObjectAnimator objAnimator2 = ObjectAnimator.ofFloat(shimmerTextView, "translationX", 0);
        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(mainContent, "translationX", 0);

        alphaAnimation.playTogether(objAnimator2, objAnimator);
        alphaAnimation.setDuration(250);
        alphaAnimation.start();

    }

    private void showDialogConfirmCreateNewPlaylist() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Fills the message template with the settings, general and music lock screen string
        // resources.
        String message = String.format(getString(R.string.turn_off_lockscreen_message), getString(R.string.settings),getString(R.string.general),getString(R.string.music_lock_screen));
        builder.setMessage(message)
                .setTitle(R.string.turn_off_lockscreen);

        builder.setPositiveButton(R.string.turn_off, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Turning off stores false under the lockscreen preference key and then closes the
                // activity.
                AppPreferents.getInstance(SeekbarLockscreenActivity.this).setBoolean("lockscreen", false);
                Log.d("devtest2", "finishoff");
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }



    @Override
    protected void onPause() {
        MyLog.d("devtest2", "onpause");
        // Detaching stops per-second updates while paused.
        HandlerRunEachSecond.getInstance().setCallback(null);
        super.onPause();

    }

    @Override
    protected void onStop() {
        MyLog.d("devtest2", "onstop");

        super.onStop();

    }

    @Override
    public void onOneSecondChanged() {
        // Updates only while the views are bound and music is playing; the max is reset each tick,
        // so it follows a song change.
        if (unbinder!=null) {
            if (MusicPlayerRemote.isPlaying()) {
                int totalTime = AudioManager.getInstance().getCurrentSong().getDuration();
                int currentPos = MusicPlayerRemote.getSongProgressMillis();
                seekBar.setMax(totalTime);
                seekBar.setProgress(currentPos);
                songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
            }
        }
    }
}

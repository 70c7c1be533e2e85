/*
 * Shows the current song over the keyguard with play/pause, next and previous controls, and closes
 * when the content is swiped right far enough. onCreate binds to the music service, sets and binds
 * the layout, then applies the background, loads the song, starts the shimmer, wires listeners and
 * registers on the EventBus; onDestroy releases these. The toggle button and the progress bar take
 * turns being visible: a tap or a song change shows the spinner, and the EventBus handlers, the
 * MediaListener callbacks and onResume restore the button with a play or pause icon. Touch
 * handling moves mainContent and shimmerTextView together and either finishes the activity or
 * animates them back.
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
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.even.SongChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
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
 * Class Lockscreen Activity. It's work on lockscreen state
 */
public class SimpleLockscreenActivity extends Activity implements MediaListener.SongChangeListener, View.OnTouchListener {

    /**
     * View fields are filled by ButterKnife.bind in onCreate and nulled by unbinder.unbind at the
     * end of onDestroy, so they are usable only in between.
     */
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
    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImageQueue;
    @BindView(R.id.buttonMore)
    protected AppCompatImageView buttonMore;
    @BindView(R.id.albumArt)
    protected ImageView albumArt;
    @BindView(R.id.mainContent)
    protected LinearLayout mainContent;
    @BindView(R.id.shimmerTextView)
    protected ShimmerTextView shimmerTextView;

    /**
     * Started on shimmerTextView in initialConfiguration and cancelled in onDestroy.
     */
    Shimmer shimmer;
    private static final int PRESSED_DOWN = 2;

    /**
     * Returned by bindToService in onCreate and handed back to unbindFromService in onDestroy.
     */
    private MusicPlayerRemote.ServiceToken serviceToken;
    /**
     * Holds the binding made in onCreate; onDestroy unbinds it and clears this field.
     */
    private Unbinder unbinder;
    private int pressedState = PRESSED_DOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make transparent status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The connection callbacks only forward to onMusicServiceConnected and
        // onMusicServiceDisConnected.
        serviceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                onMusicServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                onMusicServiceDisConnected();
            }
        });

        setContentView(R.layout.activity_lockscreen);
        // Must follow setContentView, since binding searches the window's views by id and fails on
        // any missing one.
        unbinder = ButterKnife.bind(this);

        initialTheme();
        // If no song is current this calls finish(), but onCreate still runs the remaining steps,
        // so the views and listeners below are set up either way.
        initialSongData();
        initialConfiguration();
        initialListener();
        // Registration lets the two @Subscribe methods receive events on the main thread until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the current song's art, title and artist; with no current song it closes the activity.
     * Also rerun on every SongChangeEvent.
     */
    private void initialSongData() {
        Song song = AudioManager.getInstance().getCurrentSong();
        if (song != null) {
            // Both Glide caches are turned off, so each call loads the art again, sized to
            // 500x500, with the music icon shown until it arrives.
            Glide.with(this)
                    .load(song.getAlbumArt())
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.icon_music_160dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(500, 500)
                    .into(albumArt);
            songTitle.setText(song.getTitle());
            songArtist.setText(song.getArtist());
        } else {
            finish();
        }
    }

    /**
     * Wires the three media buttons, the more-options button and the swipe handler; onDestroy
     * removes each of these.
     */
    private void initialListener() {
        mediaButtonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When toggle() returns false the button is hidden behind the spinner; a later
                // state callback or event makes it visible again.
                if (!MusicPlayerRemote.toggle()) {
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

        // The activity itself handles touches on the root layout, which drives the
        // swipe-to-dismiss in onTouch.
        mainLayout.setOnTouchListener(this);

        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionMenu(v);
            }
        });
    }


    /**
     * Only menu_off_lockscreen does anything: it opens the turn-off confirmation. Every other item
     * just shows a toast. Returning true marks the click handled.
     */
    public void openOptionMenu(View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.lockscreen_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id != R.id.menu_off_lockscreen) {
                    Toast.makeText(SimpleLockscreenActivity.this, "We will update this function soon", Toast.LENGTH_LONG).show();
                } else {
                    showDialogConfirmCreateNewPlaylist();
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Starts the shimmer effect on shimmerTextView; it keeps running until onDestroy cancels it.
     */
    private void initialConfiguration() {
        shimmer = new Shimmer();
        shimmer.start(shimmerTextView);
    }

    /**
     * OnEvent when song state changed
     * Update view
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent songStateChangedEvent) {
        // Reads the play state from MusicPlayerRemote instead of from the event, then swaps the
        // spinner back to the button.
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
     * OnEven when new song change
     * Update view
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChange(SongChangeEvent songChangeEvent) {
        // Reloads title, artist and art, and shows the spinner until a state event brings the
        // button back. If no song is current, the reload finishes the activity.
        initialSongData();
        mediaButtonToggle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Screen size is the target size for decoding the theme background.
     */
    private void initialTheme() {
        //initial screen size

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int heigth = size.y;

        //set background
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            Bitmap bmp = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(this), width, heigth);
            backDrop.setImageBitmap(bmp);
        } else {
            surfaceImageQueue.setAlpha(0.3f);
        }
    }

    public void onMusicServiceDisConnected() {
    }

    /**
     * Only the icon is set here, not visibility, so a spinner shown earlier stays until another
     * update hides it.
     */
    public void onMusicServiceConnected() {
        if (MusicPlayerRemote.isPlaying()) {
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        } else {
            mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        }
    }

    /**
     * Update status view when service initialed
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With a current song, resets the controls to a visible button showing the live play
        // state. This covers updates missed while the activity was in the background.
        if (AudioManager.getInstance().getCurrentSong() != null) {
            mediaButtonToggle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (MusicPlayerRemote.isPlaying()) {
                mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
            } else {
                mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
            }
        }
    }

    /**
     * Update view when new song change
     */
    @Override
    public void onSongChange() {
        // Shows the spinner and already sets the pause icon, so the button shows pause if it
        // reappears without another update.
        AudioManager.getInstance().getCurrentSong();
        mediaButtonToggle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
    }

    /**
     * Update view on Song Started
     */
    @Override
    public void onSongStarted() {
        // A started song always shows pause.
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
    }

    /**
     * Update view on Song Error
     */
    @Override
    public void onSongError() {
        // After an error the button comes back showing play.
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
    }

    /**
     * Update view of songstate changed
     */
    @Override
    public void onSongStateChange(boolean playing) {
        // Same handling as onSongStateChanged, but the play state comes from the argument.
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (playing) {
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        } else {
            mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Adding these flags when the window attaches lets the activity appear over the lock
        // screen and dismiss the keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onAttachedToWindow();
    }

    /**
     * Wrap context calligraphy
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * return screen width
     */
    public int getScreenWidth() {
        // Width in pixels; onTouch uses it for the dismiss threshold.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    protected void onDestroy() {
        // Listeners are cleared while the view fields are still bound; unbind at the end nulls
        // those fields, so this must come first.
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
        // Undoes the registration from onCreate; the service binding is then released with the
        // stored token.
        EventBus.getDefault().unregister(this);
        MusicPlayerRemote.unbindFromService(serviceToken);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
    }


    private float lastActionDownX;
    /**
     * Raw screen x of the previous touch event, so each MOVE adds only the distance moved since
     * that event.
     */
    private float lastRawX;

    /**
     * Set touch slide to finish activity
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The current offset is read back from mainContent on each event; shimmerTextView is
        // always given the same value.
        float totalTranlationX = ViewHelper.getTranslationX(mainContent);

        Log.d("ScreenSwipe", "ontouch" + pressedState);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastActionDownX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Integer math sets the threshold at two fifths of the width. For a 1080 px
                // screen, 2*1080/5 = 432, so releasing past 432 px finishes with no transition and
                // anything less springs back.
                if (totalTranlationX > 2 * getScreenWidth() / 5) {
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    animationToBegin();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int xOffset = (int) (motionEvent.getX() - this.lastActionDownX);
                Log.d("ScreenSwipe", "xOffset" + xOffset);
                // On the first MOVE, lastRawX holds the DOWN position, recorded after the switch.
                float dx = motionEvent.getRawX() - lastRawX;

                totalTranlationX += dx;
                // The clamp stops a leftward drag: at 10 px with dx of -25, the sum of -15 becomes
                // 0.
                if (totalTranlationX < 0) {
                    totalTranlationX = 0;
                }
                ViewHelper.setTranslationX(mainContent, totalTranlationX);
                ViewHelper.setTranslationX(shimmerTextView, totalTranlationX);

                Log.d("ScreenSwipe", "totalTranlationX" + totalTranlationX);
                lastRawX = motionEvent.getRawX();
                // MOVE returns early, so its lastRawX update is made above.
                return true;
        }
        // DOWN, UP and other actions also record their raw x, so the next MOVE measures from here.
        lastRawX = motionEvent.getRawX();
        return true;
    }

    /**
     * Return main layout content to default position
     */
    private void animationToBegin() {
        // Slides both views back to zero offset together over 250 ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(shimmerTextView, "translationX", 0),
                ObjectAnimator.ofFloat(mainContent, "translationX", 0)
        );
        set.setDuration(250);
        set.start();
    }

    /**
     * Left empty so the back key does not close the lock screen; it closes only by swipe, by the
     * turn-off dialog, or when no song is current.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * ShowDialog confirm to disable lockscreen modal
     */
    private void showDialogConfirmCreateNewPlaylist() {
        // turn_off_lockscreen_message is filled with three string resources as format arguments,
        // in this order.
        String message = String.format(
                getString(R.string.turn_off_lockscreen_message),
                getString(R.string.settings),
                getString(R.string.general),
                getString(R.string.music_lock_screen));

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(R.string.turn_off_lockscreen);
        builder.setPositiveButton(R.string.turn_off, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Turning off stores false under "lockscreen" and closes the activity; cancel only
                // dismisses the dialog.
                AppPreferents.getInstance(SimpleLockscreenActivity.this).setBoolean("lockscreen", false);
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
}

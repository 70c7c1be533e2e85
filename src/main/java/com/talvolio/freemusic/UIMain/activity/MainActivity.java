/*
 * Hosts the music player's main screen: a drawer menu that switches between library, playlist,
 * theme, effect, settings and about fragments, and a sliding-up panel that grows from a mini
 * player into a full-screen visualizer with playback controls. Playback state comes from
 * AudioManager and MusicPlayerRemote. It reaches the screen through EventBus events, the service
 * callbacks inherited from MusicServiceActivity, and a once-per-second HandlerRunEachSecond tick
 * that drives the seek bar. A static navigation position, also saved in the instance state,
 * decides which fragment loads at start-up and after a theme change. An in-class Handler fades the
 * full-screen controls when the auto-dim message arrives. The background follows the current
 * song's art, falling back to the theme picture, and a colour taken from that art can tint the
 * full-screen icons.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.talvolio.freemusic.HandlerRunEachSecond;
import com.talvolio.freemusic.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.adapter.NavigationDrawerAdapter;
import com.talvolio.freemusic.UIMain.dialog.SleepTimerDialog;
import com.talvolio.freemusic.UIMain.even.FavoriteChangeEvent;
import com.talvolio.freemusic.UIMain.even.OnConfigureChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongSetedEvent;
import com.talvolio.freemusic.UIMain.fragment.AboutFragment;
import com.talvolio.freemusic.UIMain.fragment.AudioEffectFragment;
import com.talvolio.freemusic.UIMain.fragment.MainFragment;
import com.talvolio.freemusic.UIMain.fragment.MediaPlayerMiniBoxFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineFragment;
import com.talvolio.freemusic.UIMain.fragment.PlaylistFragment;
import com.talvolio.freemusic.UIMain.fragment.SettingsFragment;
import com.talvolio.freemusic.UIMain.fragment.ThemesFragment;
import com.talvolio.freemusic.UIMain.presenter.MainPresenter;
import com.talvolio.freemusic.UIMain.presenter.NavigationDrawerPresenter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.AutoDimView;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.PermissionRequestUtils;
import com.talvolio.freemusic.UIMain.ulti.PlayStoreUtils;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.ulti.SharkColorUtils;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UIMain.view.IMainView;
import com.talvolio.freemusic.UITheme.activity.MoreVisualizerThemeActivity;
import com.talvolio.freemusic.UITheme.adapter.VisualizerThemePresetAdapter;
import com.talvolio.freemusic.UITheme.presenter.VisualizerPresetPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.VisualizerScreenLib.VisualizerFragment;
import com.talvolio.freemusic.admobadapter.AdMobManager.AdManager;
import com.talvolio.freemusic.blackholeApi.BlackHoleUtils;
import com.talvolio.freemusic.data.I3DMusicData;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.ManagerState;
import com.talvolio.freemusic.data.RedirectData;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.Album;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.data.model.theme.MainTheme;
import com.talvolio.freemusic.data.model.theme.SurfaceTheme;
import com.talvolio.freemusic.framework.redirect.RedirectDialogApp;
import com.talvolio.freemusic.framework.redirect.SharkRedirect;
import com.talvolio.freemusic.leftmenu.MyResideMenu;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements IMainView for presenters and fragments, listens to its own panel slides, receives the
 * one-second tick and gets the redirect-loaded callback. Most methods assume onCreate got past the
 * permission check; when it did not, the activity finishes before listeners, presenters or the
 * drawer exist.
 */
public class MainActivity extends MusicServiceActivity implements IMainView, SlidingUpPanelLayout.PanelSlideListener,
        AndroidFragmentApplication.Callbacks, HandlerRunEachSecond.Callbacks,
        BlackHoleUtils.Listener {

    public static final String TAG = "main";
    /**
     * The only message the activity's handler reacts to; when it arrives the full-screen controls
     * fade out.
     */
    public static final int MSG_AUTO_DIM_TIMER_EXPIRED = 1;
    /**
     * Request codes checked in onActivityResult: a song edit result starts a library rescan, and
     * an album result carries a picked cover image.
     */
    public static final int REQUEST_EDIT_SONG = 3;
    public static final int REQUEST_EDIT_ALBUM = 4;
    /**
     * Bundle key under which onSaveInstanceState stores currenNavigationPosition and onCreate
     * reads it back.
     */
    private static final String CURRENT_NAVIGATION_KEY = "navigationPos";
    /**
     * Indexes into FRAGMENT_LIST used by switchToFragment(int, int); they differ from the
     * navigation position codes (3, 4, 5, 6, 9, 10) stored in currenNavigationPosition.
     */
    public static final int FRAGMENT_OFFLINE = 0;
    public static final int FRAGMENT_PLAYLIST = 1;
    public static final int FRAGMENT_THEME = 2;
    public static final int FRAGMENT_EFFECT_SETTING = 3;
    public static final int FRAGMENT_SETTING = 4;
    public static final int FRAGMENT_ABOUT = 5;
    /**
     * Order must match the FRAGMENT_* indexes, because switchToFragment creates the class at that
     * index by reflection; each class needs a public no-argument constructor and must be a
     * MainFragment, or the cast fails and the switch is only logged.
     */
    public static final Class[] FRAGMENT_LIST = {OfflineFragment.class,
            PlaylistFragment.class, ThemesFragment.class, AudioEffectFragment.class,
            SettingsFragment.class, AboutFragment.class};


    /**
     * Coloured strip made visible only while a multi-select toolbar is shown.
     */
    @BindView(R.id.statusbarMain)
    protected View statusbarMain;

    @BindView(R.id.mainLayout)
    protected LinearLayout mainLayout;

    @BindView(R.id.mainLayout2)
    protected LinearLayout mainLayout2;

    /**
     * Full-window background image holding either the theme picture or the current song's art.
     */
    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    /**
     * Overlay whose alpha is 0.5 over the theme picture and 0.8 over album art; it is GONE when
     * the theme uses no surface.
     */
    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;

    /**
     * Two copies of the multi-select toolbar, checkbox and counter exist, one per theme darkness;
     * initialTheme and onThemeChanged copy one set into the current* fields.
     */
    @BindView(R.id.toolBarMultiSelectDark)
    protected Toolbar toolbarMultiSelectDark;

    @BindView(R.id.toolBarMultiSelectLight)
    protected Toolbar toolbarMultiSelectLight;

    @BindView(R.id.selectedAllCheckBoxDark)
    protected AppCompatCheckBox selectedAllCheckBoxDark;

    @BindView(R.id.selectedAllCheckBoxLight)
    protected AppCompatCheckBox selectedAllCheckBoxLight;
    @BindView(R.id.selectedNumberTextDark)
    protected TextView selectedNumberTextDark;

    @BindView(R.id.selectedNumberTextLight)
    protected TextView selectedNumberTextLight;

    /**
     * Panel whose collapsed part is the mini player box and whose expanded part is the full-screen
     * visualizer; it is HIDDEN while AudioManager has no playing list.
     */
    @BindView(R.id.sliding_layout)
    protected SlidingUpPanelLayout slidingUpPanelLayout;

    @BindView(R.id.media_layout)
    protected RelativeLayout mediaLayout;

    /**
     * Controls over the visualizer that fade out on the auto-dim message and fade back in on
     * touch; pinning keeps them visible.
     */
    @BindView(R.id.media_control_layout)
    protected RelativeLayout mediaControlLayout;

    @BindView(R.id.btn_media_visualization)
    protected AppCompatImageView choseVisualizerButton;

    @BindView(R.id.btn_media_menu)
    protected AppCompatImageView mediaMenu;

    @BindView(R.id.btn_media_screen_on)
    protected AppCompatImageView screenOnButton;

    @BindView(R.id.btn_media_sensor)
    protected AppCompatImageView sensorButton;

    @BindView(R.id.btn_media_lock)
    protected AppCompatImageView lockFullScreenButton;

    @BindView(R.id.media_button_toggle)
    protected AppCompatImageView mediaButtonToggle;

    /**
     * Set GONE whenever the panel's slide offset is exactly 0 and shown for any other offset.
     */
    @BindView(R.id.visualizerScreenLayout)
    protected FrameLayout visualizerScreenLayout;

    @BindView(R.id.media_button_back)
    protected AppCompatImageView mediaButtonBack;

    @BindView(R.id.media_button_next)
    protected AppCompatImageView mediaButtonNext;

    @BindView(R.id.btn_songs_queue)
    protected AppCompatImageView queueButton;

    /**
     * Shown in place of mediaButtonToggle while a toggle or a song change waits for playback to
     * start.
     */
    @BindView(R.id.progress)
    protected ProgressBar progressBar;

    @BindView(R.id.media_button_exit)
    protected AppCompatImageView exitVisualScreenButton;

    /**
     * Its max is the song duration in milliseconds and its progress the playback position, both
     * refreshed each second.
     */
    @BindView(R.id.playsong_seek_bar)
    protected SeekBar seekBar;


    @BindView(R.id.playsong_total_time)
    protected TextView songTotalTime;
    @BindView(R.id.playsong_title)
    protected TextView songTitle;
    @BindView(R.id.playsong_current_time)
    protected TextView songCurentTime;

    @BindView(R.id.playsong_artist)
    protected TextView songArtist;

    @BindView(R.id.media_button_equalizer_settings)
    protected AppCompatImageView audioEffectButton;

    @BindView(R.id.header_box_layout)
    protected RelativeLayout mediaHeaderLayout;

    /**
     * Made INVISIBLE while full screen is locked.
     */
    @BindView(R.id.media_player_box)
    protected FrameLayout mediaPlayerLayout;

    @BindView(R.id.modeShuffle)
    protected AppCompatImageView modeShuffle;
    @BindView(R.id.modeRepeat)
    protected AppCompatImageView modeRepeat;
    /**
     * Mirrors whether the current song is a favourite; its check listener writes changes back to
     * the favourites playlist.
     */
    @BindView(R.id.favoriteButton)
    protected ShineButton favoriteButton;
    /**
     * Full-screen lock state; while true the panel ignores touch and several header buttons are
     * hidden.
     */
    private boolean isLockFullScreen = false;
    /**
     * Whether FLAG_KEEP_SCREEN_ON is set; it starts false each time the activity is created and is
     * not saved.
     */
    private boolean isScreenOn = false;
    /**
     * Loaded from the "sensor" preference and handed to the visualizer fragment when the button
     * toggles it.
     */
    private boolean isUseSensor = false;
    /**
     * 0 while a top-level fragment is shown and 1 after switchToFragment(MainFragment) pushes a
     * child; onPanelCollapsed re-enables the drawer only when this is 0.
     */
    private int index = 0;
    private NavigationDrawerAdapter drawerAdapter;
    private NavigationDrawerPresenter navigationDrawerPresenter;
    private MainPresenter mainPresenter;
    private MyResideMenu resideMenu;
    private RecyclerView navigationRecyclerView;
    /**
     * The dark or light toolbar, checkbox and counter chosen for the current theme; every
     * multi-select method writes through these.
     */
    private Toolbar currentMultiToolbar;
    private AppCompatCheckBox currentSelectedAllCheckBox;
    private TextView currentSelectedNumberText;

    private Unbinder unbinder;
    /**
     * Glide target for the album-art background; cleared before each new load so art for an
     * earlier song cannot arrive after a later one.
     */
    private SimpleTarget<Bitmap> backgroundTarget;
    /**
     * Glide target for a redirect banner; it nulls itself when the load ends, and onDestroy clears
     * a load still in flight.
     */
    private SimpleTarget<Bitmap> backgroundTargetBanner;

    //hide the media controller
    private boolean isHideMediaLayout = false;
    /**
     * Set when onCreate hands off to the permission screen, so onDestroy does not stop the music
     * service on that finish.
     */
    private boolean isGoingRequestPermisson = false;
    /**
     * From the "fullscreeniconcolor" preference: whether the album art colour tints the
     * full-screen controls.
     */
    private boolean isChangeColorFullscreen = true;
    /**
     * Colour taken from the last album art, or -2 when there is none; colorSettingChange
     * re-applies it only when it is not -2.
     */
    private int albumArtColor = -2;

    //Menu
    private ContextMenuDialogFragment menuDialogFragment;


    //Navigation order
    public static int currenNavigationPosition;
    /**
     * True from the first onPanelSlide until the panel settles expanded or collapsed; the
     * one-second tick skips its updates meanwhile.
     */
    private boolean isSlidingMiniPanel;
    /**
     * currentFragment receives back presses and multi-select actions; oldFragment is the top-level
     * fragment kept under a pushed child and restored by backMainFragment.
     */
    MainFragment currentFragment, oldFragment;
    /**
     * Static flag read by onMediaScanned: a freshly scanned library is queued only while this is
     * false.
     */
    public static boolean isLoadedHistory = true;

    /**
     * Tracks the drawer through menuListener; while true, onClickExit closes the drawer instead of
     * exiting.
     */
    private boolean menuOpen = false;
    /**
     * Visualizer created on the first expansion of the panel and kept until onDestroy; it is
     * paused whenever the panel is not expanded or the activity pauses.
     */
    private VisualizerFragment fragment;
    private static final long ANIMATION_DURATION = 300;
    /**
     * The fade-in animator is kept so cancelAnimateScroll can stop it before another fade starts.
     */
    private ObjectAnimator alphaAnimator;
    /**
     * Surface theme id the drawer sky was configured for, -1 meaning no sky; onResume reconfigures
     * the sky when the stored id differs.
     */
    private int surfaceSky = -1;
    private MediaPlayerMiniBoxFragment mediaPlayerMiniBoxFragment;
    /**
     * Adapter of the visualizer-theme dialog while it is open; onResume notifies it, for example
     * after returning from MoreVisualizerThemeActivity, and cancelling the dialog drops it.
     */
    private VisualizerThemePresetAdapter visualizerThemePresetAdapter;
    /**
     * Album chosen in startPickImage, read when the picked image returns under REQUEST_EDIT_ALBUM.
     */
    private Album album;
    /**
     * Last rescan task started from onActivityResult; onDestroy releases its context.
     */
    private ReloadSong reloadSong;
    /**
     * Order matters here. The saved locale is applied and the navigation position restored before
     * super.onCreate and layout inflation. The title feature is requested before any content is
     * set. ButterKnife binds before the permission check, which keeps unbinder non-null for the
     * unconditional unbind in onDestroy. Without permissions the activity goes to LogoActivity and
     * finishes before registering for events. Otherwise it subscribes to EventBus, requests
     * redirects, builds theme, drawer, panel and listeners, then sets up rating, ads and the
     * banner.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyLog.d(TAG, "oncreate" + savedInstanceState);
        updateLanguages();
        // Restores the tab position so startUp reopens the same tab after the activity is
        // recreated.
        if (savedInstanceState != null) {
            currenNavigationPosition = savedInstanceState.getInt(CURRENT_NAVIGATION_KEY);
        }
        // With no configured theme, a default main theme and surface theme are taken from
        // MainThemeData's lists, stored in preferences and installed; a surface config that fails
        // to parse as JSON is only printed and leaves the surface preference unset.
        if (!MyThemeStore.isConfigured(this,2)) {
            MyLog.d(TAG, "install default theme");
            AppPreferents.getInstance(this).setInt("mainTheme", MainThemeData.getMainThemes().get(3).getId());
            MyThemeStore.installMainTheme(this, MainThemeData.getMainThemes().get(3));
            try {
                SurfaceTheme surfaceTheme = MainThemeData.surfaceThemes.get(4);
                SkyNoteBackgroundView.installConfig(1, this, new JSONObject(surfaceTheme.getConfig()));
                AppPreferents.getInstance(this).setInt("surfaceTheme", surfaceTheme.getId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MyToast.isShowAble = true;
        // Must come before setContentView, since a window feature cannot be requested once content
        // exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // The translucent status bar lets content draw under it; onPanelCollapsed sets this flag
        // again after full screen ends.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        // The mini box is a fragment declared in the layout, so it can be looked up as soon as
        // setContentView returns.
        mediaPlayerMiniBoxFragment = (MediaPlayerMiniBoxFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mediaMiniBoxLayout);
        unbinder = ButterKnife.bind(this);


        //no permission -> go back to the logo screen
        if (!PermissionRequestUtils.havePermissions(MainActivity.this)) {
            isGoingRequestPermisson = true;
            startActivity(new Intent(MainActivity.this, LogoActivity.class));
            // Passing 0 for both animations makes the switch to LogoActivity show no transition.
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        I3DMusicData.getInstance(getApplicationContext()).initLongTask();
        EventBus.getDefault().register(this);
        // A scan started by LogoActivity may have ended before this registered, and its event is
        // not sticky, so a library already loaded is taken up here.
        if (LocalMusicProvider.getInstance().getState() == ManagerState.LOADED) onMediaScanned(null);

        // Starts loading redirect data with this activity as listener; onRedirectLoaded fills the
        // drawer and may show a dialog, and onDestroy cancels the request.
        BlackHoleUtils.getRedirects(this, this);
        // initialTheme creates resideMenu, which initialConfiguration uses; initialConfiguration
        // in turn builds menuDialogFragment, which the menu button listener set in initialListener
        // shows.
        initialTheme();
        initialConfiguration();
        initialListener();
        // Rating prompt rules: eligible from install day zero after three launches, with a remind
        // interval of 1, a "later" button and no "never" button; showRateBox below shows it once
        // these are met.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setShowNeverButton(false)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        try {
                            Answers.getInstance().logCustom(new CustomEvent("RateBox is showing"));
                            // which == -1 is DialogInterface.BUTTON_POSITIVE, the rate button; any
                            // exception from the analytics calls is swallowed here.
                            if (which == -1)
                                Answers.getInstance().logCustom(new CustomEvent("RateBox is showing click ok"));
                        } catch (Exception e) {

                        }
                    }
                })
                .monitor();
        // The AdManager instance is created before the static banner calls that follow.
        new AdManager(this);
        showRateBox(this);
        AdManager.initBanner(this);

        // The banner is shown once at creation; onResume shows it again and onPause hides it.
        AdManager.showBanner();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so inflated text views get its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Applies the locale code saved in preferences to this activity's resources. A code with a
     * dash takes the part before it as the language and everything from two characters after the
     * dash as the region: "pt-rBR" gives language "pt" and region "BR". A code without a dash is
     * lower-cased and used as the language. With no saved code, the resources switch to the JVM
     * default locale whenever their configured locale differs from it, compared
     * case-insensitively.
     */
    private void updateLanguages() {
        String code = AppPreferents.getInstance(this).getLocaleCode();
        if (code != null && !code.equals("")) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            if (code.contains("-")) {
                String language = code.substring(0, code.indexOf("-"));
                String region = code.substring(code.indexOf("-") + 2);
                MyLog.d(TAG, "oncreate" + language + " " + region);
                // Configuration.setLocale exists from API 17; older devices assign the public
                // locale field instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    conf.setLocale(new Locale(language, region));

                } else {

                    conf.locale = new Locale(language, region);
                }

            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    conf.setLocale(new Locale(code.toLowerCase()));

                } else {

                    conf.locale = new Locale(code.toLowerCase());
                }

            }
            // updateConfiguration changes the Resources in place, so strings loaded after this
            // call use the new locale.
            res.updateConfiguration(conf, dm);
        } else {
            Locale current = Locale.getDefault();
            Locale config = getResources().getConfiguration().locale;
            if (current != null && config != null && !current.toString().equalsIgnoreCase(config.toString())) {
                Log.d("tracemain","differ language");
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    conf.setLocale(current);
                } else {
                    conf.locale = current;

                }
                res.updateConfiguration(conf, dm);
            }
        }
    }

    /**
     * Queues the whole scanned library, starting at its first song, only when nothing is queued
     * yet, the library is not empty and isLoadedHistory is false; it then refreshes the panel,
     * mini box, full-screen texts and favourite state. The event itself is not read, which is why
     * onCreate can call this with null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent event) {
        Log.d("tracemain","onMediaScanned");

        if (!AudioManager.getInstance().isInitialed() && LocalMusicProvider.getInstance().getAllSong().size() != 0 && !isLoadedHistory) {
            // The queue gets a separate list object rather than the provider's own list.
            ArrayList<Song> songs = new ArrayList<>();
            songs.addAll(LocalMusicProvider.getInstance().getAllSong());
            // The non-empty check above guarantees that songs.get(0) exists.
            AudioManager.getInstance().setCurrentPlayinglist(songs, songs.get(0));
            setupSlidingUpPanelLayoutState();
            Song song = AudioManager.getInstance().getCurrentSong();
            mediaPlayerMiniBoxFragment.updateCurrentSong();
            setcurrentSongForVisualizerScreen(song);
            favoriteButton.setChecked(PlaylistUtils.isFavorite(this, song));
        }
    }


    /**
     * Runs on the main thread when a song has been set; it refreshes the same views as
     * onMediaScanned without touching the queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsongSeted(SongSetedEvent event) {
        Log.d("tracetest","onsongSeted");
        setupSlidingUpPanelLayoutState();
        Song song = AudioManager.getInstance().getCurrentSong();
        mediaPlayerMiniBoxFragment.updateCurrentSong();
        setcurrentSongForVisualizerScreen(song);
        favoriteButton.setChecked(PlaylistUtils.isFavorite(this, song));
    }


    /**
     * Re-reads the favourite state of the current song; it does nothing while no song is current.
     */
    public void updateFavorite() {
        Song song = AudioManager.getInstance().getCurrentSong();
        if (song != null) {
            favoriteButton.setChecked(PlaylistUtils.isFavorite(this, song));
        }
    }

    /**
     * Static and usable with any activity. It posts to the UI thread, where AppRate shows its
     * dialog only if the conditions configured in onCreate are met. Failures are printed and
     * logged to analytics instead of thrown.
     */
    public static void showRateBox(final Activity activity) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppRate.showRateDialogIfMeetsConditions(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("show rate loi"));
        }
    }



    /**
     * Creates the drawer and applies the stored theme: status-bar and toolbar colours, list
     * background, surface visibility and the background picture. A background picture exists only
     * when the theme's background id differs from R.drawable.ic_done; it is then decoded
     * down-sampled to the screen size, for example 1080 by 1920 pixels, and shared by backdrop and
     * drawer. For that id both get no bitmap. The method also picks the dark or light multi-select
     * set.
     */
    private void initialTheme() {
        resideMenu = new MyResideMenu(this);
        surfaceSky = MainThemeData.getCurrentSurfaceThemeId(this);
        resideMenu.setSurfaceConfig(this, 1);
        // A surface id of -1 hides the drawer's sky.
        resideMenu.setSurfaceSkyVisible(surfaceSky != -1);
        statusbarMain.setBackgroundColor(MyThemeStore.primaryColor(this));
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int x = size.x;
        int y = size.y;
        MyLog.d(TAG, "x y : " + x + " " + y);
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            MyLog.d("main2", "anh k phai icdone " + MyThemeStore.backgroundDrawableId(this));
            // The previous background bitmap is recycled before a new one is decoded, so two
            // full-screen bitmaps are not held at once.
            if (background != null) {
                background.recycle();
            }
            background = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                    MyThemeStore.backgroundDrawableId(this), x,
                    y);

            backDrop.setImageBitmap(background);
            resideMenu.setBackgroundBitmap(background);
            // Alphas for a theme picture are 0.8 on the drawer surface and 0.5 on the overlay;
            // album art later raises them to 1.0 and 0.8.
            resideMenu.setSurfaceAlpha(0.8f);
            surfaceImage.setAlpha(0.5f);

        } else {
            MyLog.d("main2", "anh mac dinh");
            backDrop.setImageBitmap(null);
            resideMenu.setBackgroundBitmap(null);
        }
        if (MyThemeStore.isDark(this)) {
            currentMultiToolbar = toolbarMultiSelectDark;
            currentSelectedAllCheckBox = selectedAllCheckBoxDark;
            currentSelectedNumberText = selectedNumberTextDark;
        } else {
            currentMultiToolbar = toolbarMultiSelectLight;
            currentSelectedAllCheckBox = selectedAllCheckBoxLight;
            currentSelectedNumberText = selectedNumberTextLight;
        }


        toolbarMultiSelectLight.setBackgroundColor(MyThemeStore.primaryColor(this));
        toolbarMultiSelectDark.setBackgroundColor(MyThemeStore.primaryColor(this));

        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));

        if (MyThemeStore.isUseSurface(this)) {
            surfaceImage.setVisibility(View.VISIBLE);
        } else {
            surfaceImage.setVisibility(View.GONE);
        }
    }


    /**
     * Runs when the activity handles a configuration change itself. It re-applies the saved
     * locale, drops the cached background so the fallback path decodes it again at the new screen
     * size, and reloads the background. Subscribers are told through OnConfigureChangeEvent.
     * Position 6, the audio effect tab, is rebuilt as a fresh fragment.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.d(TAG, "config change");
        updateLanguages();
        background = null;
        checkChangeAlbumArtBackground();
        EventBus.getDefault().post(new OnConfigureChangeEvent());
        if (currenNavigationPosition == 6) {
            loadAESettingView();
        }

    }

    /**
     * Chooses the first tab. A non-zero navigation position, restored from the bundle or left in
     * the static field, reopens that tab: 3 offline, 4 playlist, 5 themes, 6 effects, 9 settings,
     * 10 about; any other non-zero value loads nothing. Position 0 falls back to the start-up mode
     * preference, where 0 loads offline, 1 loads playlist and any other mode loads nothing.
     */
    private void startUp() {
        if (currenNavigationPosition != 0) {
            switch (currenNavigationPosition) {
                case 3:
                    loadOfflineView();
                    break;
                case 4:
                    loadPlaylistView();
                    break;
                case 5:
                    loadThemesView();
                    break;
                case 6:
                    loadAESettingView();
                    break;
                case 9:
                    loadSettingView();
                    break;
                case 10:
                    loadAboutView();
                    break;
            }
        } else {
            switch (AppPreferents.getInstance(this).getStartUpMode()) {
                case 0:
                    loadOfflineView();
                    break;
                case 1:
                    loadPlaylistView();
            }
        }
    }


    //context menu for control media playback and some feature else
    private void initMenuFragment() {
        // Builds the full-screen context menu from getMenuObjects, whose list order fixes the
        // click positions: 0 closes, 1 opens the sleep timer and 2 toggles pinning.
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize(getResources().getDimensionPixelSize(R.dimen.menu_item_height));
        menuParams.setMenuObjects(getMenuObjects());
        // A touch outside the menu closes it.
        menuParams.setClosableOutside(true);
        menuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        menuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View clickedView, int position) {
                // Any menu click restarts the auto-dim countdown first.
                AutoDimView.startAutoDim(handler);
                switch (position) {
                    case 1:
                        showDialogSleepTimer();
                        break;
                    case 2:
                        // Pinning stops auto dim and forces the controls visible, while unpinning
                        // restarts the countdown. The flag is kept both in preferences, for the
                        // next launch, and in AutoDimView.isPin.
                        if (AppPreferents.getInstance(MainActivity.this).getBoolean("pinMenu", false)) {
                            AppPreferents.getInstance(MainActivity.this).setBoolean("pinMenu", false);
                            AutoDimView.isPin = false;
                            AutoDimView.startAutoDim(handler);
                            Toast.makeText(MainActivity.this, "Menu unpinned", Toast.LENGTH_SHORT).show();
                        } else {
                            AutoDimView.stopAutoDimView(handler);
                            AppPreferents.getInstance(MainActivity.this).setBoolean("pinMenu", true);
                            AutoDimView.isPin = true;
                            mediaControlLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(MainActivity.this, "Menu pinned", Toast.LENGTH_SHORT).show();
                        }
                        // Rebuilt so the pin item shows the new Pin or Unpin title and icon the
                        // next time the menu opens.
                        initMenuFragment();
                        break;
                }


            }
        });

    }

    /**
     * Wires the drawer, navigation list, panel, presenter and menu, then loads the first tab. It
     * needs resideMenu from initialTheme. The panel and full-screen texts are set from the current
     * AudioManager song before the first tab loads. The repeat, shuffle and sensor icons are set
     * from stored state after it.
     */
    private void initialConfiguration() {

        resideMenu.setListBackgroundColor(MyThemeStore.primaryColor(this));
        resideMenu.attachToActivity(this);
        resideMenu.addIgnoredView(mainLayout2);
        // disable swiping from the right
        resideMenu.setSwipeDirectionDisable(1);
        resideMenu.setMenuListener(menuListener);

        navigationRecyclerView = resideMenu.getRecyclerView();
        setupNavigation();
        // Read here and again in colorSettingChange when the setting changes.
        isChangeColorFullscreen = AppPreferents.getInstance(this).getBoolean("fullscreeniconcolor", true);
        AutoDimView.isPin = AppPreferents.getInstance(this).getBoolean("pinMenu", false);
        setupSlidingUpPanelLayoutState();
        mediaPlayerMiniBoxFragment.updateCurrentSong();
        setcurrentSongForVisualizerScreen(AudioManager.getInstance().getCurrentSong());

        mainPresenter = new MainPresenter(this);
        toolbarNormalMode();
        initMenuFragment();

        //load mainView
        startUp();
        loadPlayingModeView();
        loadSensorState();

        // Redirect prompts are configured with a launch count of 4.
        SharkRedirect.with(this).setLaunchTimes(4).monitor();
    }

    /**
     * Only sets the icon from the "sensor" preference; the visualizer fragment is given the value
     * when the button toggles it.
     */
    private void loadSensorState() {
        isUseSensor = AppPreferents.getInstance(getApplicationContext()).getBoolean("sensor", false);
        if (isUseSensor) {
            sensorButton.setImageResource(R.drawable.ic_screen_rotation_white_36dp);
        } else {
            sensorButton.setImageResource(R.drawable.ic_screen_lock_rotation_white_36dp);
        }
    }

    /**
     * Repeat mode 0 shows the repeat-all icon dimmed to 0.38 alpha, 1 shows repeat-one and 2 shows
     * repeat-all, both at full alpha; any other value leaves the icon unchanged. Shuffle is shown
     * by alpha alone: 1.0 when on, 0.38 when off. Called after each mode change and in onStart.
     */
    private void loadPlayingModeView() {
        int mode = AudioManager.getInstance().getRepeatMode();
        switch (mode) {
            case 0:
                modeRepeat.setImageResource(R.drawable.button_repeat_all);
                modeRepeat.setAlpha(0.38f);
                break;
            case 1:
                modeRepeat.setAlpha(1.0f);
                modeRepeat.setImageResource(R.drawable.button_repeat_one);
                break;
            case 2:
                modeRepeat.setImageResource(R.drawable.button_repeat_all);
                modeRepeat.setAlpha(1.0f);
                break;
        }


        boolean isShuffle = AudioManager.getInstance().isShuffle();
        if (isShuffle) {
            modeShuffle.setAlpha(1.0f);
        } else {
            modeShuffle.setAlpha(0.38f);
        }
    }


    /**
     * With a queue set up, the panel gets the full mini-box height, and a collapsed or hidden
     * panel is brought to COLLAPSED with the visualizer view gone; an expanded panel is left as it
     * is. With no queue the panel is hidden, so no mini player shows before anything can play.
     */
    public void setupSlidingUpPanelLayoutState() {
        if (AudioManager.getInstance().isInitialed()) {
            slidingUpPanelLayout.setPanelHeight(getResources()
                    .getDimensionPixelSize(R.dimen.mini_box_height));
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED
                    || slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                visualizerScreenLayout.setVisibility(View.GONE);
                slidingUpPanelLayout
                        .setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

        } else {
            slidingUpPanelLayout
                    .setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        }
    }

    /**
     * Shows or hides the mini player on request, but never while the panel is expanded, so the
     * full-screen visualizer cannot be hidden through this call.
     */
    public void setupSlidingUpPanelVisible(boolean visible) {
        if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {

            if (visible) {
                slidingUpPanelLayout.setPanelHeight(getResources()
                        .getDimensionPixelSize(R.dimen.mini_box_height));
                slidingUpPanelLayout
                        .setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            } else {
                slidingUpPanelLayout
                        .setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

            }
        }
    }

    /**
     * Large uses mini_box_height and small uses mini_box_height_small; the themes and effects tabs
     * select small.
     */
    public void setupSlidingUpPanelSize(boolean large) {
        if (large) {
            slidingUpPanelLayout.setPanelHeight(getResources()
                    .getDimensionPixelSize(R.dimen.mini_box_height));
        } else {
            slidingUpPanelLayout.setPanelHeight(getResources()
                    .getDimensionPixelSize(R.dimen.mini_box_height_small));
        }

    }


    /**
     * Attaches every click, touch and seek listener of the panel and toolbars. Most listeners
     * first restart the auto-dim countdown through the shared handler, which keeps the controls
     * visible while they are used. The HandlerRunEachSecond callback set here is set again in
     * onStart and cleared in onStop.
     */
    private void initialListener() {

        //handler update ui
        HandlerRunEachSecond.getInstance().setCallback(this);

        //mini box fragment
        mediaPlayerMiniBoxFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mini box opens the full-screen panel.
                expandPanel();
            }
        });


        mediaMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The menu is shown only when no fragment with the library's tag is attached, so a
                // second tap does not add a second dialog.
                if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                    menuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
            }
        });

        exitVisualScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d(TAG, "onclick exitVisualScreenButton");
                collapsePanel();
            }
        });

        mediaButtonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                // When toggle returns false, the button is swapped for the spinner in both the
                // full-screen view and the mini box; onSongStarted, onSongError and
                // onSongStateChange swap it back.
                boolean runed = MusicPlayerRemote.toggle();
                if (!runed) {
                    mediaButtonToggle.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    mediaPlayerMiniBoxFragment.showProgress();

                }
            }
        });

        mediaButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                MusicPlayerRemote.playNextSong();
            }
        });

        mediaButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                MusicPlayerRemote.playPreviousSong();
            }
        });

        choseVisualizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                showDialogSellectVisualizerTheme();
            }
        });

        screenOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                // FLAG_KEEP_SCREEN_ON applies to this window only and is not saved, so a recreated
                // activity starts with it off.
                isScreenOn = !isScreenOn;
                if (isScreenOn) {
                    Toast.makeText(getApplicationContext(), "Screen always on", Toast.LENGTH_SHORT).show();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    screenOnButton.setImageResource(R.drawable.ic_visibility_white_36dp);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    screenOnButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
                }
            }
        });

        sensorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sensor setting is passed to the visualizer, which exists only after the
                // panel has been expanded once; before that a tap does nothing, not even saving
                // the preference.
                if (fragment == null)
                    return;
                AutoDimView.startAutoDim(handler);
                isUseSensor = !isUseSensor;
                AppPreferents.getInstance(getApplicationContext()).setBoolean("sensor", isUseSensor);
                fragment.setUseSensor(isUseSensor);
                if (isUseSensor) {
                    Toast.makeText(getApplicationContext(), "Sensor mode", Toast.LENGTH_SHORT).show();
                    sensorButton.setImageResource(R.drawable.ic_screen_rotation_white_36dp);
                } else {
                    sensorButton.setImageResource(R.drawable.ic_screen_lock_rotation_white_36dp);
                }
            }
        });

        lockFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                changeLockFullScreenState();
            }
        });

        //shuffle mode
        modeShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                // The mode is changed first, then the icons are redrawn from AudioManager, then
                // the service is told, so all three read the same new mode.
                AudioManager.getInstance().changeShuffle(MainActivity.this);
                loadPlayingModeView();
                MusicPlayerRemote.notifyPlayingModeChange();
            }
        });
        modeRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                AudioManager.getInstance().changeRepeatMode(MainActivity.this);
                loadPlayingModeView();
                MusicPlayerRemote.notifyPlayingModeChange();

            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so progress set by onOneSecondChanged does not trigger a
                // seek.
                if (fromUser) {
                    AutoDimView.startAutoDim(handler);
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


        //menu for queue song
        queueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoDimView.startAutoDim(handler);
                showSongQueuesDialog();
            }
        });


        mediaLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyLog.d("tracetouch", "hihi" + event.getAction());
                switch (event.getAction()) {
                    // A touch-down brings back faded-out controls and restarts the countdown;
                    // returning false lets the layout's normal touch handling go on.
                    case MotionEvent.ACTION_DOWN:
                        animateShowMediaControl();
                        AutoDimView.startAutoDim(handler);
                        break;
                }
                return false;
            }
        });

        audioEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an interstitial ready, about 80 percent of taps (Math.random() <= 0.8) show
                // the ad first and open AudioEffectSettingActivity only when it closes; the other
                // taps open the screen directly. With no ad ready the screen opens directly, and a
                // new ad load starts if the last one failed.
                if (AdManager.isInterstitialAdLoaded()) {
                    if (Math.random() <= 0.8) {
                        AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                            @Override
                            public void onLoaded() {

                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onClosed() {
                                Intent audioEffect = new Intent(MainActivity.this, AudioEffectSettingActivity.class);
                                startActivity(audioEffect);
                            }
                        });
                        AdManager.showInterstitial();
                    } else {
                        Intent audioEffect = new Intent(MainActivity.this, AudioEffectSettingActivity.class);
                        startActivity(audioEffect);
                    }
                } else {
                    if (AdManager.isLastFailed()) {
                        AdManager.loadInterstitial();
                    }
                    Intent audioEffect = new Intent(MainActivity.this, AudioEffectSettingActivity.class);
                    startActivity(audioEffect);
                }
            }
        });


        toolbarMultiSelectDark.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarMultiSelectLight.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarMultiSelectDark.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // A false result from mutilSelectAction is answered with a toast asking for a
                // selection; the click is always reported as not consumed.
                if (!currentFragment.mutilSelectAction(item.getItemId())) {
                    Toast.makeText(MainActivity.this, "Please select at least one song", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        toolbarMultiSelectLight.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (!currentFragment.mutilSelectAction(item.getItemId())) {
                    Toast.makeText(MainActivity.this, "Please select at least one song", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        selectedAllCheckBoxDark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all passes the checkbox's new state to the current fragment when one
                // exists.
                if (currentFragment != null) {
                    currentFragment.setCheckAll(selectedAllCheckBoxDark.isChecked());
                }
            }
        });

        selectedAllCheckBoxLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment != null) {
                    currentFragment.setCheckAll(selectedAllCheckBoxLight.isChecked());
                }
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tracetest"," onClick");
            }
        });

        // Writes the new check state to favourites for the current song and posts
        // FavoriteChangeEvent for subscribers; with no current song the change is ignored.
        favoriteButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                Log.d("tracetest"," checkChange"+checked);
                Song song = AudioManager.getInstance().getCurrentSong();
                if(song == null)
                    return;
                if(checked) {
                    PlaylistUtils.addToFarvorite(getApplicationContext(),song);
                }else {
                    PlaylistUtils.removeFromFavorite(getApplicationContext(),song);
                }
                EventBus.getDefault().post(new FavoriteChangeEvent());
        }
        });


    }


    /**
     * Toggles the lock. Locking hides the visualizer picker (GONE) and makes the exit, menu and
     * effect buttons and the player box INVISIBLE, so the rest of the header keeps its layout. It
     * also disables panel touch, so the full-screen view cannot be dragged closed. Unlocking
     * restores all of them.
     */
    private void changeLockFullScreenState() {
        isLockFullScreen = !isLockFullScreen;
        if (isLockFullScreen) {
            lockFullScreenButton.setImageResource(R.drawable.ic_lock_white_36dp);
            choseVisualizerButton.setVisibility(View.GONE);
            exitVisualScreenButton.setVisibility(View.INVISIBLE);
            mediaMenu.setVisibility(View.INVISIBLE);
            audioEffectButton.setVisibility(View.INVISIBLE);
            mediaPlayerLayout.setVisibility(View.INVISIBLE);
            slidingUpPanelLayout.setTouchEnabled(false);
        } else {
            lockFullScreenButton.setImageResource(R.drawable.ic_lock_open_white_36dp);
            choseVisualizerButton.setVisibility(View.VISIBLE);
            exitVisualScreenButton.setVisibility(View.VISIBLE);
            mediaMenu.setVisibility(View.VISIBLE);
            audioEffectButton.setVisibility(View.VISIBLE);
            mediaPlayerLayout.setVisibility(View.VISIBLE);
            slidingUpPanelLayout.setTouchEnabled(true);
        }
    }

    /**
     * Popup alternative to the context menu. A different menu resource is inflated when the
     * "pinMenu" preference is set. Pin and unpin update the preference and AutoDimView.isPin the
     * same way the context menu does, and any other item shows a "not yet" toast.
     */
    public void openMediaOptionMenu(View anchor) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        if(AppPreferents.getInstance(this).getBoolean("pinMenu",false)){
            popup.getMenuInflater().inflate(R.menu.media_pinned_menu,popup.getMenu());
        }else {
            popup.getMenuInflater().inflate(R.menu.media_menu,popup.getMenu());
        }



        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_sleep:
                        showDialogSleepTimer();
                        break;
                    case R.id.menu_pin:
                        AutoDimView.stopAutoDimView(handler);
                        AppPreferents.getInstance(MainActivity.this).setBoolean("pinMenu", true);
                        AutoDimView.isPin = true;
                        mediaControlLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity.this, "Menu pinned", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.menu_unpin:
                        AppPreferents.getInstance(MainActivity.this).setBoolean("pinMenu", false);
                        AutoDimView.isPin = false;
                        AutoDimView.startAutoDim(handler);
                        Toast.makeText(MainActivity.this, "Menu unpinned", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(MainActivity.this,"not yet",Toast.LENGTH_LONG).show();
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    private void showDialogSleepTimer() {
        SleepTimerDialog.show(this);
    }


    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Fills the drawer's recycler view with the navigation adapter, whose presenter is built with
     * this activity as its IMainView.
     */
    private void setupNavigation() {
        navigationDrawerPresenter = new NavigationDrawerPresenter(this);
        navigationRecyclerView.setHasFixedSize(true);
        drawerAdapter = new NavigationDrawerAdapter(navigationDrawerPresenter, this);
        navigationRecyclerView.setAdapter(drawerAdapter);
        // layout manager
        LinearLayoutManager llm = new LinearLayoutManager(this);
        navigationRecyclerView.setLayoutManager(llm);
    }

    /**
     * Hides the status strip and both multi-select toolbars, then lets the current fragment
     * restore its own toolbar.
     */
    public void toolbarNormalMode() {

        statusbarMain.setVisibility(View.GONE);
        toolbarMultiSelectDark.setVisibility(View.GONE);
        toolbarMultiSelectLight.setVisibility(View.GONE);
        if (currentFragment != null) {
            currentFragment.toolBarNormalMode();
        }
    }

    /**
     * Does the same hiding without telling the fragment; switchToFragment(int, int) calls it right
     * before the fragment is replaced.
     */
    public void multiSelectToolbarNormalMode() {

        statusbarMain.setVisibility(View.GONE);
        toolbarMultiSelectDark.setVisibility(View.GONE);
        toolbarMultiSelectLight.setVisibility(View.GONE);


    }


    /**
     * Shows only the toolbar of the current dark or light set plus the status strip, then tells
     * the fragment to enter its multi-select state.
     */
    public void toolbarMultiMode() {

        statusbarMain.setVisibility(View.VISIBLE);
        toolbarMultiSelectDark.setVisibility(View.GONE);
        toolbarMultiSelectLight.setVisibility(View.GONE);
        currentMultiToolbar.setVisibility(View.VISIBLE);
        if (currentFragment != null) {
            currentFragment.toolbarMultiMode();
        }
    }

    /**
     * Updates select-all and the counter; for example 3 and false unchecks the box and shows "3
     * item selected".
     */
    public void setMultiSelectedQuantity(int seledted, boolean isAllchecked) {
        if (isAllchecked) {
            currentSelectedAllCheckBox.setChecked(true);
        } else {
            currentSelectedAllCheckBox.setChecked(false);
        }
        currentSelectedNumberText.setText(seledted + " item selected");
    }

    /**
     * Updates the counter only; the select-all box keeps its state.
     */
    public void setMultiSelectedQuantity(int seledted) {

        currentSelectedNumberText.setText(seledted + " item selected");
    }


    //region multiSelect menu

    @Override
    public void loadOfflineView() {
        // Both multi-select toolbars get the offline action menu, cleared first so repeated loads
        // do not duplicate items.
        MenuInflater inflater = getMenuInflater();
        Menu menuLight = toolbarMultiSelectLight.getMenu();
        Menu menuDark = toolbarMultiSelectDark.getMenu();
        menuLight.clear();
        menuDark.clear();
        inflater.inflate(R.menu.mutil_select_menu_offline, menuLight);
        inflater.inflate(R.menu.mutil_select_menu_offline, menuDark);

        // isShowSlider true re-runs setupSlidingUpPanelLayoutState before position 3 is recorded.
        prepareChangeFragment(3, true);
        // Picks 100 on API 23 and later, 160 on API 19 and earlier and 120 in between, so API 21
        // gives 120; the value is passed as the second argument below.
        int time = Build.VERSION.SDK_INT >= 23 ? 100 : Build.VERSION.SDK_INT <= 19 ? 160 : 120;
        switchToFragment(FRAGMENT_OFFLINE, time);
    }

    @Override
    public void loadThemesView() {
        // Records position 5 without resetting the panel state and switches the panel to its small
        // height.
        prepareChangeFragment(5, false);
        switchToFragment(FRAGMENT_THEME, 100);
        setupSlidingUpPanelSize(false);
    }

    @Override
    public void loadAboutView() {
        // Records position 10 and refreshes the panel state before switching.
        prepareChangeFragment(10, true);
        switchToFragment(FRAGMENT_ABOUT, 100);
    }

    @Override
    public void loadAESettingView() {
        // Records position 6; onConfigurationChanged also calls this method to rebuild the tab.
        prepareChangeFragment(6, false);
        switchToFragment(FRAGMENT_EFFECT_SETTING, 100);
        setupSlidingUpPanelSize(false);

    }

    @Override
    public void loadSettingView() {
        // Records position 9 and refreshes the panel state before switching.
        prepareChangeFragment(9, true);
        switchToFragment(FRAGMENT_SETTING, 100);
    }

    /**
     * Records the navigation position that startUp, reloadCurrentTab and onSaveInstanceState read;
     * when isShowSlider is true, the panel is first brought back to the state matching the queue.
     */
    public void prepareChangeFragment(int transactor, boolean isShowSlider) {
        if (isShowSlider)
            setupSlidingUpPanelLayoutState();
        currenNavigationPosition = transactor;
    }

    /**
     * Replaces the content with a new top-level fragment created by reflection from FRAGMENT_LIST.
     * The transaction is not added to the back stack, and oldFragment is cleared, so
     * backMainFragment has no fragment to restore afterwards. Any exception, such as an index
     * outside the array, is only logged.
     */
    private void switchToFragment(int transactor, int time) {
        try {
            multiSelectToolbarNormalMode();
            oldFragment = null;
            currentFragment = (MainFragment) FRAGMENT_LIST[transactor].newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commit();
        } catch (Exception e) {
            MyLog.d("e", e.getMessage());
        }

    }

    /**
     * Pushes a child fragment over the current top-level one. It marks index 1, disables the
     * drawer and keeps the old fragment for hideOldFragment and backMainFragment. The transaction
     * goes on the back stack so popBackStack undoes it. The "transitionOpen" preference, default
     * 9, selects one of nine enter, exit, pop-enter and pop-exit animation sets; any other value
     * uses no custom animation.
     */
    public void switchToFragment(MainFragment nextFragment) {
        index = 1;
        setDrawerLayoutEnable(false);
        oldFragment = currentFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentFragment = nextFragment;
        switch (AppPreferents.getInstance(this).getInt("transitionOpen", 9)) {
            case 1:
                transaction.setCustomAnimations(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out, R.anim.fragment_fade_in_300, R.anim.unzoom_out_400);
                break;
            case 2:
                transaction.setCustomAnimations(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out, R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                transaction.setCustomAnimations(R.anim.flip_vertical_in, R.anim.flip_vertical_out, R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                transaction.setCustomAnimations(R.anim.fragment_fade_in_300, R.anim.disappear_bottom_right_out, R.anim.disappear_bottom_right_in, R.anim.fragment_fade_out_300);
                break;
            case 5:
                transaction.setCustomAnimations(R.anim.fragment_fade_in_500, R.anim.disappear_top_left_out, R.anim.disappear_top_left_in, R.anim.fragment_fade_out_500);
                break;
            case 6:
                transaction.setCustomAnimations(R.anim.disappear_bottom_right_in, R.anim.fragment_fade_out_500, R.anim.fragment_fade_in_500, R.anim.disappear_bottom_right_out);
                break;
            case 7:
                transaction.setCustomAnimations(R.anim.disappear_top_left_in, R.anim.fragment_fade_out_500, R.anim.fragment_fade_in_500, R.anim.disappear_top_left_out);
                break;
            case 8:
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left_30percent_220, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case 9:
                transaction.setCustomAnimations(R.anim.fragment_fade_in_500, R.anim.fragment_fade_out_300, R.anim.fragment_fade_in_500, R.anim.fragment_fade_out_300);
                break;

        }
        transaction.replace(R.id.content, currentFragment);
        // Being on the back stack is what lets backMainFragment's popBackStack bring back the
        // previous fragment.
        transaction.addToBackStack(null).commit();
    }


    /**
     * Hides the view of the fragment under a pushed child; backMainFragment makes it visible
     * again.
     */
    public void hideOldFragment() {

        if (oldFragment != null && oldFragment.getView() != null) {
            oldFragment.getView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showNavigationDrawer() {
        if (resideMenu != null) {
            // open from the left
            resideMenu.openMenu(0);
        }
    }


    @Override
    public void closeNavigationDrawer() {
        if (resideMenu != null) {
            resideMenu.closeMenu();
        }
    }

    /**
     * Closes the drawer 100 ms later through the shared handler, which onDestroy sets to null, so
     * this is meant for a live activity only.
     */
    public void closeNavigationDrawerDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeNavigationDrawer();
            }
        }, 100);
    }
    /**
     * Same as above with a caller-chosen delay in milliseconds.
     */
    public void closeNavigationDrawerDelay(int time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeNavigationDrawer();
            }
        }, time);
    }

    /**
     * Back first collapses an expanded panel. Otherwise an attached current fragment handles it
     * through onBackPress, and only when no such fragment exists does it reach onClickExit.
     */
    @Override
    public void onBackPressed() {
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            collapsePanel();
        } else {
            if (currentFragment != null && currentFragment.getActivity() != null) {
                Log.d("traceback", currentFragment+ "hi");
                currentFragment.onBackPress();
            } else {
                onClickExit();
            }

        }

    }

    /**
     * Exit path. An open drawer is closed instead of exiting. With an interstitial ready, the ad
     * shows and the activity finishes when it closes. Otherwise the default back behaviour
     * finishes the activity unless it is already finishing.
     */
    public void onClickExit() {
        MyLog.d(TAG, "ondestroy clickt exit");
        if (menuOpen) {
            closeNavigationDrawer();
            return;
        }
        if (AdManager.isInterstitialAdLoaded()) {
            AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onClosed() {
                    finish();
                }
            });
            AdManager.showInterstitial();
        } else {
            if (!isFinishing()) {
                super.onBackPressed();
            }
        }

    }

    /**
     * Fades the mini box with the slide; on the first slide event of a drag it stops auto dim, and
     * the flag then stays set until the panel settles.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        setUpMiniBoxAlpha(slideOffset);

        if(!isSlidingMiniPanel){
            AutoDimView.stopAutoDimView(handler);
        }
        isSlidingMiniPanel = true;

    }

    /**
     * Maps slide offset to mini-box alpha. a = 1 - offset; below 0.5 it becomes 0, otherwise (a -
     * 0.4) / 0.5 capped at 1. Offset 0 gives 1.2, capped to 1; offset 0.3 gives 0.6; offset 0.5
     * gives 0.2; offset 0.6 gives 0. A zero alpha also makes the box GONE.
     */
    private void setUpMiniBoxAlpha(float slideOffset) {
        if (mediaPlayerMiniBoxFragment.getView() == null)
            return;
        float alphaFloat = 1.0f - slideOffset;
        if (alphaFloat < 0.5) {
            alphaFloat = 0.0f;
        } else {
            alphaFloat = (alphaFloat - 0.4f) / 0.5f;
            if (alphaFloat > 1) {
                alphaFloat = 1f;
            }
        }
        // The visualizer view is GONE only at offset exactly 0, so any drag makes it visible
        // behind the fading mini box.
        visualizerScreenLayout.setVisibility(slideOffset == 0f ? View.GONE : View.VISIBLE);
        mediaPlayerMiniBoxFragment.getView().setAlpha(alphaFloat);
        mediaPlayerMiniBoxFragment.getView().setVisibility(alphaFloat==0?View.GONE:View.VISIBLE);
    }

    /**
     * Enables or disables the drawer; it has no effect before initialTheme creates the drawer or
     * after onDestroy drops it.
     */
    public void setDrawerLayoutEnable(boolean enable) {
        if (resideMenu != null) {
            if (enable) {
                resideMenu.setEnabled(true);
            } else {
                resideMenu.setEnabled(false);
            }

        }

    }

    /**
     * Maps the panel's settled states to onPanelCollapsed and onPanelExpanded; other states such
     * as DRAGGING and HIDDEN are ignored here.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {
        switch (newState) {
            case COLLAPSED:
                onPanelCollapsed(panel);
                break;
            case EXPANDED:
                onPanelExpanded(panel);
                break;
            case ANCHORED:
                collapsePanel();  // this causes the panel to be set to collapsed rather than anchored.
                break;
        }
    }

    private void collapsePanel() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Public; the visible effects follow from onPanelStateChanged once the panel reports EXPANDED.
     */
    public void expandPanel() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Enters full screen. Selecting the title is what a marquee ellipsize needs to scroll. The
     * window goes fullscreen, the drawer is locked and auto dim starts. The visualizer fragment is
     * created into content2 on the first expansion only and unpaused on every expansion.
     */
    private void onPanelExpanded(View panel) {
        songTitle.setSelected(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isSlidingMiniPanel = false;
        setDrawerLayoutEnable(false);
        mediaHeaderLayout.clearFocus();
        exitVisualScreenButton.clearFocus();
        AutoDimView.startAutoDim(handler);

        if(fragment == null){
            fragment = new VisualizerFragment();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content2, fragment);
            transaction.commit();
        }

        fragment.setPause(false);


    }

    /**
     * Leaves full screen by clearing FLAG_FULLSCREEN and restoring the translucent status bar from
     * onCreate. It stops auto dim, re-enables the drawer only when no child fragment is pushed
     * (index 0) and pauses the visualizer.
     */
    private void onPanelCollapsed(View panel) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        isSlidingMiniPanel = false;
        AutoDimView.stopAutoDimView(handler);
        if (index == 0) {
            setDrawerLayoutEnable(true);
        }
        if(fragment!=null)
            fragment.setPause(true);

    }

    @Override
    public void exit() {
        finish();
        MyLog.d(TAG, "ecxit");
    }

    /**
     * The panel listener and the one-second callback are attached here and removed in onStop, so
     * no slide or tick callbacks arrive while the activity is stopped; the repeat and shuffle
     * icons are refreshed on each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        slidingUpPanelLayout.addPanelSlideListener(this);
        MyLog.d(TAG, "onstart");
        HandlerRunEachSecond.getInstance().setCallback(this);
        updateOnstart();
    }

    private void updateOnstart() {
        loadPlayingModeView();
    }

    @Override
    protected void onStop() {
        slidingUpPanelLayout.removePanelSlideListener(this);
        HandlerRunEachSecond.getInstance().setCallback(null);
        super.onStop();
        MyLog.d(TAG, "onstop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyLog.d(TAG, "onrestart");
    }
    /**
     * Brings the screen back in line with state that may have changed while away. A different
     * surface theme reconfigures the drawer sky, and the visualizer runs only if the panel is
     * expanded. Ads resume. The play and pause icons in both views are rebuilt from the current
     * song and MusicPlayerRemote.isPlaying.
     */
    @Override
    protected void onResume() {

        super.onResume();
        MyLog.d(TAG, "onResume");
        if(MainThemeData.getCurrentSurfaceThemeId(this)!=surfaceSky){
            surfaceSky = MainThemeData.getCurrentSurfaceThemeId(this);
            resideMenu.setSurfaceConfig(this, 1);
            resideMenu.setSurfaceFirstTime(true);
            resideMenu.setSurfaceSkyVisible(surfaceSky != -1);
        }
        if(fragment!=null){
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                fragment.setPause(false);
            else
                fragment.setPause(true);
        }
        AdManager.onResume();
        AdManager.showBanner();
        // With no current song the buttons keep whatever state they had.
        Song song = AudioManager.getInstance().getCurrentSong();
        if (song != null) {
            setcurrentSongForVisualizerScreen(song);
            mediaButtonToggle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            boolean isStarted = MusicPlayerRemote.isPlaying();
            if (isStarted) {
                mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
            } else {
                mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
            }
            mediaPlayerMiniBoxFragment.onSongChange(song);
            mediaPlayerMiniBoxFragment.onSongStarted();
            mediaPlayerMiniBoxFragment.onSongStateChange(isStarted);

        }

        if(visualizerThemePresetAdapter != null){
            visualizerThemePresetAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Pauses the visualizer and ads and hides the banner before super.onPause.
     */
    @Override
    protected void onPause() {
        MyLog.d(TAG, "onPause");
        if(fragment!=null){
            fragment.setPause(true);
        }
        AdManager.onPause();
        AdManager.hideBanner();

        super.onPause();
    }

    /**
     * Tears down in order: the pending redirect request and banner load, ads, animations, the
     * rescan task's context, the remote and EventBus listeners, and every queued handler message.
     * When the activity is finishing, the music service is stopped unless this finish was the
     * permission hand-off or music is playing, so playback continues after the screen closes.
     */
    @Override
    protected void onDestroy() {
        BlackHoleUtils.cancelRequest();
        if(backgroundTargetBanner != null){
            Glide.clear(backgroundTargetBanner);
            backgroundTargetBanner = null;
        }

        AdManager.onDestroy();
        if(mediaControlLayout!=null)
            mediaControlLayout.clearAnimation();
        if(reloadSong!=null)
            reloadSong.release();
        MusicPlayerRemote.releaseListener();
        EventBus.getDefault().unregister(this);
        MyLog.d(TAG, "ondestroy");
        AutoDimView.stopAutoDimView(handler);
        // Removing all callbacks and messages drops pending auto-dim fades and delayed drawer
        // closes before the views go away.
        handler.removeCallbacksAndMessages(null);
        if (isFinishing()) {
            if (isGoingRequestPermisson) {
                isGoingRequestPermisson = false;
            } else if (!MusicPlayerRemote.isPlaying()) {
                Log.d(TAG, "ondestroy remove service");
                stopService(new Intent(this, MusicService.class));
            }
        }
        super.onDestroy();
        // After super.onDestroy the adapter, drawer listener, view bindings and visualizer
        // reference are released.
        if (drawerAdapter != null) {
            drawerAdapter.release();
        }
        if (resideMenu != null) {
            resideMenu.setMenuListener(null);
        }
        resideMenu = null;
        unbinder.unbind();
        fragment = null;
        // libGDX keeps its backend objects in the static Gdx fields; nulling them drops the
        // references tied to this activity's visualizer.
        Gdx.app = null;
        Gdx.input = null;

        Gdx.audio = null;
        Gdx.files = null;
        Gdx.graphics = null;
        Gdx.net = null;
        handler = null;
    }


    /**
     * Once-per-second refresh of the seek bar, elapsed time and mini-box progress. It does nothing
     * after the views are unbound, when nothing is playing, or during a panel drag. Progress and
     * max are both in milliseconds, so 83000 of 245000 puts the thumb about a third of the way
     * along.
     */
    @Override
    public void onOneSecondChanged() {

        if (unbinder == null)
            return;
        boolean isStarted = MusicPlayerRemote.isPlaying();
        if (isStarted) {
            if (isSlidingMiniPanel)
                return;
            int duration = AudioManager.getInstance().getCurrentSong().getDuration();
            int pos = MusicPlayerRemote.getSongProgressMillis();
            seekBar.setMax(duration);
            seekBar.setProgress(pos);
            songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());
            mediaPlayerMiniBoxFragment.progressChange(pos, duration);
        }
    }

    /**
     * A new song is loading. It updates the panel, favourite state and texts, swaps the play
     * button for the spinner with the pause icon set for when the button returns, updates the mini
     * box and starts loading the new background.
     */
    @Override
    public void onSongChange() {
        Log.d("tracetest","onSongChange");
        super.onSongChange();
        setupSlidingUpPanelLayoutState();
        Song song = AudioManager.getInstance().getCurrentSong();
        favoriteButton.setChecked(PlaylistUtils.isFavorite(this, song));
        setcurrentSongForVisualizerScreen(song);
        mediaButtonToggle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        mediaPlayerMiniBoxFragment.onSongChange(song);
        checkChangeAlbumArtBackground();
    }

    /**
     * Loads the current song's art as the background when the theme has a background picture, that
     * is when its id differs from R.drawable.ic_done. Online songs use their full artwork URL and
     * local ones their album-art path. Glide loads either centre-cropped to the screen size and
     * kept out of the memory cache. Success takes a colour from the art, white by default, and
     * raises the alphas to 0.8 and 1.0. Failure or missing art falls back to white icons and the
     * theme picture at 0.5 and 0.8.
     */
    public void checkChangeAlbumArtBackground() {
        Song song = AudioManager.getInstance().getCurrentSong();
        if (song == null)
            return;
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            final int x = size.x;
            final int y = size.y;
            // Cancels any request still running for an earlier song before the target is replaced.
            if (backgroundTarget != null)
                Glide.clear(backgroundTarget);
            backgroundTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmap != null) {
                        // The colour is stored even when tinting is off, so colorSettingChange can
                        // apply it later.
                        albumArtColor = SharkColorUtils.getColor(bitmap, Color.WHITE);
                        if (isChangeColorFullscreen) {
                            initialImageColor(albumArtColor);
                        }
                        backDrop.setImageBitmap(bitmap);
                        surfaceImage.setAlpha(0.8f);
                        if(resideMenu != null){
                            resideMenu.setBackgroundBitmap(bitmap);
                            resideMenu.setSurfaceAlpha(1.0f);
                        }

                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failure arriving after the queue was cleared leaves the screen alone.
                    if (AudioManager.getInstance().getCurrentSong() == null) {
                        return;
                    }
                    albumArtColor = -2;
                    initialImageColor(Color.WHITE);
                    // The theme picture is decoded again only when it was dropped or recycled, for
                    // example after onConfigurationChanged set it to null.
                    if (background == null || background.isRecycled()) {
                        background = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                                MyThemeStore.backgroundDrawableId(MainActivity.this), x,
                                y);
                    }

                    backDrop.setImageBitmap(background);
                    surfaceImage.setAlpha(0.5f);
                    if(resideMenu != null){
                        resideMenu.setBackgroundBitmap(background);
                        resideMenu.setSurfaceAlpha(0.8f);
                    }


                }
            };
            if (song.isOnline()) {
                OnlineSong onlineSong = (OnlineSong) song;
                if (!StringUtils.isEmpty(onlineSong.getFullArtworkUrl())) {
                    if(backgroundTarget != null)
                        Glide.clear(backgroundTarget);
                    Glide.with(this)
                            .load(onlineSong.getFullArtworkUrl())
                            .asBitmap()
                            .centerCrop()
                            .skipMemoryCache(true)
                            .override(x, y)
                            .into(backgroundTarget);
                } else {
                    initialImageColor(Color.WHITE);
                    if (background == null || background.isRecycled()) {
                        background = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                                MyThemeStore.backgroundDrawableId(this), x,
                                y);
                    }

                    backDrop.setImageBitmap(background);
                    surfaceImage.setAlpha(0.5f);
                    if(resideMenu != null){
                        resideMenu.setBackgroundBitmap(background);
                        resideMenu.setSurfaceAlpha(0.8f);
                    }

                }

            } else {
                if (!StringUtils.isEmpty(song.getAlbumArt())) {
                    if(backgroundTarget != null)
                        Glide.clear(backgroundTarget);
                    Glide.with(this)
                            .load(song.getAlbumArt())
                            .asBitmap()
                            .skipMemoryCache(true)
                            .centerCrop()
                            .override(x, y)
                            .into(backgroundTarget);
                } else {
                    albumArtColor = -2;
                    initialImageColor(Color.WHITE);
                    if (background == null || background.isRecycled()) {
                        background = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                                MyThemeStore.backgroundDrawableId(this), x,
                                y);
                    }

                    backDrop.setImageBitmap(background);
                    surfaceImage.setAlpha(0.5f);
                    if(resideMenu != null){
                        resideMenu.setBackgroundBitmap(background);
                        resideMenu.setSurfaceAlpha(0.8f);
                    }


                }
            }
        }
    }


    /**
     * Applies one colour filter to every full-screen control icon; the background loader and
     * colorSettingChange call it.
     */
    private void initialImageColor(int color) {

        exitVisualScreenButton.setColorFilter(color);
        screenOnButton.setColorFilter(color);
        sensorButton.setColorFilter(color);
        lockFullScreenButton.setColorFilter(color);
        mediaMenu.setColorFilter(color);
        audioEffectButton.setColorFilter(color);

        mediaButtonToggle.setColorFilter(color);
        mediaButtonNext.setColorFilter(color);
        modeRepeat.setColorFilter(color);
        modeShuffle.setColorFilter(color);
        mediaButtonBack.setColorFilter(color);
    }


    /**
     * Playback began: the spinner gives way to the pause icon in both views.
     */
    @Override
    public void onSongStarted() {
        super.onSongStarted();
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        mediaPlayerMiniBoxFragment.onSongStarted();
    }

    /**
     * Restores the play icon and hides the spinner in both views.
     */
    @Override
    public void onSongError() {
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        mediaPlayerMiniBoxFragment.onSongError();
    }

    /**
     * Fills the full-screen title, artist and times for a song and sets the play or pause icon
     * from the remote. A null song changes nothing.
     */
    private void setcurrentSongForVisualizerScreen(Song song) {
        if (song == null) {
            return;
        }
        songTitle.setText(song.getTitle());
        songArtist.setText(song.getArtist());
        progressBar.setVisibility(View.GONE);
        mediaButtonToggle.setVisibility(View.VISIBLE);
        // Duration in milliseconds becomes mm:ss padded to two digits each: 245000 gives 245 s, so
        // m is 4 and s is 5, shown as "04:05"; 125 minutes gives "125" before the colon, since m /
        // 10 is then 12.
        int sec = song.getDuration() / 1000;
        int s = sec % 60;
        int m = sec / 60;
        String time = "" + m / 10 + "" + m % 10 + ":" + s / 10 + "" + s % 10;
        songTotalTime.setText(time);
        songCurentTime.setText(MusicPlayerRemote.getSongProgressMillisString());

        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        boolean isStarted = MusicPlayerRemote.isPlaying();
        if (isStarted) {
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        } else {
            mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        }

    }

    /**
     * Once the service is connected, the mini box and full-screen texts are redrawn from the
     * current song.
     */
    @Override
    public void onMusicServiceConnected() {
        mediaPlayerMiniBoxFragment.updateCurrentSong();
        setcurrentSongForVisualizerScreen(AudioManager.getInstance().getCurrentSong());
    }

    /**
     * Play state changed: the spinner is hidden and the matching icon is set in both views.
     */
    @Override
    public void onSongStateChange(boolean isPlaying) {
        mediaButtonToggle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (isPlaying) {
            mediaButtonToggle.setImageResource(R.drawable.button_pause_48dp);
        } else {
            mediaButtonToggle.setImageResource(R.drawable.button_play_48dp);
        }
        mediaPlayerMiniBoxFragment.onSongStateChange(isPlaying);
    }

    //endregion

    public void backMainFragment() {
        // Undoes switchToFragment(MainFragment): index goes back to 0, the drawer is enabled, the
        // pushed transaction is popped and the hidden top-level fragment becomes current and
        // visible again.
        index = 0;
        setDrawerLayoutEnable(true);
        getSupportFragmentManager().popBackStack();
        currentFragment = oldFragment;
        if (currentFragment != null && currentFragment.getView() != null) {
            currentFragment.getView().setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fades the controls to alpha 0 over 300 ms, then marks them hidden and sets them GONE; the
     * null check covers an end callback arriving after ButterKnife has cleared the bound fields.
     */
    public void animateHideMediaControl() {
        cancelAnimateScroll();
        mediaControlLayout.animate()
                .alpha(0f)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isHideMediaLayout = true;
                        if (mediaControlLayout != null) {
                            mediaControlLayout.setVisibility(View.GONE);
                        }


                    }
                });
    }

    /**
     * Acts only when the fade-out has hidden the controls; visible controls are left alone, so
     * repeated touches do not restart the fade-in.
     */
    public void animateShowMediaControl() {
        if (isHideMediaLayout) {
            cancelAnimateScroll();
            isHideMediaLayout = false;
            mediaControlLayout.setVisibility(View.VISIBLE);

            // Fades from 0 to 1 over 300 ms; the animator is kept so the next fade can stop it.
            alphaAnimator = ObjectAnimator.ofFloat(mediaControlLayout, "alpha", 0f, 1f);
            alphaAnimator.setDuration(ANIMATION_DURATION);
            alphaAnimator.start();
        }

    }

    /**
     * Stops the fade-in animator: listeners are removed first so none run, end jumps to the final
     * alpha and cancel follows.
     */
    public void cancelAnimateScroll() {
        if (alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.end();
            alphaAnimator.cancel();
        }
    }

    /**
     * Shows a grid of visualizer theme presets, three per row, in a cancelable dialog that the
     * adapter also receives; a floating button opens MoreVisualizerThemeActivity. The adapter is
     * kept in a field so onResume can refresh it, and it is cleared on cancel.
     */
    public void showDialogSellectVisualizerTheme() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(frameLayout)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("tracedialog","dialog cancel");
                        visualizerThemePresetAdapter = null;
                    }
                })
                .create();
        View view = dialog.getLayoutInflater().inflate(R.layout.dialog_select_visualizer_theme, frameLayout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.visualizerPresetRecycleView);
        FloatingActionButton moreThemeButton = (FloatingActionButton) view.findViewById(R.id.moreVisualizerTheme);
        moreThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,MoreVisualizerThemeActivity.class));
            }
        });
        recyclerView.setHasFixedSize(true);
        GridLayoutManager llm = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(llm);
        VisualizerPresetPresenter visualizerPresetPresenter = new VisualizerPresetPresenter(getApplicationContext());
        visualizerThemePresetAdapter = new VisualizerThemePresetAdapter(this, visualizerPresetPresenter,dialog);
        recyclerView.setAdapter(visualizerThemePresetAdapter);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //region menu
    private MyResideMenu.OnMenuListener menuListener = new MyResideMenu.OnMenuListener() {
        // On each drawer opening, the result of RedirectData.pollTop is handed to the adapter;
        // menuOpen is what onClickExit checks.
        @Override
        public void openMenu() {
            if (drawerAdapter != null) {
                boolean b = RedirectData.pollTop();
                drawerAdapter.onDrawerOpen(b);
            }
            menuOpen = true;

        }

        @Override
        public void closeMenu() {
            menuOpen = false;
        }
    };
    /**
     * Shared handler for auto dim and delayed drawer closes. On MSG_AUTO_DIM_TIMER_EXPIRED, any
     * further queued copies are removed before the controls fade out, so one fade runs per expiry.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_DIM_TIMER_EXPIRED:
                    removeMessages(MSG_AUTO_DIM_TIMER_EXPIRED);
                    animateHideMediaControl();
                    break;
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MyLog.d(TAG, "onSaveInstanceState");
        outState.putInt(CURRENT_NAVIGATION_KEY, currenNavigationPosition);
        // call superclass to save any view hierarchy
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        MyLog.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        MyLog.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Re-applies a newly chosen theme to the drawer, mini box, backgrounds, toolbars and colours,
     * then reloads the current tab so it picks up the theme. The dark or light toolbar set is
     * chosen again, and themeChangedSuccess is called last.
     */
    @Override
    public void onThemeChanged() {
        MyLog.d(TAG, "onThemeChanged");
        drawerAdapter.notifyDataSetChanged();
        mediaPlayerMiniBoxFragment.onThemeChanged();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int x = size.x;
        int y = size.y;
        if (MyThemeStore.isUseSurface(this)) {
            surfaceImage.setVisibility(View.VISIBLE);
        } else {
            surfaceImage.setVisibility(View.GONE);
        }
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            // The old background bitmap is recycled and dropped; the new theme picture is loaded
            // by Glide straight into backdrop and drawer at screen size with both caches off.
            resideMenu.setBackground(MyThemeStore.backgroundDrawableId(this));

            if (background != null) {
                background.recycle();
                background = null;
            }

            Glide.with(this)
                    .load(MyThemeStore.backgroundDrawableId(this))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(x, y)
                    .into(backDrop);


            surfaceImage.setAlpha(0.5f);
            if(resideMenu != null){
                Glide.with(this)
                        .load(MyThemeStore.backgroundDrawableId(this))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(x, y)
                        .into(resideMenu.getImageViewBackground());

                resideMenu.setSurfaceAlpha(0.8f);
            }


        } else {
            resideMenu.setBackgroundBitmap(null);
            backDrop.setImageBitmap(null);
        }
        // The current* fields must be switched before any multi-select toolbar is shown again.
        if (MyThemeStore.isDark(this)) {
            currentMultiToolbar = toolbarMultiSelectDark;
            currentSelectedAllCheckBox = selectedAllCheckBoxDark;
            currentSelectedNumberText = selectedNumberTextDark;
        } else {
            currentMultiToolbar = toolbarMultiSelectLight;
            currentSelectedAllCheckBox = selectedAllCheckBoxLight;
            currentSelectedNumberText = selectedNumberTextLight;
        }
        resideMenu.setListBackgroundColor(MyThemeStore.primaryColor(this));
        statusbarMain.setBackgroundColor(MyThemeStore.primaryColor(this));
        toolbarMultiSelectLight.setBackgroundColor(MyThemeStore.primaryColor(this));
        toolbarMultiSelectDark.setBackgroundColor(MyThemeStore.primaryColor(this));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        reloadCurrentTab();
        themeChangedSuccess();

    }

    /**
     * Rebuilds the tab for the recorded position using the same codes as startUp; position 0 or
     * any unknown value reloads nothing.
     */
    private void reloadCurrentTab() {
        switch (currenNavigationPosition) {
            case 3:
                loadOfflineView();
                break;
            case 4:
                loadPlaylistView();
                break;
            case 5:
                loadThemesView();
                break;
            case 6:
                loadAESettingView();
                break;
            case 9:
                loadSettingView();
                break;
            case 10:
                loadAboutView();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        MyLog.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    /**
     * Builds the three context menu entries in click-position order: close, sleep timer, and a pin
     * item whose title and icon show the current "pinMenu" state, reading Unpin when pinned.
     */
    private List<MenuObject> getMenuObjects() {

        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject close = new MenuObject();
        close.setResource(R.drawable.ic_clear_white_36dp);
        close.setBgColor(ContextCompat.getColor(this, R.color.media_menu_item_background));
        close.setDividerColor(R.color.media_menu_item_divider);

        MenuObject sleepTimer = new MenuObject();
        sleepTimer.setResource(R.drawable.new_button_alarm_clock);
        sleepTimer.setTitle(getString(R.string.sleep_timer));
        sleepTimer.setBgColor(ContextCompat.getColor(this, R.color.media_menu_item_background));
        sleepTimer.setDividerColor(R.color.media_menu_item_divider);

        boolean isPin = AppPreferents.getInstance(this).getBoolean("pinMenu", false);
        MenuObject pinMenu = new MenuObject();
        if(isPin){
            pinMenu.setTitle("Unpin");
            pinMenu.setResource(R.drawable.new_button_pin);
        }else {
            pinMenu.setTitle("Pin");
            pinMenu.setResource(R.drawable.new_button_pin_deactive);
        }
        pinMenu.setBgColor(ContextCompat.getColor(this, R.color.media_menu_item_background));
        pinMenu.setDividerColor(R.color.media_menu_item_divider);

        menuObjects.add(close);
        menuObjects.add(sleepTimer);
        menuObjects.add(pinMenu);
        return menuObjects;
    }

    //endregion

    public void startPickImage(Album a) {
        // Remembers the album and opens a chooser for any image; the result comes back in
        // onActivityResult under REQUEST_EDIT_ALBUM.
        album = a;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Edit Album Cover"), REQUEST_EDIT_ALBUM);
    }


    /**
     * Same steps as loadOfflineView, including the offline multi-select menu, but records position
     * 4 and switches to FRAGMENT_PLAYLIST.
     */
    public void loadPlaylistView() {
        MenuInflater inflater = getMenuInflater();
        Menu menuLight = toolbarMultiSelectLight.getMenu();
        Menu menuDark = toolbarMultiSelectDark.getMenu();
        menuLight.clear();
        menuDark.clear();
        inflater.inflate(R.menu.mutil_select_menu_offline, menuLight);
        inflater.inflate(R.menu.mutil_select_menu_offline, menuDark);

        prepareChangeFragment(4, true);
        int time = Build.VERSION.SDK_INT >= 23 ? 100 : Build.VERSION.SDK_INT <= 19 ? 160 : 120;
        switchToFragment(FRAGMENT_PLAYLIST, time);

    }

    /**
     * Re-reads the icon colour setting. Off forces white icons; on re-applies the last album-art
     * colour unless it is -2, in which case the icons stay as they are.
     */
    public void colorSettingChange() {
        isChangeColorFullscreen = AppPreferents.getInstance(this).getBoolean("fullscreeniconcolor", true);
        if (!isChangeColorFullscreen) {
            initialImageColor(Color.WHITE);
        } else if (albumArtColor != -2) {
            initialImageColor(albumArtColor);
        }
    }

    /**
     * Redirect callback, ignored while finishing; otherwise it stores the drawer redirect entries,
     * refreshes the drawer and may show a redirect dialog.
     */
    @Override
    public void onRedirectLoaded() {
        Log.d("tracedialog", "onRedirectLoaded");
        if (!isFinishing()) {
            RedirectData.initialData(this, BlackHoleUtils.navRedirect);
            if (drawerAdapter != null) {
                drawerAdapter.notifyDataSetChanged();
            }
            showDialogRedirectIfNeed();
        }

    }

    /**
     * IMainView entry to the same dialog check, skipped while finishing.
     */
    @Override
    public void showRedirectDialog() {
        Log.d("tracedialog", "showRedirectDialog");
        if (!isFinishing()) {
            showDialogRedirectIfNeed();
        }
    }

    /**
     * Picks one redirect entry, at random, from those whose package is not installed, and shows it
     * with a chance set by its percent value. Type 1 shows at once; other types first load the
     * banner bitmap and show only if it arrives. An empty candidate list shows nothing.
     */
    public void showDialogRedirectIfNeed() {
        Log.d("tracedialog", "showDialogRedirectIfNeed");
        PackageManager packageManager = getPackageManager();
        List<RedirectDialogApp> futureList = new ArrayList<>();

        for (RedirectDialogApp redirectDialogApp : BlackHoleUtils.dialogRedirect) {
            if (!PlayStoreUtils.isPackageInstalled(redirectDialogApp.getMyPackage(), packageManager))
                futureList.add(redirectDialogApp);
        }
        if (futureList.size() > 0) {
            Random random = new Random();
            int index = random.nextInt(futureList.size());
            final RedirectDialogApp redirectDialogApp = futureList.get(index);
            int percent = random.nextInt(100);
            // nextInt(100) gives 0 to 99 and any draw above the percent returns, so a percent of
            // 30 shows on 31 of 100 draws.
            if (percent > redirectDialogApp.getPercent()) {
                return;
            }
            if (futureList.get(index).getType() == 1) {
                SharkRedirect.showDialogIfMeetsConditions(this, redirectDialogApp);
            } else {
                if(backgroundTargetBanner != null){
                    Glide.clear(backgroundTargetBanner);
                }
                backgroundTargetBanner = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                        // The target clears its own field when the load ends, so onDestroy only
                        // clears a load still in flight.
                        backgroundTargetBanner = null;
                        if (bitmap != null) {
                            redirectDialogApp.setBitmap(bitmap);
                            SharkRedirect.showDialogIfMeetsConditions(MainActivity.this, redirectDialogApp);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        backgroundTargetBanner = null;
                    }
                };
                Glide
                        .with(this)
                        .load(futureList.get(index).getBannerPath())
                        .asBitmap()
                        .into(backgroundTargetBanner);

            }

        }
    }

    /**
     * A successful song edit starts a background rescan. A picked album image is turned into a
     * file path and written as the album's art before a rescan. A result with no data, no
     * remembered album or no resolvable path changes nothing; the last case also shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_SONG) {
            if (resultCode == RESULT_OK) {
                reloadSong = new ReloadSong(this);
                reloadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        } else if (requestCode == REQUEST_EDIT_ALBUM) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    if (album == null) {
                        return;
                    }
                    Uri selectedImage = data.getData();
                    if (album != null) {
                        // getImagePath returns null when the picked content cannot be resolved to
                        // a path, which leads to the toast below.
                        String path = MusicFileUtils.getImagePath(this, selectedImage);
                        if (path != null) {
                            MusicFileUtils.updateAlbumImage(MainActivity.this, path, album);
                            reloadSong = new ReloadSong(this);
                            reloadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        } else {
                            Toast.makeText(MainActivity.this, "Can't update art for this album", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }


    }

    /**
     * Static nested task, so it holds only the context passed in; release drops that context so
     * onPostExecute skips its toast after onDestroy. It rescans the local library on the thread
     * pool.
     */
    public static class ReloadSong extends AsyncTask<Void, Void, Void> {
        Context context;

        public ReloadSong(Context context) {
            this.context = context;
        }

        public void release() {
            this.context = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; completion is reported with a toast only while the context
            // is still set.
            LocalMusicProvider.getInstance().reScan();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (context != null) {
                Toast.makeText(context, "Song rescanned", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

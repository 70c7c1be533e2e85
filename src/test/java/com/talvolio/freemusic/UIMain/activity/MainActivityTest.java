/*
 * Drives the main activity under Robolectric: each test starts it with startMain, then turns user
 * gestures into view calls through the helpers clickDrawerRow, fling, touch, clickMenuItem and
 * touchScene. After each gesture the test advances the main looper or frames so posted work runs,
 * then checks the outcome. The outcome is read from the fragment in R.id.content, AudioManager's
 * current song, MusicPlayerRemote, AppPreferents values, window flags or the intents the activity
 * started. The server field is set only by the drawer test and is stopped after every test.
 * Several private fields are read by name through ReflectionHelpers, so renaming them breaks these
 * tests.
 */
package com.talvolio.freemusic.UIMain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvolio.freemusic.MainActivityTestBase;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.fragment.AboutFragment;
import com.talvolio.freemusic.UIMain.fragment.AudioEffectFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineMainSongFragment;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.UIMain.fragment.PlaylistFragment;
import com.talvolio.freemusic.UIMain.fragment.SettingsFragment;
import com.talvolio.freemusic.UIMain.fragment.ThemesFragment;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Layer;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;
import com.talvolio.freemusic.VisualizerScreenLib.MyVisualizer;
import com.talvolio.freemusic.VisualizerScreenLib.VisualizerFragment;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.RedirectData;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.host.ThemeServerStandIn;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.badlogic.gdx.math.Vector3;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The main screen: the drawer and its rows, the mini player, the player panel and its controls,
 * the queue dialog, and the back button.
 */
public class MainActivityTest extends MainActivityTestBase {

    /**
     * Set only in drawerRowsLoadTheirScreensOrAct; null in every other test, hence the null check
     * below.
     */
    private ThemeServerStandIn server;

    /**
     * Runs after every test, failing ones included, so a started server never outlives its test.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Moves the main looper's clock forward by ms and runs everything due in that window, so
     * delayed posts such as fragment commits and player updates finish; run(500) covers a post
     * delayed 300 ms.
     */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The fragment now in the main content container, which is the screen the drawer last switched
     * to.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Read from AudioManager rather than from a view, so checks follow the selected song even when
     * no view shows it.
     */
    private String title() {
        return AudioManager.getInstance().getCurrentSong().getTitle();
    }

    /** Clicks drawer row position, as a tap on it does. */
    private void clickDrawerRow(int position) {
        // The drawer list is a private field of the activity and is read by its name.
        RecyclerView rows = ReflectionHelpers.getField(activity, "navigationRecyclerView");
        rows.scrollToPosition(position);
        // RecyclerView only creates holders for laid-out positions, so the list is measured and
        // laid out at 720 by 1280 after scrolling; without this the holder lookup below returns
        // null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        View card = ReflectionHelpers.getField(holder, "navigationCard");
        card.performClick();
        // Gives the drawer's click time to commit its fragment or start its activity before the
        // caller checks.
        run(500);
    }

    @Test
    public void startShowsLibraryAndFirstSongInMiniPlayer() {
        startMain();
        assertTrue(screen() instanceof OfflineFragment);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertEquals("Morning Road", title());
        assertEquals("Morning Road", ((TextView) activity.findViewById(R.id.mini_playsong_title)).getText().toString());
        assertEquals("The Hills", ((TextView) activity.findViewById(R.id.mini_playsong_artist)).getText().toString());
    }

    @Test
    public void drawerRowsLoadTheirScreensOrAct() throws Exception {
        // The theme-server preference must point at this server before startMain, since the
        // activity's load reads it.
        server = ThemeServerStandIn.start();
        AppPreferents.getInstance(app).setString(AppPreferents.KEY_THEME_SERVER, server.baseUrl());
        startMain();
        // The redirect data loads off the main thread, so the loop both idles the looper and
        // sleeps; after 20 s of wall time it simply stops, and the later row 1 check decides.
        long end = System.currentTimeMillis() + 20000;
        while (!RedirectData.isLoaded && System.currentTimeMillis() < end) {
            idle();
            sleep(10);
        }
        // The drawer is opened so its rows are attached and can be laid out and clicked.
        activity.showNavigationDrawer();
        run(500);
        clickDrawerRow(4);
        assertTrue(screen() instanceof PlaylistFragment);
        clickDrawerRow(5);
        assertTrue(screen() instanceof ThemesFragment);
        clickDrawerRow(6);
        assertTrue(screen() instanceof AudioEffectFragment);
        clickDrawerRow(9);
        assertTrue(screen() instanceof SettingsFragment);
        clickDrawerRow(10);
        assertTrue(screen() instanceof AboutFragment);
        clickDrawerRow(3);
        assertTrue(screen() instanceof OfflineFragment);

        // Rows 7, 8, 2 and 1 start activities instead of switching screens; getNextStartedActivity
        // removes the oldest recorded intent, so each check reads the intent from the click just
        // before it.
        clickDrawerRow(7);
        // Row 7 wraps a send intent in a chooser; the inner intent's text must carry this app's
        // id.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.talvolio.freemusic"));
        clickDrawerRow(8);
        assertEquals("market://details?id=com.talvolio.freemusic",
                shadowOf(activity).getNextStartedActivity().getDataString());
        clickDrawerRow(2);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .contains("com.bestmusic.SMusic3DProPremium"));
        // The promoted app from the server's list.
        clickDrawerRow(1);
        assertEquals("market://details?id=com.example.pocketplayer",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLightSkinShowsEachScreensLightToolbar() {
        startMain();
        // Themes -> Skin -> "Light Theme".
        SkinSelectActivity skin = Robolectric.buildActivity(SkinSelectActivity.class).setup().get();
        idle();
        RecyclerView skins = skin.findViewById(R.id.mainThemesRecycleView);
        // Row 1 of the skins list is clicked; the next check confirms that entry is the one named
        // "Light Theme".
        skins.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainThemeLayout).performClick();
        idle();
        assertEquals("Light Theme", MainThemeData.mainThemes.get(1).getName());
        // The skin is picked in its own activity; the main activity's screens must then show the
        // light toolbar.
        activity.showNavigationDrawer();
        run(500);
        // Themes, Settings, About, Library.
        for (int row : new int[]{5, 9, 10, 3}) {
            clickDrawerRow(row);
            // Each screen has its own toolBarLight, which must be visible and carry a navigation
            // icon.
            Toolbar light = screen().getView().findViewById(R.id.toolBarLight);
            assertTrue(light.isShown());
            assertNotNull(light.getNavigationIcon());
        }
    }

    @Test
    public void miniPlayerTogglesAndFlingsToNextAndPrevious() {
        startMain();
        View toggle = activity.findViewById(R.id.mini_media_button_toggle);
        // Two clicks of the same toggle: the first starts playback, the second pauses it, each
        // after 300 ms of posted work.
        toggle.performClick();
        run(300);
        assertTrue(MusicPlayerRemote.isPlaying());
        toggle.performClick();
        run(300);
        assertFalse(MusicPlayerRemote.isPlaying());

        View box = activity.findViewById(R.id.mediaMiniBoxLayout);
        // A left swipe (-1) moves to the next song, "Night Drive", and the mini player title
        // follows; a right swipe returns to "Morning Road".
        fling(box, -1);
        assertEquals("Night Drive", title());
        assertEquals("Night Drive", ((TextView) activity.findViewById(R.id.mini_playsong_title)).getText().toString());
        fling(box, 1);
        assertEquals("Morning Road", title());
    }

    /** A fast horizontal swipe on view: direction -1 to the left, 1 to the right. */
    private static void fling(View view, int direction) {
        // Down at x 360, a move 100 px on, and up 200 px from the start, all within 20 ms, so the
        // swipe covers 10 px per ms; y stays at 20 to keep it horizontal.
        long t = SystemClock.uptimeMillis();
        float y = 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 360 + direction * 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 360 + direction * 200, y, 0));
        run(300);
    }

    @Test
    public void panelOpensWithVisualizerAndItsControlsWork() {
        startMain();
        // A click on the mini player expands the panel, and 1000 ms of frames pass before its
        // state and content are checked.
        activity.findViewById(R.id.mediaMiniBoxLayout).performClick();
        frames(activity, 1000);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content2) instanceof VisualizerFragment);
        assertEquals("Morning Road", ((TextView) activity.findViewById(R.id.playsong_title)).getText().toString());
        // The first song lasts 20 s, shown as "00:20".
        assertEquals("00:20", ((TextView) activity.findViewById(R.id.playsong_total_time)).getText().toString());

        activity.findViewById(R.id.media_button_toggle).performClick();
        run(300);
        assertTrue(MusicPlayerRemote.isPlaying());
        activity.findViewById(R.id.media_button_next).performClick();
        run(300);
        assertEquals("Night Drive", title());
        activity.findViewById(R.id.media_button_back).performClick();
        run(300);
        assertEquals("Morning Road", title());

        // After a tick has set the bar to this song, a touch halfway along it goes halfway into
        // the 20 s song.
        run(1000);
        // A touch at the bar's centre asks for half of 20 000 ms, so progress must be 10 000 ms
        // within 500 ms.
        View seekBar = activity.findViewById(R.id.playsong_seek_bar);
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        run(100);
        assertEquals(10000, MusicPlayerRemote.getSongProgressMillis(), 500);

        Song song = AudioManager.getInstance().getCurrentSong();
        View favourite = activity.findViewById(R.id.favoriteButton);
        // Two clicks on the same button: first the song becomes a favourite, then it stops being
        // one, each read back through PlaylistUtils.
        favourite.performClick();
        run(300);
        assertTrue(PlaylistUtils.isFavorite(app, song));
        favourite.performClick();
        run(300);
        assertFalse(PlaylistUtils.isFavorite(app, song));

        // Shuffle is compared with its value before the click, so the check holds whatever the
        // starting state; for repeat, only a change of mode is checked.
        boolean shuffle = AudioManager.getInstance().isShuffle();
        activity.findViewById(R.id.modeShuffle).performClick();
        assertEquals(!shuffle, AudioManager.getInstance().isShuffle());
        int repeat = AudioManager.getInstance().getRepeatMode();
        activity.findViewById(R.id.modeRepeat).performClick();
        assertTrue(repeat != AudioManager.getInstance().getRepeatMode());

        activity.findViewById(R.id.btn_media_screen_on).performClick();
        // The screen-on button must set FLAG_KEEP_SCREEN_ON on the activity window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Locking turns off the panel's touch and hides the exit button; a second click turns
        // touch back on.
        activity.findViewById(R.id.btn_media_lock).performClick();
        assertFalse(panel.isTouchEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.media_button_exit).getVisibility());
        activity.findViewById(R.id.btn_media_lock).performClick();
        assertTrue(panel.isTouchEnabled());

        activity.findViewById(R.id.btn_media_visualization).performClick();
        run(100);
        // The visualization button opens a dialog whose preset grid must hold at least one entry;
        // it is cancelled before the next control is used.
        Dialog presets = ShadowDialog.getLatestDialog();
        assertTrue(presets.isShowing());
        RecyclerView grid = presets.findViewById(R.id.visualizerPresetRecycleView);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        presets.cancel();

        activity.findViewById(R.id.media_button_equalizer_settings).performClick();
        assertEquals(AudioEffectSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Menu row 1 opens the timer dialog fragment under the tag "[TIMER_DIALOG]", which is then
        // dismissed.
        clickMenuItem(1);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("[TIMER_DIALOG]"));
        ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("[TIMER_DIALOG]")).dismiss();

        // Pinned, the controls stay past the auto-dim time; unpinned, they fade out after it.
        View controls = activity.findViewById(R.id.media_control_layout);
        clickMenuItem(2);
        // Each click of row 2 flips "pinMenu"; the default passed to getBoolean is the opposite of
        // the expected value, so a missing key fails too.
        assertTrue(AppPreferents.getInstance(app).getBoolean("pinMenu", false));
        frames(activity, 6000);
        assertEquals(View.VISIBLE, controls.getVisibility());
        clickMenuItem(2);
        assertFalse(AppPreferents.getInstance(app).getBoolean("pinMenu", true));
        frames(activity, 6000);
        assertEquals(View.GONE, controls.getVisibility());
    }

    /** Opens the panel's menu with its button and clicks its row at position. */
    private void clickMenuItem(int position) {
        // The menu opens as a ContextMenuDialogFragment, found by its TAG once 300 ms have passed.
        activity.findViewById(R.id.btn_media_menu).performClick();
        run(300);
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialogFragment.TAG);
        // The rows sit in the first child of the dialog's content view; position 2 is child 4.
        ViewGroup rows = (ViewGroup) ((ViewGroup) menu.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Each row is followed by its divider.
        rows.getChildAt(2 * position).performClick();
        run(300);
    }

    /**
     * Each call builds one event whose down and event times are both now, dispatches it, and
     * recycles it.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void queueDialogListsTheQueueAndReordersByDragging() {
        startMain();
        // The queue button opens a dialog whose list must hold the 3 queued songs.
        activity.findViewById(R.id.queueButton).performClick();
        run(300);
        Dialog queue = ShadowDialog.getLatestDialog();
        assertTrue(queue.isShowing());
        RecyclerView list = queue.findViewById(R.id.songQueueList);
        assertEquals(3, list.getAdapter().getItemCount());

        // The drag manager scrolls on every frame while dragging: frames come at a phone's pace.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The first song dragged by its handle below the second.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The handle's left is relative to its parent, so the parent's left is added to place x in
        // the row's frame; y is the row's vertical centre.
        View handle = row.findViewById(R.id.status);
        float x = handle.getLeft() + ((View) handle.getParent()).getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Fifteen moves of a tenth of a row height each take the finger 1.5 rows down, with 32 ms
        // of frames after each so the drag manager keeps pace; the drop at 1.5 rows puts the first
        // song below the second.
        for (int step = 1; step <= 15; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * row.getHeight() * 0.1f);
            frames(activity, 32);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.5f);
        frames(activity, 500);
        List<Song> songs = AudioManager.getInstance().getCurrentPlayingList();
        assertEquals("Night Drive", songs.get(0).getTitle());
        assertEquals("Morning Road", songs.get(1).getTitle());
    }

    @Test
    public void visualizerSceneInThePanelControlsThePlayerAndFollowsTheSensorToggle() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer and a magnetic sensor are added so the orientation listener has sensors
        // to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // StringLights: its last layer holds the progress line and the back, play and next buttons.
        MyVisualizationPresetManager.getInstance().setCurrentPresetById(-2, app);
        startMain();
        activity.expandPanel();
        // The scene is built asynchronously; the loop advances frames and sleeps until its layers
        // exist, failing with a message after 60 s of wall time.
        long end = System.currentTimeMillis() + 60000;
        while (MyVisualizer.getInstance() == null || ReflectionHelpers.getField(MyVisualizer.getInstance(), "layers") == null) {
            assertTrue("the scene was not built in time", System.currentTimeMillis() < end);
            frames(activity, 100);
            sleep(5);
        }
        MyVisualizer scene = MyVisualizer.getInstance();
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.content2).getView();
        Layer[] layers = ReflectionHelpers.getField(scene, "layers");
        // By the assertions below, model 5 is next, 3 is back, 4 is the play toggle and 2 is the
        // progress line.
        List<Model> controls = layers[2].getModelsList();

        touchScene(view, scene, controls.get(5), 0.5f);
        assertEquals("Night Drive", title());
        touchScene(view, scene, controls.get(3), 0.5f);
        assertEquals("Morning Road", title());
        // The play toggle is checked against the state before the touch, so either starting state
        // works.
        boolean playing = MusicPlayerRemote.isPlaying();
        touchScene(view, scene, controls.get(4), 0.5f);
        assertEquals(!playing, MusicPlayerRemote.isPlaying());
        // The progress line, a quarter of the way along: a quarter into the 20 s song.
        touchScene(view, scene, controls.get(2), 0.25f);
        int position = MusicPlayerRemote.getSongProgressMillis();
        // A quarter of the 20 000 ms song is 5000 ms; the check accepts anything from 3000 to
        // 7000.
        assertTrue("at " + position, position > 3000 && position < 7000);

        // The fragment's orientationSensor is the listener whose registration the sensor button
        // turns on and off.
        Object orientation = ReflectionHelpers.getField(VisualizerFragment.instance, "orientationSensor");
        View sensorButton = activity.findViewById(R.id.btn_media_sensor);
        sensorButton.performClick();
        // Sensor on: the "sensor" preference is true, the scene's isOnSensor is set and the
        // listener is registered; off reverses the preference, sets isOnHandSensor and unregisters
        // the listener.
        assertTrue(AppPreferents.getInstance(app).getBoolean("sensor", false));
        assertTrue(ReflectionHelpers.<Boolean>getField(scene, "isOnSensor"));
        assertTrue(shadowOf(sensors).hasListener((android.hardware.SensorEventListener) orientation));
        sensorButton.performClick();
        assertFalse(AppPreferents.getInstance(app).getBoolean("sensor", true));
        assertTrue(ReflectionHelpers.<Boolean>getField(scene, "isOnHandSensor"));
        assertFalse(shadowOf(sensors).hasListener((android.hardware.SensorEventListener) orientation));
    }

    /**
     * Touches and slightly drags the scene's model through the visualizer's view, at the point
     * along (0 to 1) its touch area from left to right, halfway up.
     */
    private static void touchScene(View view, MyVisualizer scene, Model model, float along) {
        // The model's touch rectangle is read from the private bounds of its inputDetector.
        Object area = ReflectionHelpers.getField(model, "inputDetector");
        float xMin = ReflectionHelpers.getField(area, "x_min");
        float xMax = ReflectionHelpers.getField(area, "x_max");
        float yMin = ReflectionHelpers.getField(area, "y_min");
        float yMax = ReflectionHelpers.getField(area, "y_max");
        // The area is hit-tested after the model's offset and centre are added to the touch.
        Vector3 point = new Vector3(xMin + (xMax - xMin) * along - model.dx - model.center_.x,
                (yMin + yMax) / 2 - model.dy - model.center_.y, 0);
        // The libGDX camera projects to screen coordinates measured from the bottom, while Android
        // touches are measured from the top, so y is flipped against the view's height.
        scene.camera.project(point);
        float x = point.x;
        float y = view.getHeight() - point.y;
        // Down, move and up all land on one point, so the gesture is a touch with a zero-length
        // drag.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        run(300);
    }

    @Test
    public void backClosesPanelThenChildScreenThenExits() {
        startMain();
        // The panel is expanded first, because back must close it before doing anything else.
        activity.expandPanel();
        frames(activity, 1000);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        activity.onBackPressed();
        frames(activity, 1000);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        // An album's songs, as the Albums tab opens them.
        OfflineMainSongFragment album = new OfflineMainSongFragment();
        Bundle data = new Bundle();
        data.putInt("mode", 2);
        // The current song is cast to OfflineSong to read its album id, which is narrowed from
        // long to int for the "id" argument.
        data.putInt("id", (int) ((OfflineSong) AudioManager.getInstance().getCurrentSong()).getAlbumId());
        data.putString("title", "Blue Album");
        album.setArguments(data);
        activity.switchToFragment(album);
        run(1000);
        assertTrue(screen() instanceof OfflineMainSongFragment);
        activity.onBackPressed();
        run(1000);
        assertTrue(screen() instanceof OfflineFragment);
        // Back from the child screen returns to the library without finishing; only the next back
        // finishes the activity.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        run(1000);
        assertTrue(activity.isFinishing());
    }
}

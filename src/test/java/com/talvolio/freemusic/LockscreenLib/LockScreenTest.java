/*
 * Drives the app's real player through PlayerHarness and checks the lock screen that a screen-off
 * broadcast starts. Each test gets a new harness over a temporary Music folder. play() starts its
 * first song, screenOff() sends the broadcast and takes the activity intent it started, and lock()
 * stores a theme type in LockStore, turns the screen off and builds the started activity. Most
 * tests walk the SCREENS table, so the player, the stored preferences and MusicPlayerRemote's
 * static state carry over from one screen to the next within a test. Player actions are followed
 * by run or idle so that queued work has taken effect before anything is asserted.
 */
package com.talvolio.freemusic.LockscreenLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvolio.freemusic.FreshProcessApplication;
import com.talvolio.freemusic.LockscreenLib.activity.OnlineLockScreenType1FireFlyActivity;
import com.talvolio.freemusic.LockscreenLib.activity.OnlineLockScreenType2StarActivity;
import com.talvolio.freemusic.LockscreenLib.activity.OnlineLockScreenType3ChangePositionActivity;
import com.talvolio.freemusic.LockscreenLib.activity.SeekbarLockscreenActivity;
import com.talvolio.freemusic.LockscreenLib.activity.SimpleLockscreenActivity;
import com.talvolio.freemusic.LockscreenLib.backgroundsky.SkyBackgroundView;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.LockscreenThemeData;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.PlayerHarness;
import com.talvolio.freemusic.music.provider.AudioManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The lock screen MusicService starts when the screen turns off, and what it does with the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class LockScreenTest {

    /**
     * JUnit creates a new directory for each test and deletes it afterwards, so one test's Music
     * folder never leaks into another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Each lock screen by its LockStore theme type. */
    private static final List<Object[]> SCREENS = Arrays.asList(
            new Object[]{-1, SimpleLockscreenActivity.class},
            new Object[]{-2, SeekbarLockscreenActivity.class},
            new Object[]{1, OnlineLockScreenType1FireFlyActivity.class},
            new Object[]{2, OnlineLockScreenType2StarActivity.class},
            new Object[]{3, OnlineLockScreenType3ChangePositionActivity.class});

    private PlayerHarness player;

    @Before
    public void setUp() throws Exception {
        // A new harness per test means every test starts with the same songs in a fresh folder.
        player = new PlayerHarness(folder.newFolder("Music"));
    }

    private void play() {
        // This plays song 0 with the whole harness list as the queue, which gives the next and
        // back buttons neighbours to move to. The harness is then run so that playback has started
        // before the caller asserts anything.
        MusicPlayerRemote.playSong(player.song(0), player.songs);
        player.run(100);
    }

    private String current() {
        // This gives the title of the song the player currently holds, compared before and after a
        // skip.
        return AudioManager.getInstance().getCurrentSong().getTitle();
    }

    /** Turns the screen off and gives back the activity the service started, or null. */
    private Intent screenOff() {
        player.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling lets the broadcast receiver run and start its activity. getNextStartedActivity
        // returns null when nothing was started and consumes what it returns, so each call sees
        // only this broadcast's screen.
        player.idle();
        return shadowOf(player.app).getNextStartedActivity();
    }

    /** Turns the screen off with the theme type set and shows the lock screen it starts. */
    private ActivityController<? extends Activity> lock(int type) {
        // The type is committed before the screen turns off because the started screen is picked
        // from it.
        LockStore.editTheme(player.app).themeType(type).commit();
        Intent intent = screenOff();
        // The activity is built from the very intent the service sent; setup() takes it through
        // create, start, resume and visible. With nothing started the intent is null, so callers
        // play a song first.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                activityClass(intent), intent).setup();
        player.idle();
        return controller;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The screen's art view once Glide, which loads the album art on its own threads and hands the
     * image (or its error icon) to the main thread, has shown it; gives up after about 5 s.
     */
    private ImageView shownArt(Activity activity, int id) throws InterruptedException {
        // This polls up to 500 times at 10 ms, idling the main looper each time so Glide's posted
        // result is delivered. It returns the view even if it is still empty, leaving the caller's
        // assertNotNull to report the failure.
        ImageView view = activity.findViewById(id);
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            player.idle();
        }
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now with no meta state. The event is recycled after
        // dispatch, since the view is done with it by then.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void screenOffWhileASongPlaysStartsTheChosenLockScreen() {
        play();
        // Only the stored type changes between iterations, while one song keeps playing.
        for (Object[] screen : SCREENS) {
            LockStore.editTheme(player.app).themeType((Integer) screen[0]).commit();
            Intent intent = screenOff();
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
            // activity, as happens from the service.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void screenOffStartsNothingWhenTurnedOffOrInMode0WithNothingPlaying() {
        // With nothing played yet, the default settings start no screen.
        assertNull(screenOff());
        AppPreferents.getInstance(player.app).setInt("lockscreenMode", 1);
        // Once lockscreenMode is 1, a screen starts even though nothing plays.
        assertNotNull(screenOff());
        play();
        AppPreferents.getInstance(player.app).setBoolean("lockscreen", false);
        // With the lockscreen switch off, nothing starts even while a song plays.
        assertNull(screenOff());
    }

    @Test
    public void eachLockScreenShowsTheSongAndControlsThePlayer() throws Exception {
        play();
        for (Object[] screen : SCREENS) {
            ActivityController<? extends Activity> controller = lock((Integer) screen[0]);
            Activity activity = controller.get();
            String title = current();
            assertEquals(title, ((TextView) activity.findViewById(R.id.playsong_title)).getText().toString());
            // With no theme colours stored, the title is drawn opaque.
            assertEquals(255, Color.alpha(((TextView) activity.findViewById(R.id.playsong_title)).getCurrentTextColor()));
            // Type 3 shows the art over the whole screen.
            int art = (Integer) screen[0] == 3 ? R.id.backDrop : R.id.albumArt;
            assertNotNull(shownArt(activity, art).getDrawable());

            // The first click pauses and the second resumes, and each is followed by a run so that
            // isPlaying reflects the change.
            activity.findViewById(R.id.media_button_toggle).performClick();
            player.run(100);
            assertFalse(MusicPlayerRemote.isPlaying());
            activity.findViewById(R.id.media_button_toggle).performClick();
            player.run(100);
            assertTrue(MusicPlayerRemote.isPlaying());

            // Next must move to a different song, and the screen's title must follow it.
            activity.findViewById(R.id.media_button_next).performClick();
            player.run(100);
            String next = current();
            assertFalse(title.equals(next));
            assertEquals(next, ((TextView) activity.findViewById(R.id.playsong_title)).getText().toString());
            TextView total = activity.findViewById(R.id.playsong_total_time);
            // Only some screens have a total-time view. It shows mm:ss; for example a 185000 ms
            // duration gives 185 s and "03:05".
            if (total != null) {
                int seconds = AudioManager.getInstance().getCurrentSong().getDuration() / 1000;
                assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), total.getText().toString());
            }
            // Back returns to the song that was playing before next.
            activity.findViewById(R.id.media_button_back).performClick();
            player.run(100);
            assertEquals(title, current());
            // Each screen is torn down before the next type's screen is started.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theSeekBarSeeks() {
        play();
        // Entries 1 to 4 are taken, which leaves out the first entry (type -1).
        for (Object[] screen : SCREENS.subList(1, 5)) {
            Activity activity = lock((Integer) screen[0]).get();
            SeekBar seekBar = activity.findViewById(R.id.playsong_seek_bar);
            // The listener is called directly with fromUser true, and the progress value is taken
            // as milliseconds. A 300 ms tolerance allows for play time, and seekTo(0) resets the
            // song for the next screen.
            shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 12000, true);
            player.idle();
            assertEquals(12000, MusicPlayerRemote.getSongProgressMillis(), 300);
            MusicPlayerRemote.seekTo(0);
        }
    }

    @Test
    public void slidingUnlocks() {
        play();
        for (Object[] screen : SCREENS) {
            Activity activity = lock((Integer) screen[0]).get();
            int type = (Integer) screen[0];
            // Built-in screens (negative types) are dragged on mainLayout; online screens are
            // dragged on touchToUnlock from its centre by 200 dp, for example 300 px at density
            // 1.5.
            View area = activity.findViewById(type < 0 ? R.id.mainLayout : R.id.touchToUnlock);
            float x = area.getWidth() / 2f;
            float y = area.getHeight() / 2f;
            float far = 200 * activity.getResources().getDisplayMetrics().density;
            if (type < 0) {
                // A drag to the right across most of the screen.
                x = 1;
                // Starting at x = 1, the drag covers 90% of the width, for example 432 px on a 480
                // px wide layout.
                far = area.getWidth() * 0.9f;
            }
            touch(area, MotionEvent.ACTION_DOWN, x, y);
            // Ten MOVE events split the distance into equal steps, for example 43.2 px each for a
            // 432 px drag.
            for (int step = 1; step <= 10; step++) {
                touch(area, MotionEvent.ACTION_MOVE, x + far * step / 10, y);
            }
            // The screen must not have finished yet, because unlocking happens only on release.
            assertFalse(activity.isFinishing());
            touch(area, MotionEvent.ACTION_UP, x + far, y);
            // The screen's simple name is the failure message, so it shows which screen did not
            // unlock.
            assertTrue(((Class<?>) screen[1]).getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void theMoreMenuTurnsTheLockScreenOff() {
        play();
        // Type 2 is the only screen this test opens the more menu on.
        Activity activity = lock(2).get();
        activity.findViewById(R.id.buttonMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu click is delivered straight to the popup's listener, and the confirmation
        // dialog is then accepted.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_off_lockscreen));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        player.idle();

        assertTrue(activity.isFinishing());
        // Turning the lock screen off clears the stored switch, and a later screen-off starts
        // nothing.
        assertFalse(AppPreferents.getInstance(player.app).getBoolean("lockscreen", true));
        assertNull(screenOff());
    }

    @Test
    public void aDownloadedLockThemeShowsItsInstalledBackground() throws Exception {
        play();
        int[] types = {1, 2, 3};
        for (int type : types) {
            LockscreenTheme theme = new LockscreenTheme();
            // The ids are 11, 12 and 13, one per type.
            theme.setId(10 + type);
            theme.setType(type);
            theme.setName("Downloaded " + type);
            theme.setPath("theme" + type);
            // The background and config files are written into the folder the theme reports.
            File dir = new File(theme.getFolderPath());
            dir.mkdirs();
            Bitmap background = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "back.png"))) {
                background.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, "config.json"))) {
                // The config names the background under both key spellings and sets text colour
                // 255,10,20,30 and two star sizes.
                out.write(("{\"BACKGROUND\":\"back.png\",\"background\":\"back.png\",\"TEXT_COLOR_ALPHA\":255,\"TEXT_COLOR_RED\":10,"
                        + "\"TEXT_COLOR_GREEN\":20,\"TEXT_COLOR_BLUE\":30,\"STAR_FAR_SIZE\":1.5,\"STAR_MIDDLE_SIZE\":2.5}").getBytes("UTF-8"));
            }
            LockScreenManager.getInstance().addLockScreen(theme, player.app);
            // Making the theme current must succeed and must be what LockscreenThemeData then
            // reports.
            assertTrue(LockScreenManager.getInstance().setCurrentLockScreenById(theme.getId(), player.app));
            assertEquals(theme.getId(), LockscreenThemeData.getCurrentThemeId(player.app));

            Intent intent = screenOff();
            Class<?>[] screens = {OnlineLockScreenType1FireFlyActivity.class,
                    OnlineLockScreenType2StarActivity.class, OnlineLockScreenType3ChangePositionActivity.class};
            // Type n maps to entry n - 1, so types 1, 2 and 3 start the FireFly, Star and
            // ChangePosition screens.
            assertEquals(screens[type - 1].getName(), intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            ImageView backDrop = activity.findViewById(R.id.backDrop);
            // The backdrop must hold the installed back.png, or its image, once the screen is set
            // up.
            assertNotNull(backDrop.getDrawable());
            if (type == 2) {
                // For type 2, the star sizes from config.json must be readable from LockStore
                // under type 2.
                assertEquals(1.5f, LockStore.getFloat(player.app, 2, SkyBackgroundView.STAR_FAR_SIZE, 0), 0);
                assertEquals(2.5f, LockStore.getFloat(player.app, 2, SkyBackgroundView.STAR_MIDDLE_SIZE, 0), 0);
            }
            // Type 3 skips the text-colour check.
            if (type == 3) continue;
            // On the remaining types the title uses the config's colour of 255, 10, 20, 30.
            assertEquals(Color.argb(255, 10, 20, 30),
                    ((TextView) activity.findViewById(R.id.playsong_title)).getCurrentTextColor());
        }
    }
}

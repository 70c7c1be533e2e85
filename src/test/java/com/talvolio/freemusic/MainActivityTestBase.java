package com.talvolio.freemusic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.data.ManagerState;
import com.talvolio.freemusic.host.MediaPlayerStandIn;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * Shared start for the tests of the screens MainActivity hosts: a fresh app process
 * (FreshProcessApplication) with the permissions granted, the media database stand-in on
 * {@link TestMusic#library} in a temporary folder, the player stand-in, and the music service
 * bound. {@link #startMain()} starts MainActivity as LogoActivity does and waits until the library
 * is loaded; the whole library is then the queue, starting at its first song (nothing plays).
 * Override {@link #writeMusic(File)} for other songs. The activity and service are destroyed after
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public abstract class MainActivityTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Application app;
    /** The music folder the media database stand-in scanned. */
    protected File music;
    protected MusicService service;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private ServiceController<MusicService> serviceController;

    /** Writes the songs of the test's library under dir; by default TestMusic.library. */
    protected void writeMusic(File dir) throws Exception {
        TestMusic.library(dir);
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        music = folder.newFolder("music");
        writeMusic(music);
        MediaStoreStandIn.register(music);
        MediaPlayerStandIn.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        serviceController = Robolectric.buildService(MusicService.class).create();
        service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
    }

    /** Starts MainActivity (created, started, resumed, visible) and waits for the library. */
    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("logo", true)).setup();
        activity = controller.get();
        waitForLibrary();
        return activity;
    }

    /** Runs the main looper's posted work until the library scan has been applied. */
    public static void waitForLibrary() {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            LocalMusicProvider provider = LocalMusicProvider.getInstance();
            if (provider != null && provider.getState() == ManagerState.LOADED) {
                idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the library was not loaded within 20 s");
            }
            sleep(10);
        }
    }

    /** Runs the work posted to the main looper that is due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper for ms while drawing the activity's window about every 16 ms, as a
     * phone's screen does; views that move by scrolling (the sliding player panel, the drawer)
     * only go on moving while they are drawn.
     */
    public static void frames(Activity activity, long ms) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @After
    public void stopApp() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        serviceController.destroy();
        idle();
    }
}

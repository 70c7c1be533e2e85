package com.talvolio.freemusic.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.freemusic.FreeMusicApplication;
import com.talvolio.freemusic.UIMain.activity.LogoActivity;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.blackholeApi.BlackHoleAPI;
import com.talvolio.freemusic.data.ManagerState;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host part: it stands in for the phone and its launcher. It boots Robolectric
 * (as a JUnit test, or through {@link #main}), registers the media database stand-in on the music
 * folder given by the system property "music", gives the player stand-in the files' lengths,
 * starts the theme server stand-in when the build has one, gives the phone its accelerometer and
 * magnetometer, grants the storage and audio permissions, and starts LogoActivity as a launcher
 * does; LogoActivity goes on to MainActivity. The phone's equalizer, media scanner and decoder are
 * the stand-ins named in its configuration; the app is FreeMusicApplication, as the manifest says.
 * For each screen it reaches it prints the visible texts and saves a screenshot (PNG) in the
 * folder given by "screens" (default target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", application = FreeMusicApplication.class,
        shadows = {DeviceEqualizerShadow.class, MediaStoreStandIn.Scanner.class, MediaPlayerStandIn.Retriever.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /** Runs the start outside Maven's test runner: java ... com.talvolio.freemusic.host.StartApp. */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("music", args[0]);
        }
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String musicPath = System.getProperty("music");
        if (musicPath == null || musicPath.isEmpty()) {
            throw new IllegalArgumentException("give the music folder: -Dmusic=/path/to/music");
        }
        File music = new File(musicPath).getAbsoluteFile();
        if (!music.isDirectory()) {
            throw new IllegalArgumentException("no such music folder: " + music);
        }
        File screens = new File(System.getProperty("screens", "target/screens")).getAbsoluteFile();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();

        System.out.println("== Free Music start, music folder " + music);
        MediaStoreStandIn.register(music);
        MediaPlayerStandIn.install();
        startThemeServer(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The phone creates the service the activities bind to.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));

        // The launcher's intent for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, LogoActivity.class);
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class, launch).setup();
        show("LogoActivity", logo.get(), screens);

        Intent next = shadowOf(logo.get()).getNextStartedActivity();
        if (next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            throw new AssertionError("LogoActivity did not go on to MainActivity: " + next);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitForLibrary();
        show("MainActivity", main.get(), screens);

        // The player panel, as a tap on the mini player opens it.
        main.get().expandPanel();
        // The panel slides while it is drawn, frame by frame.
        View decor = main.get().getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(frame);
        }
        show("MainActivity (player panel)", main.get(), screens);
        main.get().onBackPressed();
        idle();
        System.out.println("== done; screenshots in " + screens);
    }

    /**
     * Starts the theme server stand-in (stubs/host) when the build has one, on the folder given by
     * "themes" (default its own stubs/host-data), and points the app's theme and promotion
     * requests at it.
     */
    private static void startThemeServer(Application app) {
        String name = "com.talvolio.freemusic.host.ThemeServerStandIn";
        try {
            Class<?> server = Class.forName(name);
            String themes = System.getProperty("themes");
            Object started = themes == null ? server.getMethod("start").invoke(null)
                    : server.getMethod("start", File.class).invoke(null, new File(themes).getAbsoluteFile());
            String baseUrl = (String) server.getMethod("baseUrl").invoke(started);
            AppPreferents.getInstance(app).setString(AppPreferents.KEY_THEME_SERVER, baseUrl);
            BlackHoleAPI.setServer(app);
            System.out.println("theme server stand-in at " + baseUrl);
        } catch (ClassNotFoundException e) {
            System.out.println("no theme server stand-in in this build (" + name + "): the theme and promotion"
                    + " requests go to the hosts in the code and fail");
        } catch (ReflectiveOperationException e) {
            System.out.println("the theme server stand-in did not start: " + e.getCause());
        }
    }

    private static void waitForLibrary() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            LocalMusicProvider provider = LocalMusicProvider.getInstance();
            if (provider != null && provider.getState() != ManagerState.LOADING
                    && provider.getState() != ManagerState.NONE) {
                break;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LocalMusicProvider provider = LocalMusicProvider.getInstance();
        System.out.println("library: " + (provider == null ? "none" : provider.getAllSong().size() + " songs"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the screen's visible texts and writes its screenshot. */
    private static void show(String screen, Activity activity, File screens) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("-- screen " + screen + ": " + texts.size() + " texts");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width == 0 || height == 0) {
            System.out.println("   (not laid out yet, no screenshot)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(screens, screen.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("-$", "") + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + png);
    }

    /** Adds the texts that view and its children show, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

/*
 * Sets up process-wide state when the app starts. attachBaseContext installs MultiDex. onCreate
 * then sets the default font, makes sure two external storage folders exist with a .nomedia file
 * each, initialises the task manager, raises the stored app version to its floor, loads the music
 * data, starts the one-second ticker, resets a theme preference and starts Crashlytics.
 * releaseData undoes part of this by freeing visualizer data and stopping the ticker.
 */
package com.talvolio.freemusic;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.talvolio.freemusic.LockscreenLib.task.ExecuteTaskManager;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.I3DMusicData;
import com.talvolio.freemusic.data.VisualizerData;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class FreeMusicApplication extends Application {

    public static final String sub_path = "sharkfreemusic/";
    /**
     * Both paths are computed once, when the class loads, from the external storage root; the
     * trailing slash lets names such as .nomedia be appended directly.
     */
    public static final String base_path = Environment.getExternalStorageDirectory().getPath() + "/" + sub_path;

    public static final String base_path2 = Environment.getExternalStorageDirectory().getPath() + "/I3DMusicPlayer2/";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed first so classes in secondary dex files can load before providers and the
        // rest of startup touch them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                                          .setDefaultFontPath("fonts/SanFranciscoDisplay-Light.otf")
                                          .setFontAttrId(R.attr.fontPath)
                                          .build());

        createNoMediaFile();
        ExecuteTaskManager.getInstance().init();
        checkAppversionAndUpdateData();

        I3DMusicData.getInstance(this).initImportant();

        // The ticker's Handler binds to the looper of the thread that first calls getInstance, so
        // if nothing called it earlier, its ticks run on the main thread.
        HandlerRunEachSecond.getInstance().start();

        AppPreferents.getInstance(this).setInt("surfaceTheme",-1);

        Fabric.with(this, new Crashlytics());
    }

    private void checkAppversionAndUpdateData() {
        AppPreferents pf = AppPreferents.getInstance(this);
        // A missing value reads as 40, so nothing is written; a stored 35 is raised to 40, while
        // 41 is left alone.
        int lastKnownAppVersion = pf.getInt("appVersion", 40);
        if (lastKnownAppVersion < 40) {
            pf.setInt("appVersion", 40);
        }
    }

    @Override
    public void onTerminate() {
        Log.d("kimkakaapp", "terminate");
        super.onTerminate();
    }


    public void releaseData() {
        VisualizerData.releaseData();
        HandlerRunEachSecond.getInstance().stop();
    }

    /**
     * Failures here do not stop startup: mkdirs results are ignored, and an IOException from
     * createNewFile is only printed, leaving the folder without its marker file.
     */
    private void createNoMediaFile() {
        File folder = new File(base_path);
        File nomedia = new File(base_path + ".nomedia");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //Create .nomedia file for the second directory too.
        folder = new File(base_path2);
        nomedia = new File(base_path2 + ".nomedia");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Stand-in for the appthemehelper library's ATHActivity (not served by any registry): an
 * AppCompatActivity that notices theme commits made while it was in the background.
 */
package com.kabouzeid.appthemehelper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

/**
 * Remembers the ThemeStore commit time of the theme it shows. On resume, if ThemeStore was
 * committed since, it calls onThemeChanged, whose default recreates the activity.
 */
public class ATHActivity extends AppCompatActivity {

    private long themeAppliedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeChangedSuccess();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ThemeStore.valuesChanged(this) > themeAppliedTime) {
            onThemeChanged();
            // Recorded here too, so an override that neither recreates nor reports success is not
            // called again on every resume.
            themeChangedSuccess();
        }
    }

    /**
     * Called on resume after a theme commit. The default posts recreate().
     */
    public void onThemeChanged() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                recreate();
            }
        });
    }

    /**
     * Records that the activity now shows the last committed theme.
     */
    public void themeChangedSuccess() {
        themeAppliedTime = ThemeStore.valuesChanged(this);
    }
}

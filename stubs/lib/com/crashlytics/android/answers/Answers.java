/*
 * Stand-in for the Crashlytics Answers analytics (not served by any registry): events are
 * written to the log; nothing is sent anywhere.
 */
package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Analytics event sink.
 */
public class Answers {

    private static final String TAG = "Answers";

    private static Answers instance;

    private Answers() {
    }

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "Custom event: " + event.getEventName());
    }
}

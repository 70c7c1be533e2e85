/*
 * Rotates through promoted apps that are not installed. initialData queues them, peekTop shows the
 * current head, and pollTop counts calls against the head, moving it to the back on every third
 * call.
 */
package com.talvolio.freemusic.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talvolio.freemusic.UIMain.ulti.PlayStoreUtils;
import com.talvolio.freemusic.framework.redirect.RedirectApp;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class RedirectData {

    public static Queue<RedirectApp> redirectApps = new ArrayDeque<>();
    public static boolean isLoaded = false;

    /**
     * Appends to any apps already queued, and marks loading as done even when every app is
     * installed.
     */
    public static void initialData(Context context, List<RedirectApp> apps) {
        PackageManager manager = context.getPackageManager();
        for (RedirectApp app : apps) {
            if (!PlayStoreUtils.isPackageInstalled(app.getMyPackage(), manager)) {
                redirectApps.add(app);
            }
        }
        isLoaded = true;
    }

    /**
     * Example with queue [A, B], both counts at 0: the first two calls raise A to 1 and 2 and
     * return false. The third moves A to the back with count 0, raises B to 1 and returns true.
     */
    public static boolean pollTop() {
        Log.d("appdataredirect","poll");
        if (redirectApps.size() == 0) return false;
        RedirectApp app = redirectApps.peek();
        app.increaseCount();
        if (app.getCount() == 3) {
            redirectApps.poll();
            app.setCount(0);
            redirectApps.add(app);
            redirectApps.peek().increaseCount();
            return true;
        }
        return false;
    }

    public static RedirectApp peekTop() {
        if (redirectApps.size() == 0) return null;
        return redirectApps.peek();
    }
}

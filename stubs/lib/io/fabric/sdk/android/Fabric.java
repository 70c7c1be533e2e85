/*
 * Stand-in for the Fabric SDK's Fabric class (not served by any registry): starting the kits only
 * writes to the log; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Starts the given kits once per process.
 */
public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric singleton;

    private Fabric() {
    }

    /**
     * The first call logs the kits started; later calls return the same instance.
     */
    public static Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Object kit : kits) {
                Log.i(TAG, "Started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
            }
        }
        return singleton;
    }
}

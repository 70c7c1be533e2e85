/*
 * Reports whether the current resource configuration is in portrait orientation.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.app.Activity;
import android.content.res.Configuration;

public class DeviceUtils {

    // undefined and landscape orientations count as not portrait
    public static boolean isPortrait(Activity activity) {
        // Any other orientation value, including the deprecated square orientation, counts as
        // portrait.
        int rotation = activity.getResources().getConfiguration().orientation;
        return rotation != Configuration.ORIENTATION_UNDEFINED
                && rotation != Configuration.ORIENTATION_LANDSCAPE;
    }
}

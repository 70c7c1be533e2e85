/*
 * Debug logging gated by the static isLog switch, which starts false; tags always begin with
 * "kimkaka".
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.util.Log;

public class MyLog {
    public static boolean isLog;
    public static void d(String log){
        if (isLog){
            Log.d("kimkaka", ": "  + log);
        }
    }
    /**
     * The given tag is appended, so tag "musiculti" logs under "kimkakamusiculti".
     */
    public static void d(String tag,String log){
        if (isLog){
            Log.d("kimkaka" + tag, ": "  + log);
        }
    }
}

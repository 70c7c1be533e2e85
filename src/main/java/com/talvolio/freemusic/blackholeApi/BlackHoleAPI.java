package com.talvolio.freemusic.blackholeApi;

import android.content.Context;

import com.talvolio.freemusic.UIMain.ulti.AppPreferents;

public class BlackHoleAPI {
    public static final String VISUALIZER_THEME = "visualizerTheme";
    public static final String LOCK_SCREEN_THEME = "locktheme";
    public static final String APP_NAME = "freemusic";
    /**
     * Base URL (ending in "/") that takes the place of the hosts of the theme and promotion URLs,
     * from the AppPreferents.KEY_THEME_SERVER setting; null keeps the hosts in the code.
     */
    private static String server;

    /**
     * Reads the theme server setting; called where the theme and promotion requests start.
     */
    public static void setServer(Context context) {
        server = AppPreferents.getInstance(context).getString(AppPreferents.KEY_THEME_SERVER, null);
    }

    /**
     * The URL with its scheme and host replaced by the theme server setting, when set.
     */
    public static String onServer(String url) {
        return server == null ? url : server + url.replaceFirst("^http://[^/]+/", "");
    }

    public static String getRedirectUrl() {
        return onServer(BlackHoleStudioApiConstants.BIG_API_URL + BlackHoleStudioApiConstants.REDIRECT
                + String.format(BlackHoleStudioApiConstants.FORMAT_APPNAME, APP_NAME));
    }
    public static String getAllVisualizerThemeUrl(){
        return onServer(BlackHoleStudioApiConstants.API_URL + VISUALIZER_THEME
                + String.format(BlackHoleStudioApiConstants.FORMAT_ACTION, "all"));
    }

    public static String getNewestVisualizerThemeUrl() {
        return onServer(BlackHoleStudioApiConstants.API_URL + VISUALIZER_THEME
                + String.format(BlackHoleStudioApiConstants.FORMAT_ACTION, "newest"));
    }

    public static String getAddDownloadVisualizerThemeUrl(int id){
        return onServer(BlackHoleStudioApiConstants.API_URL + VISUALIZER_THEME + "/" + id + "/download");
    }

    public static String getAddDownloadLockScreenThemeUrl(int id){
        return onServer(BlackHoleStudioApiConstants.API_URL + LOCK_SCREEN_THEME + "/" + id + "/download");
    }
    public static String getNewestLockScreenThemeUrl(){
        return onServer(BlackHoleStudioApiConstants.API_URL + LOCK_SCREEN_THEME
                + String.format(BlackHoleStudioApiConstants.FORMAT_ACTION, "newest"));
    }
}

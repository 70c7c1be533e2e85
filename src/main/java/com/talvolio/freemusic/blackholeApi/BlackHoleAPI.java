package com.talvolio.freemusic.blackholeApi;

public class BlackHoleAPI {
    public static final String VISUALIZER_THEME = "visualizerTheme";
    public static final String LOCK_SCREEN_THEME = "locktheme";
    public static final String APP_NAME = "freemusic";

    public static String getRedirectUrl() {
        return BlackHoleStudioApiConstants.BIG_API_URL + BlackHoleStudioApiConstants.REDIRECT
                + String.format(BlackHoleStudioApiConstants.FORMAT_APPNAME, APP_NAME);
    }
    public static String getAllVisualizerThemeUrl(){
        return BlackHoleStudioApiConstants.API_URL + VISUALIZER_THEME
                + String.format(BlackHoleStudioApiConstants.FORMAT_ACTION, "all");
    }

    public static String getNewestVisualizerThemeUrl() {
        return BlackHoleStudioApiConstants.API_URL + VISUALIZER_THEME
                + String.format(BlackHoleStudioApiConstants.FORMAT_ACTION, "newest");
    }

    public static String getAddDownloadVisualizerThemeUrl(int id){
        return BlackHoleStudioApiConstants.API_URL + VISUALIZER_THEME + "/" + id + "/download";
    }

    public static String getAddDownloadLockScreenThemeUrl(int id){
        return BlackHoleStudioApiConstants.API_URL + LOCK_SCREEN_THEME + "/" + id + "/download";
    }
    public static String getNewestLockScreenThemeUrl(){
        return BlackHoleStudioApiConstants.API_URL + LOCK_SCREEN_THEME
                + String.format(BlackHoleStudioApiConstants.FORMAT_ACTION, "newest");
    }
}

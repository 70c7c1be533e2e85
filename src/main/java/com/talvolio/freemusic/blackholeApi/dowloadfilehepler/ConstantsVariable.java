/*
 * Intent extra keys for theme downloads. LOCK_SCREEN_THEME equals the "lockTheme" key that
 * DownloadHelper passes, and VISUALIZER_THEME has the same value as BlackHoleAPI.VISUALIZER_THEME.
 */
package com.talvolio.freemusic.blackholeApi.dowloadfilehepler;

public class ConstantsVariable {

    public static final String THEME_NAME = "themeName";
    public static final String BASEURL = "urlsToDownLoad";
    public static final String FOLDER_PATH = "folderPath";
    public static final String FILE_NAMES = "fileNames";
    public static final String IS_PRIVATE = "isPrivate";
    public static final String VISUALIZER_THEME = "visualizerTheme";
    public static final String LOCK_SCREEN_THEME = "lockTheme";
    public static final String FILE_NAME = "fileName";
}

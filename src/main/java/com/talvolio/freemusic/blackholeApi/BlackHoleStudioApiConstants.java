/*
 * Server URL prefixes, local storage folders and query-string templates shared by the theme,
 * redirect and download code. The query templates take positional %1$s and %2$s arguments through
 * String.format; for example, FORMAT_ACTION with "newest" gives "?action=newest".
 */
package com.talvolio.freemusic.blackholeApi;

import android.os.Environment;

public interface BlackHoleStudioApiConstants {
    String API_URL = "http://theme-host.example/api/imusic3d/";
    String BIG_API_URL = "http://theme-host.example/api/";
    String IMUSIC3D_REDIRECT_URL = "http://theme-host.example/IMusic3DPlayer/redirect/";
    String IMUSIC3D_THEME_URL = "http://theme-host.example/IMusic3DPlayer/themes/";
    String IMUSIC3D_LOCK_THEME_URL = "http://theme-host.example/IMusic3DPlayer/locktheme/";
    /**
     * External storage root where downloaded visualizer theme files are written.
     * DownloadFilesSevice rejects any target that resolves outside this folder.
     */
    String IMUSIC3D_LOCAL_URL = Environment.getExternalStorageDirectory().getPath() + "/I3DMusicPlayer2/";
    String IMUSIC3D_LOCK_SCREEN_LOCAL_URL = Environment.getExternalStorageDirectory().getPath() + "/sharkfreemusic/lockscreen/";
    String REDIRECT = "redirect";
    String CONFIG = "config";

    String FORMAT_ACTION = "?action=%1$s";
    String FORMAT_APPNAME = "?appname=%1$s";
    /**
     * These start with "&", so they go after a template that opens the query with "?".
     */
    String OFFSET = "&offset=%1$s&limit=%2$s";
    String FILTER_QUERY = "&q=%1$s";
}

/*
 * Shared app-wide constants: an action string, URL templates, paging limits and flags. Paging
 * allows up to 10 pages of 20 songs, so 200 songs at most.
 */
package com.talvolio.freemusic.setting;

public interface IMusic3DConstants {
    public static final String ACTION_SOUND_CLOUD_KEY_CHANGE = "com.IMusic3D.soundcloudChange";

    /**
     * %1$s is filled with the search term through String.format, so the caller must URL-encode it
     * first.
     */
    public static final String URL_FORMAT_SUGESSTION = "http://suggestqueries.google.com/complete/search?ds=yt&output=toolbar&hl=en-US&q=%1$s";
    public static final String URL_FORMAT_LINK_APP = "https://play.google.com/store/apps/details?id=%1$s";
    public static final boolean DEBUG = false;
    public static final int SONG_NUMBER_PER_PAGE = 20;
    public static final int MAX_PAGE_NUMBER = 10;

    public static final String ADMOB_ID_BANNER = "ADMOB_ID_BANNER";
    public static final String ADMOB_ID_INTERTESTIAL = "ADMOB_ID_INTERTESTIAL";
    public static final boolean SHOW_ADVERTISEMENT = false;
    public static final int APP_VERSION = 40;

}

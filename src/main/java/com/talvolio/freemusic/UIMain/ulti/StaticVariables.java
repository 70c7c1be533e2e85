/*
 * Mutable static values shared across screens; each tab index starts at -1 until a tab is
 * recorded.
 */
package com.talvolio.freemusic.UIMain.ulti;

public class StaticVariables {

    public static int lastOpenPlaylistTab = -1;
    public static int lastOpenOfflineTab = -1;
    public static int lastOpenOnlineTab = -1;

    public static String offlineSearchKey;
}

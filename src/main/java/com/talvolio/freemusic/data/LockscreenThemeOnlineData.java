/*
 * Static store for lock-screen theme lists and for downloads in progress. One list holds themes
 * from the server and the other holds installed themes. Setting either list switches mode, and
 * getCurrentList and getCurrentListClone return whichever list the mode selects. A map keyed by
 * theme id tracks active downloads, and the single static downloadListener receives progress,
 * completion and failure reports from the download service.
 */
package com.talvolio.freemusic.data;

import com.talvolio.freemusic.LockscreenLib.LockScreenManager;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.blackholeApi.dowloadfilehepler.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockscreenThemeOnlineData {

    public static final int ONLINE = 0;
    public static final int OFFLINE = 1;
    public static int mode = ONLINE;
    public static DownloadListener downloadListener;
    public static int index;
    private static List<LockscreenTheme> lockscreenThemes = new ArrayList<>();
    private static List<LockscreenTheme> lockscreenInstalledThemes = new ArrayList<>();
    /**
     * Entries come in through putdownloadContent and are removed when a download completes or
     * fails. The map's size decides whether the service leaves the foreground after a failure.
     */
    private static HashMap<Integer,DownloadLockScreenContent> downloadContentMap = new HashMap<>();

    public static DownloadLockScreenContent getDownloadContent(int themeId){
        // Returns null when no download is registered for the id.
        return downloadContentMap.get(themeId);
    }

    public static int getDownloadContentMapSize(){
        return downloadContentMap.size();
    }

    public static void removeDownloadContent(int themeId){
        downloadContentMap.remove(themeId);
    }

    public static void putdownloadContent(int themeId,DownloadLockScreenContent downloadLockScreenContent){
        downloadContentMap.put(themeId,downloadLockScreenContent);
    }

    public static boolean  containDownloadContentKey(int themeId){
        return downloadContentMap.containsKey(themeId);
    }

    public static List<LockscreenTheme> getLockscreenInstalledThemes() {
        return lockscreenInstalledThemes;
    }

    /**
     * Copies the given elements into the existing list, so references obtained earlier from
     * getLockscreenInstalledThemes stay current.
     */
    public static void setLockscreenInstalledThemes(List<LockscreenTheme> lockscreenInstalledThemes) {
        mode = OFFLINE;
        LockscreenThemeOnlineData.lockscreenInstalledThemes.clear();
        LockscreenThemeOnlineData.lockscreenInstalledThemes.addAll(lockscreenInstalledThemes);
    }

    public static void setLockscreenThemes(List<LockscreenTheme> lockscreenThemes) {
        mode = ONLINE;
        LockscreenThemeOnlineData.lockscreenThemes.clear();
        LockscreenThemeOnlineData.lockscreenThemes.addAll(lockscreenThemes);
    }

    public static void loadLockScreenInstalledThemes() {
        mode = OFFLINE;
        lockscreenInstalledThemes.clear();
        lockscreenInstalledThemes.addAll(LockScreenManager.getInstance().getInstalledLockScreenThemes());
    }

    /**
     * Searches only the online list; if the id is absent, nothing changes.
     */
    public static void setDownloaded(int id) {
        for (LockscreenTheme theme : LockscreenThemeOnlineData.lockscreenThemes) {
            if (id == theme.getId()) {
                theme.setDownloaded(true);
                return;
            }
        }
    }

    public static List<LockscreenTheme> getCurrentList(){
        if(mode == LockscreenThemeOnlineData.ONLINE){
            return lockscreenThemes;
        }
        else {
            return lockscreenInstalledThemes;
        }
    }

    /**
     * Returns a new list holding the same theme objects. Callers can reorder or remove items
     * without touching the stored list, but changes made to a theme show in both.
     */
    public static List<LockscreenTheme> getCurrentListClone(){
        List<LockscreenTheme> lockscreenThemes = new ArrayList<>();
        if(mode == LockscreenThemeOnlineData.ONLINE){
            lockscreenThemes.addAll(LockscreenThemeOnlineData.lockscreenThemes);
            return lockscreenThemes;
        }
        else {
            lockscreenThemes.addAll(lockscreenInstalledThemes);
            return lockscreenThemes;
        }
    }

    /**
     * Searches only the online list, even in offline mode, and returns null when no theme matches.
     */
    public static LockscreenTheme getOnlineItem(int id){
        for (LockscreenTheme theme : lockscreenThemes) {
            if (id == theme.getId()) {
                return theme;
            }
        }
        return null;
    }

    public static boolean needUpdate(int themeId) {
        return false;
    }


}

/*
 * Holds the visualizer theme lists and active download records in static fields, so every caller
 * shares one copy. setVisualizerThemes fills the catalogue list and sets mode to ONLINE.
 * loadVisualizerInstalledThemes copies the installed list from MyVisualizationPresetManager and
 * sets mode to OFFLINE. getCurrentList and getCurrentListClone return whichever list the later of
 * those two calls chose. needUpdate and getOnlineItem search only the catalogue list, so they find
 * nothing until setVisualizerThemes has run.
 */
package com.talvolio.freemusic.data;

import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.blackholeApi.dowloadfilehepler.DownloadListener;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisualizerThemeOnlineData {
    public static final int ONLINE = 0;
    public static final int OFFLINE = 1;
    /**
     * Catalogue list, refilled in place by setVisualizerThemes rather than reassigned, so a list
     * obtained from getCurrentList keeps reflecting later loads.
     */
    private static List<VisualizerTheme> visualizerThemes = new ArrayList<>();
    private static List<VisualizerTheme> visualizerInstalledThemes = new ArrayList<>();
    public static int index;
    /**
     * Keyed by download id; put on an existing id replaces its entry, and get on an unknown id
     * returns null.
     */
    private static HashMap<Integer,DownloadContent> downloadContentMap = new HashMap<>();
    /**
     * Starts at 0, which equals ONLINE, so before either loader runs getCurrentList returns the
     * empty catalogue list.
     */
    public static int mode;
    public static DownloadListener downloadListener;

    public static DownloadContent getDownloadContent(int downloadId){
        return downloadContentMap.get(downloadId);
    }


    public static int getDownloadContentMapSize(){
        return downloadContentMap.size();
    }

    public static void removeDownloadContent(int downloadId){
        downloadContentMap.remove(downloadId);
    }

    public static void putdownloadContent(int id, DownloadContent downloadContent){
        downloadContentMap.put(id, downloadContent);
    }

    public static boolean containDownloadContentKey(int downloadId){
        return downloadContentMap.containsKey(downloadId);
    }

    public static void setVisualizerThemes(List<VisualizerTheme> visualizerThemeList){
        mode = ONLINE;
        // Clearing first means the argument must not be the list getCurrentList returns in ONLINE
        // mode, since that is this same list and would be emptied before the copy.
        visualizerThemes.clear();
        visualizerThemes.addAll(visualizerThemeList);
    }

    public static void loadVisualizerInstalledThemes(){
        mode = OFFLINE;
        visualizerInstalledThemes.clear();
        visualizerInstalledThemes.addAll(MyVisualizationPresetManager.getInstance().getVisualizerThemeList());
    }

    /**
     * Marks only the first catalogue theme with this id; an unknown id changes nothing.
     */
    public static void setDownloaded(int idTheme){
        for (VisualizerTheme theme : visualizerThemes){
            if (idTheme == theme.getId()){
                theme.setDownloaded(true);
                break;
            }
        }
    }

    public static List<VisualizerTheme> getCurrentList() {
        if (mode == ONLINE){
            return visualizerThemes;
        }else {
            return visualizerInstalledThemes;
        }
    }

    /**
     * The list is new but the theme objects in it are shared, so a later setDownloaded still shows
     * through a catalogue clone taken earlier.
     */
    public static List<VisualizerTheme> getCurrentListClone() {
        List<VisualizerTheme> visualizerThemeList = new ArrayList<>();
        if (mode == ONLINE){
            visualizerThemeList.addAll(visualizerThemes);
        }else {
            visualizerThemeList.addAll(visualizerInstalledThemes);
        }
        return visualizerThemeList;
    }

    /**
     * True only when the theme is installed and the catalogue entry with the same id has a higher
     * themeVersion: installed 2 against catalogue 3 gives true, while 3 against 3, or an id
     * missing from the catalogue, gives false.
     */
    public static boolean needUpdate(int idTheme){
        VisualizerTheme offline = MyVisualizationPresetManager.getInstance().getVisualizerById(idTheme);
        if (offline == null){
            return false;
        }
        for (VisualizerTheme online : visualizerThemes){
            if (offline.getId() == online.getId()) {
                if (online.getThemeVersion() > offline.getThemeVersion()) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    public static VisualizerTheme getOnlineItem(int id){
        for (VisualizerTheme theme : visualizerThemes){
            if (id == theme.getId()){
                return theme;
            }
        }
        return null;
    }
}

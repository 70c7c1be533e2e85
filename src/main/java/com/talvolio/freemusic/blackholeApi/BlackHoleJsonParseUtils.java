/*
 * Turns JSON arrays of theme records from the theme API into VisualizerTheme and LockscreenTheme
 * lists. Both methods read the same fields from each record and parse the nested download_config
 * string into DownloadFile entries. Each theme is marked downloaded by asking the matching local
 * manager whether its id is already present. Visualizer themes also get preview image URLs built
 * under the theme server folder, passed through BlackHoleAPI.onServer so the configured server
 * setting takes effect.
 */
package com.talvolio.freemusic.blackholeApi;

import com.talvolio.freemusic.LockscreenLib.LockScreenManager;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.data.model.theme.DownloadFile;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the constants interface so IMUSIC3D_THEME_URL can be used without qualification.
 */
public class BlackHoleJsonParseUtils implements BlackHoleStudioApiConstants {
    /**
     * A null response gives an empty list. A record with a missing key or a value of the wrong
     * type throws, so the whole list is lost rather than that one record being skipped.
     */
    public static List<VisualizerTheme> getListVisualizerThemeFromJsonResponse(JSONArray response) throws Exception {
        List<VisualizerTheme> result = new ArrayList<>();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
                int id = item.getInt("id");
                String name = item.getString("name");
                String path = item.getString("path");
                // Folder that holds all of this theme's files. For example, path "neon" gives
                // onServer(IMUSIC3D_THEME_URL + "neon/"), and file names are appended to that.
                String basePath = BlackHoleAPI.onServer(IMUSIC3D_THEME_URL + path + "/");
                int price = item.getInt("money");
                String downloadConfig = item.getString("download_config");
                // download_config arrives as a JSON string, not as a nested array, so it is parsed
                // a second time here.
                JSONArray downloadConfigArray = new JSONArray(downloadConfig);
                List<DownloadFile> downloadFiles = new ArrayList<>();
                for (int j = 0; j < downloadConfigArray.length(); j++) {
                    JSONObject downloadConfigItem = downloadConfigArray.getJSONObject(j);
                    String downloadFileName = downloadConfigItem.getString("name");
                    int fileSize = downloadConfigItem.getInt("size");
                    downloadFiles.add(new DownloadFile(downloadFileName, fileSize));
                }
                // total_size becomes the theme's file size, which DownloadFilesSevice divides the
                // bytes read by to get a percent.
                int codeVersion = item.getInt("code_version");
                int themeVersion = item.getInt("theme_version");
                int totalSize = item.getInt("total_size");
                int downloadCount = item.getInt("download_count");
                // Preview URLs are the base folder plus the file name. The bare names are also
                // stored, through setImageName and setImageThumbName.
                String imageUrl = basePath + item.getString("preview_image");
                String imageThumbUrl = basePath + item.getString("preview_thumb_image");

                VisualizerTheme visualizerTheme = new VisualizerTheme();
                visualizerTheme.setId(id);
                visualizerTheme.setDownloadFiles(downloadFiles);
                // Category and price prefix are fixed values, not read from the record.
                visualizerTheme.setCategory("default");
                visualizerTheme.setDownloadCount(downloadCount);
                visualizerTheme.setImageThumbUrl(imageThumbUrl);
                visualizerTheme.setImageUrl(imageUrl);
                visualizerTheme.setImageThumbName(item.getString("preview_thumb_image"));
                visualizerTheme.setImageName(item.getString("preview_image"));
                visualizerTheme.setName(name);
                visualizerTheme.setPrice(price);
                visualizerTheme.setFileSize(totalSize);
                visualizerTheme.setPricePrefix("$");
                visualizerTheme.setCodeVersion(codeVersion);
                visualizerTheme.setThemeVersion(themeVersion);
                visualizerTheme.setPath(path);

                // Downloaded means a preset with this id is already known locally, not that a
                // download ran in this session.
                visualizerTheme.setDownloaded(MyVisualizationPresetManager.getInstance().haveId(id));
                result.add(visualizerTheme);
            }
        }
        return result;
    }

    /**
     * Uses the same record layout as the visualizer list plus lock_type, but sets no image URLs
     * and no category.
     */
    public static List<LockscreenTheme> getListLockScreenThemeFromJsonResponse(JSONArray response) throws Exception {
        List<LockscreenTheme> result = new ArrayList<>();
        if(response != null)
        for (int i = 0; i < response.length(); i++) {
            JSONObject item = response.getJSONObject(i);
            int id = item.getInt("id");
            String name = item.getString("name");
            String path = item.getString("path");
            String basePath = BlackHoleAPI.onServer(IMUSIC3D_THEME_URL + path + "/");
            int price = item.getInt("money");
            int lockType = item.getInt("lock_type");
            String downloadConfig = item.getString("download_config");
            JSONArray downloadConfigArray = new JSONArray(downloadConfig);
            List<DownloadFile> downloadFiles = new ArrayList<>();
            for (int j = 0; j < downloadConfigArray.length(); j++) {
                JSONObject downloadConfigItem = downloadConfigArray.getJSONObject(j);
                String downloadFileName = downloadConfigItem.getString("name");
                int fileSize = downloadConfigItem.getInt("size");
                downloadFiles.add(new DownloadFile(downloadFileName, fileSize));
            }
            int codeVersion = item.getInt("code_version");
            int themeVersion = item.getInt("theme_version");
            int totalSize = item.getInt("total_size");
            int downloadCount = item.getInt("download_count");

            LockscreenTheme lockscreenTheme = new LockscreenTheme();
            lockscreenTheme.setId(id);
            lockscreenTheme.setType(lockType);
            lockscreenTheme.setDownloadFiles(downloadFiles);
            lockscreenTheme.setDownloadCount(downloadCount);
            lockscreenTheme.setName(name);
            lockscreenTheme.setPrice(price);
            lockscreenTheme.setFileSize(totalSize);
            lockscreenTheme.setCodeVersion(codeVersion);
            lockscreenTheme.setThemeVersion(themeVersion);
            lockscreenTheme.setPath(path);
            // Downloaded state comes from LockScreenManager rather than from the visualizer preset
            // manager.
            lockscreenTheme.setDownloaded(LockScreenManager.getInstance().haveId(id));
            result.add(lockscreenTheme);
        }
        return result;
    }

}

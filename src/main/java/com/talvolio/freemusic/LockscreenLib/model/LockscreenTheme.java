package com.talvolio.freemusic.LockscreenLib.model;

import com.talvolio.freemusic.blackholeApi.BlackHoleStudioApiConstants;
import com.talvolio.freemusic.data.model.theme.DownloadFile;

import java.io.Serializable;
import java.util.List;

/**
 * A lock screen theme, the twin of VisualizerTheme. A negative id marks a built-in lock screen
 * (shown by imageId and imageThumbId); a downloaded one lives in its folder under
 * IMUSIC3D_LOCK_SCREEN_LOCAL_URL, named by path. Serializable, so the List held in downloadFiles
 * must be a serializable implementation.
 */
public class LockscreenTheme implements Serializable {
    /**
     * Names of the preview images inside a theme's folder, on the server and once downloaded.
     */
    public static final String PREVIEW_IMAGE = "preview.png";
    public static final String PREVIEW_THUMB_IMAGE = "preview_thumb.png";

    private int id;
    private String name;
    private int type;
    private boolean isDownloaded;
    private int themeVersion;
    private int themeSize;
    private int fileSize = 0;
    private int codeVersion;
    private int downloadCount;
    private String path;
    private String jsonConfig;
    private List<DownloadFile> downloadFiles;

    /**
     * Same markers as VisualizerTheme: 0 free, -1 watch ads, -2 rate, -3 share; any other value is
     * a plain price.
     */
    private int price = 0;
    private String pricePrefix = "VND";
    private int imageId;
    private int imageThumbId;

    public LockscreenTheme() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * Like VisualizerTheme, a negative id marks a built-in default rather than a downloaded theme.
     */
    public boolean isDefault() {
        return id < 0;
    }

    public int getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public int getThemeSize() {
        return themeSize;
    }

    public void setThemeSize(int themeSize) {
        this.themeSize = themeSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getCodeVersion() {
        return codeVersion;
    }

    public void setCodeVersion(int codeVersion) {
        this.codeVersion = codeVersion;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getJsonConfig() {
        return jsonConfig;
    }

    public void setJsonConfig(String jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    /**
     * The folder DownloadLockFilesSevice saves the theme's files in; it ends in "/" so file names
     * such as "config.json" can be appended.
     */
    public String getFolderPath() {
        return BlackHoleStudioApiConstants.IMUSIC3D_LOCK_SCREEN_LOCAL_URL + path + "/";
    }

    public List<DownloadFile> getDownloadFiles() {
        return downloadFiles;
    }

    public void setDownloadFiles(List<DownloadFile> downloadFiles) {
        this.downloadFiles = downloadFiles;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPricePrefix() {
        return pricePrefix;
    }

    public boolean isFree() {
        return price == 0;
    }

    public boolean isWatchAds() {
        return price == -1;
    }

    public boolean isRate() {
        return price == -2;
    }

    public boolean isShareApp() {
        return price == -3;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getImageThumbId() {
        return imageThumbId;
    }

    public void setImageThumbId(int imageThumbId) {
        this.imageThumbId = imageThumbId;
    }

    /**
     * The downloaded thumbnail inside the theme's folder.
     */
    public String getImageThumbPath() {
        return getFolderPath() + PREVIEW_THUMB_IMAGE;
    }

    public String getPreviewImageUrl() {
        return BlackHoleStudioApiConstants.IMUSIC3D_LOCK_THEME_URL + path + "/" + PREVIEW_IMAGE;
    }

    public String getPreviewImageThumbUrl() {
        return BlackHoleStudioApiConstants.IMUSIC3D_LOCK_THEME_URL + path + "/" + PREVIEW_THUMB_IMAGE;
    }

    @Override
    public String toString() {
        return "LockscreenTheme{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", price=" + price +
                ", path='" + path + '\'' +
                ", downloadFiles=" + downloadFiles +
                ", fileSize=" + fileSize +
                '}';
    }
}

/*
 * Describes one visualizer theme as a Serializable catalog entry, with its id, name, image URLs
 * and file names, category, version numbers, size, download list and a price. The price field also
 * encodes how the theme is unlocked. 0 means free, and the negative values -1, -2, -3 and -4
 * select watch-ads, rate, share-app and premium. Any other value is a real price shown with
 * pricePrefix. toVisualizationPreset turns a downloaded theme into a VisualizationPreset. It
 * builds local image URLs, a base folder and a JSON config name from path, imageName and
 * imageThumbName, so those three need to be set first.
 */
package com.talvolio.freemusic.data.model.theme;

import android.util.Log;

import com.talvolio.freemusic.VisualizerScreenLib.Manager.VisualizationPreset;
import com.talvolio.freemusic.blackholeApi.BlackHoleStudioApiConstants;

import java.io.Serializable;
import java.util.List;

public class VisualizerTheme implements Serializable{
    private int id;
    private String name;
    private String imageUrl;
    private String imageThumbUrl;
    private String imageName;
    private String imageThumbName;

    /**
     * Because this defaults to 0, a theme built with the no-argument constructor or with the four-
     * and five-argument ones reports isFree as true.
     */
    private double price = 0;
    /**
     * This currency label is only meaningful when price is positive. The constructors that take
     * pricePrefix can replace it with null.
     */
    private String pricePrefix = "VND";
    private int downloadCount;
    private int codeVersion;
    private int themeVersion;
    /**
     * It defaults to an empty string rather than null, though any constructor taking category
     * stores whatever it is given.
     */
    private String category = "";
    /**
     * path is a single folder name, used both as a directory and as the base name of the JSON
     * config in toVisualizationPreset.
     */
    private String path;
    private List<DownloadFile> downloadFiles;
    /**
     * This value is copied unchanged into the preset as the theme size.
     */
    private int fileSize = 0;
    private boolean isDownloaded;
    private int imageThumbId;
    public VisualizerTheme() {
    }

    public VisualizerTheme(int id, String name, String imageUrl, double price, String pricePrefix, int downloadCount, String category) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.pricePrefix = pricePrefix;
        this.downloadCount = downloadCount;
        this.category = category;
    }

    public VisualizerTheme(int id, String name, String imageUrl, String imageThumbUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.imageThumbUrl = imageThumbUrl;
    }

    public VisualizerTheme(int id, String name, String imageUrl, String imageThumbUrl, double price, String pricePrefix, String category) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.imageThumbUrl = imageThumbUrl;
        this.price = price;
        this.pricePrefix = pricePrefix;
        this.category = category;
    }

    public VisualizerTheme(int id, String name, String imageUrl, String imageThumbUrl, String category) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.imageThumbUrl = imageThumbUrl;
        this.category = category;
    }

    public int getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageThumbName() {
        return imageThumbName;
    }

    public void setImageThumbName(String imageThumbName) {
        this.imageThumbName = imageThumbName;
    }

    // Special price values mark themes unlocked by something other than payment
    public boolean isFree(){
        // The exact double comparisons are reliable here because every sentinel is a whole number
        // that a double stores exactly. A value such as -5 matches none of these checks, and
        // isFree also returns false for it.
        return price == 0;
    }
    public boolean isWatchAds(){
        return price == -1;
    }
    public boolean isShareApp(){
        return price == -3;
    }
    public boolean isRate(){
        return price == -2;
    }
    public boolean isPremium(){
        return price == -4;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPricePrefix() {
        return pricePrefix;
    }

    public void setPricePrefix(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCodeVersion() {
        return codeVersion;
    }

    public void setCodeVersion(int codeVersion) {
        this.codeVersion = codeVersion;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<DownloadFile> getDownloadFiles() {
        return downloadFiles;
    }

    /**
     * The list is stored before the logging loop runs. An empty list stores and logs nothing,
     * while null is stored and then the loop throws NullPointerException.
     */
    public void setDownloadFiles(List<DownloadFile> downloadFiles) {
        this.downloadFiles = downloadFiles;
        for(DownloadFile s: downloadFiles){
            Log.d("kimkakaka", "string:" + s.getFileName());
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * With path "galaxy", imageName "bg.png" and imageThumbName "bg_s.png", this gives a preview
     * of IMUSIC3D_LOCAL_URL + "galaxy/bg.png", a thumbnail ending in "galaxy/bg_s.png", base path
     * "I3DMusicPlayer2/galaxy/" and config "galaxy.json". A null path or name becomes the text
     * "null" inside these strings.
     */
    public VisualizationPreset toVisualizationPreset(){
        Log.d("nnnnn", toString());
        VisualizationPreset vp = new VisualizationPreset();
        vp.setId(id);
        vp.setName(name);
        vp.setThemeVersion(themeVersion);
        vp.setThemeSize(fileSize);
        vp.setPreview_image(BlackHoleStudioApiConstants.IMUSIC3D_LOCAL_URL + path + "/" + imageName);
        vp.setPreview_thumb_image(BlackHoleStudioApiConstants.IMUSIC3D_LOCAL_URL + path + "/" + imageThumbName);
        // The base path is relative and ends with a slash, so file names can be appended straight
        // onto it.
        vp.setBasePath("I3DMusicPlayer2/" + path + "/");
        vp.setJSONconfig(path + ".json");
        return vp;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }
    /**
     * The rule matches MainTheme: a negative id marks a built-in theme, and the default id 0 does
     * not.
     */
    public boolean isDefault() {
        return id < 0;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public int getImageThumbId() {
        return imageThumbId;
    }

    public void setImageThumbId(int imageThumbId) {
        this.imageThumbId = imageThumbId;
    }

    /**
     * themeVersion, isDownloaded and imageThumbId are left out of this string. downloadFiles is
     * printed through the list's own toString.
     */
    @Override
    public String toString() {
        return "VisualizerTheme{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageThumbUrl='" + imageThumbUrl + '\'' +
                ", imageName='" + imageName + '\'' +
                ", imageThumbName='" + imageThumbName + '\'' +
                ", price=" + price +
                ", pricePrefix='" + pricePrefix + '\'' +
                ", downloadCount=" + downloadCount +
                ", codeVersion=" + codeVersion +
                ", category='" + category + '\'' +
                ", path='" + path + '\'' +
                ", downloadFiles=" + downloadFiles +
                ", fileSize=" + fileSize +
                '}';
    }
}

/*
 * Data holder for one visualizer preset: its config file, base path, name, id, preview images,
 * theme version and size, with a converter to the VisualizerTheme used in theme lists.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Manager;

import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

public class VisualizationPreset
{
    private String basePath = "";
    private String JSONconfig = "";
    private String name = "unknown";
    /**
     * The default id -1 is the same as the id of the built-in Colored Lights preset in
     * MyVisualizationPresetManager.
     */
    private int id = -1;

    private int themeVersion = -1;
    private int themeSize = 0;

    private String preview_image = null;
    private String preview_thumb_image = null;

    /**
     * Drawable resource id for a bundled preview; -1 means none was set.
     */
    private int previewImageId = -1;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getJSONconfig() {
        return JSONconfig;
    }

    public void setJSONconfig(String JSONconfig) {
        this.JSONconfig = JSONconfig;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    public String getPreview_thumb_image() {
        return preview_thumb_image;
    }

    public void setPreview_thumb_image(String preview_thumb_image) {
        this.preview_thumb_image = preview_thumb_image;
    }

    /**
     * Copies id, name, both preview paths, drawable id, version and size into a new theme and
     * marks it downloaded whatever its source. Later changes to this preset do not reach the
     * returned theme.
     */
    public VisualizerTheme toVisualizerTheme()
    {
        VisualizerTheme theme = new VisualizerTheme(id, name, preview_image, preview_thumb_image);

        theme.setImageThumbId(this.previewImageId);
        theme.setThemeVersion(this.themeVersion);
        theme.setFileSize(this.themeSize);
        theme.setDownloaded(true);

        return theme;
    }

    public int getPreviewImageId() {
        return previewImageId;
    }

    public void setPreviewImageId(int previewImageId) {
        this.previewImageId = previewImageId;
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
}

/*
 * Describes one app colour theme as a Serializable bean: an id, a name, a background image given
 * by URL or by integer resource ids, and a set of integer colours for primary, accent, text,
 * headers, list rows and menu text. It also has flags for dark styling, downloaded state and
 * surface use. Every field is a primitive or a String, so the whole object can go through Java
 * serialization. None of the fields has an initializer, so a new instance starts with colours and
 * ids at 0, flags false and strings null. The only derived value is isDefault, which reads the
 * sign of the id.
 */
package com.talvolio.freemusic.data.model.theme;

import java.io.Serializable;

public class MainTheme implements Serializable {
    private int id;
    private String name;
    private String imageUrl;
    /**
     * imageId, imageThumbId and backgroundId are integer identifiers, kept separately from the
     * string imageUrl. Nothing here requires that only one of them be set.
     */
    private int imageId;
    private int imageThumbId;
    /**
     * The colours are plain ints with no range check, and each stays 0 until its setter is called.
     */
    private int primaryColor;
    private int accentColor;
    private int textNormalColor;
    private int textSecondaryColor;
    private int headerTextColor;
    private int itemNormalColor;
    private int itemOddColor;
    private int itemSelectedColor;
    private int listBackground;
    private int menuTextColor;
    /**
     * isDark, isDownloaded and isUseSurface are independent flags. None of them is derived from
     * the colours or the id.
     */
    private boolean isDark;
    private boolean isDownloaded;
    private int backgroundId;
    private boolean isUseSurface;

    public int getMenuTextColor() {
        return menuTextColor;
    }

    public void setMenuTextColor(int menuTextColor) {
        this.menuTextColor = menuTextColor;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public boolean isDark() {
        return isDark;
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDownloaded() {
        return isDownloaded;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A negative id marks a default theme: id -1 gives true, while id 0 or 3 gives false. A
     * freshly built instance, whose id is 0, therefore does not count as a default.
     */
    public boolean isDefault() {
        return id < 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public int getTextSecondaryColor() {
        return textSecondaryColor;
    }

    public void setTextSecondaryColor(int textSecondaryColor) {
        this.textSecondaryColor = textSecondaryColor;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public int getItemNormalColor() {
        return itemNormalColor;
    }

    public void setItemNormalColor(int itemNormalColor) {
        this.itemNormalColor = itemNormalColor;
    }

    public int getItemOddColor() {
        return itemOddColor;
    }

    public void setItemOddColor(int itemOddColor) {
        this.itemOddColor = itemOddColor;
    }

    public int getItemSelectedColor() {
        return itemSelectedColor;
    }

    public void setItemSelectedColor(int itemSelectedColor) {
        this.itemSelectedColor = itemSelectedColor;
    }

    public int getListBackground() {
        return listBackground;
    }

    public void setListBackground(int listBackground) {
        this.listBackground = listBackground;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public boolean isUseSurface() {
        return isUseSurface;
    }

    public void setUseSurface(boolean useSurface) {
        isUseSurface = useSurface;
    }
}

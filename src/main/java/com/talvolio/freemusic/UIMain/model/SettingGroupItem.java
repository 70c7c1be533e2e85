package com.talvolio.freemusic.UIMain.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the settings list: its id (the group index), icon and title resources, and its
 * rows, which SettingAdapter adds to children directly.
 */
public class SettingGroupItem {
    private int id;
    private int imageResourceId;
    private int titleId;
    public List<SettingChildItem> children = new ArrayList<>();

    public SettingGroupItem(int id, int imageResourceId, int titleId) {
        this.id = id;
        this.imageResourceId = imageResourceId;
        this.titleId = titleId;
    }

    public int getId() {
        return id;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getTitleId() {
        return titleId;
    }
}

package com.talvolio.freemusic.UIMain.model;

/**
 * One row of a settings group: its id (the index within the group) and its shown text.
 */
public class SettingChildItem {
    private int id;
    private String text;

    public SettingChildItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}

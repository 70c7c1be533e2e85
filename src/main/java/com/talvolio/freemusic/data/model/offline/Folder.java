package com.talvolio.freemusic.data.model.offline;

/**
 * A folder holding songs. url is its absolute path without the leading "/", the form
 * tbHideFolder stores, and hidden marks a folder the user has hidden.
 */
public class Folder {
    private String name;
    private String url;
    private int songNumber;
    private boolean isHidden;

    public Folder() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSongNumber() {
        return songNumber;
    }

    public void setSongNumber(int songNumber) {
        this.songNumber = songNumber;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }
}

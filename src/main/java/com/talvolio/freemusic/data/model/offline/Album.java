package com.talvolio.freemusic.data.model.offline;

/**
 * An album of the device library; id is the MediaStore album id and arlUrl the path or URI of its
 * art.
 */
public class Album {
    private long id;
    private String name;
    private int songNumber;
    private String arlUrl;

    public Album(long id, String name, int songNumber) {
        this.id = id;
        this.name = name;
        this.songNumber = songNumber;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSongNumber() {
        return songNumber;
    }

    public String getArlUrl() {
        return arlUrl;
    }

    public void setArlUrl(String arlUrl) {
        this.arlUrl = arlUrl;
    }
}

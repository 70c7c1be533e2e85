package com.talvolio.freemusic.data.model.offline;

/**
 * An artist of the device library with the number of its songs.
 */
public class Artist {
    private String name;
    private int songNumber;

    public Artist(String name, int songNumber) {
        this.name = name;
        this.songNumber = songNumber;
    }

    public String getName() {
        return name;
    }

    public int getSongNumber() {
        return songNumber;
    }
}

/*
 * Carries the songs deleted together from the device.
 */
package com.talvolio.freemusic.UIMain.even;

import com.talvolio.freemusic.data.model.Song;

import java.util.List;

public class SongsDeleteEvent {
    private List<Song> songs;

    public SongsDeleteEvent(List<Song> songs) {
        this.songs = songs;
    }

    public List<Song> getSongs() {
        return songs;
    }
}

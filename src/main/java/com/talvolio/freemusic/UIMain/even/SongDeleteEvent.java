/*
 * Carries the id of the one song deleted from the device.
 */
package com.talvolio.freemusic.UIMain.even;

public class SongDeleteEvent {
    private int id;

    public SongDeleteEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

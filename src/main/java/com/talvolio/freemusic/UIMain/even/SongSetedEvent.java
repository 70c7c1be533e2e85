/*
 * Holds nothing beyond a no-argument constructor; the type is the message.
 */
package com.talvolio.freemusic.UIMain.even;

public class SongSetedEvent {
    public SongSetedEvent() {
    }
}

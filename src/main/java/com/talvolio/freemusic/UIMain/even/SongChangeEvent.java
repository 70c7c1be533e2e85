/*
 * Payload-free marker; the class itself is the only information passed.
 */
package com.talvolio.freemusic.UIMain.even;

public class SongChangeEvent {
    public SongChangeEvent() {
    }
}

/*
 * Fieldless marker class; what it signals comes only from its type.
 */
package com.talvolio.freemusic.UIMain.even;

public class TopSongChangeEvent {
    public TopSongChangeEvent() {
    }
}

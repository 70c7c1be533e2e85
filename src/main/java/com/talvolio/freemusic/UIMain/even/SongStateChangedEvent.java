/*
 * Carries no fields; the class itself is all it conveys.
 */
package com.talvolio.freemusic.UIMain.even;

public class SongStateChangedEvent {
    public SongStateChangedEvent() {

    }
}

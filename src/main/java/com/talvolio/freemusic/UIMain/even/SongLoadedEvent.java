/*
 * Contains no data; its class alone identifies what it announces.
 */
package com.talvolio.freemusic.UIMain.even;

public class SongLoadedEvent {
    public SongLoadedEvent() {
    }
}

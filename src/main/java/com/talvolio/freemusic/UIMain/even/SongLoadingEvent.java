/*
 * Empty marker object; any receiver can go only by its type.
 */
package com.talvolio.freemusic.UIMain.even;

public class SongLoadingEvent {
    public SongLoadingEvent() {
    }
}

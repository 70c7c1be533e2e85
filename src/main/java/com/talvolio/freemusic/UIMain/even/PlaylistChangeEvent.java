/*
 * Has no fields or methods; only its type conveys anything.
 */
package com.talvolio.freemusic.UIMain.even;

public class PlaylistChangeEvent {
    public PlaylistChangeEvent() {
    }
}

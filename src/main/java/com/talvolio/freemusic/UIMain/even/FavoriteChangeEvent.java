/*
 * Holds no fields, so its class is the whole message.
 */
package com.talvolio.freemusic.UIMain.even;

public class FavoriteChangeEvent {
    public FavoriteChangeEvent() {
    }
}

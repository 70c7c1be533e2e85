/*
 * Bears no data; receivers distinguish it purely by its class.
 */
package com.talvolio.freemusic.UIMain.even;

public class SoundcloudKeyChangeEvent {
    public SoundcloudKeyChangeEvent() {
    }
}

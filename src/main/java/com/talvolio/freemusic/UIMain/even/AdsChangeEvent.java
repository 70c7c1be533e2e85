/*
 * Carries no data; a receiver learns everything from its class alone.
 */
package com.talvolio.freemusic.UIMain.even;

public class AdsChangeEvent {
    public AdsChangeEvent() {
    }
}

/*
 * Carries no state; receivers can distinguish it only by its class.
 */
package com.talvolio.freemusic.UIMain.even;

public class OnConfigureChangeEvent {
    public OnConfigureChangeEvent() {
    }
}

/*
 * Empty object with only a no-argument constructor; its type carries the signal.
 */
package com.talvolio.freemusic.UIMain.even;

public class LockThemeChangeEvent {
    public LockThemeChangeEvent() {
    }
}

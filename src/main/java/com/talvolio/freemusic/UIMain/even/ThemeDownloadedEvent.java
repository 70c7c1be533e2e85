/*
 * Has no state, so its type is the only thing it carries.
 */
package com.talvolio.freemusic.UIMain.even;

public class ThemeDownloadedEvent {
    public ThemeDownloadedEvent() {
    }
}

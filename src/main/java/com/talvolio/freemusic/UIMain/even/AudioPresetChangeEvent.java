/*
 * Carries one public boolean, isChangeAll, filled in by its constructor.
 */
package com.talvolio.freemusic.UIMain.even;

public class AudioPresetChangeEvent {
    public boolean isChangeAll;
    public AudioPresetChangeEvent(boolean isChangeAll) {
        this.isChangeAll = isChangeAll;
    }
}

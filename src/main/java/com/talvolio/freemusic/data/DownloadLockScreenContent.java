/*
 * Holds an int progress value and a LockscreenTheme, each with a plain getter and setter.
 */
package com.talvolio.freemusic.data;

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;

public class DownloadLockScreenContent {

    /**
     * Both fields are package-private, so code in this package can read or change them without the
     * accessors.
     */
    int progress;
    LockscreenTheme lockscreenTheme;

    public int getProgress() {
        return progress;
    }

    /**
     * Stores any int as given, with no range check or clamping.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public LockscreenTheme getLockscreenTheme() {
        return lockscreenTheme;
    }

    public void setLockscreenTheme(LockscreenTheme lockscreenTheme) {
        this.lockscreenTheme = lockscreenTheme;
    }
}

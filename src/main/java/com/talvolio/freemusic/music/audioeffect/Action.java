package com.talvolio.freemusic.music.audioeffect;

/**
 * A step queued on {@link ActionManager}: what to run, and how long to wait before running it.
 */
public abstract class Action implements ActionManager.RunAction {

    private final long delay;

    public Action(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}

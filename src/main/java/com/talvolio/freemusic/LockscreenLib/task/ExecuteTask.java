package com.talvolio.freemusic.LockscreenLib.task;

/**
 * A piece of background work run by ExecuteTaskManager on its worker thread. doTask returns the
 * task to run next, or null when the work is done.
 */
public abstract class ExecuteTask {

    /**
     * Set by ExecuteTaskManager.removeExecuteTask; a removed task is not run again and nothing is
     * chained after it.
     */
    volatile boolean removed;

    public abstract ExecuteTask doTask();
}

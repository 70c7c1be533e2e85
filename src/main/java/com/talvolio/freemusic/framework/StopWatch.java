package com.talvolio.freemusic.framework;

import android.os.SystemClock;

/**
 * Measures time in milliseconds, counting only the spans between start and pause. A new stopwatch
 * is paused at zero.
 */
public class StopWatch {

    private long previousElapsedTime;
    private long startTime;
    private boolean isRunning;

    /**
     * Starts or resumes counting; does nothing while already running.
     */
    public void start() {
        if (isRunning) return;
        startTime = SystemClock.elapsedRealtime();
        isRunning = true;
    }

    /**
     * Stops counting and keeps the time so far; does nothing while paused.
     */
    public void pause() {
        if (!isRunning) return;
        previousElapsedTime += SystemClock.elapsedRealtime() - startTime;
        isRunning = false;
    }

    /**
     * Clears the time. A running stopwatch keeps running from zero.
     */
    public void reset() {
        previousElapsedTime = 0;
        startTime = SystemClock.elapsedRealtime();
    }

    public long getElapsedTime() {
        if (isRunning) {
            return previousElapsedTime + SystemClock.elapsedRealtime() - startTime;
        }
        return previousElapsedTime;
    }
}

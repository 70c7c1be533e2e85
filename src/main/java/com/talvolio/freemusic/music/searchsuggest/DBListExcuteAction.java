package com.talvolio.freemusic.music.searchsuggest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued actions one after another, in the order queued, on a single worker thread shared by
 * the whole app; an action that throws does not stop the ones after it.
 */
public class DBListExcuteAction {

    private static DBListExcuteAction instance;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized DBListExcuteAction getInstance() {
        if (instance == null) {
            instance = new DBListExcuteAction();
        }
        return instance;
    }

    public void queueAction(final IDBCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onAction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Runs queued actions one at a time on a Handler, waiting for each action's own delay before
 * running it. Only after an action runs is the next one scheduled, so the delays add up instead of
 * overlapping.
 */
package com.talvolio.freemusic.music.audioeffect;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ActionManager {
    /**
     * True when nothing is scheduled, and start restarts the chain only then; an action pushed
     * during a run simply joins the queue.
     */
    private boolean isStoped = true;
    private List<Action> list = new ArrayList<>();
    public Handler handler = new Handler();

    public void pushAction(Action action) {
        if (action == null) {

            return;
        }
        list.add(action);
        start();

    }

    private void postAction() {
        if (list.size() > 0) {
            Action action = list.get(0);
            list.remove(0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Action Available:" + list.size());
                    action.run();
                    postAction();

                }
            }, action.getDelay());

        } else {
            isStoped = true;
        }
    }

    private void start() {
        if (isStoped) {
            postAction();
            isStoped = false;
        }
    }

    public interface RunAction {
        void run();

    }
}

package com.talvolio.freemusic.framework.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Watches a view's touch events for a swipe out past its start: a drag to the right by a few touch
 * slops, more sideways than up or down, in a gesture that began while the view was at its start.
 * It answers once per gesture.
 */
class SwipeOutDetector {

    private final int swipeOutDistance;
    private float downX;
    private float downY;
    private boolean swipeOutReported;

    SwipeOutDetector(Context context) {
        swipeOutDistance = 3 * ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True for the one event that makes the gesture a swipe out; atStart tells whether the view
     * is at its start now.
     */
    boolean isSwipeOut(MotionEvent ev, boolean atStart) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A gesture that starts away from the start never counts.
                swipeOutReported = !atStart;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                if (!swipeOutReported && atStart && dx > swipeOutDistance && dx > 2 * dy) {
                    swipeOutReported = true;
                    return true;
                }
                break;
        }
        return false;
    }
}

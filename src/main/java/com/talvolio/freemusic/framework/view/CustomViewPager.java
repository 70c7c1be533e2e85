package com.talvolio.freemusic.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that reports a drag to the right made on its first page, where there is no page to
 * go back to. The report comes once per gesture, when the finger has moved a few touch slops to
 * the right, more sideways than up or down.
 */
public class CustomViewPager extends ViewPager {

    private OnSwipeOutListener onSwipeOutListener;
    private final int swipeOutDistance;
    private float downX;
    private float downY;
    private boolean swipeOutReported;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeOutDistance = 3 * ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeOutListener(OnSwipeOutListener onSwipeOutListener) {
        this.onSwipeOutListener = onSwipeOutListener;
    }

    /**
     * Watches every event before the pager or a page takes it, so the over-swipe is seen whoever
     * handles the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A gesture that starts away from the first page never counts.
                swipeOutReported = getCurrentItem() != 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                if (!swipeOutReported && getCurrentItem() == 0
                        && dx > swipeOutDistance && dx > 2 * dy) {
                    swipeOutReported = true;
                    if (onSwipeOutListener != null) onSwipeOutListener.onSwipeOutAtStart();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();
    }
}

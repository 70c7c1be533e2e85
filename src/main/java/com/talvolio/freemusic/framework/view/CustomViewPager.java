package com.talvolio.freemusic.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that reports a drag to the right made on its first page, where there is no page to
 * go back to. The report comes once per gesture, when the finger has moved a few touch slops to
 * the right, more sideways than up or down.
 */
public class CustomViewPager extends ViewPager {

    private OnSwipeOutListener onSwipeOutListener;
    private final SwipeOutDetector swipeOutDetector;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeOutDetector = new SwipeOutDetector(context);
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
        if (swipeOutDetector.isSwipeOut(ev, getCurrentItem() == 0) && onSwipeOutListener != null) {
            onSwipeOutListener.onSwipeOutAtStart();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();
    }
}

package com.talvolio.freemusic.framework.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that reports a sideways drag to the right made while its content cannot
 * scroll any further left, that is, a swipe out past its start. The report comes once per
 * gesture.
 */
public class CustomNestedScrollView extends NestedScrollView {

    private OnSwipeOutListener onSwipeOutListener;
    private final SwipeOutDetector swipeOutDetector;

    public CustomNestedScrollView(Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeOutDetector = new SwipeOutDetector(context);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener onSwipeOutListener) {
        this.onSwipeOutListener = onSwipeOutListener;
    }

    /**
     * Watches every event before a child takes it, so a swipe that starts on a button counts too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeOutDetector.isSwipeOut(ev, !canScrollHorizontally(-1)) && onSwipeOutListener != null) {
            onSwipeOutListener.onSwipeOutAtStart();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();
    }
}

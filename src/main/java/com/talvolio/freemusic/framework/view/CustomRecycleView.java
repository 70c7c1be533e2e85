package com.talvolio.freemusic.framework.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that reports a sideways drag to the right made while the list cannot scroll any
 * further left, that is, a swipe out past its start. The report comes once per gesture.
 */
public class CustomRecycleView extends RecyclerView {

    private OnSwipeOutListener onSwipeOutListener;
    private final SwipeOutDetector swipeOutDetector;

    public CustomRecycleView(Context context) {
        this(context, null);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeOutDetector = new SwipeOutDetector(context);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener onSwipeOutListener) {
        this.onSwipeOutListener = onSwipeOutListener;
    }

    /**
     * Watches every event before a row takes it, so a swipe that starts on a row counts too.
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

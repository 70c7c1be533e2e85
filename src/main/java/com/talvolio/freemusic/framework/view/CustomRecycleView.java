package com.talvolio.freemusic.framework.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A RecyclerView that reports a sideways drag to the right made while the list cannot scroll any
 * further left, that is, a swipe out past its start. The report comes once per gesture.
 */
public class CustomRecycleView extends RecyclerView {

    private OnSwipeOutListener onSwipeOutListener;
    private final int swipeOutDistance;
    private float downX;
    private float downY;
    private boolean swipeOutReported;

    public CustomRecycleView(Context context) {
        this(context, null);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeOutDistance = 3 * ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeOutListener(OnSwipeOutListener onSwipeOutListener) {
        this.onSwipeOutListener = onSwipeOutListener;
    }

    /**
     * Watches every event before a row takes it, so a swipe that starts on a row counts too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swipeOutReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                if (!swipeOutReported && dx > swipeOutDistance && dx > 2 * dy
                        && !canScrollHorizontally(-1)) {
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

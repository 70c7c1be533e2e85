package com.talvolio.freemusic.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;

/**
 * A MaterialRefreshLayout that leaves sideways drags to its children and to the pager around it:
 * a move that goes further sideways than down is never taken for a pull-to-refresh.
 */
public class FixSwipeMaterialRefreshLayout extends MaterialRefreshLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean horizontalDrag;

    public FixSwipeMaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public FixSwipeMaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is seen as sideways it stays so until the finger lifts.
                if (horizontalDrag) return false;
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

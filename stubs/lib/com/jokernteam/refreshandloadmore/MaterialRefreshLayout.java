/*
 * Stand-in for the refreshandloadmore library's MaterialRefreshLayout (not served by any
 * registry): the pull-to-refresh is the served SwipeRefreshLayout's; load-more is added here.
 */
package com.jokernteam.refreshandloadmore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Wraps one scrolling child. Pulling down at its top refreshes; dragging up at its end, while
 * load-more is on, starts a load-more, shown by a spinning arc at the bottom edge until
 * finishRefreshLoadMore. While loading (setLoading(true)) or with refresh off, the pull is off.
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {

    private MaterialRefreshListener materialRefreshListener;
    private View content;
    private final int touchSlop;
    private final Paint loadMorePaint;
    private float downY;

    private boolean refreshEnabled = true;
    private boolean loading = false;
    private boolean loadMoreEnabled = false;
    private boolean loadingMore = false;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadMorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loadMorePaint.setStyle(Paint.Style.STROKE);
        loadMorePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        loadMorePaint.setColor(0xFF2196F3);
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (materialRefreshListener != null) {
                    materialRefreshListener.onRefresh(MaterialRefreshLayout.this);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner circle is added in the constructor, so the inflated child comes last.
        content = getChildAt(getChildCount() - 1);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener materialRefreshListener) {
        this.materialRefreshListener = materialRefreshListener;
    }

    /**
     * Stops the refresh spinner.
     */
    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * Ends the running load-more, so the next pull past the end can start another.
     */
    public void finishRefreshLoadMore() {
        loadingMore = false;
        invalidate();
    }

    public void setLoadMore(boolean loadMore) {
        loadMoreEnabled = loadMore;
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    public void setRefresh(boolean refresh) {
        refreshEnabled = refresh;
        updatePullEnabled();
    }

    /**
     * Marks a load of the list as running; no pull-to-refresh starts meanwhile.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        updatePullEnabled();
    }

    private void updatePullEnabled() {
        setEnabled(refreshEnabled && !loading);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (loadMoreEnabled && !loadingMore && !isRefreshing() && content != null
                        && downY - ev.getY() > touchSlop && !content.canScrollVertically(1)) {
                    loadingMore = true;
                    invalidate();
                    if (materialRefreshListener != null) {
                        materialRefreshListener.onRefreshLoadMore(this);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (loadingMore) {
            float radius = 12 * getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float cy = getHeight() - 2 * radius;
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
            canvas.drawArc(oval, start, 270, false, loadMorePaint);
            postInvalidateOnAnimation();
        }
    }
}

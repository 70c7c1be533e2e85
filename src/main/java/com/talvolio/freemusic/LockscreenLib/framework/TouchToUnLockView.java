/*
 * The constructor converts the dp sizes to pixels. startAnim drives hintFraction from 0 to 1 over
 * and over with a ValueAnimator, and each frame calls invalidate. onTouchEvent and onDraw share
 * tracking, the down point and slidePercent: a down on the ring starts tracking, each move
 * recomputes the fraction and redraws, and up or cancel ends tracking and reports the result.
 * startAnim first stops any running animator, and detaching from the window stops it too.
 */
package com.talvolio.freemusic.LockscreenLib.framework;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The lock screens' unlock area: a ring in the middle of the view with a wave spreading out of it
 * as a hint. A finger put down on the ring can then be dragged any way; the listener hears the
 * drag's length as a fraction of the unlock distance, and lifting the finger unlocks at a fraction
 * of 1 or more and aborts below it.
 */
public class TouchToUnLockView extends View {

    private static final float LOCK_RADIUS_DP = 36;
    private static final float UNLOCK_DISTANCE_DP = 160;
    /**
     * This is one wave period in milliseconds.
     */
    private static final long HINT_DURATION = 1600;

    private final float lockRadius;
    private final float unlockDistance;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTouchToUnlockListener onTouchToUnlockListener;
    private ValueAnimator hintAnimator;
    /**
     * The animator writes this value from 0 to 1 and onDraw reads it to size and fade the wave.
     */
    private float hintFraction;
    /**
     * This is true from an accepted down until up or cancel. It gates move and up handling and
     * switches onDraw to the widening ring.
     */
    private boolean tracking;
    private float downX;
    private float downY;
    /**
     * This is the drag distance from the down point divided by unlockDistance, so it can go past
     * 1.
     */
    private float slidePercent;

    public TouchToUnLockView(Context context) {
        this(context, null);
    }

    public TouchToUnLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchToUnLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, at density 2 this gives a 72-pixel ring radius, a 320-pixel unlock distance
        // and 4-pixel strokes.
        float density = getResources().getDisplayMetrics().density;
        lockRadius = LOCK_RADIUS_DP * density;
        unlockDistance = UNLOCK_DISTANCE_DP * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(0xFFFFFFFF);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(2 * density);
        wavePaint.setColor(0xFFFFFFFF);
    }

    public void setOnTouchToUnlockListener(OnTouchToUnlockListener onTouchToUnlockListener) {
        this.onTouchToUnlockListener = onTouchToUnlockListener;
    }

    /**
     * Starts the hint wave, repeating until stopAnim.
     */
    public void startAnim() {
        // Cancelling first means repeated calls never leave two animators invalidating the view.
        stopAnim();
        hintAnimator = ValueAnimator.ofFloat(0f, 1f);
        hintAnimator.setDuration(HINT_DURATION);
        hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
        hintAnimator.setInterpolator(new LinearInterpolator());
        hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                hintFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        hintAnimator.start();
    }

    public void stopAnim() {
        if (hintAnimator != null) {
            hintAnimator.cancel();
            // Clearing the reference makes onDraw stop drawing the wave.
            hintAnimator = null;
        }
        hintFraction = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the repeating animator from invalidating a view that has left the
        // window.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (tracking) {
            // The ring widens with the drag, reaching the unlock distance at a fraction of 1.
            float radius = lockRadius + (unlockDistance - lockRadius) * Math.min(slidePercent, 1f);
            canvas.drawCircle(cx, cy, radius, ringPaint);
            // No wave is drawn while dragging.
            return;
        }
        canvas.drawCircle(cx, cy, lockRadius, ringPaint);
        if (hintAnimator != null) {
            // The wave fades as it grows: at fraction 0.25 the alpha is (int) 191.25 = 191 and the
            // radius is 1.25 times lockRadius.
            wavePaint.setAlpha((int) (255 * (1 - hintFraction)));
            canvas.drawCircle(cx, cy, lockRadius * (1 + hintFraction), wavePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float fromCenterX = event.getX() - getWidth() / 2f;
                float fromCenterY = event.getY() - getHeight() / 2f;
                // Only a touch on the ring starts a slide.
                if (Math.hypot(fromCenterX, fromCenterY) > lockRadius) return false;
                tracking = true;
                downX = event.getX();
                downY = event.getY();
                slidePercent = 0;
                // This keeps parent views from taking over the gesture while the drag is in
                // progress.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onTouchToUnlockListener != null) onTouchToUnlockListener.onTouchLockArea();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                // The distance is measured from the down point in any direction: a drag of 120
                // pixels sideways and 160 down is 200, and 200 / 320 = 0.625.
                slidePercent = (float) Math.hypot(event.getX() - downX, event.getY() - downY) / unlockDistance;
                if (onTouchToUnlockListener != null) onTouchToUnlockListener.onSlidePercent(slidePercent);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) return false;
                tracking = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // A cancel never unlocks, whatever the distance.
                boolean unlock = event.getActionMasked() == MotionEvent.ACTION_UP && slidePercent >= 1f;
                // The fraction is reset before the callbacks, so the redraw shows the idle ring.
                slidePercent = 0;
                invalidate();
                if (onTouchToUnlockListener != null) {
                    if (unlock) {
                        onTouchToUnlockListener.onSlideToUnlock();
                    } else {
                        onTouchToUnlockListener.onSlideAbort();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * For each accepted gesture, onTouchLockArea comes first, then onSlidePercent on each move,
     * then one of onSlideToUnlock or onSlideAbort.
     */
    public interface OnTouchToUnlockListener {
        void onTouchLockArea();

        void onSlidePercent(float percent);

        void onSlideToUnlock();

        void onSlideAbort();
    }
}

package com.talvolio.freemusic.framework.equalizerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial with 21 steps, from 1 to 21, for the bass boost and virtualizer strengths. The
 * marks run clockwise over three quarters of a circle, from bottom left (1) to bottom right (21),
 * and a knob in the middle points at the current step. Turning it with a finger reports the new
 * step with fromUser true; setProgress (also the "progress" property of an ObjectAnimator)
 * reports it with fromUser false.
 */
public class CircleSeekbarButton extends View {

    private static final int MIN_PROGRESS = 1;
    private static final int MAX_PROGRESS = 21;
    /**
     * Angles in degrees, clockwise from the right-hand side, as on the screen.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mainCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activeMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int progress = MIN_PROGRESS;
    private onProgressChangedListener onProgressChangedListener;

    public CircleSeekbarButton(Context context) {
        this(context, null);
    }

    public CircleSeekbarButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mainCirclePaint.setColor(0xFF3F51B5);
        markPaint.setColor(0xFF9E9E9E);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        activeMarkPaint.setColor(0xFF00BCD4);
        activeMarkPaint.setStrokeWidth(3 * density);
        activeMarkPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setColor(0xFFFFFFFF);
    }

    public void setOnProgressChangedListener(onProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Moves the dial to a step, kept within 1..21.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setMainCircleColor(int color) {
        mainCirclePaint.setColor(color);
        invalidate();
    }

    private void updateProgress(int newProgress, boolean fromUser) {
        newProgress = Math.max(MIN_PROGRESS, Math.min(MAX_PROGRESS, newProgress));
        if (newProgress == progress) return;
        progress = newProgress;
        invalidate();
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(progress, fromUser);
        }
    }

    private float angleOf(int step) {
        return START_ANGLE + SWEEP_ANGLE * (step - MIN_PROGRESS) / (MAX_PROGRESS - MIN_PROGRESS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float markOuter = radius * 0.95f;
        float markInner = radius * 0.8f;
        for (int step = MIN_PROGRESS; step <= MAX_PROGRESS; step++) {
            double angle = Math.toRadians(angleOf(step));
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + markInner * cos, cy + markInner * sin,
                    cx + markOuter * cos, cy + markOuter * sin,
                    step <= progress ? activeMarkPaint : markPaint);
        }
        float knobRadius = radius * 0.65f;
        canvas.drawCircle(cx, cy, knobRadius, mainCirclePaint);
        double angle = Math.toRadians(angleOf(progress));
        float pointerDistance = knobRadius * 0.7f;
        canvas.drawCircle(cx + pointerDistance * (float) Math.cos(angle),
                cy + pointerDistance * (float) Math.sin(angle), knobRadius * 0.12f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The dial keeps the finger, so a scrolling parent does not take the turn.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateProgress(stepAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(stepAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The step the finger points at from the centre. In the gap at the bottom, the nearer end
     * counts: left of the middle gives 1, right of it 21.
     */
    private int stepAt(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        float fromStart = ((angle - START_ANGLE) % 360 + 360) % 360;
        if (fromStart > SWEEP_ANGLE) {
            fromStart = fromStart < SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        return MIN_PROGRESS + Math.round(fromStart / SWEEP_ANGLE * (MAX_PROGRESS - MIN_PROGRESS));
    }

    public interface onProgressChangedListener {
        void onProgressChanged(int progress, boolean fromUser);
    }
}

/*
 * Stand-in for the fabbutton library's FabButton (not served by any registry): the served
 * FloatingActionButton with a progress ring drawn over it.
 */
package mbanje.kurt.fabbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

/**
 * Floating action button that can show an indeterminate progress ring around its icon.
 * resetIcon() brings back the icon it was built with.
 */
public class FabButton extends FloatingActionButton {

    private final Drawable initialIcon;
    private final Paint ringPaint;
    private boolean showProgress;

    public FabButton(Context context) {
        this(context, null);
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialIcon = getDrawable();
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(0xFFFFFFFF);
    }

    public void resetIcon() {
        setImageDrawable(initialIcon);
    }

    public void showProgress(boolean show) {
        showProgress = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showProgress) {
            float inset = getWidth() / 5f;
            RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
            float start = (SystemClock.uptimeMillis() % 1200) * 360f / 1200f;
            canvas.drawArc(oval, start, 270, false, ringPaint);
            postInvalidateOnAnimation();
        }
    }
}

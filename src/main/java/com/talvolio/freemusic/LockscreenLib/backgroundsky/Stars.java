package com.talvolio.freemusic.LockscreenLib.backgroundsky;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

/**
 * One layer of a moving sky: count points scattered at random over a width x height field, all
 * moving speed pixels per step the same way and coming back in at the opposite edge when they
 * leave it. Each point is drawn as a dot of the given size, or as a bitmap size pixels across.
 */
public class Stars {

    /**
     * The step directions: 0 up, 1 right, 2 down, 3 left. Any other value moves right.
     */
    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_DOWN = 2;
    private static final int DIRECTION_LEFT = 3;

    private final float size;
    private final float speed;
    private final int width;
    private final int height;
    private final float[] x;
    private final float[] y;
    private final RectF bitmapRect = new RectF();

    public Stars(float size, float speed, int count, int width, int height) {
        this.size = size;
        this.speed = speed;
        this.width = width;
        this.height = height;
        x = new float[count];
        y = new float[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            x[i] = random.nextFloat() * width;
            y[i] = random.nextFloat() * height;
        }
    }

    /**
     * Moves every point one step; a point leaving the field comes back in at the opposite edge.
     */
    public void step(int direction) {
        float dx = 0;
        float dy = 0;
        switch (direction) {
            case DIRECTION_UP:
                dy = -speed;
                break;
            case DIRECTION_DOWN:
                dy = speed;
                break;
            case DIRECTION_LEFT:
                dx = -speed;
                break;
            default:
                dx = speed;
                break;
        }
        for (int i = 0; i < x.length; i++) {
            x[i] = wrap(x[i] + dx, width);
            y[i] = wrap(y[i] + dy, height);
        }
    }

    private static float wrap(float value, int range) {
        if (range <= 0) return value;
        value %= range;
        return value < 0 ? value + range : value;
    }

    /**
     * Draws the points as dots of diameter size at (x, top + y), leaving out any point past width.
     */
    public void draw(Canvas canvas, int width, int top, Paint paint) {
        float radius = size / 2f;
        for (int i = 0; i < x.length; i++) {
            if (x[i] > width) continue;
            canvas.drawCircle(x[i], top + y[i], radius, paint);
        }
    }

    /**
     * Draws the bitmap, scaled to size pixels across and centred on each point, as draw does the
     * dots. A missing or recycled bitmap draws nothing.
     */
    public void drawBitmap(Canvas canvas, int width, int top, Paint paint, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        float half = size / 2f;
        for (int i = 0; i < x.length; i++) {
            if (x[i] > width) continue;
            bitmapRect.set(x[i] - half, top + y[i] - half, x[i] + half, top + y[i] + half);
            canvas.drawBitmap(bitmap, null, bitmapRect, paint);
        }
    }
}

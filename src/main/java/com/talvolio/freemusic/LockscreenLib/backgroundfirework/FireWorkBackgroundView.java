/*
 * Draws a touch-driven firework effect on a SurfaceView. While a finger is down, idle slots in a
 * pool of 350 sparks launch from the touch point. Each spark flies along a random cubic Bezier
 * curve while its circle grows to Config.circleRadius and shrinks back. A Handler on the
 * constructing thread runs drawBackgound about every 10 ms: each frame clears the surface, then
 * drawSpark loads each spark's row into shared scratch fields, steps it with updateSparkPath and
 * writes it back. Appearance comes from the static Config, which installConfig persists from JSON
 * into LockStore per theme number and initConfig loads back.
 */
package com.talvolio.freemusic.LockscreenLib.backgroundfirework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talvolio.freemusic.LockscreenLib.LockStore;

import java.lang.reflect.Array;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FireWorkBackgroundView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Keys for each setting in LockStore and in the theme JSON; installConfig and initConfig spell
     * the same strings inline instead of using these constants, so a renamed key must be changed
     * in both places.
     */
    public static final String FILL_COLOR_ALPHA = "FILL_COLOR_ALPHA";
    public static final String FILL_COLOR_BLUE = "FILL_COLOR_BLUE";
    public static final String FILL_COLOR_GREEN = "FILL_COLOR_GREEN";
    public static final String FILL_COLOR_RED = "FILL_COLOR_RED";
    /**
     * Screen size in pixels, shared by all instances and overwritten by each instance's init();
     * WIDTH bounds spark travel and control-point spread.
     */
    public static int HEIGHT = 0;
    public static int WIDTH = 0;
    private static final String BLUR_SIZE = "BLUR_SIZE";
    private static final String CIRCLE_RADIUS = "CIRCLE_RADIUS";
    private static final String FIXED_COLOR_ALPHA = "FIXED_COLOR_ALPHA";
    private static final String FIXED_COLOR_BLUE = "FIXED_COLOR_BLUE";
    private static final String FIXED_COLOR_GREEN = "FIXED_COLOR_GREEN";
    private static final String FIXED_COLOR_RED = "FIXED_COLOR_RED";
    private static final String PER_SPEED_SEC = "PER_SPEED_SEC";
    private static final String RANDOM_ALPHA = "RANDOM_ALPHA";
    private static final String RANDOM_BLUE = "RANDOM_BLUE";
    private static final String RANDOM_DISTANCE_ALPHA = "RANDOM_DISTANCE_ALPHA";
    private static final String RANDOM_DISTANCE_BLUE = "RANDOM_DISTANCE_BLUE";
    private static final String RANDOM_DISTANCE_GREEN = "RANDOM_DISTANCE_GREEN";
    private static final String RANDOM_DISTANCE_RED = "RANDOM_DISTANCE_RED";
    private static final String RANDOM_GREEN = "RANDOM_GREEN";
    private static final String RANDOM_RED = "RANDOM_RED";
    private static final String USE_FIXED_COLOR = "USE_FIXED_COLOR";
    /**
     * Copied from tempX/tempY at the start of each drawSpark call; any spark launched in that call
     * starts here.
     */
    private int X;
    private int Y;
    /**
     * Canvas locked for the current frame, kept in a field so the finally block in drawBackgound
     * can post it.
     */
    private Canvas mCanvas;
    private SurfaceHolder mHolder;
    private Paint paint;
    /**
     * Launch point, set by touch events or startFireWork; new sparks start here while isActive is
     * true.
     */
    private int tempX;
    private int tempY;
    private final Random random = new Random();
    /**
     * True while a single-pointer touch is down or after setActive(true); only then are idle spark
     * rows relaunched.
     */
    private boolean isActive = false;
    /**
     * Scratch state for the spark being drawn: progress and total path length in pixels, plus the
     * circle radius. They are reset per row, and radius carries over to the next spark whenever
     * updateSparkPath assigns nothing.
     */
    private float mDistance = 0.0f;
    private float mCurDistance = 0.0f;
    private float radius = 0.0f;

    /**
     * False until resume(); while false the draw loop keeps rescheduling itself but locks no
     * canvas.
     */
    private boolean isShowing;
    /**
     * Endpoints and control points of the spark being drawn, reused for every row within a frame.
     */
    private Point start = new Point(0, 0);
    private Point end = new Point(0, 0);
    private Point c1 = new Point(0, 0);
    private Point c2 = new Point(0, 0);
    // Each row: current distance, total distance, then start, end, c1 and c2 as x/y pairs.
    private final int[][] sparks = (int[][]) Array.newInstance(int.class, 350, 10);
    private Handler mHandler = new Handler();
    /**
     * Draws one frame per run; drawBackgound reposts this same Runnable, so removing it from the
     * Handler stops the loop.
     */
    private final Runnable mDraw = new Runnable(){

        @Override
        public void run() {
            FireWorkBackgroundView.this.drawBackgound();
        }
    };

    public FireWorkBackgroundView(Context context) {
        super(context);
        init();
    }

    public FireWorkBackgroundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public FireWorkBackgroundView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        init();
    }

    /**
     * Copies each recognised key present in the JSON into LockStore under theme n, narrowing
     * doubles to float for the three float settings. Keys absent from the JSON leave the stored
     * value untouched. A value of the wrong type makes its getter throw JSONException, which exits
     * before commit() is reached.
     */
    public static void installConfig(int n, Context context, JSONObject jSONObject) throws JSONException {
        LockStore lockStore = LockStore.editTheme(context);
        if (jSONObject.has("USE_FIXED_COLOR")) {
            lockStore.putBoolean(n, "USE_FIXED_COLOR", jSONObject.getBoolean("USE_FIXED_COLOR"));
        }
        if (jSONObject.has("CIRCLE_RADIUS")) {
            lockStore.putFloat(n, "CIRCLE_RADIUS", (float)jSONObject.getDouble("CIRCLE_RADIUS"));
        }
        if (jSONObject.has("BLUR_SIZE")) {
            lockStore.putFloat(n, "BLUR_SIZE", (float)jSONObject.getDouble("BLUR_SIZE"));
        }
        if (jSONObject.has("PER_SPEED_SEC")) {
            lockStore.putFloat(n, "PER_SPEED_SEC", (float)jSONObject.getDouble("PER_SPEED_SEC"));
        }
        if (jSONObject.has("FIXED_COLOR_ALPHA")) {
            lockStore.putInt(n, "FIXED_COLOR_ALPHA", jSONObject.getInt("FIXED_COLOR_ALPHA"));
        }
        if (jSONObject.has("FIXED_COLOR_RED")) {
            lockStore.putInt(n, "FIXED_COLOR_RED", jSONObject.getInt("FIXED_COLOR_RED"));
        }
        if (jSONObject.has("FIXED_COLOR_GREEN")) {
            lockStore.putInt(n, "FIXED_COLOR_GREEN", jSONObject.getInt("FIXED_COLOR_GREEN"));
        }
        if (jSONObject.has("FIXED_COLOR_BLUE")) {
            lockStore.putInt(n, "FIXED_COLOR_BLUE", jSONObject.getInt("FIXED_COLOR_BLUE"));
        }
        if (jSONObject.has("RANDOM_ALPHA")) {
            lockStore.putInt(n, "RANDOM_ALPHA", jSONObject.getInt("RANDOM_ALPHA"));
        }
        if (jSONObject.has("RANDOM_RED")) {
            lockStore.putInt(n, "RANDOM_RED", jSONObject.getInt("RANDOM_RED"));
        }
        if (jSONObject.has("RANDOM_GREEN")) {
            lockStore.putInt(n, "RANDOM_GREEN", jSONObject.getInt("RANDOM_GREEN"));
        }
        if (jSONObject.has("RANDOM_BLUE")) {
            lockStore.putInt(n, "RANDOM_BLUE", jSONObject.getInt("RANDOM_BLUE"));
        }
        if (jSONObject.has("RANDOM_DISTANCE_ALPHA")) {
            lockStore.putInt(n, "RANDOM_DISTANCE_ALPHA", jSONObject.getInt("RANDOM_DISTANCE_ALPHA"));
        }
        if (jSONObject.has("RANDOM_DISTANCE_RED")) {
            lockStore.putInt(n, "RANDOM_DISTANCE_RED", jSONObject.getInt("RANDOM_DISTANCE_RED"));
        }
        if (jSONObject.has("RANDOM_DISTANCE_GREEN")) {
            lockStore.putInt(n, "RANDOM_DISTANCE_GREEN", jSONObject.getInt("RANDOM_DISTANCE_GREEN"));
        }
        if (jSONObject.has("RANDOM_DISTANCE_BLUE")) {
            lockStore.putInt(n, "RANDOM_DISTANCE_BLUE", jSONObject.getInt("RANDOM_DISTANCE_BLUE"));
        }
        if (jSONObject.has("FILL_COLOR_ALPHA")) {
            lockStore.putInt(n, "FILL_COLOR_ALPHA", jSONObject.getInt("FILL_COLOR_ALPHA"));
        }
        if (jSONObject.has("FILL_COLOR_RED")) {
            lockStore.putInt(n, "FILL_COLOR_RED", jSONObject.getInt("FILL_COLOR_RED"));
        }
        if (jSONObject.has("FILL_COLOR_GREEN")) {
            lockStore.putInt(n, "FILL_COLOR_GREEN", jSONObject.getInt("FILL_COLOR_GREEN"));
        }
        if (jSONObject.has("FILL_COLOR_BLUE")) {
            lockStore.putInt(n, "FILL_COLOR_BLUE", jSONObject.getInt("FILL_COLOR_BLUE"));
        }
        lockStore.commit();
    }

    /**
     * Loads theme n's settings into the static Config, with fallbacks equal to DefaultConfig;
     * since Config is static, the values apply to every instance of this view.
     */
    public void initConfig(Context context, int n) {
        Config.useFixedColor = LockStore.getBoolean(context, n, "USE_FIXED_COLOR", DefaultConfig.USE_FIXED_COLOR);
        Config.fixedColorAlpha = LockStore.getInt(context, n, "FIXED_COLOR_ALPHA", 255);
        Config.fixedColorRed = LockStore.getInt(context, n, "FIXED_COLOR_RED", 255);
        Config.fixedColorGreen = LockStore.getInt(context, n, "FIXED_COLOR_GREEN", 0);
        Config.fixedColorBlue = LockStore.getInt(context, n, "FIXED_COLOR_BLUE", 0);
        Config.randomAlpha = LockStore.getInt(context, n, "RANDOM_ALPHA", 256);
        Config.randomRed = LockStore.getInt(context, n, "RANDOM_RED", 56);
        Config.randomGreen = LockStore.getInt(context, n, "RANDOM_GREEN", 56);
        Config.randomBlue = LockStore.getInt(context, n, "RANDOM_BLUE", 56);
        Config.randomDistanceAlpha = LockStore.getInt(context, n, "RANDOM_DISTANCE_ALPHA", 0);
        Config.randomDistanceRed = LockStore.getInt(context, n, "RANDOM_DISTANCE_RED", 200);
        Config.randomDistanceGreen = LockStore.getInt(context, n, "RANDOM_DISTANCE_GREEN", 200);
        Config.randomDistanceBlue = LockStore.getInt(context, n, "RANDOM_DISTANCE_BLUE", 0);
        Config.circleRadius = LockStore.getFloat(context, n, "CIRCLE_RADIUS", 8.0f);
        Config.blurSize = LockStore.getFloat(context, n, "BLUR_SIZE", 9.0f);
        Config.perSpeedSec = LockStore.getFloat(context, n, "PER_SPEED_SEC", 4.0f);
        Config.fillColorAlpha = LockStore.getInt(context, n, "FILL_COLOR_ALPHA", 0);
        Config.fillColorRed = LockStore.getInt(context, n, "FILL_COLOR_RED", 0);
        Config.fillColorGreen = LockStore.getInt(context, n, "FILL_COLOR_GREEN", 0);
        Config.fillColorBlue = LockStore.getInt(context, n, "FILL_COLOR_BLUE", 0);
        this.paint.setMaskFilter(new BlurMaskFilter(Config.blurSize, BlurMaskFilter.Blur.SOLID));
    }

    // Cubic Bezier point at t; coordinates are truncated to int after each term is added.
    private Point CalculateBezierPoint(float t, Point point, Point point2, Point point3, Point point4) {
        // Weights are u³, 3u²t, 3ut² and t³, which sum to 1. At t = 0.5 they are 0.125, 0.375,
        // 0.375 and 0.125. At t = 0 the result is point and at t = 1 it is point4.
        float u = 1 - t;
        float tt = t * t;
        float uu = u * u;
        float uuu = uu * u;
        float ttt = tt * t;
        Point result = new Point((int)(point.x * uuu), (int)(point.y * uuu));
        float weight1 = uu * 3 * t;
        result.x = (int)(result.x + point2.x * weight1);
        result.y = (int)(result.y + weight1 * point2.y);
        float weight2 = 3 * u * tt;
        result.x = (int)(result.x + point3.x * weight2);
        result.y = (int)(result.y + weight2 * point3.y);
        result.x = (int)(result.x + point4.x * ttt);
        result.y = (int)(result.y + ttt * point4.y);
        return result;
    }

    /**
     * Renders one frame and schedules the next 10 ms later. Any exception while drawing, including
     * Random.nextInt rejecting a non-positive bound, is caught and printed, and the next frame is
     * still scheduled.
     */
    private void drawBackgound() {
        Log.d("fxfire", "draw");
        if (this.isShowing) {
            try {
                this.mCanvas = this.mHolder.lockCanvas(null);
                if (this.mCanvas != null) {
                    synchronized (this.mHolder) {
                        // CLEAR mode wipes every pixel to transparent whatever colour is passed,
                        // so only sparks drawn in this frame remain visible.
                        this.mCanvas.drawColor(Color.argb(Config.fillColorAlpha, Config.fixedColorRed, Config.fixedColorGreen, Config.fixedColorBlue), PorterDuff.Mode.CLEAR);
                        // All 350 rows are visited every frame, idle ones included; rows start as
                        // all zeros, so each begins idle.
                        for (int[] spark : this.sparks) {
                            if (!this.isShowing) continue;
                            this.drawSpark(this.mCanvas, spark);
                        }
                    }
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            finally {
                if (this.mCanvas != null) {
                    this.mHolder.unlockCanvasAndPost(this.mCanvas);
                }
            }
        }
        // Removing before posting keeps a single queued frame, so a surfaceCreated call while a
        // frame is pending does not start a second loop.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacks(this.mDraw);
            this.mHandler.postDelayed(this.mDraw, 10L);
        }
    }

    /**
     * Advances one spark row by one frame and draws it. A row is idle when its progress equals its
     * total (both 0 at start and after finishing). If the view is active, an idle row is
     * relaunched from the touch point with new random geometry; otherwise the saved geometry is
     * reloaded. The row is then stepped, drawn, and either zeroed or saved back.
     */
    private int[] drawSpark(Canvas canvas, int[] spark) {
        Log.d("fxfire", "drawspark" + this.start + this.isActive);
        this.X = this.tempX;
        this.Y = this.tempY;
        this.mCurDistance = spark[0];
        this.mDistance = spark[1];
        if (this.mCurDistance == this.mDistance && this.isActive) {
            Log.d("fxfire", "isActive");
            // getRandom picks from WIDTH/8 values 14 times in 15 and from WIDTH/2 values
            // otherwise; with WIDTH 1080 that gives 1–135 pixels, or 1–540 for the occasional long
            // spark.
            this.mDistance = 1 + this.getRandom(WIDTH / 2, this.random.nextInt(15));
            this.mCurDistance = 0.0f;
            this.start = new Point(this.X, this.Y);
            this.end = this.getRandomPoint(this.start.x, this.start.y, (int)this.mDistance);
            // Control points lie at most WIDTH/16 pixels from start and from end (at most 66 for
            // WIDTH 1080), bending the path without moving its ends; a WIDTH below 16 makes
            // nextInt throw.
            this.c1 = this.getRandomPoint(this.start.x, this.start.y, this.random.nextInt(WIDTH / 16));
            this.c2 = this.getRandomPoint(this.end.x, this.end.y, this.random.nextInt(WIDTH / 16));
        } else {
            // Idle rows also land here while not active; they load zeros, and updateSparkPath
            // keeps them at zero with radius 0.
            Log.d("fxfire", "not active");
            this.start.set(spark[2], spark[3]);
            this.end.set(spark[4], spark[5]);
            this.c1.set(spark[6], spark[7]);
            this.c2.set(spark[8], spark[9]);
        }
        this.updateSparkPath();
        Log.d("fxfire", "radius" + this.radius);
        // t is taken after the step, so a 100-pixel spark at progress 52 is drawn at t = 0.52; c1
        // and c2 are passed as the control points and end as the final point.
        Point point = this.CalculateBezierPoint(this.mCurDistance / this.mDistance, this.start, this.c1, this.c2, this.end);
        // Colour is chosen again on every frame, so in random mode a spark changes shade from
        // frame to frame.
        this.setPaintColor(this.paint);
        canvas.drawCircle(point.x, point.y, this.radius, this.paint);
        // updateSparkPath sets both fields to 0 once the spark reaches its total, which this test
        // treats as finished.
        if (this.mCurDistance == this.mDistance) {
            spark[0] = 0;
            spark[1] = 0;
        } else {
            // Progress is truncated to int when saved, so any fractional part of a frame's step is
            // dropped before the next frame.
            spark[0] = (int)this.mCurDistance;
            spark[1] = (int)this.mDistance;
            spark[2] = this.start.x;
            spark[3] = this.start.y;
            spark[4] = this.end.x;
            spark[5] = this.end.y;
            spark[6] = this.c1.x;
            spark[7] = this.c1.y;
            spark[8] = this.c2.x;
            spark[9] = this.c2.y;
        }
        return spark;
    }

    /**
     * Returns a value in [0, n/4) when n2 is nonzero and in [0, n) when it is zero; the bound must
     * be positive or Random.nextInt throws, so n must be at least 4 in the first case.
     */
    private int getRandom(int n, int n2) {
        if (n2 != 0) {
            return this.random.nextInt(n / 4);
        }
        return this.random.nextInt(n);
    }

    /**
     * Picks a point about n3 pixels from (n, n2): a random x offset below the radius, then the y
     * offset completing the right triangle, each given a random sign. With radius 5 and x offset
     * 3, the y offset is 4, giving one of (n±3, n2±4). A radius of zero or less is treated as 1.
     */
    private Point getRandomPoint(int n, int n2, int n3) {
        int n4 = n3 > 0 ? n3 : 1;
        n3 = this.random.nextInt(n4);
        n4 = (int)Math.sqrt(n4 * n4 - n3 * n3);
        return new Point(n + this.getRandomPNValue(n3), n2 + this.getRandomPNValue(n4));
    }

    // Returns the value with a random sign.
    private int getRandomPNValue(int n) {
        return this.random.nextBoolean() ? n : -n;
    }

    /**
     * Shared by all constructors: builds the paint, records the screen size and registers the
     * surface callback.
     */
    private void init() {
        Log.d("fxfired", "init");
        this.mHandler = new Handler();
        // Places the surface above its window's content.
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(-3);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        // The blur is read from Config when the view is built. initConfig called afterwards
        // updates this paint.
        this.paint.setMaskFilter(new BlurMaskFilter(Config.blurSize, BlurMaskFilter.Blur.SOLID));
        // The context must be an Activity; any other context makes the cast below throw
        // ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WIDTH = displayMetrics.widthPixels;
        HEIGHT = displayMetrics.heightPixels;
        this.mHolder = this.getHolder();

        // surfaceCreated and surfaceDestroyed then start and stop the draw loop.
        this.mHolder.addCallback(this);
    }

    /**
     * In random mode each channel is a base plus nextInt(range); with the defaults, alpha is
     * 0–255, red and green 200–255, and blue 0–55. Each range must be positive, since nextInt(0)
     * throws.
     */
    private void setPaintColor(Paint paint) {
        if (Config.useFixedColor) {
            paint.setColor(Color.argb(Config.fixedColorAlpha, Config.fixedColorRed, Config.fixedColorGreen, Config.fixedColorBlue));
        } else {
            paint.setColor(Color.argb(Config.randomDistanceAlpha + this.random.nextInt(Config.randomAlpha), Config.randomDistanceRed + this.random.nextInt(Config.randomRed), Config.randomDistanceGreen + this.random.nextInt(Config.randomGreen), Config.randomDistanceBlue + this.random.nextInt(Config.randomBlue)));
        }
    }

    /**
     * Steps progress by perSpeedSec and makes the radius a triangle over the path: it rises to
     * circleRadius over the first half and falls back over the second. For a 100-pixel spark with
     * speed 4 and radius 8, progress 48 gives 7.68 and progress 52 gives 8 − 8·0.04 = 7.68. At
     * exactly the midpoint neither branch runs and radius keeps its earlier value; at or past the
     * end everything is zeroed.
     */
    private void updateSparkPath() {
        this.mCurDistance += Config.perSpeedSec;
        if (this.mCurDistance < this.mDistance / 2.0f && this.mCurDistance != 0.0f) {
            this.radius = Config.circleRadius * (this.mCurDistance / (this.mDistance / 2.0f));
            return;
        }
        if (this.mCurDistance > this.mDistance / 2.0f && this.mCurDistance < this.mDistance) {
            this.radius = Config.circleRadius - Config.circleRadius * (this.mCurDistance / (this.mDistance / 2.0f) - 1.0f);
            return;
        }
        if (this.mCurDistance >= this.mDistance) {
            this.mCurDistance = 0.0f;
            this.mDistance = 0.0f;
            this.radius = 0.0f;
        }
    }

    /**
     * Starts or stops launching without touch input; startFireWork chooses where sparks launch.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Only single-pointer events change state: down or move sets the launch point and turns
     * launching on, and up turns it off. Returning true for every event keeps the rest of the
     * gesture coming to this view.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    this.isActive = true;
                    this.tempX = (int) event.getX();
                    this.tempY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    this.isActive = false;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.drawBackgound();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop by dropping the queued frame; surfaceCreated restarts it.
        this.mHandler.removeCallbacks(this.mDraw);
    }

    /**
     * Drawing starts only after this call; the loop itself is started by surfaceCreated either
     * way.
     */
    public void resume() {
        this.isShowing = true;
    }

    public void pause() {
        this.isShowing = false;
    }

    /**
     * Only moves the launch point; sparks start there only while isActive is true.
     */
    public void startFireWork(int tempX, int tempY) {
        this.tempX = tempX;
        this.tempY = tempY;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Default value of every setting; initConfig's fallback literals match these, and Config
     * starts from the same numbers.
     */
    interface DefaultConfig {
        public static final float BLUR_SIZE = 9.0f;
        public static final float CIRCLE_RADIUS = 8.0f;
        public static final int FILL_COLOR_ALPHA = 0;
        public static final int FILL_COLOR_BLUE = 0;
        public static final int FILL_COLOR_GREEN = 0;
        public static final int FILL_COLOR_RED = 0;
        public static final int FIXED_COLOR_ALPHA = 255;
        public static final int FIXED_COLOR_BLUE = 0;
        public static final int FIXED_COLOR_GREEN = 0;
        public static final int FIXED_COLOR_RED = 255;
        public static final float PER_SPEED_SEC = 4.0f;
        public static final int RANDOM_ALPHA = 256;
        public static final int RANDOM_BLUE = 56;
        public static final int RANDOM_DISTANCE_ALPHA = 0;
        public static final int RANDOM_DISTANCE_BLUE = 0;
        public static final int RANDOM_DISTANCE_GREEN = 200;
        public static final int RANDOM_DISTANCE_RED = 200;
        public static final int RANDOM_GREEN = 56;
        public static final int RANDOM_RED = 56;
        public static final Boolean USE_FIXED_COLOR = false;
    }

    /**
     * Live settings read by the drawing code. The fields are static, so one initConfig call
     * changes every instance, and they hold the defaults until it runs.
     */
    public static class Config {
        static float blurSize = 9.0f;
        static float circleRadius = 8.0f;
        static int fillColorAlpha = 0;
        static int fillColorBlue = 0;
        static int fillColorGreen = 0;
        static int fillColorRed = 0;
        static int fixedColorAlpha = 255;
        static int fixedColorBlue = 0;
        static int fixedColorGreen = 0;
        static int fixedColorRed = 255;
        static float perSpeedSec = 4.0f;
        static int randomAlpha = 256;
        static int randomBlue = 56;
        static int randomDistanceAlpha = 0;
        static int randomDistanceBlue = 0;
        static int randomDistanceGreen = 200;
        static int randomDistanceRed = 200;
        static int randomGreen = 56;
        static int randomRed = 56;
        static Boolean useFixedColor = DefaultConfig.USE_FIXED_COLOR;

        public Config() {
        }
    }

}

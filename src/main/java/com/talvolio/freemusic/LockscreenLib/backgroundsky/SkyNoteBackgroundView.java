/*
 * Renders an animated background of drifting dots and small bitmaps (three note images, a star
 * image and a fire image) on a translucent SurfaceView placed above its window. Theme settings go
 * in through installConfig, which copies JSON keys into SurfaceStore, and come out through
 * initConfig, which loads them into static Config fields that every instance shares and then
 * rebuilds the bitmap layers. Once the surface exists, surfaceCreated starts a loop on a Handler.
 * On its first call drawBackgound builds all nine Stars layers; on every call it clears the frame,
 * steps and draws each enabled layer, and reposts itself 30 ms later until surfaceDestroyed drops
 * the Handler. The five bitmaps are recycled on detach and decoded again in onMeasure.
 */
package com.talvolio.freemusic.LockscreenLib.backgroundsky;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.talvolio.freemusic.LockscreenLib.SurfaceStore;
import com.talvolio.freemusic.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each frame comes from drawBackgound, called first by surfaceCreated and then by mDraw through
 * mHandler. That Handler is created inside the surface callback, so frames are drawn on the thread
 * that delivers surfaceCreated.
 */
public class SkyNoteBackgroundView extends SurfaceView implements Callback,
        Runnable {


    /**
     * Key names shared by the JSON theme description and SurfaceStore. installConfig reads each
     * key from JSON and stores it under the same name, and initConfig reads it back, so renaming
     * one changes both the expected JSON field and the stored entry. Size values become the first
     * argument of the Stars constructor.
     */
    public static final String STAR_FAR_SIZE = "STAR_FAR_SIZE";
    public static final String STAR_MIDDLE_SIZE = "STAR_MIDDLE_SIZE";
    public static final String STAR_NEAR_SIZE = "STAR_NEAR_SIZE";
    public static final String STAR_CLOSE_SIZE = "STAR_CLOSE_SIZE";
    public static final String STAR_NOTE1_SIZE = "STAR_NOTE1_SIZE";
    public static final String STAR_NOTE2_SIZE = "STAR_NOTE2_SIZE";
    public static final String STAR_NOTE3_SIZE = "STAR_NOTE3_SIZE";
    public static final String STAR_FIRE_SIZE = "STAR_FIRE_SIZE";
    public static final String STAR_STAR_SIZE = "STAR_STAR_SIZE";

    /**
     * Speed keys, stored as floats and passed as the second argument of the Stars constructor for
     * their layer.
     */
    public static final String STAR_FAR_SPEED = "STAR_FAR_SPEED";
    public static final String STAR_MIDDLE_SPEED = "STAR_MIDDLE_SPEED";
    public static final String STAR_NEAR_SPEED = "STAR_NEAR_SPEED";
    public static final String STAR_CLOSE_SPEED = "STAR_CLOSE_SPEED";
    public static final String STAR_NOTE1_SPEED = "STAR_NOTE1_SPEED";
    public static final String STAR_NOTE2_SPEED = "STAR_NOTE2_SPEED";
    public static final String STAR_NOTE3_SPEED = "STAR_NOTE3_SPEED";
    public static final String STAR_FIRE_SPEED = "STAR_FIRE_SPEED";
    public static final String STAR_STAR_SPEED = "STAR_STAR_SPEED";

    /**
     * Enable keys decide whether a layer is advanced and drawn at all. The first draw still builds
     * a disabled layer, but it is never stepped or drawn.
     */
    public static final String STAR_FAR_ENABLE = "STAR_FAR_ENABLE";
    public static final String STAR_MIDDLE_ENABLE = "STAR_MIDDLE_ENABLE";
    public static final String STAR_NEAR_ENABLE = "STAR_NEAR_ENABLE";
    public static final String STAR_CLOSE_ENABLE = "STAR_CLOSE_ENABLE";
    public static final String STAR_NOTE1_ENABLE = "STAR_NOTE1_ENABLE";
    public static final String STAR_NOTE2_ENABLE = "STAR_NOTE2_ENABLE";
    public static final String STAR_NOTE3_ENABLE = "STAR_NOTE3_ENABLE";
    public static final String STAR_FIRE_ENABLE = "STAR_FIRE_ENABLE";
    public static final String STAR_STAR_ENABLE = "STAR_STAR_ENABLE";

    /**
     * Count keys exist for the five bitmap layers only. They are stored as ints, read into float
     * fields and multiplied by the global AMMOUNT factor before rounding. The four dot layers use
     * fixed counts instead.
     */
    public static final String STAR_NOTE1_AMOUNT = "STAR_NOTE1_AMOUNT";
    public static final String STAR_NOTE2_AMOUNT = "STAR_NOTE2_AMOUNT";
    public static final String STAR_NOTE3_AMOUNT = "STAR_NOTE3_AMOUNT";
    public static final String STAR_FIRE_AMOUNT = "STAR_FIRE_AMOUNT";
    public static final String STAR_STAR_AMOUNT = "STAR_STAR_AMOUNT";

    /**
     * Colour channels are ints that Color.argb or Paint.setARGB combine, each meant to be in the
     * range 0 to 255.
     */
    public static final String FILL_COLOR_ALPHA = "FILL_COLOR_ALPHA";
    public static final String FILL_COLOR_RED = "FILL_COLOR_RED";
    public static final String FILL_COLOR_GREEN = "FILL_COLOR_GREEN";
    public static final String FILL_COLOR_BLUE = "FILL_COLOR_BLUE";
    public static final String STAR_COLOR_ALPHA = "STAR_COLOR_ALPHA";
    public static final String STAR_COLOR_RED = "STAR_COLOR_RED";
    public static final String STAR_COLOR_GREEN = "STAR_COLOR_GREEN";
    public static final String STAR_COLOR_BLUE = "STAR_COLOR_BLUE";
    public static final String STAR_CLOSE_COLOR_ALPHA = "STAR_CLOSE_COLOR_ALPHA";
    public static final String STAR_CLOSE_COLOR_RED = "STAR_CLOSE_COLOR_RED";
    public static final String STAR_CLOSE_COLOR_GREEN = "STAR_CLOSE_COLOR_GREEN";
    public static final String STAR_CLOSE_COLOR_BLUE = "STAR_CLOSE_COLOR_BLUE";
    /**
     * AMMOUNT scales the item count of every layer, BLUR_SIZE is the blur radius of the close-dot
     * paint, and DIRECTION is passed unchanged to every step call.
     */
    public static final String AMMOUNT = "AMMOUNT";
    public static final String BLUR_SIZE = "BLUR_SIZE";
    public static final String DIRECTION = "DIRECTION";

    /**
     * Fallback values serve two purposes: they are the starting values of Config, and they are the
     * defaults when SurfaceStore holds no entry for a theme. Interface fields are implicitly
     * public static final.
     */
    public interface DefaultConfig {
        float AMMOUNT = 1.0f;
        float BLUR_SIZE = 5f;
        int DIRECTION = 1;

        /**
         * The default fill is black at alpha 15 of 255, about 6 percent opaque, so whatever lies
         * beneath shows through a faint dark tint.
         */
        int FILL_COLOR_ALPHA = 15;
        int FILL_COLOR_RED = 0;
        int FILL_COLOR_GREEN = 0;
        int FILL_COLOR_BLUE = 0;

        int STAR_COLOR_ALPHA = 255;
        int STAR_COLOR_RED = 255;
        int STAR_COLOR_GREEN = 255;
        int STAR_COLOR_BLUE = 255;

        /**
         * The close dots default to white with green lowered to 200, which sets them apart a
         * little from the plain white stars.
         */
        int STAR_CLOSE_COLOR_ALPHA = 255;
        int STAR_CLOSE_COLOR_RED = 255;
        int STAR_CLOSE_COLOR_GREEN = 200;
        int STAR_CLOSE_COLOR_BLUE = 255;

        float STAR_FAR_SIZE = 1f;
        float STAR_MIDDLE_SIZE = 2.1f;
        float STAR_NEAR_SIZE = 2.9f;
        float STAR_CLOSE_SIZE = 5f;
        float STAR_NOTE1_SIZE = 12f;
        float STAR_NOTE2_SIZE = 15f;
        float STAR_NOTE3_SIZE = 16f;
        float STAR_FIRE_SIZE = 56f;
        float STAR_STAR_SIZE = 24f;

        float STAR_FAR_SPEED = 1f;
        float STAR_MIDDLE_SPEED = 1.5f;
        float STAR_NEAR_SPEED = 2.5f;
        float STAR_CLOSE_SPEED = 12f;
        float STAR_NOTE1_SPEED = 1.0f;
        float STAR_NOTE2_SPEED = 1.5f;
        float STAR_NOTE3_SPEED = 2.1f;
        float STAR_FIRE_SPEED = 1.8f;
        float STAR_STAR_SPEED = 2.1f;

        boolean STAR_FAR_ENABLE = true;
        boolean STAR_MIDDLE_ENABLE = true;
        boolean STAR_NEAR_ENABLE = true;
        boolean STAR_CLOSE_ENABLE = true;
        boolean STAR_NOTE1_ENABLE = true;
        boolean STAR_NOTE2_ENABLE = true;
        boolean STAR_NOTE3_ENABLE = true;
        boolean STAR_FIRE_ENABLE = true;
        boolean STAR_STAR_ENABLE = true;

        /**
         * With AMMOUNT at 1.0, each bitmap layer gets Math.round(50 * 1.0) = 50 items.
         */
        int STAR_NOTE1_AMOUNT = 50;
        int STAR_NOTE2_AMOUNT = 50;
        int STAR_NOTE3_AMOUNT = 50;
        int STAR_FIRE_AMOUNT = 50;
        int STAR_STAR_AMOUNT = 50;

    }

    /**
     * Live settings kept in static fields, so every instance of the view in the process reads and
     * writes the same values. initConfig overwrites them; init, initChange and drawBackgound read
     * them.
     */
    public static class Config {

        static float ammount = DefaultConfig.AMMOUNT;
        static float blurSize = DefaultConfig.BLUR_SIZE;
        static int direction = DefaultConfig.DIRECTION;

        static int fillColorAlpha = DefaultConfig.FILL_COLOR_ALPHA;
        static int fillColorRed = DefaultConfig.FILL_COLOR_RED;
        static int fillColorGreen = DefaultConfig.FILL_COLOR_GREEN;
        static int fillColorBlue = DefaultConfig.FILL_COLOR_BLUE;

        static int starColorAlpha = DefaultConfig.STAR_COLOR_ALPHA;
        static int starColorRed = DefaultConfig.STAR_COLOR_RED;
        static int starColorGreen = DefaultConfig.STAR_COLOR_GREEN;
        static int starColorBlue = DefaultConfig.STAR_COLOR_BLUE;

        static int starCloseColorAlpha = DefaultConfig.STAR_CLOSE_COLOR_ALPHA;
        static int starCloseColorRed = DefaultConfig.STAR_CLOSE_COLOR_RED;
        static int starCloseColorGreen = DefaultConfig.STAR_CLOSE_COLOR_GREEN;
        static int starCloseColorBlue = DefaultConfig.STAR_CLOSE_COLOR_BLUE;

        static float starFarSize = DefaultConfig.STAR_FAR_SIZE;
        static float starMiddleSize = DefaultConfig.STAR_MIDDLE_SIZE;
        static float starNearSize = DefaultConfig.STAR_NEAR_SIZE;
        static float starCloseSize = DefaultConfig.STAR_CLOSE_SIZE;
        static float note1Size = DefaultConfig.STAR_NOTE1_SIZE;
        static float note2Size = DefaultConfig.STAR_NOTE2_SIZE;
        static float note3Size = DefaultConfig.STAR_NOTE3_SIZE;
        static float fireSize = DefaultConfig.STAR_FIRE_SIZE;
        static float starSize = DefaultConfig.STAR_STAR_SIZE;

        static float starFarSpeed = DefaultConfig.STAR_FAR_SPEED;
        static float starMiddleSpeed = DefaultConfig.STAR_MIDDLE_SPEED;
        static float starNearSpeed = DefaultConfig.STAR_NEAR_SPEED;
        static float starCloseSpeed = DefaultConfig.STAR_CLOSE_SPEED;
        static float note1Speed = DefaultConfig.STAR_NOTE1_SPEED;
        static float note2Speed = DefaultConfig.STAR_NOTE2_SPEED;
        static float note3Speed = DefaultConfig.STAR_NOTE3_SPEED;
        static float fireSpeed = DefaultConfig.STAR_FIRE_SPEED;
        static float starSpeed = DefaultConfig.STAR_STAR_SPEED;

        /**
         * The counts are held as float so that multiplying by ammount happens in float arithmetic
         * before Math.round.
         */
        static float note1Amount = DefaultConfig.STAR_NOTE1_AMOUNT;
        static float note2Amount = DefaultConfig.STAR_NOTE2_AMOUNT;
        static float note3Amount = DefaultConfig.STAR_NOTE3_AMOUNT;
        static float fireAmount = DefaultConfig.STAR_FIRE_AMOUNT;
        static float starAmount = DefaultConfig.STAR_STAR_AMOUNT;

        static boolean isDrawFarStar = DefaultConfig.STAR_FAR_ENABLE;
        static boolean isDrawMiddleStar = DefaultConfig.STAR_MIDDLE_ENABLE;
        static boolean isDrawNearStar = DefaultConfig.STAR_NEAR_ENABLE;
        static boolean isDrawCloseStar = DefaultConfig.STAR_CLOSE_ENABLE;
        static boolean isDrawNote1Star = DefaultConfig.STAR_NOTE1_ENABLE;
        static boolean isDrawNote2Star = DefaultConfig.STAR_NOTE2_ENABLE;
        static boolean isDrawNote3Star = DefaultConfig.STAR_NOTE3_ENABLE;
        static boolean isDrawFireStar = DefaultConfig.STAR_FIRE_ENABLE;
        static boolean isDrawStarStar = DefaultConfig.STAR_STAR_ENABLE;

    }

    /**
     * Decoded in init and again in onMeasure when missing. onDetachedFromWindow recycles them and
     * sets them to null.
     */
    private Bitmap note1Bitmap, note2Bitmap, note3Bitmap, starBitmap, fireBitmap;
    /**
     * This fill is drawn over the whole frame each time, after the frame is cleared.
     */
    Paint mPaintFill = new Paint();
    Paint mPaintStar = new Paint();
    /**
     * The close-dot layer is the only one painted with this blurred paint.
     */
    Paint mPaintCloseStar = new Paint();
    /**
     * Used only for the Loading word on the first frame.
     */
    Paint mPaintText = new Paint();

    /**
     * init replaces this with an anti-aliased, filtered, dithered paint that every bitmap layer
     * uses.
     */
    Paint imagePaint = new Paint();
    /**
     * Multipliers for the four dot layers, combined with fixed factors in drawBackgound: far uses
     * 3.0, middle 1.0 × 5, near 1.0 × 7 and close 0.2 × 150 = 30, each then multiplied by
     * Config.ammount.
     */
    private static final float AMMOUNT_FEW = 3.0f;
    private static final float AMMOUNT_NORMAL = 1.0f;
    private static final float AMMOUNT_LOTS = 0.2f;
    /**
     * initChange builds the five bitmap layers, and the first draw builds them again. The four dot
     * layers are built only on the first draw, so they stay null until drawBackgound has run once.
     */
    private Stars farStars, middleStars, nearStars, closeStars, note1Stars,
            note2Stars, note3Stars, fireStars, starStars;
    /**
     * surfaceCreated replaces this Handler and surfaceDestroyed sets it to null. drawBackgound
     * checks it for null to decide whether to schedule another frame.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays true until the first drawBackgound call, which then shows a Loading frame and builds
     * every layer.
     */
    private boolean firstTime = true;

    public boolean isFirstTime() {
        return firstTime;
    }

    /**
     * Passing true makes the next drawBackgound repeat the setup: it shows the Loading frame
     * again, rebuilds all nine layers from the current Config and pre-advances them.
     */
    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }
    /**
     * drawBackgound posts this to mHandler to get the next frame; each run posts it again.
     */
    private Runnable mDraw = new Runnable() {
        public void run() {
            drawBackgound();
        }
    };

    /**
     * Copies only the keys present in json into SurfaceStore under themeId, then commits once;
     * keys that are absent keep whatever the store already holds. Sizes, speeds, AMMOUNT and
     * BLUR_SIZE are read with getDouble and narrowed to float; colours, DIRECTION and counts use
     * getInt, and flags use getBoolean. A value of the wrong type makes its getter throw
     * JSONException, and the method then exits before commit is reached. The method is static and
     * touches no view.
     */
    public static void installConfig(int themeId, Context context,
                                     JSONObject json) throws JSONException {
        SurfaceStore sb = SurfaceStore.editTheme(context);
        if (json.has(AMMOUNT))
            sb.putFloat(themeId, AMMOUNT, (float) json.getDouble(AMMOUNT));
        if (json.has(BLUR_SIZE))
            sb.putFloat(themeId, BLUR_SIZE, (float) json.getDouble(BLUR_SIZE));
        if (json.has(DIRECTION))
            sb.putInt(themeId, DIRECTION, json.getInt(DIRECTION));
        if (json.has(FILL_COLOR_ALPHA))
            sb.putInt(themeId, FILL_COLOR_ALPHA,
                    json.getInt(FILL_COLOR_ALPHA));
        if (json.has(FILL_COLOR_RED))
            sb.putInt(themeId, FILL_COLOR_RED, json.getInt(FILL_COLOR_RED));
        if (json.has(FILL_COLOR_GREEN))
            sb.putInt(themeId, FILL_COLOR_GREEN,
                    json.getInt(FILL_COLOR_GREEN));
        if (json.has(FILL_COLOR_BLUE))
            sb.putInt(themeId, FILL_COLOR_BLUE, json.getInt(FILL_COLOR_BLUE));
        if (json.has(STAR_COLOR_ALPHA))
            sb.putInt(themeId, STAR_COLOR_ALPHA,
                    json.getInt(STAR_COLOR_ALPHA));
        if (json.has(STAR_COLOR_RED))
            sb.putInt(themeId, STAR_COLOR_RED, json.getInt(STAR_COLOR_RED));
        if (json.has(STAR_COLOR_GREEN))
            sb.putInt(themeId, STAR_COLOR_GREEN,
                    json.getInt(STAR_COLOR_GREEN));
        if (json.has(STAR_COLOR_BLUE))
            sb.putInt(themeId, STAR_COLOR_BLUE, json.getInt(STAR_COLOR_BLUE));
        if (json.has(STAR_CLOSE_COLOR_ALPHA))
            sb.putInt(themeId, STAR_CLOSE_COLOR_ALPHA,
                    json.getInt(STAR_CLOSE_COLOR_ALPHA));
        if (json.has(STAR_CLOSE_COLOR_RED))
            sb.putInt(themeId, STAR_CLOSE_COLOR_RED,
                    json.getInt(STAR_CLOSE_COLOR_RED));
        if (json.has(STAR_CLOSE_COLOR_GREEN))
            sb.putInt(themeId, STAR_CLOSE_COLOR_GREEN,
                    json.getInt(STAR_CLOSE_COLOR_GREEN));
        if (json.has(STAR_CLOSE_COLOR_BLUE))
            sb.putInt(themeId, STAR_CLOSE_COLOR_BLUE,
                    json.getInt(STAR_CLOSE_COLOR_BLUE));
        if (json.has(STAR_FAR_SIZE))
            sb.putFloat(themeId, STAR_FAR_SIZE,
                    (float) json.getDouble(STAR_FAR_SIZE));
        if (json.has(STAR_MIDDLE_SIZE))
            sb.putFloat(themeId, STAR_MIDDLE_SIZE,
                    (float) json.getDouble(STAR_MIDDLE_SIZE));
        if (json.has(STAR_NEAR_SIZE))
            sb.putFloat(themeId, STAR_NEAR_SIZE,
                    (float) json.getDouble(STAR_NEAR_SIZE));
        if (json.has(STAR_CLOSE_SIZE))
            sb.putFloat(themeId, STAR_CLOSE_SIZE,
                    (float) json.getDouble(STAR_CLOSE_SIZE));
        if (json.has(STAR_NOTE1_SIZE))
            sb.putFloat(themeId, STAR_NOTE1_SIZE,
                    (float) json.getDouble(STAR_NOTE1_SIZE));
        if (json.has(STAR_NOTE2_SIZE))
            sb.putFloat(themeId, STAR_NOTE2_SIZE,
                    (float) json.getDouble(STAR_NOTE2_SIZE));
        if (json.has(STAR_NOTE3_SIZE))
            sb.putFloat(themeId, STAR_NOTE3_SIZE,
                    (float) json.getDouble(STAR_NOTE3_SIZE));
        if (json.has(STAR_FIRE_SIZE))
            sb.putFloat(themeId, STAR_FIRE_SIZE,
                    (float) json.getDouble(STAR_FIRE_SIZE));
        if (json.has(STAR_STAR_SIZE))
            sb.putFloat(themeId, STAR_STAR_SIZE,
                    (float) json.getDouble(STAR_STAR_SIZE));
        if (json.has(STAR_FAR_SPEED))
            sb.putFloat(themeId, STAR_FAR_SPEED,
                    (float) json.getDouble(STAR_FAR_SPEED));
        if (json.has(STAR_MIDDLE_SPEED))
            sb.putFloat(themeId, STAR_MIDDLE_SPEED,
                    (float) json.getDouble(STAR_MIDDLE_SPEED));
        if (json.has(STAR_NEAR_SPEED))
            sb.putFloat(themeId, STAR_NEAR_SPEED,
                    (float) json.getDouble(STAR_NEAR_SPEED));
        if (json.has(STAR_CLOSE_SPEED))
            sb.putFloat(themeId, STAR_CLOSE_SPEED,
                    (float) json.getDouble(STAR_CLOSE_SPEED));
        if (json.has(STAR_NOTE1_SPEED))
            sb.putFloat(themeId, STAR_NOTE1_SPEED,
                    (float) json.getDouble(STAR_NOTE1_SPEED));
        if (json.has(STAR_NOTE2_SPEED))
            sb.putFloat(themeId, STAR_NOTE2_SPEED,
                    (float) json.getDouble(STAR_NOTE2_SPEED));
        if (json.has(STAR_NOTE3_SPEED))
            sb.putFloat(themeId, STAR_NOTE3_SPEED,
                    (float) json.getDouble(STAR_NOTE3_SPEED));
        if (json.has(STAR_FIRE_SPEED))
            sb.putFloat(themeId, STAR_FIRE_SPEED,
                    (float) json.getDouble(STAR_FIRE_SPEED));
        if (json.has(STAR_STAR_SPEED))
            sb.putFloat(themeId, STAR_STAR_SPEED,
                    (float) json.getDouble(STAR_STAR_SPEED));
        if (json.has(STAR_FAR_ENABLE))
            sb.putBoolean(themeId, STAR_FAR_ENABLE,
                    json.getBoolean(STAR_FAR_ENABLE));
        if (json.has(STAR_MIDDLE_ENABLE))
            sb.putBoolean(themeId, STAR_MIDDLE_ENABLE,
                    json.getBoolean(STAR_MIDDLE_ENABLE));
        if (json.has(STAR_NEAR_ENABLE))
            sb.putBoolean(themeId, STAR_NEAR_ENABLE,
                    json.getBoolean(STAR_NEAR_ENABLE));
        if (json.has(STAR_CLOSE_ENABLE))
            sb.putBoolean(themeId, STAR_CLOSE_ENABLE,
                    json.getBoolean(STAR_CLOSE_ENABLE));
        if (json.has(STAR_NOTE1_ENABLE))
            sb.putBoolean(themeId, STAR_NOTE1_ENABLE,
                    json.getBoolean(STAR_NOTE1_ENABLE));
        if (json.has(STAR_NOTE2_ENABLE))
            sb.putBoolean(themeId, STAR_NOTE2_ENABLE,
                    json.getBoolean(STAR_NOTE2_ENABLE));
        if (json.has(STAR_NOTE3_ENABLE))
            sb.putBoolean(themeId, STAR_NOTE3_ENABLE,
                    json.getBoolean(STAR_NOTE3_ENABLE));
        if (json.has(STAR_FIRE_ENABLE))
            sb.putBoolean(themeId, STAR_FIRE_ENABLE,
                    json.getBoolean(STAR_FIRE_ENABLE));
        if (json.has(STAR_STAR_ENABLE))
            sb.putBoolean(themeId, STAR_STAR_ENABLE,
                    json.getBoolean(STAR_STAR_ENABLE));
        if (json.has(STAR_NOTE1_AMOUNT))
            sb.putInt(themeId, STAR_NOTE1_AMOUNT,
                    json.getInt(STAR_NOTE1_AMOUNT));
        if (json.has(STAR_NOTE2_AMOUNT))
            sb.putInt(themeId, STAR_NOTE2_AMOUNT,
                    json.getInt(STAR_NOTE2_AMOUNT));
        if (json.has(STAR_NOTE3_AMOUNT))
            sb.putInt(themeId, STAR_NOTE3_AMOUNT,
                    json.getInt(STAR_NOTE3_AMOUNT));
        if (json.has(STAR_FIRE_AMOUNT))
            sb.putInt(themeId, STAR_FIRE_AMOUNT,
                    json.getInt(STAR_FIRE_AMOUNT));
        if (json.has(STAR_STAR_AMOUNT))
            sb.putInt(themeId, STAR_STAR_AMOUNT,
                    json.getInt(STAR_STAR_AMOUNT));

        // Reached only after every present key has been read without an exception.
        sb.commit();
    }

    /**
     * 加载已经配置好的参数
     *
     * @param context
     */
    public void initConfig(Context context, int theme) {
        // Each read falls back to the DefaultConfig value when the theme has no stored entry, so a
        // theme that installed only some keys gets the defaults for the rest.
        Config.ammount = SurfaceStore.getFloat(context, theme, AMMOUNT,
                DefaultConfig.AMMOUNT);
        Config.blurSize = SurfaceStore.getFloat(context, theme, BLUR_SIZE,
                DefaultConfig.BLUR_SIZE);
        Config.direction = SurfaceStore.getInt(context, theme, DIRECTION,
                DefaultConfig.DIRECTION);

        Config.fillColorAlpha = SurfaceStore.getInt(context, theme,
                FILL_COLOR_ALPHA, DefaultConfig.FILL_COLOR_ALPHA);
        Config.fillColorRed = SurfaceStore.getInt(context, theme,
                FILL_COLOR_RED, DefaultConfig.FILL_COLOR_RED);
        Config.fillColorGreen = SurfaceStore.getInt(context, theme,
                FILL_COLOR_GREEN, DefaultConfig.FILL_COLOR_GREEN);
        Config.fillColorBlue = SurfaceStore.getInt(context, theme,
                FILL_COLOR_BLUE, DefaultConfig.FILL_COLOR_BLUE);

        Config.starColorAlpha = SurfaceStore.getInt(context, theme,
                STAR_COLOR_ALPHA, DefaultConfig.STAR_COLOR_ALPHA);
        Config.starColorRed = SurfaceStore.getInt(context, theme,
                STAR_COLOR_RED, DefaultConfig.STAR_COLOR_RED);
        Config.starColorGreen = SurfaceStore.getInt(context, theme,
                STAR_COLOR_GREEN, DefaultConfig.STAR_COLOR_GREEN);
        Config.starColorBlue = SurfaceStore.getInt(context, theme,
                STAR_COLOR_BLUE, DefaultConfig.STAR_COLOR_BLUE);

        Config.starCloseColorAlpha = SurfaceStore.getInt(context, theme,
                STAR_CLOSE_COLOR_ALPHA, DefaultConfig.STAR_CLOSE_COLOR_ALPHA);
        Config.starCloseColorRed = SurfaceStore.getInt(context, theme,
                STAR_CLOSE_COLOR_RED, DefaultConfig.STAR_CLOSE_COLOR_RED);
        Config.starCloseColorGreen = SurfaceStore.getInt(context, theme,
                STAR_CLOSE_COLOR_GREEN, DefaultConfig.STAR_CLOSE_COLOR_GREEN);
        Config.starCloseColorBlue = SurfaceStore.getInt(context, theme,
                STAR_CLOSE_COLOR_BLUE, DefaultConfig.STAR_CLOSE_COLOR_BLUE);

        Config.starFarSize = SurfaceStore.getFloat(context, theme,
                STAR_FAR_SIZE, DefaultConfig.STAR_FAR_SIZE);
        Config.starMiddleSize = SurfaceStore.getFloat(context, theme,
                STAR_MIDDLE_SIZE, DefaultConfig.STAR_MIDDLE_SIZE);
        Config.starNearSize = SurfaceStore.getFloat(context, theme,
                STAR_NEAR_SIZE, DefaultConfig.STAR_NEAR_SIZE);
        Config.starCloseSize = SurfaceStore.getFloat(context, theme,
                STAR_CLOSE_SIZE, DefaultConfig.STAR_CLOSE_SIZE);
        Config.note1Size = SurfaceStore.getFloat(context, theme,
                STAR_NOTE1_SIZE, DefaultConfig.STAR_NOTE1_SIZE);
        Config.note2Size = SurfaceStore.getFloat(context, theme,
                STAR_NOTE2_SIZE, DefaultConfig.STAR_NOTE2_SIZE);
        Config.note3Size = SurfaceStore.getFloat(context, theme,
                STAR_NOTE3_SIZE, DefaultConfig.STAR_NOTE3_SIZE);
        Config.fireSize = SurfaceStore.getFloat(context, theme,
                STAR_FIRE_SIZE, DefaultConfig.STAR_FIRE_SIZE);
        Config.starSize = SurfaceStore.getFloat(context, theme,
                STAR_STAR_SIZE, DefaultConfig.STAR_STAR_SIZE);

        Config.starFarSpeed = SurfaceStore.getFloat(context, theme,
                STAR_FAR_SPEED, DefaultConfig.STAR_FAR_SPEED);
        Config.starMiddleSpeed = SurfaceStore.getFloat(context, theme,
                STAR_MIDDLE_SPEED, DefaultConfig.STAR_MIDDLE_SPEED);
        Config.starNearSpeed = SurfaceStore.getFloat(context, theme,
                STAR_NEAR_SPEED, DefaultConfig.STAR_NEAR_SPEED);
        Config.starCloseSpeed = SurfaceStore.getFloat(context, theme,
                STAR_CLOSE_SPEED, DefaultConfig.STAR_CLOSE_SPEED);
        Config.note1Speed = SurfaceStore.getFloat(context, theme,
                STAR_NOTE1_SPEED, DefaultConfig.STAR_NOTE1_SPEED);
        Config.note2Speed = SurfaceStore.getFloat(context, theme,
                STAR_NOTE2_SPEED, DefaultConfig.STAR_NOTE2_SPEED);
        Config.note3Speed = SurfaceStore.getFloat(context, theme,
                STAR_NOTE3_SPEED, DefaultConfig.STAR_NOTE3_SPEED);
        Config.fireSpeed = SurfaceStore.getFloat(context, theme,
                STAR_FIRE_SPEED, DefaultConfig.STAR_FIRE_SPEED);
        Config.starSpeed = SurfaceStore.getFloat(context, theme,
                STAR_STAR_SPEED, DefaultConfig.STAR_STAR_SPEED);

        // Read with getInt because installConfig stores counts as ints; the result is widened into
        // the float fields.
        Config.note1Amount = SurfaceStore.getInt(context, theme,
                STAR_NOTE1_AMOUNT, DefaultConfig.STAR_NOTE1_AMOUNT);
        Config.note2Amount = SurfaceStore.getInt(context, theme,
                STAR_NOTE2_AMOUNT, DefaultConfig.STAR_NOTE2_AMOUNT);
        Config.note3Amount = SurfaceStore.getInt(context, theme,
                STAR_NOTE3_AMOUNT, DefaultConfig.STAR_NOTE3_AMOUNT);
        Config.fireAmount = SurfaceStore.getInt(context, theme,
                STAR_FIRE_AMOUNT, DefaultConfig.STAR_FIRE_AMOUNT);
        Config.starAmount = SurfaceStore.getInt(context, theme,
                STAR_STAR_AMOUNT, DefaultConfig.STAR_STAR_AMOUNT);

        Config.isDrawFarStar = SurfaceStore.getBoolean(context, theme,
                STAR_FAR_ENABLE, DefaultConfig.STAR_FAR_ENABLE);
        Config.isDrawMiddleStar = SurfaceStore.getBoolean(context, theme,
                STAR_MIDDLE_ENABLE, DefaultConfig.STAR_MIDDLE_ENABLE);
        Config.isDrawNearStar = SurfaceStore.getBoolean(context, theme,
                STAR_NEAR_ENABLE, DefaultConfig.STAR_NEAR_ENABLE);
        Config.isDrawCloseStar = SurfaceStore.getBoolean(context, theme,
                STAR_CLOSE_ENABLE, DefaultConfig.STAR_CLOSE_ENABLE);
        Config.isDrawNote1Star = SurfaceStore.getBoolean(context, theme,
                STAR_NOTE1_ENABLE, DefaultConfig.STAR_NOTE1_ENABLE);
        Config.isDrawNote2Star = SurfaceStore.getBoolean(context, theme,
                STAR_NOTE2_ENABLE, DefaultConfig.STAR_NOTE2_ENABLE);
        Config.isDrawNote3Star = SurfaceStore.getBoolean(context, theme,
                STAR_NOTE3_ENABLE, DefaultConfig.STAR_NOTE3_ENABLE);
        Config.isDrawFireStar = SurfaceStore.getBoolean(context, theme,
                STAR_FIRE_ENABLE, DefaultConfig.STAR_FIRE_ENABLE);
        Config.isDrawStarStar = SurfaceStore.getBoolean(context, theme,
                STAR_STAR_ENABLE, DefaultConfig.STAR_STAR_ENABLE);

        // Must follow the reads. It copies the new colours into the paints and rebuilds the bitmap
        // layers with the new sizes, speeds and counts. Blur size is not applied again, so the
        // close-dot paint keeps the blur radius that init set.
        initChange();
    }

    /**
     * Rebuilds only the five bitmap layers; the dot layers keep the sizes, speeds and counts they
     * were built with. Unlike the layers made on the first draw, these are not pre-advanced. If
     * firstTime is still true, the first drawBackgound call replaces them anyway.
     */
    private void initChange() {
        mPaintStar.setColor(Color.argb(Config.starColorAlpha,
                Config.starColorRed, Config.starColorGreen,
                Config.starColorBlue));
        mPaintCloseStar.setColor(Color.argb(Config.starCloseColorAlpha,
                Config.starCloseColorRed, Config.starCloseColorGreen,
                Config.starCloseColorBlue));
        mPaintFill.setARGB(Config.fillColorAlpha, Config.fillColorRed,
                Config.fillColorGreen, Config.fillColorBlue);
        // Example: a note1Amount of 50 with ammount 0.5 gives Math.round(25.0) = 25 notes, and
        // with ammount 0.33 it gives Math.round(16.5) = 17.
        note1Stars = new Stars(Config.note1Size, Config.note1Speed,
                Math.round(Config.note1Amount * Config.ammount), WIDTH, HEIGHT);
        note2Stars = new Stars(Config.note2Size, Config.note2Speed,
                Math.round(Config.note2Amount * Config.ammount), WIDTH, HEIGHT);
        note3Stars = new Stars(Config.note3Size, Config.note3Speed,
                Math.round(Config.note3Amount * Config.ammount), WIDTH, HEIGHT);
        starStars = new Stars(Config.starSize, Config.starSpeed,
                Math.round(Config.starAmount * Config.ammount), WIDTH, HEIGHT);
        fireStars = new Stars(Config.fireSize, Config.fireSpeed,
                Math.round(Config.fireAmount * Config.ammount), WIDTH, HEIGHT);
    }

    /**
     * All three constructors end in init. init casts the context to Activity, so the view has to
     * be created with an Activity context.
     */
    public SkyNoteBackgroundView(Context context) {
        super(context);
        init();
    }

    public SkyNoteBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkyNoteBackgroundView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Decodes the five bitmaps, sets up the paints from the current static Config, makes the
     * surface translucent and on top, stores the display size in the static WIDTH and HEIGHT, and
     * registers this view for surface callbacks. Drawing begins only when surfaceCreated arrives.
     */
    public void init() {
        note1Bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.surface_note1);
        note2Bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.surface_note2);
        note3Bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.surface_note3);
        starBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.surface_star);
        fireBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.surface_fire);
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);
        imagePaint.setDither(true);

        mPaintFill.setStyle(Style.FILL);
        mPaintFill.setARGB(Config.fillColorAlpha, Config.fillColorRed,
                Config.fillColorGreen, Config.fillColorBlue);
        mPaintStar.setStyle(Style.FILL);
        mPaintStar.setColor(Color.argb(Config.starColorAlpha,
                Config.starColorRed, Config.starColorGreen,
                Config.starColorBlue));
        mPaintStar.setAntiAlias(true);
        mPaintCloseStar.setStyle(Style.FILL);
        // A SOLID blur draws the shape unchanged and adds a blurred halo outside it, with radius
        // Config.blurSize (5 px by default). This is the only place the blur is set.
        mPaintCloseStar.setMaskFilter(new BlurMaskFilter(Config.blurSize,
                BlurMaskFilter.Blur.SOLID));
        mPaintCloseStar.setColor(Color.argb(Config.starCloseColorAlpha,
                Config.starCloseColorRed, Config.starCloseColorGreen,
                Config.starCloseColorBlue));
        mPaintCloseStar.setAntiAlias(true);

        mPaintText.setStyle(Style.FILL_AND_STROKE);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setAntiAlias(true);
        // The first frame overwrites this size with 48 before the only text draw.
        mPaintText.setTextSize(16);

        // Putting the surface above the window with a translucent format lets the cleared, faintly
        // filled frame show the window content beneath it.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // The drawing area is the full display size, not the view's measured size. WIDTH and
        // HEIGHT are static, so the most recently initialised view sets them for all instances.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        WIDTH = dm.widthPixels;
        HEIGHT = dm.heightPixels;
        // Registering here means surfaceCreated starts the draw loop and surfaceDestroyed stops
        // it.
        mHolder = this.getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Frees the five bitmaps and clears the fields. If the view is measured again later, onMeasure
     * decodes any of them afresh.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (note1Bitmap != null && !note1Bitmap.isRecycled()) {
            note1Bitmap.recycle();
            note1Bitmap = null;
        }
        if (note2Bitmap != null && !note2Bitmap.isRecycled()) {
            note2Bitmap.recycle();
            note2Bitmap = null;
        }
        if (note3Bitmap != null && !note3Bitmap.isRecycled()) {
            note3Bitmap.recycle();
            note3Bitmap = null;
        }
        if (starBitmap != null && !starBitmap.isRecycled()) {
            starBitmap.recycle();
            starBitmap = null;
        }
        if (fireBitmap != null && !fireBitmap.isRecycled()) {
            fireBitmap.recycle();
            fireBitmap = null;
        }
    }

    /**
     * SurfaceView still does the measuring. The override only restores any bitmap that is null or
     * recycled, which is the state onDetachedFromWindow leaves them in.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (note1Bitmap == null || note1Bitmap.isRecycled()) {
            note1Bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.surface_note1);
        }
        if (note2Bitmap == null || note2Bitmap.isRecycled()) {
            note2Bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.surface_note2);
        }
        if (note3Bitmap == null || note3Bitmap.isRecycled()) {
            note3Bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.surface_note3);
        }
        if (starBitmap == null || starBitmap.isRecycled()) {
            starBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.surface_star);
        }
        if (fireBitmap == null || fireBitmap.isRecycled()) {
            fireBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.surface_fire);
        }
    }

    private Canvas mCanvas;
    private SurfaceHolder mHolder;
    /**
     * Set from the display metrics in init and passed to every Stars constructor and to the fill
     * rectangle. Nothing in surfaceChanged updates them.
     */
    public static int WIDTH, HEIGHT;

    public void run() {

    }

    /**
     * Only logs. The width and height given here are ignored, so the layers keep the
     * display-metric size from init.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.d("kimkakasky", "surfaceChanged");
    }

    /**
     * A fresh Handler is needed because surfaceDestroyed nulls the old one. The direct call draws
     * the first frame at once and schedules the rest.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("kimkakasky", "surfaceCreated");
        mHandler = new Handler();
        drawBackgound();
    }

    /**
     * Removing the pending frame and dropping the Handler ends the loop: a drawBackgound already
     * running sees mHandler as null and posts nothing more.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("kimkakasky", "surfaceDestroyed");
        mHandler.removeCallbacks(mDraw);
        mHandler = null;
    }

    /**
     * Draws one frame and schedules the next, and needs mHolder from init. On the first call it
     * also posts a Loading frame, builds all nine layers and pre-advances each enabled one. After
     * that, each call clears the surface, applies the fill, steps and draws the enabled layers in
     * a fixed order, and reposts mDraw after 30 ms if mHandler is still set.
     */
    private void drawBackgound() {
        if (firstTime) {
            // Cleared before the setup, so later calls take only the per-frame path.
            firstTime = false;
            try {
                // lockCanvas returns null when the surface is not ready. In that case nothing is
                // drawn and unlockCanvasAndPost is skipped.
                mCanvas = mHolder.lockCanvas();
                if (mCanvas != null) {
                    mCanvas.drawRect(0, 0, WIDTH, HEIGHT, mPaintFill);
                    mPaintText.setTextSize(48);
                    // With the default left alignment, the word starts at the centre point rather
                    // than being centred on it. This frame is posted before the pre-advance loops
                    // below, which can take a while, so it stays on screen while they run.
                    mCanvas.drawText("Loading", WIDTH / 2, HEIGHT / 2,
                            mPaintText);
                }
            } finally {
                if (mCanvas != null) {
                    mHolder.unlockCanvasAndPost(mCanvas);
                }
                mCanvas = null;
            }
            // Building these here replaces any layers made by initChange, so the first frame uses
            // the Config values current at this moment.
            note1Stars = new Stars(Config.note1Size, Config.note1Speed,
                    Math.round(Config.note1Amount * Config.ammount), WIDTH,
                    HEIGHT);
            note2Stars = new Stars(Config.note2Size, Config.note2Speed,
                    Math.round(Config.note2Amount * Config.ammount), WIDTH,
                    HEIGHT);
            note3Stars = new Stars(Config.note3Size, Config.note3Speed,
                    Math.round(Config.note3Amount * Config.ammount), WIDTH,
                    HEIGHT);
            starStars = new Stars(Config.starSize, Config.starSpeed,
                    Math.round(Config.starAmount * Config.ammount), WIDTH,
                    HEIGHT);
            fireStars = new Stars(Config.fireSize, Config.fireSpeed,
                    Math.round(Config.fireAmount * Config.ammount), WIDTH,
                    HEIGHT);
            // Dot-layer counts with ammount 1.0: far round(3.0) = 3, middle round(5.0) = 5, near
            // round(7.0) = 7 and close round(30.0) = 30. With ammount 0.5, far becomes round(1.5)
            // = 2 and close becomes 15.
            farStars = new Stars(Config.starFarSize, Config.starFarSpeed,
                    Math.round(AMMOUNT_FEW * Config.ammount), WIDTH, HEIGHT);
            middleStars = new Stars(Config.starMiddleSize,
                    Config.starMiddleSpeed,
                    Math.round(AMMOUNT_NORMAL * 5 * Config.ammount), WIDTH,
                    HEIGHT);
            nearStars = new Stars(Config.starNearSize, Config.starNearSpeed,
                    Math.round(AMMOUNT_NORMAL * 7 * Config.ammount), WIDTH,
                    HEIGHT);
            closeStars = new Stars(Config.starCloseSize, Config.starCloseSpeed,
                    Math.round(AMMOUNT_LOTS * 150 * Config.ammount), WIDTH,
                    HEIGHT);
            // Pre-advance every layer so the sky is already filled on first draw
            int time = WIDTH * 2;
            // Example: on a display 1080 pixels wide, each enabled layer is stepped 2160 times
            // before the first real frame. Disabled layers are skipped and stay where they were
            // built.
            if (Config.isDrawNote1Star)
                for (int i = 0; i < time; i++) {
                    note1Stars.step(Config.direction);
                }

            if (Config.isDrawNote2Star)
                for (int i = 0; i < time; i++) {
                    note2Stars.step(Config.direction);
                }
            if (Config.isDrawNote3Star)
                for (int i = 0; i < time; i++) {
                    note3Stars.step(Config.direction);
                }
            if (Config.isDrawFarStar)
                for (int i = 0; i < time; i++) {
                    farStars.step(Config.direction);
                }
            if (Config.isDrawMiddleStar)
                for (int i = 0; i < time; i++) {
                    middleStars.step(Config.direction);
                }
            if (Config.isDrawNearStar)
                for (int i = 0; i < time; i++) {
                    nearStars.step(Config.direction);
                }
            if (Config.isDrawCloseStar)
                for (int i = 0; i < time; i++) {
                    closeStars.step(Config.direction);
                }
            if (Config.isDrawFireStar)
                for (int i = 0; i < time; i++) {
                    fireStars.step(Config.direction);
                }
            if (Config.isDrawStarStar)
                for (int i = 0; i < time; i++) {
                    starStars.step(Config.direction);
                }
        }
        try {
            mCanvas = mHolder.lockCanvas();
            if (mCanvas != null) {
                // The buffer contents after lockCanvas are not guaranteed, so the frame is first
                // cleared to transparent. Without this, the alpha-15 fill would stack on top of
                // whatever pixels were left in the buffer.
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mCanvas.drawRect(0, 0, WIDTH, HEIGHT, mPaintFill);

                // Draw order sets the stacking: the near, middle, far and close dots go down
                // first, then fire, star and the three note bitmaps, so notes appear on top. Each
                // enabled layer is stepped once per frame, just before it is drawn.
                if (Config.isDrawNearStar) {
                    nearStars.step(Config.direction);
                    nearStars.draw(mCanvas, WIDTH, 0, mPaintStar);
                }
                if (Config.isDrawMiddleStar) {
                    middleStars.step(Config.direction);
                    middleStars.draw(mCanvas, WIDTH, 0, mPaintStar);
                }
                if (Config.isDrawFarStar) {
                    farStars.step(Config.direction);
                    farStars.draw(mCanvas, WIDTH, 0, mPaintStar);
                }
                // Close dots use the blurred paint, while the other three dot layers share
                // mPaintStar.
                if (Config.isDrawCloseStar) {
                    closeStars.step(Config.direction);
                    closeStars.draw(mCanvas, WIDTH, 0, mPaintCloseStar);
                }

                // The bitmap layers depend on decoded bitmaps. After onDetachedFromWindow these
                // stay null until onMeasure runs again.
                if (Config.isDrawFireStar) {
                    fireStars.step(Config.direction);
                    fireStars.drawBitmap(mCanvas, WIDTH, 0, imagePaint,
                            fireBitmap);
                }
                if (Config.isDrawStarStar) {
                    starStars.step(Config.direction);
                    starStars.drawBitmap(mCanvas, WIDTH, 0, imagePaint,
                            starBitmap);
                }
                if (Config.isDrawNote1Star) {
                    note1Stars.step(Config.direction);
                    note1Stars
                            .drawBitmap(mCanvas, WIDTH, 0, imagePaint,
                                    note1Bitmap);
                }
                if (Config.isDrawNote2Star) {
                    note2Stars.step(Config.direction);
                    note2Stars
                            .drawBitmap(mCanvas, WIDTH, 0, imagePaint,
                                    note2Bitmap);
                }
                if (Config.isDrawNote3Star) {
                    note3Stars.step(Config.direction);
                    note3Stars
                            .drawBitmap(mCanvas, WIDTH, 0, imagePaint,
                                    note3Bitmap);
                }
            }
        } finally {
            if (mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }

        // Removing before posting keeps at most one mDraw pending on this Handler. The 30 ms delay
        // is added to the drawing time, so frames come at most about 33 times a second.
        if (mHandler != null) {
            mHandler.removeCallbacks(mDraw);
            mHandler.postDelayed(mDraw, 30);
        }
    }

}

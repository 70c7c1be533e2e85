/*
 * Draws an animated, translucent star field on a SurfaceView placed above its window.
 * installConfig copies theme values from JSON into LockStore under a mode, and initConfig reads
 * them back, with defaults, into the static Config and recolors the paints. When the surface is
 * created, drawBackgound builds four Stars layers once, then on every call steps and redraws each
 * layer and reposts itself through the Handler every 30 ms, until surfaceDestroyed drops the
 * Handler. Config, WIDTH and HEIGHT are static, so all instances share them.
 */
package com.talvolio.freemusic.LockscreenLib.backgroundsky;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talvolio.freemusic.LockscreenLib.LockStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The frame loop runs through the mDraw Runnable posted on mHandler, so frames are drawn on the
 * thread that created that Handler, which is the UI thread for SurfaceHolder callbacks, not on a
 * separate render thread.
 */
public class SkyBackgroundView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Far, middle and near layers, all painted with mPaintStar; null until the first drawBackgound
     * call builds them.
     */
    private Stars[] stars;
    /**
     * Fastest and largest layer, drawn after the others so it lies on top, using the blurred
     * mPaintCloseStar.
     */
    private Stars closeStars;
    /**
     * Star count multipliers: FEW scales the far layer directly, LOTS times a fixed base scales
     * the other three; with Config.ammount at 1.0 the counts come to 3, 5, 7 and 30.
     */
    private static final float AMMOUNT_LOTS = 0.20f;
    private static final float AMMOUNT_NORMAL = 1.0f;
    private static final float AMMOUNT_FEW = 3.0f;
    /**
     * Each key names both a JSON field read by installConfig and the LockStore entry read by
     * initConfig, so renaming one means values saved under the old name are no longer read.
     */
    public static final String AMMOUNT = "AMMOUNT";
    public static final String BLUR_SIZE = "BLUR_SIZE";
    public static final String DIRECTION = "DIRECTION";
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
    public static final String STAR_FAR_SIZE  = "STAR_FAR_SIZE";
    public static final String STAR_MIDDLE_SIZE  = "STAR_MIDDLE_SIZE";
    public static final String STAR_NEAR_SIZE  = "STAR_NEAR_SIZE";
    public static final String STAR_CLOSE_SIZE  = "STAR_CLOSE_SIZE";


    public static final String STAR_FAR_SPEED  = "STAR_FAR_SPEED";
    public static final String STAR_MIDDLE_SPEED  = "STAR_MIDDLE_SPEED";
    public static final String STAR_NEAR_SPEED  = "STAR_NEAR_SPEED";
    public static final String STAR_CLOSE_SPEED  = "STAR_CLOSE_SPEED";

    
    /**
     * The fill defaults to alpha 15, so the rectangle drawn over the cleared surface each frame
     * only lightly tints what lies beneath.
     */
    Paint mPaintFill = new Paint();
    Paint mPaintStar = new Paint();
    Paint mPaintCloseStar = new Paint();

    /**
     * Used only for the Loading label on the first frame.
     */
    Paint mPaintText = new Paint();

    private SurfaceHolder mHolder;
    private Canvas mCanvas;

    /**
     * Created at construction, replaced in surfaceCreated and set to null in surfaceDestroyed;
     * drawBackgound reposts itself only while this is non-null.
     */
    private Handler mHandler = new Handler();
    /**
     * Per instance, so the layers are built only once; if the surface is destroyed and created
     * again, drawing resumes the existing layers without the Loading frame.
     */
    private boolean firstTime = true;


    /**
     * Display size in pixels taken in init from the default display, not the view's measured size;
     * surfaceChanged does not update it, and the last instance initialized sets it for all.
     */
    public static int WIDTH;
    public static int HEIGHT;

    /**
     * Live values read by the paints and by layer construction; static, so initConfig on any
     * instance changes them for every instance. The starting values equal DefaultConfig.
     */
    public static class  Config{
        static float ammount = 1.0f ;
        static float blurSize = 5.0f ;

        static int direction = 1;

        // 背景填充色彩
        static int fillColorAlpha = 15 ;
        static int fillColorRed = 0;
        static int fillColorGreen = 0;
        static int fillColorBlue = 0;

        //星星颜色
        static int starColorAlpha = 255 ;
        static int starColorRed = 255;
        static int starColorGreen = 255;
        static int starColorBlue = 255;
        //近距离星星
        static int starCloseColorAlpha = 255 ;
        static int starCloseColorRed = 255;
        static int starCloseColorGreen = 200;
        static int starCloseColorBlue = 255;

        //星星尺寸
        static float starFarSize = 1.0f ;
        static float starMiddleSize = 2.1f;
        static float starNearSize = 2.9f;
        static float starCloseSize = 5.0f;
        //星星速度
        static float starFarSpeed = 1.0f;
        static float starMiddleSpeed = 1.5f;
        static float starNearSpeed = 2.5f;
        static float starCloseSpeed = 12.0f;
    }

    /**
     * Writes only the keys present in configObject, under mode, and commits once at the end.
     * Amount, blur, sizes and speeds are read as doubles and narrowed to float; the rest use
     * getInt, which throws JSONException for a non-numeric value, and the commit is then not
     * reached.
     */
    public static  void installConfig(int mode, Context context, JSONObject configObject) throws JSONException {
        LockStore store= LockStore.editTheme(context);

        if(configObject.has(AMMOUNT)    )store.putFloat(mode, AMMOUNT, (float)configObject.getDouble(AMMOUNT));
        if(configObject.has(BLUR_SIZE)  ) store.putFloat(mode, BLUR_SIZE, (float)configObject.getDouble(BLUR_SIZE));
        if(configObject.has(DIRECTION)  ) store.putInt(mode, DIRECTION, configObject.getInt(DIRECTION));

        if(configObject.has(FILL_COLOR_ALPHA)  ) store.putInt(mode, FILL_COLOR_ALPHA, configObject.getInt(FILL_COLOR_ALPHA));
        if(configObject.has(FILL_COLOR_RED)  ) store.putInt(mode, FILL_COLOR_RED, configObject.getInt(FILL_COLOR_RED));
        if(configObject.has(FILL_COLOR_GREEN)  ) store.putInt(mode, FILL_COLOR_GREEN, configObject.getInt(FILL_COLOR_GREEN));
        if(configObject.has(FILL_COLOR_BLUE)  ) store.putInt(mode, FILL_COLOR_BLUE, configObject.getInt(FILL_COLOR_BLUE));

        if(configObject.has(STAR_COLOR_ALPHA)  ) store.putInt(mode, STAR_COLOR_ALPHA, configObject.getInt(STAR_COLOR_ALPHA));
        if(configObject.has(STAR_COLOR_RED)  ) store.putInt(mode, STAR_COLOR_RED, configObject.getInt(STAR_COLOR_RED));
        if(configObject.has(STAR_COLOR_GREEN)  ) store.putInt(mode, STAR_COLOR_GREEN, configObject.getInt(STAR_COLOR_GREEN));
        if(configObject.has(STAR_COLOR_BLUE)  ) store.putInt(mode, STAR_COLOR_BLUE, configObject.getInt(STAR_COLOR_BLUE));

        if(configObject.has(STAR_CLOSE_COLOR_ALPHA)  ) store.putInt(mode, STAR_CLOSE_COLOR_ALPHA, configObject.getInt(STAR_CLOSE_COLOR_ALPHA));
        if(configObject.has(STAR_CLOSE_COLOR_RED)  ) store.putInt(mode, STAR_CLOSE_COLOR_RED, configObject.getInt(STAR_CLOSE_COLOR_RED));
        if(configObject.has(STAR_CLOSE_COLOR_GREEN)  ) store.putInt(mode, STAR_CLOSE_COLOR_GREEN, configObject.getInt(STAR_CLOSE_COLOR_GREEN));
        if(configObject.has(STAR_CLOSE_COLOR_BLUE)  ) store.putInt(mode, STAR_CLOSE_COLOR_BLUE, configObject.getInt(STAR_CLOSE_COLOR_BLUE));

        if(configObject.has(STAR_FAR_SIZE)  ) store.putFloat(mode, STAR_FAR_SIZE, (float)configObject.getDouble(STAR_FAR_SIZE));
        if(configObject.has(STAR_MIDDLE_SIZE)  ) store.putFloat(mode, STAR_MIDDLE_SIZE, (float)configObject.getDouble(STAR_MIDDLE_SIZE));
        if(configObject.has(STAR_NEAR_SIZE)  ) store.putFloat(mode, STAR_NEAR_SIZE, (float)configObject.getDouble(STAR_NEAR_SIZE));
        if(configObject.has(STAR_CLOSE_SIZE)  ) store.putFloat(mode, STAR_CLOSE_SIZE, (float)configObject.getDouble(STAR_CLOSE_SIZE));

        if(configObject.has(STAR_FAR_SPEED)  ) store.putFloat(mode, STAR_FAR_SPEED, (float)configObject.getDouble(STAR_FAR_SPEED));
        if(configObject.has(STAR_MIDDLE_SPEED)  ) store.putFloat(mode, STAR_MIDDLE_SPEED, (float)configObject.getDouble(STAR_MIDDLE_SPEED));
        if(configObject.has(STAR_NEAR_SPEED)  ) store.putFloat(mode, STAR_NEAR_SPEED, (float)configObject.getDouble(STAR_NEAR_SPEED));
        if(configObject.has(STAR_CLOSE_SPEED)  ) store.putFloat(mode, STAR_CLOSE_SPEED, (float)configObject.getDouble(STAR_CLOSE_SPEED));

        store.commit();
    }

    /**
     * Fallbacks initConfig passes to LockStore for keys with no stored value under the mode.
     */
    public interface DefaultConfig{
        float AMMOUNT = 1.0f ;
        float BLUR_SIZE = 5.0f ;

        int DIRECTION = 1;

        // 背景填充色彩
        int FILL_COLOR_ALPHA = 15 ;
        int FILL_COLOR_RED = 0;
        int FILL_COLOR_GREEN = 0;
        int FILL_COLOR_BLUE = 0;

        //星星颜色
        int STAR_COLOR_ALPHA = 255 ;
        int STAR_COLOR_RED = 255;
        int STAR_COLOR_GREEN = 255;
        int STAR_COLOR_BLUE = 255;
        //近距离星星
        int STAR_CLOSE_COLOR_ALPHA = 255 ;
        int STAR_CLOSE_COLOR_RED = 255;
        int STAR_CLOSE_COLOR_GREEN = 200;
        int STAR_CLOSE_COLOR_BLUE = 255;

        //星星尺寸
        float STAR_FAR_SIZE = 1.0f ;
        float STAR_MIDDLE_SIZE = 2.1f;
        float STAR_NEAR_SIZE = 2.9f;
        float STAR_CLOSE_SIZE = 5.0f;
        //星星速度
        float STAR_FAR_SPEED = 1.0f;
        float STAR_MIDDLE_SPEED = 1.5f;
        float STAR_NEAR_SPEED = 2.5f;
        float STAR_CLOSE_SPEED = 12.0f;
    }


    /**
     * Every constructor ends in init, which casts the context to Activity, so the view must be
     * built with an Activity context or construction fails with ClassCastException.
     */
    public SkyBackgroundView(Context context) {
        super(context);
        init();
    }

    public SkyBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SkyBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads every setting for mode into the shared Config, then recolors this view's paints.
     * Sizes, speeds and amount are read only when drawBackgound first builds the layers, and
     * blurSize only in init, so calling this after the first frame changes colors alone.
     */
    public void initConfig(Context context, int mode){
        // AMMOUNT falls back to AMMOUNT_NORMAL and DIRECTION to a literal 1, both equal to the
        // DefaultConfig values.
        Config.ammount = LockStore.getFloat(context, mode, AMMOUNT,AMMOUNT_NORMAL) ;
        Config.blurSize = LockStore.getFloat(context, mode, BLUR_SIZE, DefaultConfig.BLUR_SIZE) ;

        Config.direction = LockStore.getInt(context, mode, DIRECTION,1);


        Config.fillColorAlpha = LockStore.getInt(context, mode, FILL_COLOR_ALPHA,(int)DefaultConfig.FILL_COLOR_ALPHA) ;
        Config.fillColorRed = LockStore.getInt(context, mode, FILL_COLOR_RED,(int)DefaultConfig.FILL_COLOR_RED) ;
        Config.fillColorGreen = LockStore.getInt(context, mode, FILL_COLOR_GREEN,(int)DefaultConfig.FILL_COLOR_GREEN) ;
        Config.fillColorBlue = LockStore.getInt(context, mode, FILL_COLOR_BLUE,(int)DefaultConfig.FILL_COLOR_BLUE) ;


        Config.starColorAlpha = LockStore.getInt(context, mode, STAR_COLOR_ALPHA,(int)DefaultConfig.STAR_COLOR_ALPHA) ;
        Config.starColorRed = LockStore.getInt(context, mode, STAR_COLOR_RED,(int)DefaultConfig.STAR_COLOR_RED) ;
        Config.starColorGreen = LockStore.getInt(context, mode, STAR_COLOR_GREEN,(int)DefaultConfig.STAR_COLOR_GREEN) ;
        Config.starColorBlue = LockStore.getInt(context, mode, STAR_COLOR_BLUE,(int)DefaultConfig.STAR_COLOR_BLUE) ;


        Config.starCloseColorAlpha = LockStore.getInt(context, mode, STAR_CLOSE_COLOR_ALPHA,(int)DefaultConfig.STAR_CLOSE_COLOR_ALPHA) ;
        Config.starCloseColorRed = LockStore.getInt(context, mode, STAR_CLOSE_COLOR_RED,(int)DefaultConfig.STAR_CLOSE_COLOR_RED) ;
        Config.starCloseColorGreen = LockStore.getInt(context, mode, STAR_CLOSE_COLOR_GREEN,(int)DefaultConfig.STAR_CLOSE_COLOR_GREEN) ;
        Config.starCloseColorBlue = LockStore.getInt(context, mode, STAR_CLOSE_COLOR_BLUE,(int)DefaultConfig.STAR_CLOSE_COLOR_BLUE) ;


        Config.starFarSize = LockStore.getFloat(context, mode, STAR_FAR_SIZE, (float)DefaultConfig.STAR_FAR_SIZE) ;
        Config.starMiddleSize = LockStore.getFloat(context, mode, STAR_MIDDLE_SIZE, (float)DefaultConfig.STAR_MIDDLE_SIZE) ;
        Config.starNearSize = LockStore.getFloat(context, mode, STAR_NEAR_SIZE, (float)DefaultConfig.STAR_NEAR_SIZE) ;
        Config.starCloseSize = LockStore.getFloat(context, mode, STAR_CLOSE_SIZE, (float)DefaultConfig.STAR_CLOSE_SIZE) ;

        Config.starFarSpeed = LockStore.getFloat(context, mode, STAR_FAR_SPEED, (float)DefaultConfig.STAR_FAR_SPEED) ;
        Config.starMiddleSpeed = LockStore.getFloat(context, mode, STAR_MIDDLE_SPEED, (float)DefaultConfig.STAR_MIDDLE_SPEED) ;
        Config.starNearSpeed = LockStore.getFloat(context, mode, STAR_NEAR_SPEED, (float)DefaultConfig.STAR_NEAR_SPEED) ;
        Config.starCloseSpeed = LockStore.getFloat(context, mode, STAR_CLOSE_SPEED, (float)DefaultConfig.STAR_CLOSE_SPEED) ;

        initChange();

    }
    /**
     * Sets only the colors of the three paints; the blur filter on mPaintCloseStar keeps the
     * radius it was given in init.
     */
    private void initChange(){
        mPaintStar.setColor(Color.argb(Config.starColorAlpha,Config.starColorRed,Config.starColorGreen,Config.starColorBlue));

        mPaintCloseStar.setColor(Color.argb(Config.starCloseColorAlpha,Config.starCloseColorRed,Config.starCloseColorGreen,Config.starCloseColorBlue));

        mPaintFill.setARGB(Config.fillColorAlpha,Config.fillColorRed,Config.fillColorGreen,Config.fillColorBlue);
    }
    /**
     * Paints are built from whatever Config holds at construction time, so a view created after
     * initConfig already uses the loaded colors and blur.
     */
    public void init() {
        mPaintFill.setStyle(Paint.Style.FILL);

        mPaintFill.setARGB(Config.fillColorAlpha,Config.fillColorRed,Config.fillColorGreen,Config.fillColorBlue);

        mPaintStar.setStyle(Paint.Style.FILL);
        mPaintStar.setColor(Color.argb(Config.starColorAlpha,Config.starColorRed,Config.starColorGreen,Config.starColorBlue));
        mPaintStar.setAntiAlias(true);

        mPaintCloseStar.setStyle(Paint.Style.FILL);
        // SOLID blur keeps each close star opaque inside its edge and adds a soft halo of blurSize
        // pixels outside it.
        mPaintCloseStar.setMaskFilter(new BlurMaskFilter(Config.blurSize, BlurMaskFilter.Blur.SOLID));
        mPaintCloseStar.setColor(Color.argb(Config.starCloseColorAlpha,Config.starCloseColorRed,Config.starCloseColorGreen,Config.starCloseColorBlue));
        mPaintCloseStar.setAntiAlias(true);


        mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(16);


        // On-top ordering with a translucent format lets the cleared pixels show the window
        // content beneath the star field.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);



        WIDTH = displaymetrics.widthPixels;

        HEIGHT = displaymetrics.heightPixels;


        // Registering the callback is what starts drawing: nothing is drawn until surfaceCreated
        // arrives.
        mHolder = getHolder();
        mHolder.addCallback(this);
    }





    /**
     * A new Handler is made here because surfaceDestroyed sets the field to null; the first draw
     * then starts the repost chain.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("kimkakasky","surfaceCreated");
        mHandler = new Handler();
        drawBackgound();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("kimkakasky","surfaceChanged");
    }

    /**
     * Removing pending posts and nulling the Handler together end the loop: a draw already under
     * way sees the null at its end and does not repost.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("kimkakasky","surfaceDestroyed");
        mHandler.removeCallbacks(mDraw);
        mHandler = null;
    }


    /**
     * A single Runnable instance, so removeCallbacks can find and remove the one that was posted.
     */
    private Runnable mDraw = new Runnable() {
        @Override
        public void run() {
            drawBackgound();
        }
    };

    /**
     * On the first call per instance it shows a Loading frame, builds and advances the layers,
     * then falls through to draw a normal frame; every call ends by scheduling the next one.
     */
    private void drawBackgound() {
        Log.d("kimkakasky","drawBackgound"+firstTime);
        if (firstTime) {
            firstTime = false;
            try {
                // lockCanvas returns null when the surface is not ready; drawing is then skipped,
                // but the layers are still built below.
                mCanvas = mHolder.lockCanvas();
                if (mCanvas != null) {
                    mCanvas.drawRect(0, 0, WIDTH, HEIGHT, mPaintFill);
                    mCanvas.drawText("Loading", 5, 75, mPaintText);
                }
            } finally {
                if (mCanvas != null) {
                    mHolder.unlockCanvasAndPost(mCanvas);
                }
                // Cleared after posting so no reference to a canvas already handed back to the
                // surface remains.
                mCanvas = null;
            }
            // Counts scale with Config.ammount; with ammount 2.0 the far layer gets round(3.0 *
            // 2.0) = 6 stars and the close layer round(0.2 * 150 * 2.0) = 60.
            final Stars farStars = new Stars(Config.starFarSize, Config.starFarSpeed, Math.round(AMMOUNT_FEW * Config.ammount), WIDTH, HEIGHT);
            final Stars middleStars = new Stars(Config.starMiddleSize, Config.starMiddleSpeed, Math.round(AMMOUNT_LOTS * 25 * Config.ammount), WIDTH, HEIGHT);
            final Stars nearStars = new Stars(Config.starNearSize, Config.starNearSpeed, Math.round(AMMOUNT_LOTS * 35 * Config.ammount), WIDTH, HEIGHT);

            closeStars = new Stars(Config.starCloseSize, Config.starCloseSpeed, Math.round(AMMOUNT_LOTS * 150 * Config.ammount), WIDTH, HEIGHT);
            this.stars = new Stars[]{farStars, middleStars, nearStars};
            // On a display 1080 pixels wide this is 2160 steps per layer, all run on this thread
            // before the first animated frame, so the Loading frame stays up longer on wider
            // displays.
            final int numSteps = WIDTH * 2;
            for (Stars stars : this.stars) {
                for (int i = 0; i < numSteps; i++)
                    stars.step(Config.direction);

            }
            for (int i = 0; i < numSteps; i++)
                closeStars.step(Config.direction);
        }
        try {
            mCanvas = mHolder.lockCanvas();
            if (mCanvas != null) {
                // Clearing to transparent first keeps the low-alpha fill from building up frame
                // over frame and removes the stars' previous positions.
                mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                mCanvas.drawRect(0, 0, WIDTH, HEIGHT, mPaintFill);

                // Each layer advances one step and is drawn at its new position; the close layer
                // is stepped and drawn last so it stays in front.
                for (Stars stars : this.stars) {
                    stars.step(Config.direction);
                    stars.draw(mCanvas, WIDTH, 0,mPaintStar);
                }
                closeStars.step(Config.direction);

                closeStars.draw(mCanvas, WIDTH, 0,mPaintCloseStar);
                Log.d("kimkakasky","drawstar"+WIDTH+" "+HEIGHT+stars.length);
            }
        } finally {
            if (mCanvas != null)
                mHolder.unlockCanvasAndPost(mCanvas);
        }
        // Removing before posting keeps at most one mDraw queued, so a draw started from
        // surfaceCreated while a post is pending does not double the frame rate. The 30 ms delay
        // gives at most about 33 frames a second, fewer when a frame itself takes time.
        if(mHandler!=null) {
            mHandler.removeCallbacks(mDraw);
            mHandler.postDelayed(mDraw, 30);
        }
    }


    @Override
    public void run() {

    }
}

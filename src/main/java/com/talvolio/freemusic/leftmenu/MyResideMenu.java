package com.talvolio.freemusic.leftmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvolio.freemusic.LockscreenLib.backgroundsky.SkyNoteBackgroundView;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer. attachToActivity moves the activity's content into this layout, above a
 * background image, the surface sky layer and the menu panel (a RecyclerView on the left part of
 * the screen). Opening slides the content to the right and scales it down so the menu shows
 * beside it; a tap on the content or a swipe to the left closes it. A swipe to the right opens it
 * unless it starts on an ignored view, its direction is disabled or the menu is disabled through
 * setEnabled(false). Only a left menu exists.
 */
public class MyResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private static final float MENU_WIDTH_RATIO = 0.7f;
    private static final float CONTENT_SCALE = 0.8f;
    private static final int ANIMATION_DURATION = 250;

    private ImageView imageViewBackground;
    private SkyNoteBackgroundView skyView;
    private RecyclerView recyclerView;
    private View viewActivity;

    private OnMenuListener menuListener;
    private List<View> ignoredViews = new ArrayList<>();
    private List<Integer> disabledSwipeDirections = new ArrayList<>();
    private boolean isOpened = false;
    private boolean isSurfaceSkyVisible = false;

    private int touchSlop;
    private float downX, downY;
    private boolean isIgnoredTouch;

    public MyResideMenu(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        imageViewBackground = new ImageView(activity);
        imageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageViewBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The sky is shown only while the menu is open, and only when setSurfaceSkyVisible(true).
        skyView = new SkyNoteBackgroundView(activity);
        skyView.setVisibility(View.GONE);
        addView(skyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setVisibility(View.INVISIBLE);
        int menuWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * MENU_WIDTH_RATIO);
        addView(recyclerView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the activity's content out of its window's decor view and puts it on top of this
     * layout, which takes its place in the decor view.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = decorView.getChildAt(0);
        decorView.removeViewAt(0);
        addView(viewActivity, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decorView.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ImageView getImageViewBackground() {
        return imageViewBackground;
    }

    /**
     * null clears the background image.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        imageViewBackground.setImageBitmap(bitmap);
    }

    public void setBackground(int drawableId) {
        imageViewBackground.setImageResource(drawableId);
    }

    public void setListBackgroundColor(int color) {
        recyclerView.setBackgroundColor(color);
    }

    public void setSurfaceAlpha(float alpha) {
        skyView.setAlpha(alpha);
    }

    /**
     * Loads the sky layer's settings stored for the given surface theme slot.
     */
    public void setSurfaceConfig(Context context, int theme) {
        skyView.initConfig(context, theme);
    }

    public void setSurfaceSkyVisible(boolean visible) {
        isSurfaceSkyVisible = visible;
        skyView.setVisibility(visible && isOpened ? View.VISIBLE : View.GONE);
    }

    /**
     * true makes the sky rebuild its layers on its next frame, after a new config.
     */
    public void setSurfaceFirstTime(boolean firstTime) {
        skyView.setFirstTime(firstTime);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    /**
     * Swipes in the given direction no longer open the menu.
     */
    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirections.add(direction);
    }

    /**
     * Opens the menu on the given side; only DIRECTION_LEFT has a menu.
     */
    public void openMenu(int direction) {
        if (direction != DIRECTION_LEFT || isOpened || viewActivity == null) {
            return;
        }
        isOpened = true;
        recyclerView.setVisibility(View.VISIBLE);
        skyView.setVisibility(isSurfaceSkyVisible ? View.VISIBLE : View.GONE);
        viewActivity.setPivotX(0);
        viewActivity.setPivotY(getHeight() / 2f);
        viewActivity.animate()
                .translationX(recyclerView.getLayoutParams().width)
                .scaleX(CONTENT_SCALE)
                .scaleY(CONTENT_SCALE)
                .setDuration(ANIMATION_DURATION)
                .setListener(null)
                .start();
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        if (!isOpened || viewActivity == null) {
            return;
        }
        isOpened = false;
        viewActivity.animate()
                .translationX(0)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A menu opened again during the animation stays shown.
                        if (!isOpened) {
                            recyclerView.setVisibility(View.INVISIBLE);
                            skyView.setVisibility(View.GONE);
                        }
                    }
                })
                .start();
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                isIgnoredTouch = isInIgnoredView(ev);
                // While open, any touch on the content belongs to the menu, which closes on it.
                return isOpened && viewActivity != null && ev.getX() >= viewActivity.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                if (!isEnabled() || isIgnoredTouch) {
                    return false;
                }
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                // A swipe to the right reveals the left menu; a swipe to the left closes it.
                return isOpened ? dx < 0 : dx > 0 && !disabledSwipeDirections.contains(DIRECTION_LEFT);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getRawX() - downX;
            if (isOpened) {
                // A tap or a swipe to the left closes the menu.
                if (dx <= touchSlop) {
                    closeMenu();
                }
            } else if (dx > touchSlop && isEnabled() && !isIgnoredTouch
                    && !disabledSwipeDirections.contains(DIRECTION_LEFT)) {
                openMenu(DIRECTION_LEFT);
            }
        }
        return true;
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Told when the menu opens and when it closes.
     */
    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}

package com.talvolio.freemusic.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page leaving to the left falls back: it shrinks, fades and moves at half speed, while the
 * next page slides in at full size. Position -1 is one page to the left, 0 the page in view, 1
 * one page to the right.
 */
public class ForegroundToBackgroundTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        if (position < -1) {
            page.setAlpha(0);
        } else if (position < 0) {
            // At -1 the page is half size, hidden and only half a page to the left.
            float scale = 1 + (1 - MIN_SCALE) * position;
            page.setTranslationX(-page.getWidth() * position / 2f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1 + position);
        } else {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
        }
    }
}

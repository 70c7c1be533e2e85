package com.talvolio.freemusic.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pages zoom out while they slide: a page one position off is shown at 85% size, half faded,
 * and drawn in towards the centre by the room its shrinking frees.
 */
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        float offset = Math.abs(position);
        float scale = 1 - (1 - MIN_SCALE) * offset;
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Half the width the shrinking frees, towards the page in view.
        page.setTranslationX(-position * page.getWidth() * (1 - scale) / 2f);
        page.setAlpha(1 - (1 - MIN_ALPHA) * offset);
    }
}

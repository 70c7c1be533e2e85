package com.talvolio.freemusic.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The next page waits behind the current one, small and faint, and grows to full size as it comes
 * forward; the current page slides away as usual. Position -1 is one page to the left, 0 the
 * page in view, 1 one page to the right.
 */
public class BackgroundToForegroundTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        if (position <= 0 || position > 1) {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(position < -1 || position > 1 ? 0 : 1);
        } else {
            // Held in place behind the current page: at 1 it is half size and hidden, at 0 full.
            float scale = 1 - (1 - MIN_SCALE) * position;
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1 - position);
        }
    }
}

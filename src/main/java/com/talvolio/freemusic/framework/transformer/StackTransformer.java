package com.talvolio.freemusic.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pages lie in a stack: the current page slides off the top to the left and uncovers the
 * next one, which does not move.
 */
public class StackTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Pages to the right are held in place under the current one.
        page.setTranslationX(position < 0 ? 0 : -page.getWidth() * position);
        page.setAlpha(position < -1 || position > 1 ? 0 : 1);
    }
}

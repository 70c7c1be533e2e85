package com.talvolio.freemusic.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pages swing about their top middle like a fan: a page leaving to either side tilts up
 * towards that side, twenty degrees per page.
 */
public class RotateUpTransformer implements ViewPager.PageTransformer {

    private static final float ROTATION_PER_PAGE = 20f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(0);
        page.setRotation(-ROTATION_PER_PAGE * position);
    }
}

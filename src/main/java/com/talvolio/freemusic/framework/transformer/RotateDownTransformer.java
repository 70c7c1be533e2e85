package com.talvolio.freemusic.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pages hang from a point below their bottom middle and swing past it like a fan: a page
 * leaving to either side tilts down towards that side, twenty degrees per page.
 */
public class RotateDownTransformer implements ViewPager.PageTransformer {

    private static final float ROTATION_PER_PAGE = 20f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        page.setRotation(ROTATION_PER_PAGE * position);
    }
}

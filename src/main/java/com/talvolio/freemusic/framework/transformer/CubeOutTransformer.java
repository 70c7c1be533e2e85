package com.talvolio.freemusic.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pages are the outer faces of a turning cube: each page swings about the edge it shares
 * with its neighbour, a quarter turn per page.
 */
public class CubeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setCameraDistance(page.getWidth() * 20f);
        // A page on the left turns about its right edge, a page on the right about its left edge.
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(90f * Math.max(-1, Math.min(1, position)));
        page.setAlpha(position < -1 || position > 1 ? 0 : 1);
    }
}

package com.talvolio.freemusic.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pages turn like panels seen at an angle: each page turns about its middle away from the
 * centre as it moves aside, up to thirty degrees one page off, and shrinks a little so its near
 * edge stays inside the screen.
 */
public class TabletTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 30f;

    @Override
    public void transformPage(View page, float position) {
        float amount = Math.max(-1, Math.min(1, position));
        float scale = 1 - 0.1f * Math.abs(amount);
        page.setCameraDistance(page.getWidth() * 20f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(-MAX_ROTATION * amount);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}

package com.talvolio.freemusic.framework.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pages turn over in place about their vertical middle line, like a card: the current page
 * shows until it is edge-on, then the next page's face turns into view.
 */
public class FlipHorizontalTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setCameraDistance(page.getWidth() * 20f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        // Every page is held at the centre, so only its turn shows.
        page.setTranslationX(-page.getWidth() * position);
        page.setRotationY(180f * position);
        // A page turned more than a quarter shows its back, so it is hidden.
        page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
    }
}

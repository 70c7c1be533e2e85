package com.talvolio.freemusic.framework.transformer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The theme pagers' page turn: a page moving aside shrinks to 80%, dims and turns a little away
 * from the centre, like cards on a carousel. The context gives the screen density, which sets the
 * camera distance of the turn.
 */
public class ViewPagerVisualizerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.6f;
    private static final float MAX_ROTATION = 15f;

    private final float cameraDistance;

    public ViewPagerVisualizerTransformer(Context context) {
        cameraDistance = 8000 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void transformPage(View page, float position) {
        float amount = Math.max(-1, Math.min(1, position));
        float offset = Math.abs(amount);
        float scale = 1 - (1 - MIN_SCALE) * offset;
        page.setCameraDistance(cameraDistance);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setRotationY(-MAX_ROTATION * amount);
        page.setAlpha(1 - (1 - MIN_ALPHA) * offset);
    }
}

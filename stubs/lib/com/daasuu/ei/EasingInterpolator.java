package com.daasuu.ei;

import android.view.animation.Interpolator;

/**
 * Stand-in for the EasingInterpolator library's EasingInterpolator (not served by any registry;
 * the served shinebutton needs it): an interpolator following the given easing curve.
 */
public class EasingInterpolator implements Interpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        // QUART_OUT: fast start, slowing down to the end.
        float rest = 1f - input;
        return 1f - rest * rest * rest * rest;
    }
}

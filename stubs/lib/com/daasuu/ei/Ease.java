package com.daasuu.ei;

/**
 * Stand-in for the EasingInterpolator library's Ease (not served by any registry; the served
 * shinebutton needs it): the one easing curve shinebutton uses.
 */
public enum Ease {
    QUART_OUT
}

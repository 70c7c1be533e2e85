/*
 * Stand-in for the appthemehelper library's ATHUtil (not served by any registry): reads a colour
 * attribute from a context's theme.
 */
package com.kabouzeid.appthemehelper.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;

/**
 * Theme attribute helpers.
 */
public final class ATHUtil {

    private ATHUtil() {
    }

    /**
     * The colour the context's theme gives the attribute, or the fallback when the theme leaves
     * it unset. A colour state list attribute gives its default colour.
     */
    @ColorInt
    public static int resolveColor(Context context, @AttrRes int attr, @ColorInt int fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }
}

/*
 * Stand-in for the appthemehelper library's ATEPrimaryTextView (not served by any registry): a
 * text view drawn in the theme's primary text colour.
 */
package com.kabouzeid.appthemehelper.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.kabouzeid.appthemehelper.ThemeStore;

/**
 * TextView whose colour is ThemeStore's textColorPrimary, taken when it is built and again on
 * each init call.
 */
public class ATEPrimaryTextView extends AppCompatTextView {

    public ATEPrimaryTextView(Context context) {
        super(context);
        init(context);
    }

    public ATEPrimaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        setTextColor(ThemeStore.textColorPrimary(context));
    }
}

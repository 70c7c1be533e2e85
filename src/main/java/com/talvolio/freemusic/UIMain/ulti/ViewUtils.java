/*
 * View helpers: a hit test of a point against a view's translated bounds, and hiding the soft
 * keyboard for whichever view holds focus in an activity.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {
    public static boolean hitTest(View view, int x, int y) {
        // Translation is rounded by adding 0.5 and truncating, e.g. 10.6 becomes 11; x and y must
        // be in the parent's coordinates, since getLeft and the other edges are relative to the
        // parent.
        final int tx = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(view) + 0.5f);
        final int left = view.getLeft() + tx;
        final int right = view.getRight() + tx;
        final int top = view.getTop() + ty;
        final int bottom = view.getBottom() + ty;

        // All four edges are inclusive, so a point on the right or bottom edge counts as a hit.
        return (x >= left && x <= right && y >= top && y <= bottom);
    }

    public static void hideSoftKeyboard(@Nullable Activity activity) {
        if (activity != null) {
            // The keyboard is hidden through the focused view's window token, so nothing happens
            // when no view has focus.
            View view = activity.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

}

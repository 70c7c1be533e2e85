/*
 * Stand-in for the Yalantis context-menu library's OnMenuItemClickListener (the Java 1.0.x API
 * is not served by any registry).
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/**
 * Hears which item of a ContextMenuDialogFragment was clicked.
 */
public interface OnMenuItemClickListener {

    void onMenuItemClick(View clickedView, int position);
}

/*
 * Stand-in for the Yalantis context-menu library's MenuObject (the Java 1.0.x API is not served
 * by any registry): one item of the menu.
 */
package com.yalantis.contextmenu.lib;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import java.io.Serializable;

/**
 * A menu item: icon, optional title, background colour and the colour of the divider under it.
 * Serializable so the menu survives the dialog being recreated.
 */
public class MenuObject implements Serializable {

    private int resource;
    private String title;
    private int bgColor;
    private int dividerColor;

    public void setResource(@DrawableRes int resource) {
        this.resource = resource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Takes a colour resource id.
     */
    public void setDividerColor(@ColorRes int dividerColor) {
        this.dividerColor = dividerColor;
    }

    int getResource() {
        return resource;
    }

    String getTitle() {
        return title;
    }

    int getBgColor() {
        return bgColor;
    }

    int getDividerColor() {
        return dividerColor;
    }
}

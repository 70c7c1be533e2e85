/*
 * Stand-in for the Yalantis context-menu library's MenuParams (the Java 1.0.x API is not served
 * by any registry): how the menu looks and what it holds.
 */
package com.yalantis.contextmenu.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Item height (the action bar size, in pixels), the items, and whether a touch outside the menu
 * closes it.
 */
public class MenuParams implements Serializable {

    private int actionBarSize;
    private ArrayList<MenuObject> menuObjects = new ArrayList<>();
    private boolean closableOutside;

    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = new ArrayList<>(menuObjects);
    }

    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }

    int getActionBarSize() {
        return actionBarSize;
    }

    List<MenuObject> getMenuObjects() {
        return menuObjects;
    }

    boolean isClosableOutside() {
        return closableOutside;
    }
}

/*
 * Stand-in for williamchart's LineSet (the served 2.2 lacks the 2.x chart API the code calls): a
 * labelled series of values drawn as one line.
 */
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Points (label and value) in order, with the line's colour, thickness in pixels and whether it
 * is drawn as a smooth curve.
 */
public class LineSet {

    private final List<String> labels = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private int color = 0xFF000000;
    private float thickness = 4;
    private boolean smooth;

    public void addPoint(String label, float value) {
        labels.add(label);
        values.add(value);
    }

    /**
     * Gives the points their new values in order.
     */
    public void updateValues(float[] newValues) {
        for (int i = 0; i < values.size(); i++) {
            values.set(i, newValues[i]);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public int size() {
        return values.size();
    }

    public String getLabel(int index) {
        return labels.get(index);
    }

    public float getValue(int index) {
        return values.get(index);
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isSmooth() {
        return smooth;
    }
}

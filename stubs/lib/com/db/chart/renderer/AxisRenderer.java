/*
 * Stand-in for williamchart's AxisRenderer (the served 2.2 lacks this 2.x form): here only the
 * label positions; LineChartView draws its own axes and labels.
 */
package com.db.chart.renderer;

/**
 * Axis settings shared by the chart views.
 */
public class AxisRenderer {

    /**
     * Where an axis's labels go: hidden, or outside the chart area next to the axis.
     */
    public enum LabelPosition {
        NONE, OUTSIDE
    }
}

/*
 * Stand-in for williamchart's LineChartView (the served 2.2 lacks the 2.x API the code calls:
 * setGrid(int,int,Paint), setAxisBorderValues(float,float), AxisRenderer labels): draws its line
 * sets on a Canvas.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart. Points are spread evenly across the width, one column each; the value range is the
 * axis border values if set, else the data's own. Nothing is drawn until show(); after a set's
 * values change, notifyDataUpdate() redraws.
 */
public class LineChartView extends View {

    private final List<LineSet> data = new ArrayList<>();
    private final Paint linePaint;
    private final Paint axisPaint;
    private final Paint labelPaint;
    private final Path path = new Path();

    private boolean hasXAxis = true;
    private boolean hasYAxis = true;
    private AxisRenderer.LabelPosition xLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private AxisRenderer.LabelPosition yLabels = AxisRenderer.LabelPosition.OUTSIDE;

    private int gridRows;
    private int gridColumns;
    private Paint gridPaint;

    private boolean hasBorderValues;
    private float minBorderValue;
    private float maxBorderValue;

    private boolean shown;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setXAxis(boolean hasAxis) {
        hasXAxis = hasAxis;
        invalidate();
    }

    public void setYAxis(boolean hasAxis) {
        hasYAxis = hasAxis;
        invalidate();
    }

    public void setXLabels(AxisRenderer.LabelPosition position) {
        xLabels = position;
        invalidate();
    }

    public void setYLabels(AxisRenderer.LabelPosition position) {
        yLabels = position;
        invalidate();
    }

    /**
     * Divides the chart area into rows and columns with lines drawn in the paint.
     */
    public void setGrid(int rows, int columns, Paint paint) {
        gridRows = rows;
        gridColumns = columns;
        gridPaint = paint;
        invalidate();
    }

    /**
     * The values at the bottom and top edges of the chart area.
     */
    public void setAxisBorderValues(float minValue, float maxValue) {
        hasBorderValues = true;
        minBorderValue = minValue;
        maxBorderValue = maxValue;
        invalidate();
    }

    public void addData(LineSet set) {
        data.add(set);
        invalidate();
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void notifyDataUpdate() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown) {
            return;
        }

        float minValue = minBorderValue;
        float maxValue = maxBorderValue;
        if (!hasBorderValues) {
            minValue = Float.MAX_VALUE;
            maxValue = -Float.MAX_VALUE;
            for (LineSet set : data) {
                for (int i = 0; i < set.size(); i++) {
                    minValue = Math.min(minValue, set.getValue(i));
                    maxValue = Math.max(maxValue, set.getValue(i));
                }
            }
            if (minValue > maxValue) {
                minValue = 0;
                maxValue = 1;
            }
        }
        if (maxValue == minValue) {
            maxValue = minValue + 1;
        }

        // The chart area leaves room for labels drawn outside it.
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float textGap = labelPaint.getTextSize() / 2;
        String minLabel = formatValue(minValue);
        String maxLabel = formatValue(maxValue);
        if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            left += Math.max(labelPaint.measureText(minLabel), labelPaint.measureText(maxLabel)) + textGap;
            top += labelPaint.getTextSize() / 2;
        }
        if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            bottom -= labelPaint.getTextSize() + textGap;
        }
        float width = right - left;
        float height = bottom - top;

        if (gridPaint != null) {
            for (int row = 1; row < gridRows; row++) {
                float y = top + height * row / gridRows;
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            for (int column = 1; column < gridColumns; column++) {
                float x = left + width * column / gridColumns;
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
        }
        if (hasXAxis) {
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
        }
        if (hasYAxis) {
            canvas.drawLine(left, top, left, bottom, axisPaint);
        }
        // Only the top and bottom values get labels here, whereas williamchart's own chart labels
        // the Y axis at each step between the border values.
        if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(maxLabel, left - textGap, top + textGap, labelPaint);
            canvas.drawText(minLabel, left - textGap, bottom, labelPaint);
        }

        for (LineSet set : data) {
            int count = set.size();
            if (count == 0) {
                continue;
            }
            float[] xs = new float[count];
            float[] ys = new float[count];
            for (int i = 0; i < count; i++) {
                xs[i] = left + width * (i + 0.5f) / count;
                ys[i] = top + height * (maxValue - set.getValue(i)) / (maxValue - minValue);
            }

            path.reset();
            path.moveTo(xs[0], ys[0]);
            for (int i = 0; i < count - 1; i++) {
                if (set.isSmooth()) {
                    // Catmull-Rom segment as a cubic Bezier, with the end points repeated.
                    int before = Math.max(i - 1, 0);
                    int after = Math.min(i + 2, count - 1);
                    path.cubicTo(xs[i] + (xs[i + 1] - xs[before]) / 6, ys[i] + (ys[i + 1] - ys[before]) / 6,
                            xs[i + 1] - (xs[after] - xs[i]) / 6, ys[i + 1] - (ys[after] - ys[i]) / 6,
                            xs[i + 1], ys[i + 1]);
                } else {
                    path.lineTo(xs[i + 1], ys[i + 1]);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getThickness());
            canvas.drawPath(path, linePaint);

            if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < count; i++) {
                    canvas.drawText(set.getLabel(i), xs[i], bottom + textGap + labelPaint.getTextSize(), labelPaint);
                }
            }
        }
    }

    private static String formatValue(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }
}

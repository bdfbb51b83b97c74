/*
 * Stand-in for MPAndroidChart's YAxis (not served here): the vertical scale of the stand-in
 * BarChart (empty space above and below the bars, fixed maximum, zero line).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A vertical axis. The range runs from the smallest value (or zero) to the largest (or zero),
 * widened by spaceBottom / spaceTop percent of that range; a fixed maximum is used as it is.
 */
public class YAxis extends AxisBase {

    private static final float DEFAULT_SPACE_PERCENT = 10f;

    private float mSpaceTop = DEFAULT_SPACE_PERCENT;
    private float mSpaceBottom = DEFAULT_SPACE_PERCENT;
    private boolean mCustomAxisMax;
    private float mAxisMaximum;
    private boolean mDrawZeroLine;
    private int mZeroLineColor = Color.GRAY;
    private float mZeroLineWidth = 1f;

    public YAxis() {
        super();
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    /**
     * Empty space above the highest value, in percent of the value range.
     */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceBottom() {
        return mSpaceBottom;
    }

    /**
     * Empty space below the lowest value, in percent of the value range.
     */
    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * Fixes the top of the axis at the given value; no space is added above it.
     */
    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public int getZeroLineColor() {
        return mZeroLineColor;
    }

    public void setZeroLineColor(int color) {
        mZeroLineColor = color;
    }

    public float getZeroLineWidth() {
        return mZeroLineWidth;
    }

    /**
     * Width of the zero line, in dp.
     */
    public void setZeroLineWidth(float width) {
        mZeroLineWidth = width;
    }
}

/*
 * Stand-in for MPAndroidChart's AxisBase (not served here): the settings shared by the X and Y axes
 * of the stand-in BarChart (labels, grid lines, typeface).
 */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

/**
 * Common axis settings. Labels and grid lines are drawn by default.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;
    @Nullable
    private Typeface mTypeface;

    protected AxisBase() {
        super();
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    @Nullable
    public Typeface getTypeface() {
        return mTypeface;
    }

    /**
     * Typeface of the axis labels; null keeps the default one.
     */
    public void setTypeface(@Nullable Typeface typeface) {
        mTypeface = typeface;
    }
}

/*
 * Stand-in for MPAndroidChart's BarData (not served here): the sets of bars shown by the stand-in
 * BarChart, with the settings shared by all of them (bar width, value text size and typeface).
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All bars of a chart.
 */
public class BarData {

    private static final float DEFAULT_BAR_WIDTH = 0.85f;
    private static final float DEFAULT_VALUE_TEXT_SIZE = 10f;

    private final List<IBarDataSet> mDataSets;
    private float mBarWidth = DEFAULT_BAR_WIDTH;
    private float mValueTextSize = DEFAULT_VALUE_TEXT_SIZE;
    @Nullable
    private Typeface mValueTypeface;

    /**
     * The list is copied; the sets themselves are kept.
     */
    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets != null ? new ArrayList<>(dataSets) : new ArrayList<IBarDataSet>();
    }

    public List<IBarDataSet> getDataSets() {
        return Collections.unmodifiableList(mDataSets);
    }

    /**
     * Number of bars over all sets.
     */
    public int getEntryCount() {
        int count = 0;
        for (IBarDataSet dataSet : mDataSets) {
            count += dataSet.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet dataSet : mDataSets) {
            if (dataSet.getEntryCount() > 0) {
                min = Math.min(min, dataSet.getXMin());
            }
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet dataSet : mDataSets) {
            if (dataSet.getEntryCount() > 0) {
                max = Math.max(max, dataSet.getXMax());
            }
        }
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet dataSet : mDataSets) {
            if (dataSet.getEntryCount() > 0) {
                min = Math.min(min, dataSet.getYMin());
            }
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet dataSet : mDataSets) {
            if (dataSet.getEntryCount() > 0) {
                max = Math.max(max, dataSet.getYMax());
            }
        }
        return max;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Width of each bar in x units: 1 makes neighbouring bars one x apart touch.
     */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /**
     * Size of the value texts, in dp.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Nullable
    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    public void setValueTypeface(@Nullable Typeface typeface) {
        mValueTypeface = typeface;
    }

    /**
     * Whether a touched bar may be highlighted. The stand-in BarChart highlights nothing, so this
     * does nothing.
     */
    public void setHighlightEnabled(boolean enabled) {
    }
}

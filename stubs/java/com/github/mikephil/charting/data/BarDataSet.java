/*
 * Stand-in for MPAndroidChart's BarDataSet (not served here): a list of bars with per-bar colours
 * and value text colours, as drawn by the stand-in BarChart.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bars of one series. Colour lists are used in turn: bar i takes colour i modulo the list size.
 */
public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> mEntries;
    private List<Integer> mColors;
    private List<Integer> mValueTextColors;
    @Nullable
    private ValueFormatter mValueFormatter;
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    /**
     * The entries are copied. Before any setter runs, bars are grey with black value text.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries != null ? new ArrayList<>(entries) : new ArrayList<BarEntry>();
        mColors = Collections.singletonList(Color.GRAY);
        mValueTextColors = Collections.singletonList(Color.BLACK);
        calcMinMax();
    }

    private void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (BarEntry entry : mEntries) {
            mXMin = Math.min(mXMin, entry.getX());
            mXMax = Math.max(mXMax, entry.getX());
            mYMin = Math.min(mYMin, entry.getY());
            mYMax = Math.max(mYMax, entry.getY());
        }
    }

    /**
     * One colour per bar (reused in turn when there are fewer colours than bars).
     */
    public void setColors(List<Integer> colors) {
        mColors = new ArrayList<>(colors);
    }

    /**
     * One value text colour per bar (reused in turn when there are fewer colours than bars).
     */
    public void setValueTextColors(List<Integer> colors) {
        mValueTextColors = new ArrayList<>(colors);
    }

    public void setValueFormatter(@Nullable ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public int getColor(int index) {
        return mColors.isEmpty() ? Color.GRAY : mColors.get(index % mColors.size());
    }

    @Override
    public int getValueTextColor(int index) {
        return mValueTextColors.isEmpty() ? Color.BLACK : mValueTextColors.get(index % mValueTextColors.size());
    }

    @Nullable
    @Override
    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }
}

/*
 * Stand-in for MPAndroidChart's IBarDataSet (not served here): what the stand-in BarChart reads
 * from a set of bars to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * A set of bars with their colours and value format.
 */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /**
     * Colour of the bar at the given index.
     */
    int getColor(int index);

    /**
     * Colour of the value text of the bar at the given index.
     */
    int getValueTextColor(int index);

    /**
     * Formatter of the value texts; null draws the plain value.
     */
    @Nullable
    ValueFormatter getValueFormatter();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}

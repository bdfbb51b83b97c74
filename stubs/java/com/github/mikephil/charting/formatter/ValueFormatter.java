/*
 * Stand-in for MPAndroidChart's ValueFormatter (not served here): turns a bar's value into the
 * text drawn above (or below) it by the stand-in BarChart.
 */
package com.github.mikephil.charting.formatter;

/**
 * Extended by callers to format chart values.
 */
public abstract class ValueFormatter {

    public ValueFormatter() {
    }

    /**
     * Returns the text drawn for the given value.
     */
    public abstract String getFormattedValue(float value);
}

/*
 * Stand-in for MPAndroidChart's BarEntry (not served here): one bar, an x position and a value.
 */
package com.github.mikephil.charting.data;

/**
 * A bar at x with height y.
 */
public class BarEntry {

    private final float mX;
    private final float mY;

    public BarEntry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}

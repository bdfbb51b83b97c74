/*
 * Stand-in for MPAndroidChart's XAxis (not served here): where the stand-in BarChart puts the x
 * labels and how far apart they are.
 */
package com.github.mikephil.charting.components;

/**
 * The horizontal axis. Labels are drawn at the top by default, about six of them over the visible
 * range, at any spacing unless a granularity is set.
 */
public class XAxis extends AxisBase {

    /**
     * Side of the chart that holds the x labels.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private static final int DEFAULT_LABEL_COUNT = 6;

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private float mGranularity;
    private int mLabelCount = DEFAULT_LABEL_COUNT;

    public XAxis() {
        super();
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /**
     * Smallest step between two labels, in x units; 0 means no minimum.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * How many labels to spread over the visible range, at most; the granularity may make them
     * fewer.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }
}

/*
 * Stand-in for MPAndroidChart's Description (not served here): only its enabled flag is used. The
 * stand-in BarChart draws no description text.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description label.
 */
public class Description extends ComponentBase {

    public Description() {
        super();
    }
}

/*
 * Stand-in for MPAndroidChart's Legend (not served here): only its enabled flag is used. The
 * stand-in BarChart draws no legend.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's legend.
 */
public class Legend extends ComponentBase {

    public Legend() {
        super();
    }
}

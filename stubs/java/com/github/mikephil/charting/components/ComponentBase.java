/*
 * Stand-in for MPAndroidChart's ComponentBase (not served here): the enabled flag shared by the
 * parts of the stand-in BarChart (axes, description, legend).
 */
package com.github.mikephil.charting.components;

/**
 * A part of a chart that can be switched off.
 */
public abstract class ComponentBase {

    private boolean mEnabled = true;

    protected ComponentBase() {
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}

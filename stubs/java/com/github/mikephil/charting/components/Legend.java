package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x's legend (com.github.mikephil.charting), written from the app's
 * calls: when enabled the chart lists the labels of its data sets (those that have one) under the
 * plot.
 */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

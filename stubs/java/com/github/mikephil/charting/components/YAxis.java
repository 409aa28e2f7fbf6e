package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x's y axis (com.github.mikephil.charting), written from the app's
 * calls. On a radar chart it is the scale from the centre to the outer ring: its top is the set
 * maximum, or the data's largest value when none is set; labels are drawn at the rings unless
 * turned off.
 */
public class YAxis {

    private boolean drawLabels = true;
    private float axisMaxValue = Float.NaN;

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    /** The set maximum, or NaN when the data decides. */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}

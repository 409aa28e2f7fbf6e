package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x's x axis (com.github.mikephil.charting), written from the app's
 * calls. On a radar chart the x values are the spokes and every spoke's label is drawn at its
 * end; the label spacing is kept for charts that lay labels out in a row.
 */
public class XAxis {

    private int spaceBetweenLabels = 4;

    public void setSpaceBetweenLabels(int spaceCharacters) {
        this.spaceBetweenLabels = spaceCharacters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}

package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.x's Entry (com.github.mikephil.charting): one value at an x index
 * (on a radar chart, the spoke).
 */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}

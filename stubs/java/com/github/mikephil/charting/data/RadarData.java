package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x's RadarData (com.github.mikephil.charting): the spoke labels
 * (x values) and the data sets drawn over them, first to last.
 */
public class RadarData {

    private final List<String> xVals;
    private final List<RadarDataSet> dataSets;

    public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<RadarDataSet> getDataSets() {
        return dataSets;
    }

    public float getYMax() {
        float max = 0;
        for (RadarDataSet set : dataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }
}

package com.baidu.location;

/**
 * Stand-in for Baidu's LocationClientOption. Only two options change what the stand-in
 * {@link LocationClient} does: the scan span (below 1000 ms one fix a start, otherwise one fix
 * every span until stop) and whether fixes carry an address. The stand-in has one source, the
 * elove.location setting, so the mode, coordinate type, GPS, cache and process options are
 * accepted and have no effect.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        // One source only: every mode reports the setting.
    }

    public void setCoorType(String coorType) {
        // The setting is taken as bd09ll, the only type the app asks for.
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        // No GPS here: fixes are network fixes.
    }

    public void setLocationNotify(boolean notify) {
        // No GPS here, so there are no GPS notifications.
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        // Fixes carry no description.
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        // Fixes carry no POI list.
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        // No separate location process here.
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        // Nothing is collected here.
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        // No GPS here, simulated or not.
    }
}

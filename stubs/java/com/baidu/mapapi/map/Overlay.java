package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's Overlay: something added to a BaiduMap until removed or the map is cleared.
 */
public abstract class Overlay {

    BaiduMap mMap;

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
        }
    }
}

package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's MapStatusUpdate: a change of a map's status (a new status, a new centre
 * or a zoom step), applied by BaiduMap.setMapStatus/animateMapStatus.
 */
public final class MapStatusUpdate {

    private final MapStatus mStatus;
    private final LatLng mTarget;
    private final float mZoomBy;

    MapStatusUpdate(MapStatus status, LatLng target, float zoomBy) {
        mStatus = status;
        mTarget = target;
        mZoomBy = zoomBy;
    }

    MapStatus apply(MapStatus current) {
        LatLng target = current.target;
        float zoom = current.zoom;
        if (mStatus != null) {
            if (mStatus.target != null) {
                target = mStatus.target;
            }
            if (!Float.isNaN(mStatus.zoom)) {
                zoom = mStatus.zoom;
            }
        }
        if (mTarget != null) {
            target = mTarget;
        }
        return new MapStatus(target, zoom + mZoomBy);
    }
}

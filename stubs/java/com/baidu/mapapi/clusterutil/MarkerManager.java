package com.baidu.mapapi.clusterutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the clusterutil MarkerManager: keeps groups (collections) of the markers it adds
 * to one BaiduMap, and hands a marker click to the click listener of the marker's collection.
 */
public class MarkerManager implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap mMap;
    private final Map<Marker, Collection> mAllMarkers = new HashMap<>();

    public MarkerManager(BaiduMap map) {
        mMap = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Collection collection = mAllMarkers.get(marker);
        return collection != null && collection.mMarkerClickListener != null
                && collection.mMarkerClickListener.onMarkerClick(marker);
    }

    public class Collection {
        private final List<Marker> mMarkers = new ArrayList<>();
        private BaiduMap.OnMarkerClickListener mMarkerClickListener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = (Marker) mMap.addOverlay(options);
            mMarkers.add(marker);
            mAllMarkers.put(marker, this);
            return marker;
        }

        /** Removes this collection's markers from the map. */
        public void clear() {
            for (Marker marker : mMarkers) {
                marker.remove();
                mAllMarkers.remove(marker);
            }
            mMarkers.clear();
        }

        public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
            mMarkerClickListener = listener;
        }
    }
}

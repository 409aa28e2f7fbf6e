package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu's OnGetGeoCoderResultListener: receives the answers of a {@link GeoCoder},
 * on the main thread.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

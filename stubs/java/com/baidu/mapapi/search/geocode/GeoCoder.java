package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's GeoCoder. It answers from the small table of {@link PlaceTable} instead
 * of Baidu's servers, and delivers each answer to the listener on the main thread:
 * geocode gives the first place in the option's city whose name or address contains the text (or
 * whose name the text contains), else a RESULT_NOT_FOUND result; reverseGeoCode describes the
 * point by its nearest place and lists the places of that place's city, nearest first.
 */
public class GeoCoder {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Releases the search: answers still on their way are no longer delivered. */
    public void destroy() {
        mListener = null;
    }

    public boolean geocode(GeoCodeOption option) {
        String text = option.address == null ? "" : option.address.trim();
        PoiInfo found = null;
        if (!text.isEmpty()) {
            for (PoiInfo place : PlaceTable.all()) {
                boolean inCity = option.city == null || place.city.contains(option.city) || text.contains(place.city);
                boolean matches = place.name.contains(text) || place.address.contains(text) || text.contains(place.name);
                if (inCity && matches) {
                    found = place;
                    break;
                }
            }
        }
        final GeoCodeResult result = found == null
                ? new GeoCodeResult(null, null)
                : new GeoCodeResult(found.location, found.city + found.address);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) {
            throw new IllegalArgumentException("reverseGeoCode needs a location");
        }
        List<PoiInfo> places = PlaceTable.byDistance(option.location);
        PoiInfo nearest = places.get(0);
        List<PoiInfo> sameCity = new ArrayList<>();
        for (PoiInfo place : places) {
            if (place.city.equals(nearest.city)) {
                sameCity.add(place);
            }
        }
        long metres = Math.round(PlaceTable.distance(option.location, nearest.location));
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
                nearest.city + nearest.address, nearest.name + "附近" + metres + "米", nearest.city, sameCity);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}

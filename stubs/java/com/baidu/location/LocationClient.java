package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's LocationClient, the location device. It reports the position given by the
 * Java system property elove.location ("lat,lng", default 31.2304,121.4737, 上海市) as a network
 * fix (type 161) to the registered listeners, on the main thread: once after start(), or every
 * scan span (1000 ms and more) until stop(). With the address option the fix carries the city and
 * address of the nearest place of {@link PlaceTable}. The setting is read for every fix. No GPS,
 * no service, no network.
 */
public class LocationClient {

    private static final String LOCATION_SETTING = "elove.location";
    private static final String DEFAULT_LOCATION = "31.2304,121.4737";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts locating; the first fix follows on the main thread. Starting again asks for a new fix.
     */
    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mLocateTask);
        mHandler.post(mLocateTask);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateTask);
    }

    private void report() {
        if (!mStarted) {
            return;
        }
        BDLocation location = locate();
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
        if (mStarted && mOption.scanSpan >= 1000) {
            mHandler.postDelayed(mLocateTask, mOption.scanSpan);
        }
    }

    private BDLocation locate() {
        String setting = System.getProperty(LOCATION_SETTING, DEFAULT_LOCATION);
        double latitude;
        double longitude;
        try {
            String[] parts = setting.split(",");
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(LOCATION_SETTING + " must be \"lat,lng\", not \"" + setting + "\"", e);
        }
        String city = null;
        String address = null;
        if (mOption.isNeedAddress) {
            PoiInfo nearest = PlaceTable.byDistance(new LatLng(latitude, longitude)).get(0);
            city = nearest.city;
            address = nearest.city + nearest.address;
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, city, address);
    }
}

package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's BaiduMap, the model behind a {@link MapView}: it keeps the overlays
 * (markers), the map status and the listeners, and calls them. setMapStatus applies a change at
 * once, animateMapStatus applies it on the main thread when the SDK's 300 ms animation would end
 * (no animation frames); both tell the status listener (start, change, finish), even when the
 * status stays the same. Taps and drags on the view come here as marker clicks and gesture
 * moves. No tiles, no map data.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    /** Baidu's default view: Beijing at zoom 12. */
    private MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMapStatusChangeListener mStatusListener;
    private OnMarkerClickListener mMarkerClickListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMapType(int mapType) {
        // No tiles are drawn, so every type looks the same.
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public Projection getProjection() {
        return new Projection(mMapStatus, mView.getWidth(), mView.getHeight());
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
            }
        }, 300);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        mView.invalidate();
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        mView.invalidate();
    }

    void removeOverlay(Overlay overlay) {
        overlay.mMap = null;
        mOverlays.remove(overlay);
        mView.invalidate();
    }

    List<Overlay> getOverlays() {
        return mOverlays;
    }

    /** A tap at a pixel of the view: the topmost marker there goes to the click listener. */
    boolean clickAt(int x, int y) {
        Projection projection = getProjection();
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            Overlay overlay = mOverlays.get(i);
            if (overlay instanceof Marker) {
                Rect bounds = ((Marker) overlay).screenBounds(projection);
                if (bounds != null && bounds.contains(x, y)) {
                    return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick((Marker) overlay);
                }
            }
        }
        return false;
    }

    /** A drag by (dx, dy) pixels moves the map with the finger. */
    void dragBy(int dx, int dy) {
        Point newCentre = new Point(mView.getWidth() / 2 - dx, mView.getHeight() / 2 - dy);
        LatLng target = getProjection().fromScreenLocation(newCentre);
        changeStatus(MapStatusUpdateFactory.newLatLng(target), OnMapStatusChangeListener.REASON_GESTURE);
    }

    private void changeStatus(MapStatusUpdate update, int reason) {
        OnMapStatusChangeListener listener = mStatusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(mMapStatus);
            listener.onMapStatusChangeStart(mMapStatus, reason);
        }
        mMapStatus = update.apply(mMapStatus);
        mView.invalidate();
        if (listener != null) {
            listener.onMapStatusChange(mMapStatus);
            listener.onMapStatusChangeFinish(mMapStatus);
        }
    }
}

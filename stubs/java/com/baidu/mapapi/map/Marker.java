package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's Marker: an icon at a position, drawn by the map view centred on that
 * position; a tap inside the icon goes to the map's marker click listener.
 */
public final class Marker extends Overlay {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    Marker(LatLng position, BitmapDescriptor icon) {
        mPosition = position;
        mIcon = icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    /** Where the icon is on the view, or null when there is nothing to draw. */
    Rect screenBounds(Projection projection) {
        Bitmap bitmap = mIcon == null ? null : mIcon.getBitmap();
        if (mPosition == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Point point = projection.toScreenLocation(mPosition);
        int left = point.x - bitmap.getWidth() / 2;
        int top = point.y - bitmap.getHeight() / 2;
        return new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }
}

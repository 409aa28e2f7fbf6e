package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for Baidu's BitmapDescriptor: the bitmap of a marker icon.
 */
public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Frees the bitmap; the icon is not drawn any more. */
    public void recycle() {
        if (!mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }
}

package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Umeng social's image (com.umeng.socialize 6.x): the picture a ShareAction carries.
 * Sharing is not rebuilt (see ShareAction), so it is only kept.
 */
public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

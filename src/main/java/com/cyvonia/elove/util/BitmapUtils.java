/*
 * Decodes a drawable resource to fit a target box in two stages: coarse power-of-two subsampling
 * during decode, then exact proportional scaling.
 */
package com.cyvonia.elove.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩工具
 */
public class BitmapUtils {

    /**
     * 按尺寸压缩资源图片：先只读出原图宽高，按 2 的倍数缩小采样（仍不小于目标尺寸），
     * 再等比缩放到 width x height 以内。原图更小时不放大。
     *
     * @param res    资源
     * @param resId  图片资源id
     * @param width  目标宽（px）
     * @param height 目标高（px）
     */
    public static Bitmap compressBySize(Resources res, int resId, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap; it only fills outWidth and outHeight.
        BitmapFactory.decodeResource(res, resId, opts);

        int sampleSize = 1;
        // Example: for a 1000x800 source and a 200x200 target, the factor doubles to 4 (250x200
        // still fits over the target), stops before 8 (125 is too small), and the final scale of
        // min(0.8, 1.0) gives 200x160.
        while (opts.outWidth / (sampleSize * 2) >= width && opts.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opts);
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the same object, so the decoded bitmap is recycled only
        // when a new one was made.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}

/*
 * Builds a blurred drawable by shrinking the source by SCALE and copying its pixels into an array.
 * It then runs PASSES rounds of a horizontal and a vertical box blur in place, and wraps the
 * result at the reduced size. For example, a 400x300 source yields a 50x37 drawable.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 头像模糊背景：把图片缩小后做几遍方框模糊，得到近似高斯模糊的效果。
 * 原图不会被修改。
 */
public class BlurImageview {

    /** 先缩小的倍数，缩得越小越模糊也越快 */
    private static final int SCALE = 8;
    /** 每一遍模糊的半径（缩小后的像素） */
    private static final int RADIUS = 4;
    /** 横竖各模糊的遍数 */
    private static final int PASSES = 3;

    public static Drawable BlurImages(Bitmap bitmap, Context context) {
        // max(1, …) keeps each side at least 1 for sources smaller than SCALE pixels.
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only the scaled copy is recycled; its pixels are already in the array, and the caller's
        // bitmap is left alone.
        if (small != bitmap) {
            small.recycle();
        }
        for (int i = 0; i < PASSES; i++) {
            blur(pixels, width, height, true);
            blur(pixels, width, height, false);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return new BitmapDrawable(context.getResources(), blurred);
    }

    /**
     * 按行（horizontal）或按列做一遍方框模糊：每个像素取前后 RADIUS 个像素的平均值，边缘像素重复使用。
     */
    private static void blur(int[] pixels, int width, int height, boolean horizontal) {
        // lines, length and step let one loop serve both directions: a row's pixels are 1 apart,
        // and a column's pixels are width apart.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int size = RADIUS * 2 + 1;
        // Holds the original values of the current row or column, because pixels is overwritten in
        // place while the running sum still needs unblurred neighbours.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = horizontal ? l * width : l;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the window for index 0. Indices below 0 clamp to the first pixel, so it
            // counts RADIUS+1 times, and the window holds size = 9 samples.
            for (int k = -RADIUS; k <= RADIUS; k++) {
                int c = line[clamp(k, length)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Writes the truncated average, then slides the window one place by removing index
                // i-RADIUS and adding i+RADIUS+1. The unsigned shift keeps alpha from
                // sign-extending.
                pixels[start + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                int out = line[clamp(i - RADIUS, length)];
                int in = line[clamp(i + RADIUS + 1, length)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * Edge handling: out-of-range indices reuse the first or last pixel.
     */
    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}

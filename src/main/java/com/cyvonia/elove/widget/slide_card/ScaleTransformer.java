/*
 * Scales each card by its distance from the list centre, shrinking it linearly from full size at
 * the centre to minScale at one card width or more, around the card's own middle.
 */
package com.cyvonia.elove.widget.slide_card;

import android.view.View;

/**
 * DiscreteScrollView 的卡片变换：居中的卡片原大，离中心越远缩得越小，
 * 相距一张卡片及以上时缩到 minScale。由 Builder 创建。
 */
public class ScaleTransformer {
    private static final float MAX_SCALE = 1f;

    private float minScale = 0.8f;

    private ScaleTransformer() {
    }

    /**
     * @param item     卡片
     * @param position 卡片中心离列表中心的距离，以卡片宽度为单位（0 为居中，负数在左，正数在右）
     */
    public void transformItem(View item, float position) {
        // Distance is capped at 1, so closeness runs from 1 down to 0; e.g. position -0.5 gives
        // closeness 0.5 and, with minScale 0.8, scale 0.8 + 0.2 × 0.5 = 0.9.
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (MAX_SCALE - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}

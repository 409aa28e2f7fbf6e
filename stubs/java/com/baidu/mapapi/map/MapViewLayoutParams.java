package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Stand-in for Baidu's MapViewLayoutParams: places a child of a MapView with its bottom centre at
 * a point of the view (absolute mode, the only mode the app uses).
 */
public final class MapViewLayoutParams extends ViewGroup.LayoutParams {

    public enum ELayoutMode {
        absoluteMode
    }

    final Point point;

    private MapViewLayoutParams(int width, int height, Point point) {
        super(width, height);
        this.point = point;
    }

    public static final class Builder {
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;
        private Point point = new Point();

        public Builder layoutMode(ELayoutMode mode) {
            // absoluteMode is the only mode.
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder point(Point point) {
            this.point = point;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height, point);
        }
    }
}

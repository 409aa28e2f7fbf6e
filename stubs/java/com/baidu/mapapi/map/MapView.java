package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for Baidu's MapView: a plain view holding a {@link BaiduMap}. It draws a plain
 * background and the map's marker icons (no tiles, no zoom controls), lays out children added
 * with {@link MapViewLayoutParams}, and, clickable as the SDK's view is, turns a drag into a move
 * of the map and a tap (or a performClick, taken as a tap at the centre) into a click on the
 * marker under it.
 */
public class MapView extends ViewGroup {

    private final BaiduMap mMap = new BaiduMap(this);
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTapX = -1;
    private int mTapY = -1;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(0xFFF2EFE9);
        setWillNotDraw(false);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** Releases the map: its markers go. */
    public void onDestroy() {
        mMap.clear();
    }

    public void showZoomControls(boolean show) {
        // This stand-in draws no zoom controls, so there is nothing to show or hide.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = 0;
            int top = 0;
            if (child.getLayoutParams() instanceof MapViewLayoutParams) {
                MapViewLayoutParams params = (MapViewLayoutParams) child.getLayoutParams();
                left = params.point.x - width / 2;
                top = params.point.y - height;
            }
            child.layout(left, top, left + width, top + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = mMap.getProjection();
        for (Overlay overlay : mMap.getOverlays()) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Rect bounds = marker.screenBounds(projection);
                if (bounds != null) {
                    canvas.drawBitmap(marker.getIcon().getBitmap(), bounds.left, bounds.top, null);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.hypot(dx, dy) > mTouchSlop) {
                    mMap.dragBy(Math.round(dx), Math.round(dy));
                } else {
                    mTapX = Math.round(event.getX());
                    mTapY = Math.round(event.getY());
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        int x = mTapX >= 0 ? mTapX : getWidth() / 2;
        int y = mTapY >= 0 ? mTapY : getHeight() / 2;
        mTapX = -1;
        mTapY = -1;
        return mMap.clickAt(x, y) || handled;
    }
}

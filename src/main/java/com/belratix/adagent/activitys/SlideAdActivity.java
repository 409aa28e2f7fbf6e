package com.belratix.adagent.activitys;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 广告内容页的基类：从屏幕左边缘向右滑动可关闭页面
 */
public class SlideAdActivity extends Activity {
    //从左边缘起滑的范围（屏幕宽度的比例）
    private static final float EDGE_RATIO = 0.125f;
    //滑动超过屏幕宽度的这个比例才关闭
    private static final float CLOSE_RATIO = 0.33f;

    private float downX;
    private float downY;
    private boolean fromEdge;

    public SlideAdActivity() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                fromEdge = downX <= screenWidth * EDGE_RATIO;
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getRawX() - downX;
                float dy = Math.abs(ev.getRawY() - downY);
                if (fromEdge && dx > screenWidth * CLOSE_RATIO && dx > dy * 2) {
                    boolean handled = super.dispatchTouchEvent(ev);
                    fromEdge = false;
                    finish();
                    return handled;
                }
                fromEdge = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                fromEdge = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

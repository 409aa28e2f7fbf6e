/*
 * Adds a flag that, once set, makes the pager ignore swipes in both touch hooks, while
 * programmatic page changes keep working.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手指左右滑动的 ViewPager，禁止后只能用 setCurrentItem 翻页。
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Off by default, so the pager behaves like a plain ViewPager until setNoScroll(true) is
     * called.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Returning false leaves the touch unconsumed, so it goes back up to the parent.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Not intercepting lets views inside the pages still receive their own touches.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

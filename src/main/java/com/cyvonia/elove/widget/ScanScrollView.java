/*
 * Watches scroll changes and calls onScrolledToTop or onScrolledToBottom once each time an edge is
 * reached, not on every scroll step at that edge. The two flags remember whether the previous
 * scroll event was already at the top or bottom, so a callback fires only on the transition into
 * that state.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能告知滚到顶部、滚到底部的 ScrollView（到达时回调一次）。
 */
public class ScanScrollView extends ScrollView {

    private ISmartScrollChangedListener mSmartScrollChangedListener;
    /**
     * Starts true, so a first scroll event at position 0 does not report the top.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    public ScanScrollView(Context context) {
        super(context);
    }

    public ScanScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean top = getScrollY() <= 0;
        boolean bottom = false;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // At the bottom when the scroll offset plus the visible height (height minus vertical
            // padding) reaches the child's height. For example, with height 800, no padding and a
            // child of 2000, the bottom is reached once scrollY is at least 1200.
            bottom = getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
        }
        if (mSmartScrollChangedListener != null) {
            if (top && !isScrolledToTop) {
                mSmartScrollChangedListener.onScrolledToTop();
            } else if (bottom && !isScrolledToBottom) {
                mSmartScrollChangedListener.onScrolledToBottom();
            }
        }
        // The flags update even when no listener is set, so a listener added later is not told
        // about an edge that was already reached.
        isScrolledToTop = top;
        isScrolledToBottom = bottom;
    }

    /** 滚动到顶部、底部的回调 */
    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}

/*
 * Lays out children left to right in rows and starts a new row when the next child would pass the
 * available width. The same spacing is used between children and between rows. onMeasure and
 * onLayout repeat the same wrapping rule, one to size the view and the other to place the
 * children, so changing one needs the matching change in the other. GONE children take no space in
 * either pass.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签布局：子控件从左到右排，一行放不下就换到下一行。
 */
public class WordWrapView extends ViewGroup {

    // 标签之间的横向、纵向间距
    private static final int SPACING_DP = 8;

    private int spacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 一行可用的宽度，不限宽时不换行
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The first child of a row is placed even if it is wider than the row, because
            // wrapping requires lineWidth > 0. Example: on a 300 px row with 8 px spacing,
            // children of 100 and 150 use 258 px. A next child of 50 would need 316, so it starts
            // a new row.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxLineWidth) {
                // 换行
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        totalHeight += lineHeight;

        // With EXACTLY, the given width is kept. Otherwise the width is the widest row plus
        // padding, limited by any AT_MOST bound.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(Math.max(getSuggestedMinimumHeight(),
                totalHeight + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in the view's own coordinates, since children are positioned relative to
        // this view.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Matches the measure rule. x past the left padding means the row already holds a
            // child, and x already includes the spacing after that child, so x + childWidth covers
            // the gap too.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                // 换行
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            // Spacing is added after every child, including the last one in a row. It is discarded
            // when x resets on a wrap.
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}

/*
 * Styles the radio buttons in this group as one segmented bar. Each child gets a state-list
 * background, filled white when checked and transparent otherwise, both with a white stroke, and
 * only the outer ends are rounded. Backgrounds are assigned once, in onFinishInflate, so children
 * added later from code do not get them.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 分段选择：一排 RadioButton 连成一个白色描边的圆角条，选中的一段填白色（放在粉色标题栏上用）。
 */
public class SegmentedGroup extends RadioGroup {

    private static final int SEGMENT_COLOR = Color.WHITE;

    private float cornerRadius;
    private int strokeWidth;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        // At least 1 pixel, so the stroke stays visible on low-density screens where 1dp would
        // truncate to 0.
        strokeWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    /** 按位置给每一段设背景：第一段左边圆角，最后一段右边圆角 */
    private void updateBackground() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float left = i == 0 ? cornerRadius : 0;
            float right = i == count - 1 ? cornerRadius : 0;
            // GradientDrawable takes x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left. With three children, the first gets {r,r,0,0,0,0,r,r},
            // the middle gets all zeros and the last gets {0,0,r,r,r,r,0,0}. A single child gets
            // every corner rounded.
            float[] radii = {left, left, right, right, right, right, left, left};
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, createSegment(radii, SEGMENT_COLOR));
            // The empty state set matches any state, so it has to come after the checked entry,
            // because StateListDrawable uses the first entry that matches.
            background.addState(new int[]{}, createSegment(radii, Color.TRANSPARENT));
            child.setBackground(background);
        }
    }

    private Drawable createSegment(float[] radii, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, SEGMENT_COLOR);
        return drawable;
    }
}

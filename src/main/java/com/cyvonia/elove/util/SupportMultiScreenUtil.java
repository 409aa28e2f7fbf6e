/*
 * Computes a width ratio once in init and applies it to view trees. scale walks a View and its
 * current children recursively, and scaleView multiplies fixed sizes, margins, padding and text
 * size, rounding each to whole pixels. The ratio is static shared state, so init must run before
 * scale, and scaling the same view twice compounds the factor.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 多屏适配：界面按 360dp 宽（720px 的 xhdpi 设计稿）设计，其它宽度的屏幕按宽度比例缩放
 * View 的宽高、外边距、内边距和文字大小。init 在 Application 中调用一次。
 */
public class SupportMultiScreenUtil {

    private static final float BASE_SCREEN_WIDTH_DP = 360f;

    private static float scale = 1.0f;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1080 px at density 3.0 is 360 dp, giving a ratio of 1.0; 1440 px at density 3.0
        // is 480 dp, giving 1.333.
        scale = dm.widthPixels / dm.density / BASE_SCREEN_WIDTH_DP;
    }

    /**
     * 缩放 view 及其所有子 View（已加入的）；每个 View 只应缩放一次
     */
    public static void scale(View view) {
        // A ratio of exactly 1.0 skips the whole walk. Without init the ratio stays 1.0.
        if (view == null || scale == 1.0f) {
            return;
        }
        scaleView(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only children present at call time are scaled; views added later are left as
                // they are.
                scale(group.getChildAt(i));
            }
        }
    }

    private static void scaleView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // MATCH_PARENT、WRAP_CONTENT 为负数，不缩放
            if (lp.width > 0) {
                // Zero-sized dimensions are also skipped, which changes nothing because 0 scaled
                // is still 0.
                lp.width = scaleValue(lp.width);
            }
            if (lp.height > 0) {
                lp.height = scaleValue(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = scaleValue(mlp.leftMargin);
                mlp.topMargin = scaleValue(mlp.topMargin);
                mlp.rightMargin = scaleValue(mlp.rightMargin);
                mlp.bottomMargin = scaleValue(mlp.bottomMargin);
            }
            // Setting the params back makes the view lay itself out again with the new sizes.
            view.setLayoutParams(lp);
        }
        view.setPadding(scaleValue(view.getPaddingLeft()), scaleValue(view.getPaddingTop()),
                scaleValue(view.getPaddingRight()), scaleValue(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize returns pixels, so the text size is set again in px: 42 px text at a
            // ratio of 1.333 becomes 56 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
    }

    private static int scaleValue(int value) {
        // Rounds to the nearest pixel: 15 × 1.333 = 19.995 gives 20.
        return Math.round(value * scale);
    }
}

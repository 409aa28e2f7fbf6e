/*
 * Reads the platform's status_bar_height dimension and gives that height to a placeholder view, or
 * hides the view.
 */
package com.cyvonia.elove.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonia.elove.application.EloveApplication;

/**
 * 状态栏高度（沉浸式状态栏下标题栏要下移的距离）
 */
public class StatusBarUtil {

    /**
     * 状态栏高度，单位 px
     */
    public static int intStatusView() {
        Resources resources = EloveApplication.getAppContext().getResources();
        // The dimension is looked up by name in the "android" package. An id of 0 means not found,
        // and the height then reads as 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 占位 View 的高度设为状态栏高度
     *
     * @param show true 占住状态栏高度并显示，false 隐藏
     */
    public static void setStatusView(View statusView, boolean show) {
        if (show) {
            // The view must already have LayoutParams, as it does after being inflated from a
            // layout.
            ViewGroup.LayoutParams lp = statusView.getLayoutParams();
            lp.height = intStatusView();
            statusView.setLayoutParams(lp);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }
}

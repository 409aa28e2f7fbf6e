/*
 * Maps a picker's gravity and direction to the slide-in or slide-out animation resource.
 */
package com.cyvonia.elove.widget.timepicker;

import android.view.Gravity;

import com.cyvonia.elove.R;

/**
 * 显示进出动画工具类
 */
public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * 获取进出动画资源，目前只支持底部方向
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only Gravity.BOTTOM maps to an animation; any other gravity returns -1, which callers
        // must check before using it as a resource id.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }


}

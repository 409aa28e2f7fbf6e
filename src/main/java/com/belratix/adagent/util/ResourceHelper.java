package com.belratix.adagent.util;

import android.content.Context;

/**
 * 按名字查资源id（SDK 不直接引用宿主的 R），查不到时返回 0
 */
public class ResourceHelper {

    /**
     * @param type 资源类型，如 "layout"、"id"
     * @param name 资源名
     */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getResId(context, type, name);
    }
}

/*
 * Starts the image picker screen and hands its result back through one static listener.
 * selectMedias stores the listener and starts the screen with the maximum count. The screen later
 * calls deliver when the user completes, or cancel when it finishes without completing. Both calls
 * clear the stored listener, so it runs at most once.
 */
package com.cyvonia.elove.widget.mediapicker.util;

import android.app.Activity;
import android.content.Intent;

import com.cyvonia.elove.widget.mediapicker.model.Photo;

import java.util.ArrayList;

/**
 * 从相册选图：打开 MediaSelectActivity，点完成后把选中的图片交给 OnSelectMediaListener；
 * 取消时不回调。同一时间只有一次选择，新的选择会替换未完成的那次的监听。
 */
public class GalleryFinal {
    static final String EXTRA_MAX_COUNT = "maxCount";

    private static OnSelectMediaListener sListener;

    /**
     * @param type     媒体类型，1 为图片（本应用只从相册选图片）
     * @param maxCount 最多可选几张
     */
    public static void selectMedias(Activity activity, int type, int maxCount, OnSelectMediaListener listener) {
        sListener = listener;
        Intent intent = new Intent(activity, MediaSelectActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivity(intent);
    }

    /**
     * 选图界面点完成后调用
     */
    static void deliver(ArrayList<Photo> photos) {
        // The field is cleared before the callback runs, so a listener that starts another
        // selection inside onSelected keeps its new listener.
        OnSelectMediaListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.onSelected(photos);
        }
    }

    /**
     * 选图界面未选完就关闭时调用，释放监听（它持有调用的界面）
     */
    static void cancel() {
        sListener = null;
    }

    public interface OnSelectMediaListener {
        void onSelected(ArrayList<Photo> photoArrayList);
    }
}

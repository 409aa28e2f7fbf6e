/*
 * Keeps a static list of activities in the order they were added, so the last entry counts as the
 * top. JqBaseActivity adds itself in onCreate and removes itself in onDestroy, and
 * requestRuntimePermission asks the top entry for permissions.
 */
package com.cyvonia.elove.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理：按创建顺序记录，最后加入的为栈顶
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶的 Activity，没有时返回 null
     */
    public static Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * 关闭栈顶的 count 个 Activity（如修改密码后退出登录：关闭修改密码页和设置页）
     */
    public static void finish(int count) {
        // Walks back from the end and stops after count entries or at the list start, e.g. count 2
        // with three entries finishes the last two; finished activities stay listed until
        // removeActivity is called.
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--, count--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

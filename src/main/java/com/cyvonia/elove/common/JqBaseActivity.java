/*
 * Base for pages that register with ActivityCollector for their whole life, scale their inflated
 * layout for the screen, and cancel their tagged HTTP calls when destroyed. It also offers a
 * static permission request that runs through the topmost registered page and keeps one pending
 * callback. onRequestPermissionsResult on whichever page gets the result splits the granted and
 * denied permissions and calls that callback exactly once.
 */
package com.cyvonia.elove.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 没有 Toolbar 的页面的基类：布局自带标题栏（tvTitle、img_leftBtn 等），控件用 easyFind 查找。
 */
public class JqBaseActivity extends AppCompatActivity {

    protected OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    /**
     * One pending callback shared by all pages; being static, it can be answered by whichever page
     * receives the permission result.
     */
    private static PermissionListener mListener;

    /**
     * 通过栈顶的页面申请还没有的权限，结果回调 listener；都已有时直接回调 onGranted。
     * listener 只保存一个，新的申请会替换还没有结果的申请的回调。
     */
    public static void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        // With no registered page nothing is requested and the listener is never called.
        Activity topActivity = ActivityCollector.getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Stored before the null check, so a null listener also clears any pending callback and
        // requests nothing.
        mListener = listener;
        if (mListener == null) {
            return;
        }
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(topActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // Request code 1 is fixed, and the result handler below does not look at the code, so
            // the pending listener receives whichever permission result arrives at a
            // JqBaseActivity.
            ActivityCompat.requestPermissions(topActivity, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            // Cleared before the call so a later result cannot fire this listener a second time.
            mListener = null;
            listener.onGranted();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets requestRuntimePermission and ActivityCollector.finish reach this
        // page.
        ActivityCollector.addActivity(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Only layouts set through this int overload have their root content view passed to
        // SupportMultiScreenUtil.scale.
        SupportMultiScreenUtil.scale(easyFind(android.R.id.content));
    }

    protected <T extends View> T easyFind(int resId) {
        // Unchecked cast to whatever type the caller assigns; a mismatched type fails with a
        // ClassCastException at the assignment.
        return (T) findViewById(resId);
    }

    /**
     * 子类重写时调用 super 才会回调 requestRuntimePermission 的 listener
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results, which Android delivers when the request is interrupted, are ignored and
        // leave the listener pending.
        if (grantResults.length > 0 && mListener != null) {
            // Taken and cleared before the callback runs, so each request is answered once, and a
            // callback that starts a new request keeps the fresh listener it sets.
            PermissionListener listener = mListener;
            mListener = null;
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                listener.onGranted();
            } else {
                listener.onDenied(deniedPermissions);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels calls held by okHttpUtil under this activity as the tag, then drops the page
        // from the collector so it no longer counts as the top.
        okHttpUtil.cancelTag(this);
        ActivityCollector.removeActivity(this);
    }
}

/*
 * Base activity that the app's screens extend to get shared setup and lifecycle handling. One of
 * the setContentView overloads inflates the layout, scales it for the screen, wires the toolbar,
 * binds ButterKnife views and styles the status bar through ImmersionBar, in that order. Static
 * state is shared across every instance: the pending permission listener, the started-activity
 * count and the recid value. Starting and stopping activities drives MyOutIn, which uses
 * EloveApplication.foreground to post a cutIn or cutOut request only when the whole app enters or
 * leaves the foreground. Taps outside a focused EditText hide the soft keyboard, and onResume and
 * onPause forward to MobclickAgent.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.cyvonia.elove.R;
import com.cyvonia.elove.application.EloveApplication;
import com.cyvonia.elove.common.ActivityCollector;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.StatusBarUtil;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ABaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Mode values read by setUpToolbar: MODE_NONE skips the toolbar and MODE_BACK sets the white
     * left arrow; any other value except -1 is passed to setNavigationIcon as a drawable id.
     */
    public static final int MODE_BACK = 0;
    public static final int MODE_DRAWER = 1;
    public static final int MODE_NONE = 2;
    public static final int MODE_HOME = 3;
    public static final int MODE_TITLE = 4;
    /**
     * Static, so it counts onStart calls minus onStop calls across every subclass instance rather
     * than per activity.
     */
    public static int activityCount = 0;
    /**
     * Status bar styles chosen by the height argument of the five-argument setContentView
     * overloads; a value matching no branch leaves ImmersionBar uninitialised.
     */
    public static final int HEIGHT_NONE_DARK = 1;
    public static final int HEIGHT_IS_DARK = 2;
    public static final int HEIGHT_NONE_LIGHT = 3;
    public static final int HEIGHT_REDBG_WHITEFONT = 4;
    public static final int HEIGHT_VIEW_LIGHT = 5;
    public static final int HEIGHT_REDBG_WHITEFONT_NOINPUT = 6;
    public static final int HEIGHT_WHITE_BG = 7;

    /**
     * Requests are tagged with this activity, which lets onDestroy cancel the ones still pending.
     */
    protected OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    private String userid;
    /**
     * Static so that the value stored from a cutIn response, whichever activity posted it, is
     * still there when a later activity posts cutOut.
     */
    private static String recid;
    protected Unbinder unbinder;
    protected View rootView;
    protected Toolbar toolbar;
    protected TextView toolbar_title;
    protected View statusView;
    /**
     * Only one request can be pending: a second call replaces the first listener, and the first
     * never gets a callback.
     */
    private static PermissionListener mListener;

    /**
     * Checks each permission against the top activity and requests only the missing ones, with
     * request code 1; for example, with CAMERA granted and RECORD_AUDIO not, only RECORD_AUDIO is
     * requested. If none are missing, onGranted runs at once, before this method returns. It
     * returns with no callback when there is no top activity or the listener is null.
     */
    public static void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        Activity topActivity = ActivityCollector.getTopActivity();
        if (topActivity == null) {
            return;
        }
        mListener = listener;
        if (mListener == null) {
            return;
        }
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(topActivity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(topActivity, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            // Cleared before the callback, so onGranted can start another request without its new
            // listener being wiped.
            mListener = null;
            listener.onGranted();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that ActivityCollector.getTopActivity can find it; onDestroy removes it.
        ActivityCollector.addActivity(this);
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Sends every plain setContentView call through the full path, with a back arrow and
        // primary-colour status bar; -1 as the title and menu leaves the layout's title and an
        // empty menu.
        setContentView(layoutResID, -1, -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
    }

    public void setContentView(@LayoutRes int layoutResID, int titleResID) {
        setContentView(layoutResID, titleResID, -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
    }

    public void setContentView(@LayoutRes int layoutResID, String title) {
        setContentView(layoutResID, title, -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
    }

    public void setContentView(@LayoutRes int layoutResID, @StringRes int titleResId, int mode, int height) {
        setContentView(layoutResID, titleResId, -1, mode, height);
    }

    /**
     * The order matters: the layout must be inflated before scaling and before the toolbar views
     * are looked up, and ButterKnife binding needs those views to exist.
     */
    public void setContentView(@LayoutRes int layoutResID, String title, int menuID, int mode, int height) {
        super.setContentView(layoutResID);
        supportMultiScreen();
        setUpToolbar(title, menuID, mode);
        unbinder = ButterKnife.bind(this);
        // With a String title, HEIGHT_IS_DARK gives a white bar with dark icons; the
        // resource-title overload uses the primary colour for the same value.
        if (HEIGHT_IS_DARK == height) {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
        } else if (HEIGHT_REDBG_WHITEFONT == height) {
            ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).fitsSystemWindows(true).keyboardEnable(true).init();
        } else if (HEIGHT_REDBG_WHITEFONT_NOINPUT == height) {
            ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).fitsSystemWindows(true).init();
        } else if (HEIGHT_NONE_DARK == height) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
        } else if (HEIGHT_NONE_LIGHT == height) {
            ImmersionBar.with(this).keyboardEnable(true).init();
        } else if (HEIGHT_VIEW_LIGHT == height) {
            // HEIGHT_VIEW_LIGHT needs a view with id status_view in the layout, which ImmersionBar
            // then uses as the status bar area.
            statusView = easyFind(R.id.status_view);
            StatusBarUtil.setStatusView(statusView, true);
            ImmersionBar.with(this).statusBarView(statusView).init();
        } else if (HEIGHT_WHITE_BG == height) {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).keyboardEnable(true).init();
        }
    }


    /**
     * Same sequence as the String overload, but HEIGHT_VIEW_LIGHT has no branch here and
     * HEIGHT_REDBG_WHITEFONT_NOINPUT also turns on keyboardEnable.
     */
    public void setContentView(@LayoutRes int layoutResID, @StringRes int titleResId, @MenuRes int menuID, int mode, int height) {
        super.setContentView(layoutResID);
        supportMultiScreen();
        setUpToolbar(titleResId, menuID, mode);
        unbinder = ButterKnife.bind(this);
        if (HEIGHT_IS_DARK == height) {
            ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
        } else if (HEIGHT_NONE_DARK == height) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
        } else if (HEIGHT_NONE_LIGHT == height) {
            ImmersionBar.with(this).keyboardEnable(true).init();
        } else if (HEIGHT_REDBG_WHITEFONT == height) {
            ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).fitsSystemWindows(true).keyboardEnable(true).init();
        } else if (HEIGHT_REDBG_WHITEFONT_NOINPUT == height) {
            ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).fitsSystemWindows(true).keyboardEnable(true).init();
        } else if (HEIGHT_WHITE_BG == height) {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).keyboardEnable(true).init();
        }
    }

    /**
     * Scales the content root, so it runs only after super.setContentView has filled it.
     */
    private void supportMultiScreen() {
        rootView = easyFind(android.R.id.content);
        SupportMultiScreenUtil.scale(rootView);
    }

    /**
     * The layout must contain R.id.toolbar unless mode is MODE_NONE. With MODE_NONE, toolbar and
     * toolbar_title stay unassigned. With -1, the icon from the layout is kept, but the click
     * listener is still set.
     */
    protected void setUpToolbar(int titleResId, int menuID, int mode) {
        if (mode == MODE_NONE) {
            return;
        }
        toolbar = easyFind(R.id.toolbar);
        toolbar_title = easyFind(R.id.toolbar_title);
        if (mode != -1) {
            if (mode == MODE_BACK) {
                toolbar.setNavigationIcon(R.drawable.icon_leftarrow_w);
            } else {
                toolbar.setNavigationIcon(mode);
            }
        }
        // The click goes through onNavigationClicked so that subclasses can override what the
        // arrow does; by default it finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClicked();
            }
        });
        setUpTitle(titleResId);
        setUpMenu(menuID);
    }

    /**
     * Same as the resource version above, except that the title is set from a String.
     */
    protected void setUpToolbar(String title, int menuID, int mode) {
        if (mode == MODE_NONE) {
            return;
        }
        toolbar = easyFind(R.id.toolbar);
        toolbar_title = easyFind(R.id.toolbar_title);
        if (mode != -1) {
            if (mode == MODE_BACK) {
                toolbar.setNavigationIcon(R.drawable.icon_leftarrow_w);
            } else {
                toolbar.setNavigationIcon(mode);
            }
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClicked();
            }
        });
        setUpTitle(title);
        setUpMenu(menuID);
    }

    /**
     * Clearing first stops repeated calls from stacking up items; a menuID of zero or less leaves
     * the menu empty with no click listener.
     */
    protected void setUpMenu(@MenuRes int menuID) {
        if (toolbar != null) {
            toolbar.getMenu().clear();
            if (menuID > 0) {
                toolbar.inflateMenu(menuID);
                toolbar.setOnMenuItemClickListener(this);
            }
        }
    }

    protected void onNavigationClicked() {
        finish();
    }

    /**
     * A value of zero or less, such as the -1 default, keeps whatever title the layout sets.
     */
    protected void setUpTitle(@StringRes int titleResId) {
        if (titleResId > 0 && toolbar_title != null) {
            toolbar_title.setText(titleResId);
        }
    }

    /**
     * A null or empty title keeps the layout's title.
     */
    protected void setUpTitle(String title) {
        if (!TextUtils.isEmpty(title) && toolbar_title != null) {
            toolbar_title.setText(title);
        }
    }

    /**
     * The cast is unchecked: a wrong target type fails with ClassCastException where the result is
     * assigned, and a missing id yields null.
     */
    protected <T extends View> T easyFind(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Default ignores every item; subclasses that pass a menuID override this to handle
        // clicks.
        return false;
    }

    /**
     * The request code is not checked, so every permission result goes to the pending listener,
     * which is then dropped. An empty grantResults, from an interrupted request, calls neither callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            // The listener is taken and cleared before any callback, so a callback may start a new
            // request safely.
            PermissionListener listener = mListener;
            mListener = null;
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // permissions[i] pairs with grantResults[i], so each denied name matches its
                    // own result.
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (listener != null) {
                    listener.onGranted();
                }
            } else {
                if (listener != null) {
                    listener.onDenied(deniedPermissions);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's pending requests so their callbacks do not reach a destroyed
        // screen.
        okHttpUtil.cancelTag(this);
        ImmersionBar.with(this).destroy();
        // unbinder is set only by the setContentView overloads, so a subclass must call one of
        // them or this line throws.
        unbinder.unbind();
        ActivityCollector.removeActivity(this);
    }

    protected void showToast(String s) {
        JqStrUtil.showToast(this,s);
    }

    public void showToast(int ResId) {
        JqStrUtil.showToast(this,getString(ResId));
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN, so the keyboard is hidden once per gesture; the event is still
        // passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                IBinder token = v.getWindowToken();
                hideSoftInput(token);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The comparisons are strict, so a touch exactly on an edge counts as outside. For
     * example, with left 100, top 200, width 300 and height 50, a touch at (50, 220) returns true
     * and one at (150, 220) returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A null token, as with a view not attached to a window, does nothing.
     */
    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so MobclickAgent can track each resumed period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both onStart and onStop check the foreground state, because either one can be the moment
        // the app as a whole appears or disappears.
        activityCount++;
        MyOutIn();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityCount--;
        MyOutIn();
    }
    /**
     * EloveApplication.foreground is shared by every activity, so each app-wide transition posts
     * once. For example, going from screen A to screen B runs B's onStart while the flag is
     * already true, so nothing is sent; pressing Home then runs onStop with the process no longer
     * foreground, so cutOut is posted. cutIn also needs a stored userid.
     */
    private void MyOutIn(){
        userid = SpUtils.getString("userid");
        if (!EloveApplication.foreground) {
            if (isAppOnForeground()&&(!TextUtils.isEmpty(userid))) {
                EloveApplication.foreground = true;
                postServerMyIn();
            }
        } else {
           if (!isAppOnForeground()){
               EloveApplication.foreground = false;
               postServerMyOut();
           }
        }
    }

    /**
     * Reads the response asynchronously: only a retcode of "1" stores the message field into
     * recid; any other reply leaves the previous value.
     */
    private void postServerMyIn() {
        String cutIn = "http://www.matchmaking.example/mobile/cutIn";
        JSONObject obj = new JSONObject();
        obj.put("userid",userid);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, cutIn, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    recid = jsonObject.getString("message");
                }
            }
        }, null);
    }

    /**
     * Sends the recid kept from the last successful cutIn and ignores the reply.
     */
    private void postServerMyOut() {
        String cutOut = "http://www.matchmaking.example/mobile/cutOut";
        JSONObject obj = new JSONObject();
        obj.put("recid",recid);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, cutOut, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {

            }
        }, null);
    }

    /**
     * Matches the process whose name equals the package name with FOREGROUND importance; a null
     * process list counts as not foreground.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}

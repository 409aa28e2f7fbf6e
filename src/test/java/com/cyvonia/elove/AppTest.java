package com.cyvonia.elove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.application.EloveApplication;
import com.cyvonia.elove.util.AppPhoneUtil;
import com.cyvonia.elove.util.SpUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import eloveserver.EloveServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the area tests share: the server replacement for each test class (the app pointed at it by elove.server),
 * a new app process for each test, and the steps and looks several areas take.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static EloveServer server;
    protected final Context context = RuntimeEnvironment.getApplication();
    protected Driver driver;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EloveServer.start(0);
        System.setProperty("elove.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app in the background, nobody logged in to chat, the manifest's permissions granted. */
    @Before
    public void newProcess() throws Exception {
        EloveApplication.foreground = false;
        EMClient.getInstance().logout(true);
        driver = new Driver().grantPermissions();
    }

    protected static JSONObject user(String userid) {
        return server.store().user(userid);
    }

    /** The end of the user's personal membership. */
    protected static String personalDeadline(String userid) {
        return user(userid).getJSONObject("membership").getJSONObject("personal").getString("deadline");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen shows all these texts. */
    protected boolean shows(String... texts) {
        String screen = driver.describe();
        for (String text : texts) {
            if (!screen.contains(text)) {
                return false;
            }
        }
        return true;
    }

    protected boolean on(Class<? extends Activity> screen) {
        return screen.isInstance(driver.current());
    }

    /** The text of a view of the current screen, also where it is scrolled out of sight. */
    protected String text(int id) {
        return ((TextView) driver.current().findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return driver.current().findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected Driver open(String userid, Class<?> screen) {
        SpUtils.setString("userid", userid);
        return driver.start(new Intent(context, screen));
    }

    /** A screen opened by the user, who started the app before. */
    protected Driver loggedIn(String userid, Intent intent) {
        SpUtils.setString("userid", userid);
        SpUtils.setString("versonCode", AppPhoneUtil.getVersionCode());
        return driver.start(intent);
    }

    /** The app was started before ("" = nobody logged in): the splash goes on to Main. */
    protected Driver startedBefore(String userid) {
        SpUtils.setString("versonCode", AppPhoneUtil.getVersionCode());
        SpUtils.setString("userid", userid);
        return driver.launch().waitFor(1200);
    }

    /** The member started the app before and opens Home ▸ 消息 ▸ 系统消息. */
    protected Driver systemMessages(String userid) {
        SpUtils.setString("vip_long_time", personalDeadline(userid));
        return startedBefore(userid).tap("rl_msg").tap("系统消息");
    }

    /** The user logs in to the in-memory chat service. */
    protected static void login(String user) {
        EMClient.getInstance().login(user, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Waits until the served Alipay SDK has answered (unpaid) on the screen's payment thread and the screen took it. */
    protected void waitForAlipay() {
        driver.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith("com.cyvonia.elove.activity")));
        driver.settle();
    }

    /** The user pulls the list in that pull-to-refresh layout down past its header and lets go: the list refreshes. */
    protected Driver pullDown(String layout) {
        View view = driver.find(layout);
        float y = 10;
        float step = 150 * view.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, y + step, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, y + step, 0));
        return driver.settle();
    }

    /** The album picker reads the {@link Gallery} on its own thread: waits for its pictures, then picks the first. */
    protected Driver pickTheFirstPicture() {
        driver.until(() -> ((GridView) driver.find("gv_media")).getCount() > 0);
        return driver.tap("iv_media").tap("rl_right_tv");
    }
}

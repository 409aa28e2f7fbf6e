/*
 * Drives the account screens against the test server's store: each test opens a screen through
 * driver, types into views by id, taps views or button texts, then checks the toast, the current
 * activity and the user records in server.store(). Verification codes are read back from the store
 * with code, so a test can type the real code or one made to differ from it. Some tests change a
 * user record for a single step and restore it right after. Third-party login answers come from
 * the elove.oauth system property, which is cleared before each test.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.GetBackPwdActivity;
import com.cyvonia.elove.activity.GetVerifyCodeActivity;
import com.cyvonia.elove.activity.LoginActivity;
import com.cyvonia.elove.activity.MainActivity;
import com.cyvonia.elove.activity.NewPhoneActivity;
import com.cyvonia.elove.activity.RegisterActivity;
import com.cyvonia.elove.activity.RegisterInfoActivity;
import com.cyvonia.elove.activity.SettingActivity;
import com.cyvonia.elove.util.AppPhoneUtil;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.WheelView;
import com.hyphenate.chat.EMClient;

import cn.jpush.android.api.JPushInterface;
import eloveserver.AccountActions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;

/** Log in, register, passwords, the bound phone and third-party accounts, the settings hub. */
public class AccountTest extends AppTest {
    @Before
    public void noOauthAnswer() {
        // A value set by one test would otherwise carry into the next; with no value the
        // third-party test expects a cancelled login.
        System.clearProperty("elove.oauth");
    }

    private static String code(String mobile) {
        // Returns the code the store holds as sent to that number, so the test can type what the
        // user would have received.
        return AccountActions.sentCode(server.store(), mobile);
    }

    private Driver loggedIn(String userid, Class<? extends Activity> screen) {
        // Also stores the user's phone under mobilephone, the key the logout test expects to be
        // cleared.
        SpUtils.setString("mobilephone", user(userid).getString("phone"));
        return loggedIn(userid, new Intent(context, screen));
    }

    private static Object pushAlias() throws ReflectiveOperationException {
        // Reads the static alias field by reflection; the tests compare it with the logged-in user
        // id.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        return alias.get(null);
    }

    @Test
    public void logInFromTheMeTabOpensMainAndBindsThePushAlias() throws Exception {
        SpUtils.setString("versonCode", AppPhoneUtil.getVersionCode());
        driver.launch().waitFor(1200).tap("ll_more").tap("tv_login");
        assertTrue(on(LoginActivity.class));
        driver.type("et_mobile_login", "13800000001").type("et_pwd_login", "123456").tap("tv_login");
        assertTrue(on(MainActivity.class));
        assertEquals("10001", SpUtils.getString("userid"));
        assertEquals("陈宇", SpUtils.getString("nikename"));
        assertEquals("1", SpUtils.getString("vip_person_kind"));
        assertEquals("10001", EMClient.getInstance().getCurrentUser());
        assertEquals("10001", pushAlias());
        // Logging in also writes a latitude into the user's record, checked to six decimals.
        assertEquals(31.2304, user("10001").getDoubleValue("lat"), 1e-6);
    }

    @Test
    public void logInChecksTheFieldsAndTheAccount() {
        // With both fields empty the tap shows no toast at all; each later tap fills or changes
        // one field to reach the next message.
        driver.start(new Intent(context, LoginActivity.class)).tap("tv_login");
        assertNull(toast());
        driver.type("et_pwd_login", "123456").tap("tv_login");
        assertEquals("请输入手机号", toast());
        driver.type("et_pwd_login", "").type("et_mobile_login", "13800000002").tap("tv_login");
        assertEquals("请输入密码", toast());
        driver.type("et_pwd_login", "654321").tap("tv_login");
        assertEquals("密码错误", toast());
        driver.type("et_mobile_login", "13700000000").tap("tv_login");
        assertEquals("该手机号未注册", toast());
        // Status 2 is set only for this login attempt and removed right after the tap, before any
        // assertion can fail and leave it set.
        user("10003").put("status", "2");
        driver.type("et_mobile_login", "13800000003").type("et_pwd_login", "123456").tap("tv_login");
        user("10003").remove("status");
        assertTrue(toast().startsWith("您已被封禁"));
        // A banned account stays on the login screen with no user id saved and no chat user logged
        // in.
        assertTrue(on(LoginActivity.class));
        assertEquals("", SpUtils.getString("userid"));
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void thirdPartyLogInOpensMainForABoundIdAndRegistrationForANewOne() {
        // With no elove.oauth value the weibo login counts as cancelled; an answer without uid
        // fails; a uid already bound to user 10001 logs that user in.
        driver.start(new Intent(context, LoginActivity.class)).tap("iv_sina");
        assertEquals("授权取消", toast());
        System.setProperty("elove.oauth", "name=小林");
        driver.tap("iv_sina");
        assertEquals("获取信息失败，请重试", toast());
        System.setProperty("elove.oauth", "uid=wb5820001,name=陈宇");
        driver.tap("iv_sina");
        assertTrue(on(MainActivity.class));
        assertEquals("10001", SpUtils.getString("userid"));
        assertEquals("13800000001", SpUtils.getString("mobilephone"));
        driver.back();
        // An openid bound to nobody opens registration with that id and thirdType 1 in the intent.
        System.setProperty("elove.oauth", "openid=wx7730001,name=新朋友");
        driver.tap("iv_wechat");
        assertTrue(on(RegisterActivity.class));
        assertEquals("wx7730001", driver.current().getIntent().getStringExtra("thirdid"));
        assertEquals("1", driver.current().getIntent().getStringExtra("thirdType"));
    }

    @Test
    public void registerWithACodeThenCompleteTheProfile() throws Exception {
        SpUtils.setString("versonCode", AppPhoneUtil.getVersionCode());
        driver.launch().waitFor(1200).tap("ll_more").tap("tv_login").tap("tv_register");
        // Confirming the sex picker without scrolling keeps its initial choice, which is stored
        // later as sex 1.
        driver.type("et_mobile_login", "13900000001").type("et_pwd_login", "abc123").tap("tv_sex").tap("确定");
        assertEquals("男", driver.text("tv_sex"));
        driver.tap("tv_register");
        assertTrue(on(GetVerifyCodeActivity.class));
        assertEquals("请注意查收验证码", toast());
        // Once the code is accepted the account already exists in the store with the typed phone
        // and password, and the push alias is its user id.
        driver.type("et_code", code("13900000001")).tap("tv_sure");
        JSONObject created = user(SpUtils.getString("userid"));
        assertEquals("13900000001", created.getString("phone"));
        assertEquals("abc123", created.getString("password"));
        assertEquals(created.getString("userid"), pushAlias());
        assertTrue(on(RegisterInfoActivity.class));
        assertEquals("完善信息", driver.text("tvTitle"));
        assertEquals("男", driver.text("tv_sexStr"));

        // Sets the year wheel to index 30, which the birthday assertion below ties to the year 30
        // years before the current one.
        driver.type("tv_mynikeName", "小周").tap("rl_birth");
        ((WheelView) driver.find("wv_year")).setDefault(30);
        // Each confirm tap accepts what the picker first shows; the resulting city, height and
        // marriage values are checked below.
        driver.tap("btn_time_submit").tap("rl_liveaddress").tap("confirm_city");
        for (String row : new String[]{"rl_height", "rl_degree", "rl_income", "rl_marriage"}) {
            driver.tap(row).tap("confirm_common");
        }
        driver.tap("tv_next");
        assertTrue(on(MainActivity.class));
        assertEquals("1", created.getString("status"));
        assertEquals("小周", created.getString("nickname"));
        assertEquals("1", created.getString("sex"));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30,
                Integer.parseInt(created.getString("birthday").substring(0, 4)));
        assertEquals("北京市", created.getString("city"));
        assertEquals("140", created.getString("height"));
        assertEquals("1", created.getString("marriage"));
    }

    @Test
    public void registrationChecksTheFormAndTheCode() {
        driver.start(new Intent(context, RegisterActivity.class)).tap("tv_register");
        assertEquals("请输入手机号", toast());
        driver.type("et_mobile_login", "1390000").tap("tv_register");
        assertEquals("请输入合法的手机号", toast());
        driver.type("et_mobile_login", "13900000002").tap("tv_register");
        assertEquals("请输入密码", toast());
        driver.type("et_pwd_login", "12345").tap("tv_register");
        assertEquals("请输入6-18位密码", toast());
        driver.type("et_pwd_login", "123456").tap("tv_register");
        assertEquals("请选择性别", toast());
        driver.tap("tv_sex").tap("确定").tap("tv_register");

        // The user count is taken before the wrong code so the test can show that a rejected code
        // creates no account.
        int users = server.store().users.size();
        // Only the first digit changes (1 becomes 2, anything else becomes 1), so the wrong code
        // has the right length but cannot match; e.g. 482913 becomes 182913.
        String wrong = (code("13900000002").charAt(0) == '1' ? "2" : "1") + code("13900000002").substring(1);
        driver.type("et_code", wrong).tap("tv_sure");
        assertEquals("验证码无效（错误或失效）", toast());
        assertEquals(users, server.store().users.size());
        // Asking again while the earlier code is still valid is refused with a toast but still
        // lands on the code screen.
        driver.back().tap("tv_register");
        assertEquals("验证码未过期，请勿重新获取", toast());
        assertTrue(on(GetVerifyCodeActivity.class));

        // That number belongs to an existing user, so registration stops on the form.
        driver.back().type("et_mobile_login", "13800000004").tap("tv_register");
        assertEquals("该手机号已注册", toast());
        assertTrue(on(RegisterActivity.class));
    }

    @Test
    public void completingTheProfileChecksNicknameAndAge() {
        // Status 0 sends this user to profile completion after login; it is removed at the end.
        user("10005").put("status", "0");
        driver.start(new Intent(context, LoginActivity.class))
                .type("et_mobile_login", "13800000005").type("et_pwd_login", "123456").tap("tv_login");
        assertTrue(on(RegisterInfoActivity.class));
        assertEquals(user("10005").getString("nickname"), driver.text("tv_mynikeName"));
        // Eleven characters exceed the limit of 10; the later space breaks the character rule.
        driver.type("tv_mynikeName", "一二三四五六七八九十一").tap("tv_next");
        assertEquals("昵称请输入不多于10个字符", toast());
        driver.type("tv_mynikeName", "小 雨").tap("tv_next");
        assertEquals("昵称仅支持输入英文、汉字、数字及下划线", toast());
        driver.type("tv_mynikeName", "小雨").tap("tv_next");
        assertEquals("请选择出生日期", toast());
        // With the same offset as the registration test, where index 30 is 30 years back, index 43
        // picks a year 17 years back, so the age check fails.
        driver.tap("rl_birth");
        ((WheelView) driver.find("wv_year")).setDefault(43);
        driver.tap("btn_time_submit").tap("tv_next");
        assertEquals("未满18周岁不能注册哦~", toast());
        // A birthday 18 years ago plus two days means the 18th birthday is still two days away, so
        // even this near miss is rejected.
        Calendar twoDaysShort = Calendar.getInstance();
        twoDaysShort.add(Calendar.YEAR, -18);
        twoDaysShort.add(Calendar.DAY_OF_MONTH, 2);
        // The expected toast has the same text as the one just shown, so toasts are reset to make
        // the next assertion see only a new one.
        ShadowToast.reset();
        driver.tap("rl_birth").pick("wv_year", twoDaysShort.get(Calendar.YEAR) + "年")
                .pick("wv_month", (twoDaysShort.get(Calendar.MONTH) + 1) + "月")
                .pick("wv_day", twoDaysShort.get(Calendar.DAY_OF_MONTH) + "日")
                .tap("btn_time_submit").tap("tv_next");
        assertEquals("未满18周岁不能注册哦~", toast());
        // Neither rejection marked the profile complete, so status is still 0 until it is removed.
        assertEquals("0", user("10005").getString("status"));
        user("10005").remove("status");
    }

    @Test
    public void resetAForgottenPasswordWithACode() {
        driver.start(new Intent(context, LoginActivity.class)).tap("tv_forgetPw");
        assertTrue(on(GetBackPwdActivity.class));
        // Ten digits fail the phone format check.
        driver.type("et_phone", "1380000000").type("et_pwd", "newpass1").tap("tv_sure");
        assertEquals("请输入合法的手机号", toast());
        driver.type("et_phone", "13700000009").tap("tv_sure");
        assertEquals("该手机号未注册", toast());
        assertTrue(on(GetBackPwdActivity.class));
        // A registered number moves on to the code step, whose title is checked before the code is
        // typed.
        driver.type("et_phone", "13800000004").tap("tv_sure");
        assertEquals("忘记密码", driver.text("toolbar_title"));
        // The password typed on the first step is the one saved once the code is accepted.
        driver.type("et_code", code("13800000004")).tap("tv_sure");
        assertEquals("密码重置成功，请登录", toast());
        assertTrue(on(LoginActivity.class));
        assertEquals("newpass1", user("10004").getString("password"));
    }

    @Test
    public void changeThePasswordThenLogInAgain() {
        loggedIn("10006", SettingActivity.class).tap("rlay_updatePwd");
        // Fields keep their text between taps, so each step changes one: first a five-character
        // new password, then a repeat that differs, then a wrong current password.
        driver.type("edt_pastpwd", "123456").type("edt_newpwd", "12345").tap("btn_submit");
        assertEquals("请输入6-18位新密码", toast());
        driver.type("edt_newpwd", "secret66").type("edt_renewpwd", "secret67").tap("btn_submit");
        assertEquals("密码不一致", toast());
        driver.type("edt_pastpwd", "111111").type("edt_renewpwd", "secret66").tap("btn_submit");
        assertEquals("当前密码错误", toast());
        // The chat login happens here so the test can see that a successful change logs the chat
        // user out again.
        EaseHxHelper.hxLogin("10006");
        driver.type("edt_pastpwd", "123456").tap("btn_submit");
        assertEquals("密码修改成功，请重新登录", toast());
        assertEquals("secret66", user("10006").getString("password"));
        assertTrue(on(LoginActivity.class));
        assertEquals("", SpUtils.getString("userid"));
        assertNull(EMClient.getInstance().getCurrentUser());
        // Going back from login leaves no activity, so the earlier screens were closed.
        driver.back();
        assertNull(driver.current());
    }

    @Test
    public void changeTheBoundPhone() {
        loggedIn("10007", SettingActivity.class);
        // The settings screen hides the middle four digits of the bound phone.
        assertEquals("138****0007", driver.text("txt_phonenum"));
        driver.tap("rlay_phone");
        assertEquals("验证旧手机", driver.text("toolbar_title"));
        // The old number's code has to be confirmed before a new number can be entered.
        driver.type("et_code", code("13800000007")).tap("tv_sure");
        assertTrue(on(NewPhoneActivity.class));
        driver.type("et_phone", "1390000000").tap("txt_next");
        assertEquals("请输入合法的手机号", toast());
        // A number already bound to another user is refused and the screen stays.
        driver.type("et_phone", "13800000002").tap("txt_next");
        assertEquals("该手机号已被绑定", toast());
        assertTrue(on(NewPhoneActivity.class));
        driver.type("et_phone", "13900000007").tap("txt_next");
        assertEquals("绑定手机", driver.text("toolbar_title"));
        // The new number reaches the store and the settings screen only after its own code is
        // accepted.
        driver.type("et_code", code("13900000007")).tap("tv_sure");
        assertTrue(on(SettingActivity.class));
        assertEquals("139****0007", driver.text("txt_phonenum"));
        assertEquals("13900000007", user("10007").getString("phone"));
    }

    @Test
    public void bindAndUnbindWechat() {
        loggedIn("10001", SettingActivity.class);
        // User 10001 starts with weibo bound and wechat unbound.
        assertEquals("未绑定", driver.text("txt_weixin"));
        assertEquals("已绑定", driver.text("txt_weibo"));
        // The answered id is the one already bound as this user's weibo, so binding it through qq
        // is refused with the already-bound toast.
        System.setProperty("elove.oauth", "openid=wb5820001");
        driver.tap("txt_qq");
        assertEquals("已绑定", toast());
        System.setProperty("elove.oauth", "openid=wx5820001");
        driver.tap("txt_weixin");
        assertEquals("绑定成功", toast());
        assertEquals("已绑定", driver.text("txt_weixin"));
        // Wechat ids are stored under key 1 of the user's thirds object, the same 1 sent as
        // thirdType by the wechat login.
        assertEquals("wx5820001", user("10001").getJSONObject("thirds").getString("1"));
        driver.tap("txt_weixin");
        // Unbinding asks first; cancelling leaves the key in place and confirming removes it.
        assertEquals("确定要解除微信绑定吗？", driver.text("dialog_message"));
        driver.tap("取消");
        assertTrue(user("10001").getJSONObject("thirds").containsKey("1"));
        driver.tap("txt_weixin").tap("确定");
        assertEquals("解绑成功", toast());
        assertEquals("未绑定", driver.text("txt_weixin"));
        assertFalse(user("10001").getJSONObject("thirds").containsKey("1"));
    }

    @Test
    public void clearTheImageCache() throws IOException {
        loggedIn("10002", SettingActivity.class).tap("rl_clean");
        // With no files in either cache the clean tap only reports that there is nothing to clear.
        assertEquals("暂无缓存！", toast());
        driver.back();
        File saved = new File(Environment.getExternalStorageDirectory(), "elove/photo.jpg");
        File glide = new File(context.getCacheDir(), "image_manager_disk_cache/entry.0");
        // 1500 + 548 = 2048 bytes, which the screen shows as 2.00KB; one file is in the app's
        // folder on external storage and one in the image disk cache.
        write(saved, 1500);
        write(glide, 548);
        // The screen is started again so the size is measured after both files exist.
        driver.start(new Intent(context, SettingActivity.class));
        assertEquals("2.00KB", driver.text("tv_cache"));
        driver.tap("rl_clean");
        assertEquals("正在清理缓存...", driver.text("tv_cache"));
        // The wait lets the clearing finish before the toast, the label and the files are checked.
        driver.waitFor(600);
        assertEquals("清除缓存成功！", toast());
        assertEquals("0kb", driver.text("tv_cache"));
        assertFalse(saved.exists());
        assertFalse(glide.exists());
    }

    private static void write(File file, int size) throws IOException {
        // Creates any missing parent folders, then writes size zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void logOutAfterConfirming() {
        loggedIn("10008", SettingActivity.class);
        // These values are set so the test can check which ones survive logout.
        SpUtils.setString("adid", "ad7");
        EaseHxHelper.hxLogin("10008");
        driver.tap("btn_exit");
        assertEquals("确定要退出登录吗?", driver.text("dialog_message"));
        driver.tap("取消");
        assertTrue(on(SettingActivity.class));
        // After confirming, no activity is left; the login keys are cleared while the ad id and
        // version code are kept.
        driver.tap("btn_exit").tap("确定");
        assertNull(driver.current());
        assertEquals("", SpUtils.getString("userid"));
        assertEquals("", SpUtils.getString("mobilephone"));
        assertEquals("ad7", SpUtils.getString("adid"));
        assertEquals(AppPhoneUtil.getVersionCode(), SpUtils.getString("versonCode"));
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}

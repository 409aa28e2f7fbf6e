/*
 * Runs the splash screen. It reads the stored user id and requests three runtime permissions, and
 * it goes on whether they are granted or denied. After a one-second delay it opens the guide pages
 * when the stored version code differs from the current one. Otherwise it opens MainActivity. When
 * a user id is stored, it also registers the user with the news SDK and refreshes the profile from
 * the server, which writes it back to SharedPreferences via SpUtils.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.entity.ChatPersonModel;
import com.cyvonia.elove.util.AppPhoneUtil;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.bean.UserInfo;
import com.belratix.newssdk.itf.AppUserItf;

import java.util.List;

public class WelcomeActivity extends ABaseActivity {
    private static final String TAG = "WelcomeActivity";

    private String userId;
    private String versonCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome, -1, -1, MODE_NONE, HEIGHT_NONE_DARK);
        // The user id must be loaded before requestPermit, because tryLogin reads the field once
        // the permission callback runs.
        getDataFromSp();
        requestPermit();

    }

    private void getDataFromSp() {
        userId = SpUtils.getString("userid");

    }


    /**
     * Called from both permission callbacks. The Handler posts to the thread that creates it, so
     * run executes on the main thread one second later.
     */
    private void init() {
        versonCode = SpUtils.getString("versonCode");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String nowVersion = AppPhoneUtil.getVersionCode();
                // For example, stored "5" against current "6" opens the guide. The current code is
                // saved at that point, so the next launch goes straight to tryLogin.
                if (!versonCode.equals(nowVersion)) {
                    startSlidePage(nowVersion);//判断版本号是否更新，是则进入引导页
                } else {
                    tryLogin();//直接进入首页面
                }

            }
        }, 1000);
    }


    private void startSlidePage(String nowVersion) {
        Intent intent = new Intent(WelcomeActivity.this, SlidingPageActivity.class);
        startActivity(intent);
        SpUtils.setString("versonCode", nowVersion);   //更新新的版本号
        finish();
    }

    /**
     * An empty or missing user id skips both the SDK registration and the profile refresh, and
     * MainActivity still opens.
     */
    private void tryLogin() {
        if (!TextUtils.isEmpty(userId)){
            loginZhiTong();//登录指通相关
        }
        // The activity finishes before updateUserInfoWhileEnter starts, so that request's
        // callbacks run after this screen has closed.
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        if (!TextUtils.isEmpty(userId)){
            updateUserInfoWhileEnter();//每次进入都去更新个人信息
        }

    }

    private void loginZhiTong() {
        // getUserinfo reads SharedPreferences on each call, so it returns any values rewritten
        // later by saveCurrentUserInfo2Sp. isLogin reports true unconditionally.
        AppUserItf mUserItf = new AppUserItf() {

            @Override
            public UserInfo getUserinfo() {
                UserInfo info = new UserInfo();
                info.setUid(SpUtils.getString("userid"));
                info.setUsericon(SpUtils.getString("avatar"));
                info.setUsername(SpUtils.getString("nikename"));
                info.setFrom("QQ");
                info.setToken("elove");
                return info;
            }

            @Override
            public boolean isLogin() {  //是否已经登录
                return true;
            }

        };
        NewsAgent.SetUserImpForSDK(mUserItf, LoginActivity.class);//连接指通的sdk
    }

    private void updateUserInfoWhileEnter() {
        String getChatUrl = "http://www.app-server.example/mobile/hxinfo";
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("userID", userId);
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        // The request posts userID and a version string as a JSON body. Only retcode "1" acts: it
        // logs into chat through EaseHxHelper and stores the "message" field, parsed as a
        // ChatPersonModel. Any other retcode is ignored, and the second callback only calls
        // finish.
        okHttpUtil.sendJsonStrByPostAsync(getApplicationContext(), false, getChatUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    EaseHxHelper.hxLogin(userId);//登录环信

                    String result = jsonObject.getString("message");
                    ChatPersonModel model = JSON.parseObject(result, ChatPersonModel.class);
                    saveCurrentUserInfo2Sp(model);
                }
            }


        }, new OkHttpUtil.OnUnGetJsonObject() {
            @Override
            public void onResponse() {
                finish();
            }
        });

    }

    /**
     * The keys must match the ones read elsewhere ("userid", "nikename", "avatar"), or getUserinfo
     * would return stale values.
     */
    private void saveCurrentUserInfo2Sp(ChatPersonModel model) {
        SpUtils.setString("userid", model.getUserID());
        SpUtils.setString("nikename", model.getNickname());
        SpUtils.setString("sex", model.getSex());
        SpUtils.setString("avatar", model.getAvatar());
        SpUtils.setInt("kind", model.getKind());
        SpUtils.setInt("bean", model.getBean());
    }

    /**
     * Both callbacks call init, so a denied permission never blocks startup.
     */
    private void requestPermit() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        requestRuntimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                init();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                init();
            }
        });
    }


}

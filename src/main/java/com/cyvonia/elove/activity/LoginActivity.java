/*
 * Drives sign-in, either by mobile and password or by a third-party account authorized through
 * UMShareAPI. Both paths post JSON to the server. On a success code they hand the parsed
 * UserInfoModel to loginSuccess, which stores profile and membership fields in SpUtils, calls
 * EaseHxHelper.hxLogin and JpushUtil.setAlias with the user id, posts the last location and opens
 * the next screen by account status. A third-party account the server does not recognise goes to
 * RegisterActivity with its platform id and type. A BdLocationHelper started in onCreate fills in
 * the city and coordinates that saveAddress later posts, until onStop or onDestroy stops it.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.UserInfoModel;
import com.cyvonia.elove.fragment.HomePageFragment;
import com.cyvonia.elove.util.BdLocationHelper;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.JpushUtil;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.MyTextWatcher;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.VipJudgeUtil;
import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.bean.UserInfo;
import com.belratix.newssdk.itf.AppUserItf;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginActivity extends ABaseActivity {

    private static final String TAG = "LoginActivity";
    private static final int LOGIN_TYPE_LOGIN = 1;
    private static final int LOGIN_TYPE_THIRD = 3;
    @BindView(R.id.et_mobile_login)
    EditText etLoginMobile;
    @BindView(R.id.et_pwd_login)
    EditText etLoginPwd;
    @BindView(R.id.iv_wechat)
    ImageView iv_wechat;
    @BindView(R.id.iv_qq)
    ImageView iv_qq;
    @BindView(R.id.iv_sina)
    ImageView iv_sina;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_forgetPw)
    TextView tvPwForget;
    @BindView(R.id.tv_register)
    TextView tv_register;

    private BdLocationHelper helper;
    private String address;
    private double latitude;
    private double longitude;
    private SHARE_MEDIA platform = null;
    private String userPhone = null;
    /**
     * Id from the last successful authorization: openid for WeChat, uid for QQ and Sina. It is
     * posted to thirdnew and passed to RegisterActivity as thirdid.
     */
    private String usID = null;
    private String tmpMobile;
    private String phonecode;
    /**
     * "1" is WeChat, "2" QQ and "3" Sina, set in onClick before authorization starts.
     * umAuthListener reads it to choose which key holds the id, and it is forwarded to
     * registration.
     */
    private String thirdType;
    private UMShareAPI umShareAPI;
    /**
     * Set only by saveCurrentUserInfo2Sp. saveAddress posts it, so saveAddress must run after that
     * method.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login,"",-1, R.drawable.icon_close, HEIGHT_IS_DARK);
        umShareAPI = UMShareAPI.get(this);
        // Must come before initView, which prefills the mobile field from userPhone.
        getSharedPreferenceDb();
        // Started before the views are set up, giving a location fix as much time as possible to
        // arrive before a login triggers saveAddress.
        initLocation();

        initView();
        initEvent();
    }




    private void initView() {
        // The field is prefilled only when an earlier successful login saved a number, since
        // saveCurrentUserInfo2Sp writes this same key.
        if (!TextUtils.isEmpty(userPhone)) {
            etLoginMobile.setText(userPhone);
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    private void initEvent() {
        List<EditText> mList = new ArrayList<>();
        mList.add(etLoginMobile);
        mList.add(etLoginPwd);
        // A single watcher instance, given the login button, is added to both fields, so an edit
        // in either field reaches the same object.
        TextWatcher wather = new MyTextWatcher(mList, tv_login);
        etLoginMobile.addTextChangedListener(wather);
        etLoginPwd.addTextChangedListener(wather);
    }

    @OnClick({R.id.iv_qq,R.id.iv_wechat, R.id.iv_sina, R.id.tv_forgetPw, R.id.tv_login, R.id.tv_register})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each third-party case records thirdType before doOauthVerify, because the result
            // arrives in umAuthListener, which branches on thirdType.
            case R.id.iv_wechat:
                platform = SHARE_MEDIA.WEIXIN;
                thirdType = "1";
                umShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.iv_qq:
                platform = SHARE_MEDIA.QQ;
                thirdType = "2";
                umShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.iv_sina:
                platform = SHARE_MEDIA.SINA;
                thirdType = "3";
                umShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.tv_forgetPw:
                MobclickAgent.onEvent(this, "Login1");
                Intent forgetIntent = new Intent(this, GetBackPwdActivity.class);
                startActivity(forgetIntent);
                break;
            case R.id.tv_login:
                MobclickAgent.onEvent(this, "Login3");
                onLogin();
                break;
            case R.id.tv_register:
                goRegister();
                break;

            default:
                break;
        }
    }

    private void goRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    private void getSharedPreferenceDb() {
        userPhone = SpUtils.getString("mobilephone");
    }

    private void onLogin() {
        String loginUrl = "https://www.service.example/mobile/userlogin";
        String loginMobile = etLoginMobile.getText().toString().trim();
        String loginPwd = etLoginPwd.getText().toString().trim();

        // Nothing happens when both fields are blank; with only one filled, the matching prompt is
        // shown. Example: mobile entered and password blank skips the first branch and shows the
        // password prompt. Values are trimmed, so a password of only spaces counts as blank.
        if (!TextUtils.isEmpty(loginMobile) || !TextUtils.isEmpty(loginPwd)) {
            //未输入手机号，提示手输入手机号
            if (TextUtils.isEmpty(loginMobile)) {
                showToast(R.string.phonenum_input_prompt);
            } else if (TextUtils.isEmpty(loginPwd)) {//未输入密码，提示手输入密码
                showToast(R.string.password_input_prompt);
            } else {
                JSONObject obj = new JSONObject();
                obj.put("mobilephone", loginMobile);
                obj.put("password", loginPwd);
                obj.put("version", "3.21");
                final String param = obj.toJSONString();
                Log.d(TAG, "onLogin: " + loginMobile);
                okHttpUtil.sendJsonStrByPostAsync(this, true, loginUrl, param, new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Codes 104 and 103 show the server's explanation through JqStrUtil. Code
                        // 1 is success, with the user JSON under message. Any other code shows the
                        // explanation through showToast.
                        String rsCode = jsonObject.getString("retcode");
                        String prompt = jsonObject.getString("explanation");
                        if ("104".equals(rsCode)) {
                            JqStrUtil.showToast(LoginActivity.this, prompt);
                        } else if ("103".equals(rsCode)) {
                            JqStrUtil.showToast(LoginActivity.this, prompt);
                        } else if ("1".equals(rsCode)) {
                            String userString = jsonObject.getString("message");
                            UserInfoModel model = JSON.parseObject(userString, UserInfoModel.class);
                            Log.d("login", "onResponse: " + model);
                            // The typed mobile, not a value from the response, is what
                            // loginSuccess saves as mobilephone.
                            loginSuccess(model, loginMobile, LOGIN_TYPE_LOGIN);
                        } else {
                            showToast(prompt);
                        }
                    }
                }, null);
            }

        }
    }

    private void thirdLogin(final String param) {
        String thirdLoginUrl = "https://www.service.example/mobile/thirdnew";
        okHttpUtil.sendJsonStrByPostAsync(this, true, thirdLoginUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Codes 900, 101 and 102 all lead to registration with usID and thirdType. Only
                // code 1 logs in, and it saves the phone from the returned model as the mobile.
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                Log.d(TAG, "onResponse: " + rsCode);
                if ("1".equals(rsCode)) {  //1 表示已经注册该三方登陆
                    String userString = jsonObject.getString("message");
                    UserInfoModel model = JSON.parseObject(userString, UserInfoModel.class);
                    Log.d(TAG, "userString: " + userString);
                    loginSuccess(model, model.getPhone(), LOGIN_TYPE_THIRD);
                } else if ("900".equals(rsCode)) { //900 表示未注册该三方登陆
                    thirdLogin2Register();
                } else if ("101".equals(rsCode)) {
                    thirdLogin2Register();
                } else if ("102".equals(rsCode)) {
                    thirdLogin2Register();
                } else {
                    JqStrUtil.showToast(LoginActivity.this, explanation);
                }
            }
        }, null);
    }

    private void thirdLogin2Register() {

        Intent intent = new Intent(this, RegisterActivity.class);
        // The extras carry the platform id from the last authorization and its type code.
        intent.putExtra("thirdid", usID);
        intent.putExtra("thirdType", thirdType);
        startActivity(intent);
    }

    /**
     * Order matters: saveCurrentUserInfo2Sp sets userId, which saveAddress posts, and it writes
     * the SpUtils keys that loginZhiTong's provider reads. Status 1 or 3 opens the main screen and
     * 0 opens registration info. Any other status only shows the ban toast and stays here, and
     * nothing is stored, no chat login or address post runs and NewsAgent is not set up.
     */
    private void loginSuccess(UserInfoModel model, String loginMobile, int flag) {
        // The stores and calls run for statuses 0, 1 and 3 alike, so a status-0 account is saved
        // and set up before it is sent to RegisterInfoActivity.
        if ("0".equals(model.getStatus()) || "1".equals(model.getStatus()) || "3".equals(model.getStatus())) {
            saveCurrentUserInfo2Sp(model, loginMobile);
            EaseHxHelper.hxLogin(model.getUserid());
            JpushUtil.setAlias(model.getUserid(), null);
            saveAddress();
            loginZhiTong();
        }
        //判断用户审核状态
        if ("1".equals(model.getStatus()) || "3".equals(model.getStatus())) {
            startMainActivity(flag);
        } else if ("0".equals(model.getStatus())) {
            startRegisterInfoActivity(model);
        } else {
            JqStrUtil.showToast(this, "您已被封禁，请联系示例客服了解问题解除封禁");

        }

    }

    private void loginZhiTong() {
        // The SDK is always told the user is logged in. getUserinfo reads SpUtils on each call, so
        // it reports whatever profile is stored at that moment, not values captured here.
        AppUserItf appUserItf = new AppUserItf() {
            @Override
            public boolean isLogin() {
                return true;
            }

            @Override
            public UserInfo getUserinfo() {
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(SpUtils.getString("userid"));//用户id
                userInfo.setUsericon(SpUtils.getString("avatar"));//用户头像
                userInfo.setUsername(SpUtils.getString("nikename"));//用户昵称
                userInfo.setFrom("QQ");//用户来源
                userInfo.setToken("elove");
                return userInfo;
            }
        };
        NewsAgent.SetUserImpForSDK(appUserItf, LoginActivity.class);
    }

    private void startRegisterInfoActivity(UserInfoModel model) {
        Intent intent = new Intent(this, RegisterInfoActivity.class);
        // The whole model goes in as an extra, so UserInfoModel must be Serializable or Parcelable
        // for this putExtra to compile. The flag extra marks the caller as login.
        intent.putExtra("model", model);
        intent.putExtra("flag", "login");
        startActivity(intent);
    }

    private void saveCurrentUserInfo2Sp(UserInfoModel model, String loginMobile) {
        // The membership info and its personal and enter parts are dereferenced with no checks, so
        // the response must carry both blocks.
        UserInfoModel.MembershipCardInfoBean info = model.getMembershipCardInfo();
        UserInfoModel.MembershipCardInfoBean.PersonalBean person = info.getPersonal();
        UserInfoModel.MembershipCardInfoBean.EnterBean enter = info.getEnter();
        // Assigned to the field as well as stored, because saveAddress, which loginSuccess calls
        // next, posts this field.
        userId = model.getUserid();
        SpUtils.setString("userid", userId);
        SpUtils.setString("mobilephone", loginMobile);
        SpUtils.setString("nikename", model.getNickname());
        SpUtils.setString("sex", model.getSex());
        SpUtils.setString("avatar", model.getAvatar());
        SpUtils.setInt("kind", model.getKind());
        SpUtils.setInt("bean", model.getBean());
        SpUtils.setInt("ifup", model.getIfup());
        SpUtils.setInt("avatartype", model.getAvatartype());
        SpUtils.setString("ifac", model.getIfac());
        SpUtils.setString("userrole", model.getUserrole());

        SpUtils.setString("vip_person_kind", person.getMembership());
        SpUtils.setString("vip_person_time_is_in", person.getExpire());
        SpUtils.setString("vip_person_time", person.getDeadline());

        SpUtils.setString("vip_enter_kind", enter.getMembership());
        SpUtils.setString("vip__enter_time_is_in", enter.getExpire());
        SpUtils.setString("vip_enter_time", enter.getDeadline());

        // Derived from the personal and enter parts together and stored as one string.
        String vipTime = VipJudgeUtil.vipLongTime(person, enter);
        SpUtils.setString("vip_long_time", vipTime);
    }

    private void saveAddress() {
        String saveAddressUrl = "https://www.service.example/mobile/lngandlat";
        JSONObject obj = new JSONObject();
        // These are whatever the last location callback left. With no fix yet, the coordinates are
        // still the double default 0.0 and address is null.
        obj.put("lng", longitude);
        obj.put("lat", latitude);
        obj.put("userID", userId);
        obj.put("version", "3.21");
        final String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, saveAddressUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                Log.d("saveAddress", "onResponse: " + rsCode);
                // The local copies are written only after the server returns 1. String.valueOf
                // turns a null address into the text "null".
                if ("1".equals(rsCode)) {
                    SpUtils.setString("lng", String.valueOf(longitude));
                    SpUtils.setString("lat", String.valueOf(latitude));
                    SpUtils.setString("address", String.valueOf(address));
                }
            }
        }, null);
    }

    private void startMainActivity(int flag) {
        // HomePageFragment.instance is a static reference. When a home page already exists, it is
        // refreshed before MainActivity is started again.
        if (HomePageFragment.instance != null) {
            HomePageFragment.instance.refresh();
        }
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it, this
        // one among them, and brings it forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private void initLocation() {
        // The callback overwrites address and coordinates on every fix, so the most recent fix is
        // what saveAddress sends.
        helper = new BdLocationHelper(this, 1000);
        helper.registerLocationListener();
        helper.setListener(new BdLocationHelper.onSuccessLocate() {
            @Override
            public void handle(BDLocation bdLocation) {
                address = bdLocation.getCity();
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
            }
        });
        helper.startLocate();
    }


    @Override
    protected void onDestroy() {
        if (helper != null) {
            helper.stopLocate();
            helper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Stopping here as well as in onDestroy ends location once the screen is hidden. Nulling
        // helper stops onDestroy from stopping it a second time. initLocation runs only in
        // onCreate, so updates do not resume if the activity comes back.
        if (helper != null) {
            helper.stopLocate();
            helper = null;
        }
        super.onStop();
    }
    /**
     * 授权回调
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //回调的信息
            if ("1".equals(thirdType)) {
                usID = data.get("openid");
            } else {
                usID = data.get("uid");
            }

            if (!JqStrUtil.isEmpty(usID)) {
                Log.d(TAG, "usID:" + usID);
                // LOGIN_TYPE_LOGIN is 1, so getThirdParam builds only usID and version.
                thirdLogin(getThirdParam(LOGIN_TYPE_LOGIN));
            } else {
                JqStrUtil.showToast(LoginActivity.this, "获取信息失败，请重试");
            }
            Log.d(TAG, "user info:" + data.toString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            JqStrUtil.showToast(LoginActivity.this, "授权失败...");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            JqStrUtil.showToast(LoginActivity.this, "授权取消");
        }
    };

    //三方登录请求参数
    private String getThirdParam(int count) {
        JSONObject obj = new JSONObject();
        obj.put("usID", usID);
        obj.put("version", "3.21");
        if (count == 2) {
            obj.put("phone", tmpMobile);
            obj.put("phonecode", phonecode);
            obj.put("codetype", "5");
            obj.put("type", thirdType);
        }
        return obj.toJSONString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the authorization started in onClick can
        // finish and reach umAuthListener.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows one recommended person in a dialog-style screen opened from a notification, and lets the
 * user skip, like, or open that person's profile. onCreate removes the tapped notification and
 * binds the views. It then fills the card from intent extras, or, when no avatar extra arrives,
 * asks the server for a recommendation first. The person's fields are shared state read by
 * addViewData and by every later request. Skip reports type "0" and closes. Like first sends a
 * friend request, and only when that succeeds does it report type "1" and close.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;

/**
 推送消息的dialog
 */
public class TimedPushActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TimedPushActivity";
    private ImageView iv_avatar;
    private TextView tv_icon;
    private LinearLayout ll_all;
    private TextView tv_line_one;
    private TextView tv_line_two;
    private RelativeLayout rlay_cancel_btn;
    private RelativeLayout rlay_like_btn;
    /**
     * One shared HTTP helper used for all three requests of this screen.
     */
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    /**
     * The person shown, filled either from the intent extras or from the server reply; otherId is
     * the id every request sends as otherID.
     */
    private String avatar;
    private String name;
    private String sex;
    private String age;
    private String kind;
    private String enterprise;
    private String otherId;
    /**
     * Read from preferences; combined with kind in onClick to ignore avatar taps.
     */
    private String ifac;
    /**
     * Set by onClick just before handledRecommend reads it: "0" for skip, "1" for like.
     */
    private String type;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除TitleBar
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timed_push);
        // Missing keys fall back to "", so userId and ifac are never null.
        SharedPreferences sp = this.getSharedPreferences("elove", Context.MODE_PRIVATE);
        userId = sp.getString("userid", "");
        ifac = sp.getString("ifac", "");

        Intent it = getIntent();
        // Id of the notification that opened this screen; 1024 is used when the extra is absent.
        int notifyId = it.getIntExtra("cancelId", 1024);
        avatar = it.getStringExtra("avatar");
        Log.d(TAG, " :avatar " + avatar);
        name = it.getStringExtra("name");
        sex = it.getStringExtra("sex");
        age = it.getStringExtra("age");
        kind = it.getStringExtra("kind");
        enterprise = it.getStringExtra("enterprise");
        otherId = it.getStringExtra("otherId");

        //消除点击的那一条通知
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
        // Views must be bound before listeners are attached and before addViewData writes to them.
        initView();
        initEvent();
        // An empty or absent avatar extra means no person was passed, so the person is fetched
        // instead.
        if (JqStrUtil.isEmpty(avatar)) {
            //没有传入用户数据时，去后台请求
            requestRecommendedUser();
        } else {
            addViewData();
        }
    }

    private void initView() {
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_icon = (TextView) findViewById(R.id.tv_icon);
        tv_line_one = (TextView) findViewById(R.id.tv_line_one);
        tv_line_two = (TextView) findViewById(R.id.tv_line_two);
        rlay_cancel_btn = (RelativeLayout) findViewById(R.id.rlay_cancel_btn);
        rlay_like_btn = (RelativeLayout) findViewById(R.id.rlay_like_btn);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void initEvent() {
        iv_avatar.setOnClickListener(this);
        rlay_cancel_btn.setOnClickListener(this);
        rlay_like_btn.setOnClickListener(this);
    }

    /**
     * 请求推荐用户并展示
     */
    private void requestRecommendedUser() {
        String requestUrl = "http://www.app-server.example/mobile/referrernew";
        JSONObject obj = new JSONObject();
        obj.put("userID", userId);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        Log.d(TAG, " :getData " + param);
        okHttpUtil.sendJsonStrByPostAsync(this, false, requestUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "onResponse: " + jsonObject);
                // retcode "1" is the only success code; the explanation value is read but not used
                // here.
                String rsCode = jsonObject.getString("retcode");
                jsonObject.getString("explanation");
                String message = jsonObject.getString("message");
                Log.d(TAG, " :message " + message);
                //推荐成功
                if ("1".equals(rsCode)) {
                    // The message field is itself a JSON string, so it is parsed a second time.
                    JSONObject obj = JSON.parseObject(message);

                    avatar = obj.getString("avatar");
                    name = obj.getString("name");
                    sex = obj.getString("sex");
                    age = obj.getString("age");
                    kind = obj.getString("kind");
                    enterprise = obj.getString("enterprise");
                    // The server's userID key is the other person's id, hence it is stored in
                    // otherId.
                    otherId = obj.getString("userID");
                    //为控件添加数据
                    addViewData();
                } else {
                    // With no recommendation available, the screen shows a toast and closes
                    // without ever showing the card.
                    JqStrUtil.showToast(getApplicationContext(), "每晚八点钟准时推荐你的缘分，当天有效，请不要再错过了哦~");
                    finish();
                }
            }
        }, null);
    }

    private void addViewData() {
        // The card stays hidden until data is present, so a failed fetch never shows an empty
        // card.
        ll_all.setVisibility(View.VISIBLE);
        if (!JqStrUtil.isEmpty(avatar)) {
            Log.d(TAG, "avatar not empty " + avatar);
            Glide.with(this).load(avatar).into(iv_avatar);
        } else {
            Log.d(TAG, "avatar is empty " + avatar);
            // Falls back to a bundled placeholder image when no avatar URL is known.
            Glide.with(this).load(R.drawable.img_yuanqueshengtouxiang).into(iv_avatar);
        }
        //已认证
        if ("1".equals(kind)) {
            tv_icon.setText("已认证");
            if ("1".equals(sex)) {
                tv_line_one.setText(name + "  男  " + age + "岁");
            } else {
                tv_line_one.setText(name + "  女  " + age + "岁");
            }
            tv_line_two.setText(enterprise);
        } else {
            //未认证
            tv_icon.setText("未认证");
            tv_line_one.setText(name);
            if ("1".equals(sex)) {
                tv_line_two.setText("男  " + age + "岁");
            } else {
                tv_line_two.setText("女  " + age + "岁");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Avatar taps do nothing when kind is "0" and ifac is "1".
                if ("0".equals(kind) && "1".equals(ifac)) {
                    return;
                }
                Intent i = new Intent(this, OtherPersonCenterActivity.class);
                // The profile screen reads the id under the lower-case key "otherid".
                i.putExtra("otherid", otherId);
                startActivity(i);
                break;
            case R.id.rlay_cancel_btn:
                // Skip reports straight away; handledRecommend closes the screen once the server
                // answers.
                type = "0";
                handledRecommend();
                break;
            case R.id.rlay_like_btn:
                // type must be set here because handledRecommend runs later, from addFocus's
                // success callback.
                type = "1";
                addFocus();
                break;
        }
    }

    /**
     * 添加好友
     */
    private void addFocus() {
        String focusUrl = "http://www.app-server.example/mobile/friendadd";
        JSONObject obj = new JSONObject();
        obj.put("otherID", otherId);
        obj.put("userID", userId);
        obj.put("version", "3.21");
        obj.put("action", 1);
        String param = obj.toJSONString();
        Log.d("ok", "add: param" + param);
        okHttpUtil.sendJsonStrByPostAsync(this, true, focusUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                // Only a successful friend request goes on to report the recommendation and close.
                // On failure the screen stays open; either way the server's explanation is
                // toasted.
                if ("1".equals(rsCode)) {
                    handledRecommend();
                }
                JqStrUtil.showToast(TimedPushActivity.this, explanation);
            }
        }, null);
    }

    /**
     * 上报推荐处理结果后关闭
     */
    private void handledRecommend() {
        String handledRecommendUrl = "http://www.app-server.example/mobile/referrerdeal";
        JSONObject obj = new JSONObject();
        obj.put("userID", userId);
        obj.put("otherID", otherId);
        obj.put("type", type);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        // The callback closes the screen whatever the reply contains.
        okHttpUtil.sendJsonStrByPostAsync(this.getApplicationContext(), false, handledRecommendUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                finish();
            }
        }, null);
    }
}

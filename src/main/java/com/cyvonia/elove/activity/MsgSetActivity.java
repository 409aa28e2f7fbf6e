/*
 * Shows two notification switches and keeps them in step with the server and with the local
 * setting held by the DemoModel from EaseHxHelper. iv_qiyuan_notify mirrors the server's inform
 * flag. iv_talk combines the local notification setting with the server's msg flag; for both
 * flags, "0" means on and "1" means off. On opening, submitPush runs with action "1" to read the
 * current flags. Each tap flips a flag locally, switches action to "2" and submits both flags.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.PushModel;
import com.cyvonia.elove.util.DemoModel;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

/**
 * 消息设置页面
 */
public class MsgSetActivity extends JqBaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private ImageView iv_qiyuan_notify;
    private ImageView iv_talk;
    private DemoModel settingsModel;

    /**
     * inform and msg hold the server flags and stay null until the first reply. action selects
     * read ("1") or write ("2") and stays "2" after the first tap.
     */
    private String userID, inform, msg;
    private String action = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_set);

        getDataFromSp();
        settingsModel = EaseHxHelper.getInstance().getModel();
        initView();
        setEvents();
    }

    private void getDataFromSp() {
        userID = SpUtils.getString("userid");
    }

    private void initView() {
        TextView tvTitle = easyFind(R.id.tvTitle);
        tvTitle.setText("消息设置");

        imgBack = easyFind(R.id.img_leftBtn);
        imgBack.setVisibility(View.VISIBLE);

        iv_qiyuan_notify = easyFind(R.id.iv_qiyuan_notify);
        iv_talk = easyFind(R.id.iv_talk);
        //控制开关
        if (settingsModel.getSettingMsgNotification()) {
            iv_talk.setImageResource(R.drawable.switch_on);
        } else {
            iv_talk.setImageResource(R.drawable.switch_off);
        }
        //请求接口获取信息
        submitPush();
    }

    private void setEvents() {
        imgBack.setOnClickListener(this);
        iv_qiyuan_notify.setOnClickListener(this);
        iv_talk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.iv_qiyuan_notify:
                //0=开，1=关
                if ("0".equals(inform)) {
                    iv_qiyuan_notify.setImageResource(R.drawable.switch_off);
                    inform = "1";
                } else {
                    iv_qiyuan_notify.setImageResource(R.drawable.switch_on);
                    inform = "0";
                }
                action = "2";
                submitPush();
                break;
            case R.id.iv_talk:
                action = "2";
                // The flag is flipped before submitPush so that the request carries the new msg
                // value.
                setHxPush();
                submitPush();
                break;
        }
    }

    private void setHxPush() {
        //0 开  1关
        if (settingsModel.getSettingMsgNotification() && "0".equals(msg)) {
            iv_talk.setImageResource(R.drawable.switch_off);
            settingsModel.setSettingMsgNotification(false);
            msg = "1";
        } else {
            iv_talk.setImageResource(R.drawable.switch_on);
            settingsModel.setSettingMsgNotification(true);
            msg = "0";
        }
    }

    private void submitPush() {
        String pushUrl = "http://www.app.example/mobile/jpushsetnew";
        JSONObject obj = new JSONObject();
        obj.put("userID", userID);
        obj.put("action", action);
        obj.put("version", "3.21");
        // Read requests send only userID, action and version; write requests also add both flags.
        if ("2".equals(action)) {
            obj.put("inform", inform);
            obj.put("msg",msg);
        }
        String param = JSON.toJSONString(obj);
        Log.d("ok", "submitPush: " + param);
        // The action is captured now because a later tap can change the field before this reply
        // arrives; the reply is handled by the action it was sent with.
        final String sentAction = action;
        okHttpUtil.sendJsonStrByPostAsync(this, false, pushUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");

                if ("1".equals(rsCode)) {
                    if ("1".equals(sentAction)) {
                        String result = jsonObject.getString("message");
                        PushModel model = JSON.parseObject(result, PushModel.class);
                        inform = model.getInform();
                        msg = model.getMsg();
                        if ("0".equals(inform)) {
                            iv_qiyuan_notify.setImageResource(R.drawable.switch_on);
                        } else {
                            iv_qiyuan_notify.setImageResource(R.drawable.switch_off);
                        }

                        // Shows on only if the local setting is on and the server's msg is "0".
                        // Otherwise msg is forced to "1", so the next tap's setHxPush turns the
                        // switch on.
                        if (settingsModel.getSettingMsgNotification() && "0".equals(msg)) {
                            iv_talk.setImageResource(R.drawable.switch_on);
                        } else {
                            iv_talk.setImageResource(R.drawable.switch_off);
                            msg = "1";
                        }
                    }
                    if ("2".equals(sentAction)) {

                    }
                } else {
                    // Any retcode other than "1" shows a failure toast for reads and writes alike,
                    // and the switches keep whatever state they were set to locally.
                    Toast.makeText(MsgSetActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                }

            }
        },null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity so that no reply touches its views after
        // it is destroyed.
        okHttpUtil.cancelTag(this);
    }
}

/*
 * Shows the user's four verification statuses (company, real name, youth, email) and routes each
 * row to its own verification page. Every onResume sends two independent requests, so the statuses
 * are refreshed after returning from a verification page. The hxinfo request fills kind, IDCard
 * and youth and their labels, while adultlist fills authModel and the email label. Each label
 * shows one of three texts, verified, under review or not verified, in the primary colour for the
 * first two and grey otherwise. The company row relies on the fields cached from hxinfo to decide
 * whether it may open.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.AuthAllModel;
import com.cyvonia.elove.entity.ChatPersonModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

public class MyAuthListActivity extends ABaseActivity {

    @BindView(R.id.tv_e_auth)
    TextView tv_e_auth;
    @BindView(R.id.tv_name_auth)
    TextView tv_name_auth;
    @BindView(R.id.tv_youth)
    TextView tv_youth;
    @BindView(R.id.tv_email_auth)
    TextView tv_email_auth;

    private String userid;
    /**
     * Company status taken from hxinfo; it stays 0 until that response arrives.
     */
    private int kind;
    private String IDCard;
    private String youth;
    /**
     * Null until adultlist succeeds; it is passed to the email page as the "model" extra.
     */
    private AuthAllModel authModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_auth_list, "我的认证");
        getDataFromSp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHisInfoAndInit();
        getAuthList();
    }

    private void getAuthList() {
        String authlistUrl = "http://www.app-backend.example/mobile/adultlist";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        okHttpUtil.sendJsonStrByPostAsync(MyAuthListActivity.this, false, authlistUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if ("1".equals(jsonObject.getString("retcode"))) {
                    authModel = JSON.parseObject(jsonObject.getString("message"), AuthAllModel.class);
                    // Email status codes differ from the others: "2" means verified and "1" under
                    // review, and anything else, including null, shows not verified.
                    if ("2".equals(authModel.getEmailtype())) {
                        tv_email_auth.setText("已认证");
                        tv_email_auth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this, R.color.colorPrimary));
                    } else if ("1".equals(authModel.getEmailtype())) {
                        tv_email_auth.setText("审核中");
                        tv_email_auth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this, R.color.colorPrimary));
                    } else {
                        tv_email_auth.setText("未认证");
                        tv_email_auth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this, R.color.gray));
                    }
                }
            }
        }, null);
    }

    private void getHisInfoAndInit() {
        String getChatUrl = "http://www.app-backend.example/mobile/hxinfo";
        JSONObject obj = new JSONObject();
        // This endpoint takes "userID" with a capital ID plus an action of "1", unlike the
        // "userid" key used by adultlist.
        obj.put("userID", userid);
        obj.put("action", "1");
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        okHttpUtil.sendJsonStrByPostAsync(MyAuthListActivity.this, false, getChatUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    ChatPersonModel model = JSON.parseObject(result, ChatPersonModel.class);
                    setData2View(model);
                }
            }
        }, null);
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }

    @OnClick({R.id.rl_e_auth, R.id.rl_name_auth, R.id.rl_youth, R.id.rl_email_auth})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_e_auth:
                startCompanyAuthPage();
                break;
            case R.id.rl_name_auth:
                startRealNamePage();
                break;
            case R.id.rl_youth:
                startActivity(new Intent(MyAuthListActivity.this, QiYuanAuthActivity.class));
                break;
            case R.id.rl_email_auth:
                // authModel is whatever the last adultlist response set, or null if none has
                // succeeded yet.
                startActivity(new Intent(MyAuthListActivity.this, EmailAuthActivity.class).putExtra("model", authModel));
                break;
            default:
                break;

        }
    }

    private void startCompanyAuthPage() {
        // Either a verified real name ("1") or a company kind of 1 unlocks the company page;
        // before hxinfo answers, IDCard is null and kind is 0, so the toast asking for real-name
        // verification shows.
        if("1".equals(IDCard)||"1".equals(String.valueOf(kind))){
            Intent intent = new Intent(MyAuthListActivity.this, CompanyAuthActivity.class);
            startActivity(intent);
        }else{
            showToast("请先进行实名认证哦~");
        }
    }

    private void startRealNamePage() {
        Intent intent = new Intent(MyAuthListActivity.this, MyRealNameActivity.class);
        startActivity(intent);
    }

    private void setData2View(ChatPersonModel model) {
        kind = model.getKind();
        IDCard = model.getRealnametype();
        youth = model.getYouthLeague();

        // kind is an int, so it is turned into text and compared with "1" (verified) and "0"
        // (under review); any other value, such as -1, shows not verified.
        if("1".equals(String.valueOf(kind))){
            tv_e_auth.setText("已认证");
            tv_e_auth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this,R.color.colorPrimary));
        }else if("0".equals(String.valueOf(kind))){
            tv_e_auth.setText("审核中");
            tv_e_auth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this,R.color.colorPrimary));
        }else{
            tv_e_auth.setText("未认证");
            tv_e_auth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this,R.color.gray));
        }

        // Real-name status uses the same codes as kind but arrives as a string, so null falls
        // through to not verified.
        if("1".equals(IDCard)){
            tv_name_auth.setText("已认证");
            tv_name_auth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this,R.color.colorPrimary));
        }else if("0".equals(IDCard)){
            tv_name_auth.setText("审核中");
            tv_name_auth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this,R.color.colorPrimary));
        }else{
            tv_name_auth.setText("未认证");
            tv_name_auth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this,R.color.gray));
        }

        // Youth status has only two states: "1" is verified and anything else is not verified.
        if("1".equals(youth)){
            tv_youth.setText("已认证");
            tv_youth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this,R.color.colorPrimary));
        }else{
            tv_youth.setText("未认证");
            tv_youth.setTextColor(ContextCompat.getColor(MyAuthListActivity.this,R.color.gray));
        }
    }
}

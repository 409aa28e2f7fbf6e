/*
 * Lets a logged-in user change their password. On a submit click the three text fields are checked
 * in order, and only if every check passes is a JSON body posted asynchronously, holding the old
 * and new password and the phone number stored in SpUtils. When the server answers with retcode
 * "1", the local session is torn down and the login screen opened. The server's explanation is
 * shown as a toast for every reply.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.ActivityCollector;
import com.cyvonia.elove.db.DemoDBManager;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.JpushUtil;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.belratix.newssdk.NewsAgent;

public class UpdatePwdActivity extends ABaseActivity implements View.OnClickListener {

    @BindView(R.id.edt_renewpwd)
    EditText edt_renewpwd;
    @BindView(R.id.edt_newpwd)
    EditText edt_newpwd;
    @BindView(R.id.edt_pastpwd)
    EditText edt_pastpwd;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Refilled on each submit() call and read only inside it.
     */
    private String mobilephone, newpassword, confirmpassword, oldpassword;


    private static final String TAG = "UpdatePwdActivity";
    private OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepwd, "修改密码");
    }

    @OnClick({R.id.btn_submit})
    @Override
    public void onClick(View v) {
        submit();
    }

    /**
     * Validation stops at the first failed rule and shows one toast. For example, a new password
     * "abc12" (5 characters) passes the empty check but fails the 6–18 length check. Lengths are
     * measured after trim(), so surrounding spaces neither count nor get sent.
     */
    private void submit() {
        String getPwdUrl = "http://www.lovematch.example/mobile/usermodifypsw";
        mobilephone = SpUtils.getString("mobilephone");
        newpassword = edt_newpwd.getText().toString().trim();
        confirmpassword = edt_renewpwd.getText().toString().trim();
        oldpassword = edt_pastpwd.getText().toString().trim();

        if (TextUtils.isEmpty(oldpassword)) {
            showToast("请输入当前密码");
        } else if (TextUtils.isEmpty(newpassword)) {
            showToast("请输入新密码");
        } else if (newpassword.length() < 6 || newpassword.length() > 18) {
            showToast("请输入6-18位新密码");
        } else if (!newpassword.equals(confirmpassword)) {
            showToast("密码不一致");
        } else {
            JSONObject obj = new JSONObject();
            obj.put("password", oldpassword);
            obj.put("newpassword", newpassword);
            obj.put("mobilephone", mobilephone);
            obj.put("version", "3.21");
            String param = obj.toJSONString();


            okHttpUtil.sendJsonStrByPostAsync(this, true, getPwdUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String retCode = jsonObject.getString("retcode");
                    String explanation = jsonObject.getString("explanation");
                    // Only retcode "1" triggers the logout. Any other code just shows the server's
                    // explanation and leaves the session as it is.
                    if ("1".equals(retCode)) {
                        unlogin();
                    }
                    // Runs after unlogin() too, and uses the application context rather than this
                    // activity.
                    JqStrUtil.showToast(getApplicationContext(),explanation);
                }
            }, null);
        }
    }

    /**
     * The version code is read before clearSp() and written back afterwards, so it is the one
     * preference that survives the logout. Local messages are then deleted and the push, chat and
     * news sessions stopped before ActivityCollector is called and the login page is started.
     */
    private void unlogin() {
        String versonCode = SpUtils.getString("versonCode");

        SpUtils.clearSp();
        SpUtils.setString("versonCode", versonCode);
        DemoDBManager.getInstance().deleteMessage();

        //停止极光推送
        JpushUtil.shutPush();
        //停止环信登录
        EaseHxHelper.hxLogout();
        //退出新闻SDK登录
        NewsAgent.logOutComment();

        ActivityCollector.finish(2);
        startLoginPage();
    }

    /**
     * Opens LoginActivity with a plain intent that carries no flags or extras.
     */
    private void startLoginPage() {
        Intent intent = new Intent(UpdatePwdActivity.this, LoginActivity.class);
        startActivity(intent);
    }
}

/*
 * Collects a phone number and a new password, checks them in order (phone present, phone format,
 * password present, password length) and shows a toast for the first failure. When all checks
 * pass, it opens GetVerifyCodeActivity with the flag, mobile and pwd extras; that screen sends the
 * code request and then submits the reset.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JqStrUtil;

/**
 * 找回密码
 * 功能：校验手机号和新密码，通过后跳转获取验证码页面
 */
public class GetBackPwdActivity extends ABaseActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    private static final String TAG = "GetBackPwd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getbackpwd, "忘记密码", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
    }

    @OnClick({R.id.tv_sure})
    public void onClick() {
        String mobile = et_phone.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (!JqStrUtil.isMobileNo(mobile)) {
            showToast("请输入合法的手机号");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (password.length() < 6 || password.length() > 18) {
            showToast("请输入6-18位密码");
        } else {
            Intent intent = new Intent(this, GetVerifyCodeActivity.class);
            // The next screen maps "reset" to action 4 and sends its confirm button down the
            // password-reset path.
            intent.putExtra("flag", "reset");
            intent.putExtra("mobile", mobile);
            intent.putExtra("pwd", password);
            startActivity(intent);
        }

    }
}

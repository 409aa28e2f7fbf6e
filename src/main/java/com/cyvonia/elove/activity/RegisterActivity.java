/*
 * Collects a phone number, password and sex for a new account and, after local checks, hands them
 * to the verification-code screen with a register flag. Third-party account values from the
 * launching intent are passed along unchanged. One text watcher on all three inputs switches the
 * register button's background once every field is non-blank, while the real checks run only on
 * click. The sex list must be filled before the picker reads it by index.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.entity.ConditionBean;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.PickerUtil;

/**
 * 用户注册页面
 */
public class RegisterActivity extends ABaseActivity {


    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.et_mobile_login)
    EditText etmobile;
    @BindView(R.id.et_pwd_login)
    EditText etpassword;
    @BindView(R.id.tv_provisions)
    TextView tv_provisions;
    @BindView(R.id.tv_sex)
    TextView tv_sex;

    private String mobile;
    private String password;
    /**
     * Start empty but are replaced in onCreate by the intent extras, which are null when the
     * launching screen supplied none.
     */
    private String thirdID = "";
    private String thirdType = "";
    /**
     * Holds the code of the picked option, not its shown text; it stays null until the picker is
     * used, which blocks registration.
     */
    private String sex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register, "", -1, R.drawable.icon_close,HEIGHT_IS_DARK);
        initView();
        initData();
        getSharedPreferenceDb();
        initEvents();
    }

    /**
     * 初始化要用到的数据
     */
    private void initData() {
        // Fills the shared sex list that showSelectSex indexes into and hands to the picker.
        CommonDataUtil.setSexList();
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        TextWatcher wather = new MyTextWatcher();
        etmobile.addTextChangedListener(wather);
        etpassword.addTextChangedListener(wather);
        // The sex label is watched too because the picker writes its text, which counts as a
        // change.
        tv_sex.addTextChangedListener(wather);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * 从Intent获取第三方账号数据
     */
    private void getSharedPreferenceDb() {
        Intent intent = getIntent();
        thirdID = intent.getStringExtra("thirdid");
        thirdType = intent.getStringExtra("thirdType");
    }

    @OnClick({R.id.tv_register, R.id.tv_login, R.id.tv_sex, R.id.tv_provisions})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register://验证码
                startVerifyCode();
                break;
            case R.id.tv_login://登录
                startLoginPage();
                break;
            case R.id.tv_provisions://用户协议
                startProvision();
                break;
            case R.id.tv_sex://个人性别
                showSelectSex();
                break;
        }
    }

    /**
     * 选择性别
     */
    private void showSelectSex() {
        new PickerUtil<>(this).setCreateOptionPicker("选择性别", new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the picked row index and maps directly into the same list passed to
                // setData.
                ConditionBean bean = CommonDataUtil.mSexList.get(options1);
                sex = bean.getCode();
                String msg = bean.getMsg();
                tv_sex.setText(msg);
            }
        }).setData(CommonDataUtil.mSexList).show();
    }

    private void startVerifyCode() {
        mobile = etmobile.getText().toString().trim();
        password = etpassword.getText().toString().trim();
        // Checks run in this order and stop at the first failure with one toast: empty phone,
        // invalid phone, empty password, length, then sex.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (!JqStrUtil.isMobileNo(mobile)) {
            showToast("请输入合法的手机号");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (password.length() < 6 || password.length() > 18) {
            showToast("请输入6-18位密码");
        } else if (TextUtils.isEmpty(sex)) {
            showToast("请选择性别");
        } else {
            Intent intent = new Intent(this, GetVerifyCodeActivity.class);
            intent.putExtra("mobile", mobile);
            intent.putExtra("pwd", password);
            intent.putExtra("sex", sex);
            intent.putExtra("flag", "register");
            // These may be null for a normal sign-up and are forwarded as they are.
            intent.putExtra("thirdid", thirdID);
            intent.putExtra("thirdType", thirdType);
            startActivity(intent);
        }

    }

    private void startLoginPage() {
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        // If a login screen is already in the task, the screens above it, including this one, are
        // closed and that login screen is reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void startProvision() {
        Intent intent = new Intent(RegisterActivity.this, CommonH5Activity.class);
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the background changes here; a highlighted button can still fail the click
            // checks, for example with a short password.
            if (!TextUtils.isEmpty(etmobile.getText().toString().trim())
                    && !TextUtils.isEmpty(etpassword.getText().toString().trim())&& !TextUtils.isEmpty(tv_sex.getText().toString().trim())) {
                tv_register.setBackground(ContextCompat.getDrawable(RegisterActivity.this,
                        R.drawable.text_login_register_bg));
            } else {
                tv_register.setBackground(ContextCompat.getDrawable(RegisterActivity.this,
                        R.drawable.text_login_register_un_bg));
            }
        }
    }
}

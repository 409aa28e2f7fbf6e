/*
 * Lets the user bind a phone number or verify an existing one with an SMS code. The pastPhone and
 * mobile intent extras prefill the number, and pastPhone being present switches the screen to
 * verify mode. The get-code button requests a code with a codetype and starts a 60-second resend
 * countdown. In verify mode, the bind button calls bound(1); if the server answers with message
 * "4", the screen switches to binding a new number, and the button then calls bound(4), which
 * saves that number and closes the screen. Without pastPhone, thirdLogin returns the entered
 * number and code to the caller with result code 1.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BoundPhoneActivity extends ABaseActivity {

    private static final String TAG = "BoundPhoneActivity";

    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.btn_getCode)
    Button btn_getCode;
    @BindView(R.id.btn_bound)
    Button btn_bound;

    /**
     * mobile holds the prefilled number or the number a code was last requested for. thirdLogin
     * compares the typed number against it.
     */
    private String mobile = "", title = "";

    private String userID, oldPhone, oldMobile;
    /**
     * Stays null until the first get-code click. Once it is set to "7" it keeps that value.
     */
    private String codetype; // 获取验证码类型 5---绑定手机号 6--验证手机号 7-- 更换手机号

    /**
     * 计时器
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;
    /**
     * Reset to 60 in every response callback, before the countdown is scheduled.
     */
    private int time = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title is still "" when it is passed to setContentView. initView sets the real toolbar
        // title afterwards, once the bound views exist.
        getDataFromPreAndSp();
        setContentView(R.layout.activity_bound_phone, title);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown ticks before the views are released.
        mTimer.cancel();
        super.onDestroy();
    }

    private void getDataFromPreAndSp() {
        Intent intent = getIntent();
        userID = SpUtils.getString("userid");
        oldPhone = intent.getStringExtra("pastPhone");
        oldMobile = intent.getStringExtra("mobile");
    }

    private void initView() {
        // No previous phone means bind mode. Otherwise the screen verifies the old number,
        // prefilled with the cursor placed at its end.
        if (TextUtils.isEmpty(oldPhone)) {
            title = getString(R.string.binding_phonenum_title);
        } else {
            title = getString(R.string.verify_phone);
            edt_phone.setText(oldPhone);
            edt_phone.setSelection(oldPhone.length());
            mobile = oldPhone;
            btn_bound.setText(getString(R.string.verify));
        }
        // Applied after pastPhone, so when both extras are present this number is the one
        // displayed and stored in mobile. The tip view is also shown.
        if (!TextUtils.isEmpty(oldMobile)) {
            tv_tip.setVisibility(View.VISIBLE);
            edt_phone.setText(oldMobile);
            mobile = oldMobile;
        }

        toolbar_title.setText(title);
    }

    @OnClick({R.id.btn_getCode, R.id.btn_bound})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getCode:
                // Keeps "7" once bound has switched the screen to changing the number. Before
                // that, the choice depends only on whether an old phone was passed in.
                if ("7".equals(codetype)) {
                    codetype = "7";   //更换手机号时的验证码
                } else if (!TextUtils.isEmpty(oldPhone)) {
                    codetype = "6";   //验证原手机号时的验证码
                } else {
                    codetype = "5";   //绑定手机号时的验证码
                }
                reqCode();
                break;
            case R.id.btn_bound:
                // Verify mode sends the code for a check with action 1. Bind mode only validates
                // the input locally and returns it to the caller.
                if (!TextUtils.isEmpty(oldPhone)) {
                    bound(1);  //验证原手机号
                } else {
                    thirdLogin();  //验证第一次绑定的的手机号
                }
                break;
            default:
                break;
        }
    }

    private void reqCode() {
        String codeUrl = "http://api.server.example/mobile/code";
        // mobile is overwritten with the typed text before validation, so even a rejected number
        // becomes the one thirdLogin compares against.
        mobile = edt_phone.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            JqStrUtil.showToast(this, getString(R.string.phonenum_input_prompt));

        } else {
            if (!JqStrUtil.isMobileNo(mobile)) {
                JqStrUtil.showToast(this, getString(R.string.phonenum_legal_input_prompt));
                return;
            } else {
                JSONObject obj = new JSONObject();
                obj.put("userID", userID);
                obj.put("mobilephone", mobile);
                obj.put("action", codetype);
                obj.put("version", "3.21");
                String param = obj.toJSONString();

                okHttpUtil.sendJsonStrByPostAsync(this, true, codeUrl, param, new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A new countdown task is built for every response, but it is scheduled
                        // only when retcode is "1".
                        time = 60;
                        //重发验证码倒计时
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The null check skips the update if the button has
                                        // already been cleared. Until the count runs out, the
                                        // button stays disabled.
                                        if (null != btn_getCode) {
                                            btn_getCode.setEnabled(false);
                                            // Starting from 60, the ticks show 60 down to 1 once a
                                            // second. At 0, after about 60 seconds, the button is
                                            // enabled again and the task cancels itself.
                                            if (time <= 0) {
                                                btn_getCode.setEnabled(true);
                                                btn_getCode.setText(getString(R.string.get_verifycode));
                                                mTimerTask.cancel();
                                            } else {
                                                btn_getCode.setText(time + "秒后重发");
                                            }
                                            time--;
                                        }
                                    }
                                });
                            }
                        };

                        String rsCode = jsonObject.getString("retcode");
                        String explanation = jsonObject.getString("explanation");
                        if ("1".equals(rsCode)) {
                            mTimer.schedule(mTimerTask, 0, 1000);
                            JqStrUtil.showToast(BoundPhoneActivity.this, getString(R.string.check_get_verifycode));
                        } else {
                            JqStrUtil.showToast(BoundPhoneActivity.this, explanation);
                        }
                    }
                }, null);

            }
        }
    }

    private void thirdLogin() {
        String phonecode = edt_code.getText().toString().trim();
        String tmpMobile = edt_phone.getText().toString().trim();
        if (TextUtils.isEmpty(tmpMobile)) {
            JqStrUtil.showToast(this, getString(R.string.phonenum_input_prompt));

        } else if (!JqStrUtil.isMobileNo(tmpMobile)) {
            JqStrUtil.showToast(this, getString(R.string.phonenum_legal_input_prompt));

        } else if (TextUtils.isEmpty(phonecode)) {
            JqStrUtil.showToast(this, getString(R.string.verifycode_input_prompt));

        } else {
            // The code must be used with the number it was requested for. If a code is requested
            // for one number and the field is then edited to another, the input is rejected.
            if (!mobile.equals(tmpMobile)) {
                JqStrUtil.showToast(this, getString(R.string.phonenum_accordant));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("phonecode", phonecode);
            intent.putExtra("tmpMobile", tmpMobile);
            // Result code 1 carries the "phonecode" and "tmpMobile" extras back to the calling
            // activity.
            setResult(1, intent);
            finish();
        }
    }

    /**
     * @param action 第一次 action=1
     *               第二次 action=4(需要加一层判断，即：判断是否是更换手机号)
     */
    private void bound(int action) {
        String thirdBoundUrl = "http://api.server.example/mobile/third_unwrap";
        String phonecode = edt_code.getText().toString().trim();
        String tmpMobile = edt_phone.getText().toString().trim();

        JSONObject obj = new JSONObject();
        obj.put("userID", userID);
        obj.put("phone", tmpMobile);
        obj.put("codetype", codetype);
        // Action 1 verifies the old number and action 4 binds the new one.
        obj.put("action", action);
        obj.put("phonecode", phonecode);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, thirdBoundUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                Log.d(TAG, "onResponse: " + rsCode);
                if ("1".equals(rsCode)) {
                    if (action == 1) {
                        String result = jsonObject.getString("message");
                        // Message "4" turns the screen into change-number mode: it clears both
                        // fields, resets the code button, cancels the countdown, sets codetype to
                        // "7" and relabels the title and button.
                        if ("4".equals(result)) {
                            edt_code.setText("");
                            edt_phone.setText("");
                            edt_phone.requestFocus();
                            btn_getCode.setEnabled(true);
                            btn_getCode.setText(getString(R.string.get_verifycode));
                            if (mTimerTask != null) {
                                mTimerTask.cancel();
                            }
                            codetype = "7";
                            toolbar_title.setText(BoundPhoneActivity.this.getString(R.string.binding_phonenum_title));
                            btn_bound.setText(BoundPhoneActivity.this.getString(R.string.binding));

                            // Replaces the click listener that @OnClick bound, so from now on the
                            // bind button calls bound(4) directly and no longer goes through
                            // OnClick.
                            btn_bound.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bound(4);
                                }
                            });
                        }
                    } else if (action == 4) {
                        // Stores the new number under "mobilephone" and then closes the screen.
                        SpUtils.setString("mobilephone", tmpMobile);
                        finish();
                    }
                }

                // The server's explanation is shown for every response, whether it succeeded or
                // failed.
                JqStrUtil.showToast(BoundPhoneActivity.this, explanation);

            }
        }, null);
    }
}

/*
 * Shows an email verification form and submits it. The user id comes from preferences and an
 * AuthAllModel from the launching intent, and together they prefill the name and email fields. The
 * form has two states. In the locked state both fields are disabled and the modify button shows.
 * In the editable state the fields are enabled and the submit button shows. initData2View picks
 * the starting state from the model's email type, the modify button switches to editable, and a
 * submit whose retcode is "1" switches back to locked.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.AuthAllModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

public class EmailAuthActivity extends JqBaseActivity {

    private TextView tvTitle,tv_submit,email_promt,tv_modify;
    private ImageView ivRight;
    private EditText et_name,et_idcard;

    private String userId; // 用户Id
    private AuthAllModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_auth);
        // getDataFromSp must run before initData2View, which reads model. initView must also run
        // before it, because it fills the views found there. If model is absent, initData2View
        // does nothing and the form stays in its layout defaults with the modify button hidden.
        getDataFromSp();
        initView();
        initData2View();
        setEvents();
    }

    private void getDataFromSp() {
        userId = SpUtils.getString("userid");
        model = (AuthAllModel) getIntent().getSerializableExtra("model");
    }

    private void initView() {
        tvTitle = (TextView) easyFind(R.id.tvTitle);
        ivRight = (ImageView) easyFind(R.id.img_rightBtn);
        et_name = (EditText) easyFind(R.id.et_name);
        et_idcard = (EditText) easyFind(R.id.et_idcard);
        tv_submit = (TextView) easyFind(R.id.tv_submit);
        email_promt = (TextView) easyFind(R.id.email_promt);
        tv_modify = (TextView) easyFind(R.id.tv_modify);
        tv_modify.setVisibility(View.GONE);


        tvTitle.setText("邮箱认证");
        ivRight.setImageResource(R.drawable.icon_delete);
        ivRight.setVisibility(View.VISIBLE);
    }

    private void initData2View() {
        if(model != null){
            String email = model.getEmail().trim();
            String name = model.getName().trim();
            // Email types "1" and "2" start in the locked state. Each field is disabled only when
            // the model has a non-empty value for it, and a non-empty email also swaps submit for
            // modify. Any other type only prefills the name and leaves both fields editable.
            if ("2".equals(model.getEmailtype()) || "1".equals(model.getEmailtype())){
                if (!JqStrUtil.isEmpty(email)){
                    et_idcard.setEnabled(false);
                    et_idcard.setText(email);
                    // Putting the cursor at the text length places the caret after the prefilled
                    // text instead of before it.
                    et_idcard.setSelection(email.length());
                    tv_modify.setVisibility(View.VISIBLE);
                    tv_submit.setVisibility(View.GONE);
                }
                if (!JqStrUtil.isEmpty(name)){
                    et_name.setEnabled(false);
                    et_name.setText(name);
                    et_name.setSelection(name.length());
                }
            }else{
                if(!JqStrUtil.isEmpty(name)){
                    et_name.setText(name);
                    et_name.setSelection(name.length());
                }
            }

            // Type "2" hides the prompt, and type "1" shows the finished text in gray. Any other
            // type leaves the prompt as the layout defines it.
            if("2".equals(model.getEmailtype())){
                email_promt.setVisibility(View.GONE);
            }else if("1".equals(model.getEmailtype())){
                email_promt.setVisibility(View.VISIBLE);
                email_promt.setText(R.string.email_auth_finish);

                email_promt.setTextColor(getResources().getColor(R.color.gray));
            }
        }


    }

    private void setEvents() {
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEmail();
            }
        });
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlocks both fields and shows submit again. The prompt text changes to the
                // submission hint in orange, while its visibility stays whatever it was.
                et_name.setEnabled(true);
                et_idcard.setEnabled(true);
                tv_modify.setVisibility(View.GONE);
                tv_submit.setVisibility(View.VISIBLE);
                email_promt.setText(R.string.email_auth_prompt);
                email_promt.setTextColor(getResources().getColor(R.color.orange));
            }
        });
    }

    /**
     * 提交邮箱认证信息。
     */
    private void submitEmail() {
        String emailAuthUrl = "http://app.example/mobile/auditemailnew";

        String name = et_name.getText().toString().trim();
        String email = et_idcard.getText().toString().trim();
        // The name is checked before the email, so when both are invalid only the name toast
        // appears. Both values are trimmed first, so surrounding spaces never count against the
        // checks.
        if (!JqStrUtil.isChinese(name)) {
            JqStrUtil.showToast(this, "请输入中文名字");
            return;
        }
        if (!JqStrUtil.isEmail(email)) {
            JqStrUtil.showToast(this, "请输入合法的邮箱");
            return;
        } else {
            JSONObject obj = new JSONObject();
            obj.put("name",name);
            obj.put("email", email);
            obj.put("userID",userId);
            obj.put("version","3.21");
            String param = obj.toJSONString();
            // The request is asynchronous. The form stays as it is until onResponse runs.
            okHttpUtil.sendJsonStrByPostAsync(this, true, emailAuthUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    String explanation = jsonObject.getString("explanation");

                    // This reproduces the type "1" locked state from initData2View. Any other
                    // retcode leaves the fields editable and shows the server's explanation as a
                    // toast.
                    if("1".equals(rsCode)){
                        email_promt.setVisibility(View.VISIBLE);
                        email_promt.setText(R.string.email_auth_finish);
                        email_promt.setTextColor(getResources().getColor(R.color.gray));
                        tv_modify.setVisibility(View.VISIBLE);
                        tv_submit.setVisibility(View.GONE);
                        et_name.setEnabled(false);
                        et_idcard.setEnabled(false);

                    }else{
                        JqStrUtil.showToast(EmailAuthActivity.this,explanation);
                    }
                }
            }, null);
        }
    }
}

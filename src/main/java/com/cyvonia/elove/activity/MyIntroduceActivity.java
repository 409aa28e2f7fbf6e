/*
 * Edits the dating declaration. The lovetext extra seeds the field, a watcher keeps a live
 * character count, and saving posts the trimmed text with the stored userid as JSON. On retcode 1
 * it refreshes the profile and task-reward screens if they are open, returns the new text under
 * lovetext and closes. Any other code shows the server's explanation and keeps the screen open.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

/**
 * 交友宣言：传入当前的宣言 lovetext，保存到服务器后返回新的宣言并刷新我的资料、任务奖励页面
 */
public class MyIntroduceActivity extends ABaseActivity {
    /** 宣言最多字数，与输入框的 maxLength 一致 */
    private static final int MAX_LENGTH = 200;

    @BindView(R.id.et_introduce)
    EditText et_introduce;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_introduce, "交友宣言");
        initView();
    }

    private void initView() {
        tv_right.setText("保存");
        rl_right_tv.setVisibility(View.VISIBLE);
        et_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is added before setText below, so it also fires for the initial text
                // and the counter is right from the start: 12 characters show as 12/200.
                tv_count.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        String loveText = getIntent().getStringExtra("lovetext");
        et_introduce.setText(loveText == null ? "" : loveText);
        // Places the cursor after the existing text.
        et_introduce.setSelection(et_introduce.getText().length());
    }

    @OnClick({R.id.rl_right_tv})
    public void onClick(View view) {
        // Whitespace-only input trims to empty and is refused before any request is sent.
        final String declaration = et_introduce.getText().toString().trim();
        if (TextUtils.isEmpty(declaration)) {
            showToast("请输入内容再提交");
            return;
        }
        String introduceUrl = "http://www.app.example/mobile/myintroduce";
        JSONObject obj = new JSONObject();
        obj.put("userid", SpUtils.getString("userid"));
        obj.put("declaration", declaration);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        // The callback runs when the response arrives; declaration is final so the callback can
        // send it back as the result.
        okHttpUtil.sendJsonStrByPostAsync(this, true, introduceUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    showToast("保存成功");
                    // These static instances are null when those screens are not alive, and then
                    // each refresh is skipped.
                    if (MyInfoActivity.instance != null) {
                        MyInfoActivity.instance.refresh();
                    }
                    if (TaskRewardActivity.instance != null) {
                        TaskRewardActivity.instance.refresh();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("lovetext", declaration);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(jsonObject.getString("explanation"));
                }
            }
        }, null);
    }
}

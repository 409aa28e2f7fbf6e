/*
 * Single-field text editor: the caller passes a "title" extra that becomes the page title, and the
 * confirm button returns the trimmed text as "result" with RESULT_OK. The exact title "编辑昵称"
 * switches on a nickname hint and the nickname checks; any other title only requires non-empty
 * text.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.widget.ClearEditText;

/**
 * 传入标题 返回内容
 */
public class EditSingleActivity extends ABaseActivity {
    @BindView(R.id.et)
    ClearEditText et;
    private String title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read before setContentView because the layout call uses it.
        getDataFromPre();
        setContentView(R.layout.activity_edit_single,title);
        initView();
    }

    private void initView() {
        tv_right.setText("确定");
        rl_right_tv.setVisibility(View.VISIBLE);
        if("编辑昵称".equals(title)){
            et.setHint("请输入昵称");//设置昵称提示
        }

    }
    @OnClick({R.id.rl_right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_right_tv://确认并退出
                setResult2Pre();
                break;
        }
    }

    private void setResult2Pre() {
        // Trimming makes whitespace-only input count as empty.
        String result=et.getText().toString().trim();
        if("编辑昵称".equals(title)){
            if(JqStrUtil.isEmpty(result)){
                JqStrUtil.showToast(this,getString(R.string.nikename_input_prompt));
                return;
            }
            // Format is checked before length, so an over-long invalid name gets the format
            // message first.
            if(!JqStrUtil.isNikeName(result)){
                JqStrUtil.showToast(this,"昵称仅支持输入英文、汉字、数字及下划线");
                return;
            }
            // Length counts Java chars, so "ab_12" passes and an 11-character name is rejected.
            if(result.length()>10){
                JqStrUtil.showToast(this,"昵称请输入不多于10个字符");
                return;
            }
        }else {
            if(TextUtils.isEmpty(result)){
                showToast("请输入内容再提交");
                return;
            }
        }
        Intent intent=new Intent();
        intent.putExtra("result",result);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void getDataFromPre() {
        title=getIntent().getStringExtra("title");
    }
}

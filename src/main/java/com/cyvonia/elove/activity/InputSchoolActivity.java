/*
 * Lets the user type a school name and confirm it with a text button shown in the title bar. A
 * blank entry only shows a toast, and otherwise the trimmed name is sent back to
 * EditMyInfoActivity as the "school" extra.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;

/**
 * 输入学校
 */

public class InputSchoolActivity extends ABaseActivity {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_school,"输入学校");
        setRightClick();
    }

    private void setRightClick() {
       // The title bar's right-hand area is revealed and labelled here, and clicks on it are
       // handled by onClick below.
       rl_right_tv.setVisibility(View.VISIBLE);
        tv_right.setText("确定");
    }
    @OnClick(R.id.rl_right_tv)
    public void onClick() {
        // Trimming first means that input made only of spaces counts as empty and is rejected.
        String school = et_name.getText().toString().trim();
        if(TextUtils.isEmpty(school)){
            showToast("请输入学校名称");
        }else{
            Intent intent=new Intent(this,EditMyInfoActivity.class);
            intent.putExtra("school",school);
            // CLEAR_TOP together with SINGLE_TOP brings an existing EditMyInfoActivity in the task
            // to the front and finishes the activities above it. That instance then receives this
            // intent through onNewIntent instead of being created again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

    }
}

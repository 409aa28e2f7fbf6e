/*
 * Hosts a MessageFragment2_6 in R.id.container and passes it the NotifyModel that arrived in the
 * launching intent's "model" extra, under the argument key "message". The title's right button,
 * labelled 设置, opens MsgSetActivity.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.NotifyModel;
import com.cyvonia.elove.fragment.MessageFragment2_6;

/**
 * 消息界面
 */
public class MsgActivity extends ABaseActivity {

    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;

    private NotifyModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg,"消息");

        getDataFromPre();
        initView();
    }

    private void getDataFromPre() {
        // Null if the intent carries no such extra; in that case the fragment receives a null
        // "message" argument.
        model = (NotifyModel) getIntent().getSerializableExtra("model");
    }

    private void initView() {
        tv_right.setText("设置");
        rl_right_tv.setVisibility(View.VISIBLE);

        MessageFragment2_6 fragment = new MessageFragment2_6();
        Bundle args = new Bundle();
        args.putSerializable("message",model);
        fragment.setArguments(args);

        // The fragment is added only when the container is empty. This way, a recreated activity
        // whose fragment manager restored the old fragment does not stack a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,fragment).commit();
        }

    }

    @OnClick({R.id.rl_right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_right_tv:
                startSetPage();
                break;
        }
    }

    private void startSetPage() {
        Intent intent = new Intent(this,MsgSetActivity.class);
        startActivity(intent);
    }
}

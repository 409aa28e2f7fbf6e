/*
 * Message screen that shows the recent-messages list in a fragment and puts a "设置" button in the
 * title bar, which opens the message settings screen. Views are bound through ButterKnife
 * annotations, and onClick receives taps on the bound right-hand button.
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
import com.cyvonia.elove.fragment.RecentMessageFragment;

/**
 * 消息 --- 最近消息 Activity
 *
 */
public class NotifyRecentMessageActivity extends ABaseActivity {
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;
    @BindView(R.id.tv_right)
    TextView tv_right;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cyvonia.elove.R.layout.activity_notify_recent_message, "消息");
        initView();
    }
    
    private void initView() {
        tv_right.setText("设置");
        rl_right_tv.setVisibility(View.VISIBLE);
        
        // The fragment is added only when the container is empty, so a restored activity keeps its
        // saved fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            RecentMessageFragment fragment = new RecentMessageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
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
        Intent intent = new Intent(this, MsgSetActivity.class);
        startActivity(intent);
    }
}

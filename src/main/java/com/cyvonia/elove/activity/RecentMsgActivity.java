/*
 * Hosts the recent-chat screen: it sets the title, shows a back arrow that closes the activity,
 * and places a recent-message fragment in the container view.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.fragment.RecentMessageFragment;

public class RecentMsgActivity extends JqBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_msg);
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) easyFind(R.id.tvTitle);
        tvTitle.setText("聊天");
        ImageView imgBack = (ImageView) easyFind(R.id.img_leftBtn);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only finishes this activity; no result is set for the caller.
                finish();
            }
        });

        // On a fresh start the container is empty, so the check passes and the fragment is added
        // once.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            RecentMessageFragment recentMessageFragment = new RecentMessageFragment();
            // A new fragment is added only when none was restored. The layout must contain
            // R.id.container.
            getSupportFragmentManager().beginTransaction().add(R.id.container, recentMessageFragment).commit();
        }
    }
}

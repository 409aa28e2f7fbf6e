/*
 * Hosts a single MyChatFragment, passing it the chat partner's id, nickname, avatar and chat type
 * taken from the launching intent, and keeps a static reference to the live instance.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;

import com.cyvonia.elove.R;
import com.cyvonia.elove.fragment.MyChatFragment;

/**
 * 聊天界面
 */
public class ChatActivity extends ABaseActivity {
    private static final String TAG = "ChatActivity";
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a chat screen exists.
     */
    public static ChatActivity activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat, "", -1, MODE_NONE, HEIGHT_REDBG_WHITEFONT);
        activityInstance = this;
        initView();
    }

    private void initView() {
        MyChatFragment chatFragment = new MyChatFragment();
        String nikeName = getIntent().getStringExtra("nikeName");
        String avatar = getIntent().getStringExtra("avatar");
        String username = getIntent().getStringExtra("userId");
        // Defaults to 900 when the intent carries no chatType.
        int chatType = getIntent().getIntExtra("chatType", 900);

        Bundle args = new Bundle();
        args.putInt("chatType", chatType);
        args.putString("userId", username);
        // The nickname is stored under the key nikename, which differs in case from the intent's
        // nikeName.
        args.putString("nikename",nikeName);
        args.putString("avatar", avatar);
        chatFragment.setArguments(args);
        // After recreation the fragment manager restores the earlier fragment into the container.
        // A new one is added only when the container is empty, so two chat fragments never stack.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }
}

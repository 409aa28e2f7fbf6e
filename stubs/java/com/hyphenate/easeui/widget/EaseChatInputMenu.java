package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.R;

import java.util.List;

/**
 * Stand-in for EaseUI 3.x's chat input menu: a text box with a send button, and a "+" button that
 * opens and closes the extend menu (EaseChatExtendMenu). No voice input and no emoji panel.
 */
public class EaseChatInputMenu extends LinearLayout {
    private final EditText editText;
    private final View sendButton;
    private final View moreButton;
    private final EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        editText = (EditText) findViewById(R.id.ease_et_sendmessage);
        sendButton = findViewById(R.id.ease_btn_send);
        moreButton = findViewById(R.id.ease_btn_more);
        extendMenu = (EaseChatExtendMenu) findViewById(R.id.ease_extend_menu);
    }

    /**
     * Wires the send and "+" buttons and closes the extend menu.
     *
     * @param emojiconGroupList the emoji groups of the emoji panel, which this stand-in does not have;
     *                          not read
     */
    public void init(List<?> emojiconGroupList) {
        extendMenu.setVisibility(GONE);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = editText.getText().toString().trim();
                if (!content.isEmpty() && listener != null) {
                    listener.onSendMessage(content);
                    editText.setText("");
                }
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }
}

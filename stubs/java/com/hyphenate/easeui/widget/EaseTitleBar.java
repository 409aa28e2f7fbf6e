package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

/**
 * Stand-in for EaseUI 3.x's title bar: a back item on the left, the title, and an optional item on
 * the right (hidden until shown).
 */
public class EaseTitleBar extends RelativeLayout {
    private final View leftLayout;
    private final TextView titleView;
    private final View rightLayout;

    /**
     * Attributes only reach RelativeLayout here; EaseUI's title bar also reads its title,
     * background and side images from them.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        leftLayout = findViewById(R.id.ease_left_layout);
        titleView = (TextView) findViewById(R.id.ease_title);
        rightLayout = findViewById(R.id.ease_right_layout);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }
}

/*
 * Builds a confirm dialog from an inflated layout. The Builder collects an optional title, a
 * message or custom view, and up to two button texts with listeners, and create turns them into a
 * CustomDialog with a fixed theme. Parts left unset are hidden in create. Each button click goes
 * to its DialogInterface.OnClickListener along with the dialog and the BUTTON_POSITIVE or
 * BUTTON_NEGATIVE constant.
 */
package com.cyvonia.elove.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;

/**
 * 确认框：标题、提示文字（或调用方自己的 View）、取消和确定两个按钮。
 * 按钮点击只回调监听，是否关闭由监听自己 dismiss。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns the Builder for chaining, and a later call overwrites an earlier value.
     * The int overloads resolve string resources through context at once, so context must be
     * usable when they are called.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** 用自己的 View 代替提示文字 */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a new layout and returns a new dialog built from the builder's
         * current values.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.mystyle);
            // The layout is inflated with a null root and attached later by dialog.setContentView.
            View layout = inflater.inflate(R.layout.dialog_custom, null);

            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            // A null title and an empty title both hide the title view.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }

            TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);
            // A message takes precedence: when both a message and a custom view are set, the
            // custom view is not used.
            if (message != null) {
                messageView.setText(message);
            } else if (contentView != null) {
                // 没有提示文字时放调用方的 View
                LinearLayout content = (LinearLayout) layout.findViewById(R.id.dialog_content);
                // Clears what the layout placed in the container, so the custom view becomes its
                // only child.
                content.removeAllViews();
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so a view already attached elsewhere is detached first.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                content.addView(contentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                messageView.setVisibility(View.GONE);
            }

            // A button without text is hidden. Example: setting only a positive button hides the
            // negative one and, below, the divider.
            bindButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // 只有一个按钮时不要中间的竖线
            if (positiveButtonText == null || negativeButtonText == null) {
                layout.findViewById(R.id.dialog_button_line).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /** 没设文字的按钮隐藏；没设监听的按钮点了直接关闭 */
        private void bindButton(final CustomDialog dialog, Button button, String text,
                                final OnClickListener listener, final int which) {
            // A null text hides the button even when a listener was given, because the text is
            // what marks the button as wanted.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open until the listener dismisses it;
                    // without one, the click only dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}

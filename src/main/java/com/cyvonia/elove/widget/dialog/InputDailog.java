/*
 * Shows a bottom-anchored, full-width input sheet with a dimmed background, a hint, a
 * remaining-character counter and a send button. Each edit recomputes the counter from the text
 * length and greys or darkens the send button. Send hands the text to sendBackListener only when
 * the text is non-empty; otherwise it shows a toast. The hide button and any other dismissal both
 * close the soft keyboard. The dialog stays open after sending, so the listener must dismiss it if
 * needed.
 */
package com.cyvonia.elove.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.elove.R;

public class InputDailog extends DialogFragment {
    private EditText inputDlg;
    private Dialog dialog;
    /**
     * Public, so it can be assigned after construction; the send click skips the callback while it
     * is null.
     */
    public com.cyvonia.elove.widget.dialog.InputDailog.SendBackListener sendBackListener;
    private TextView tv_number;
    /**
     * Only feeds the counter: it shows this value minus the typed length, e.g. 12 characters gives
     * 1000 - 12 = 988.
     */
    private int numconut = 1000;

    private String texthint;

    /**
     * The framework re-creates fragments through a public no-argument constructor; on that path
     * the hint and listener stay null.
     */
    public InputDailog() {
    }

    /**
     * Lint warns about fragment constructors with arguments; the values go into fields only, not
     * into a fragment arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public InputDailog(String texthint, com.cyvonia.elove.widget.dialog.InputDailog.SendBackListener sendBackListener) {
        this.texthint = texthint;
        this.sendBackListener = sendBackListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment builds its own Dialog with the BottomDialog style and lays out the inflated
        // view itself.
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        View contentview = View.inflate(getActivity(), R.layout.comment_dialog_layout, null);
        dialog.setContentView(contentview);
        dialog.setCanceledOnTouchOutside(true);// 设置点击屏幕外Dialog消失
        Window window = dialog.getWindow(); // 获取窗口
        // Changing the window's attributes anchors it to the bottom edge at full width, with a 0.5
        // dim behind it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 显示在底部
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp); // 设置窗口

        // FLAG_DIM_BEHIND is what makes the dimAmount set above take effect.
        int flag = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.addFlags(flag);

        inputDlg = (EditText) contentview.findViewById(R.id.dialog_comment_content);
        inputDlg.setHint(texthint);
        TextView tv_hideinput = (TextView) contentview.findViewById(R.id.tv_hideinput);
        tv_number = (TextView) contentview.findViewById(R.id.tv_number);
        // Before any typing, the counter shows the full 1000.
        tv_number.setText(numconut +"");
        TextView tv_send = (TextView) contentview.findViewById(R.id.dialog_comment_send);

        inputDlg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so pasting or deleting also refreshes the counter.
                int number = numconut - s.length();
                tv_number.setText(number + "");
                // The colour is only a visual cue; the send click checks for empty text on its
                // own.
                if (s.length() > 0) {
                    tv_send.setTextColor(Color.parseColor("#000000"));
                } else {
                    tv_send.setTextColor(Color.parseColor("#e6e6e6"));
                }
            }
        });

        tv_hideinput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftkeyboard();
                dialog.dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty tests length only, so text made only of spaces is still sent.
                if (TextUtils.isEmpty(inputDlg.getText().toString())) {
                    Toast.makeText(getActivity(), "输入内容为空", Toast.LENGTH_LONG).show();
                } else if (sendBackListener != null) {
                    sendBackListener.sendBack(inputDlg.getText().toString());
                }
            }
        });
        final Handler mHandler = new Handler();
        // 关闭时隐藏软键盘
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSoftkeyboard();
            }
        });

        return dialog;
    }

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    /**
     * 关闭软键盘
     */
    public void hideSoftkeyboard() {
        // If there is no activity or no focused view, the NullPointerException is swallowed and
        // the keyboard stays as it is.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏键盘
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
        }
    }
}

/*
 * A TextWatcher that, after each edit to any field it is added to, checks every field in its list
 * and swaps the button's background between the filled and unfilled drawables. Only the background
 * changes; the button stays clickable either way.
 */
package com.cyvonia.elove.util;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.elove.R;

import java.util.List;

/**
 * 输入框都有内容时按钮显示为可点的背景，否则为灰色背景（按钮仍可点，提交时各页面自己校验）。
 * 一个实例可同时加到多个输入框上。
 */
public class MyTextWatcher implements TextWatcher {

    private List<EditText> editTexts;
    private TextView button;

    /**
     * The list is used as given, so the watcher sees later changes made to it.
     */
    public MyTextWatcher(List<EditText> editTexts, TextView button) {
        this.editTexts = editTexts;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean allFilled = true;
        for (EditText editText : editTexts) {
            // trim makes a field holding only spaces count as empty. The scan stops at the first
            // empty field.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                allFilled = false;
                break;
            }
        }
        // The background is set again on every edit, even when the filled state did not change.
        button.setBackground(ContextCompat.getDrawable(button.getContext(),
                allFilled ? R.drawable.text_login_register_bg : R.drawable.text_login_register_un_bg));
    }
}

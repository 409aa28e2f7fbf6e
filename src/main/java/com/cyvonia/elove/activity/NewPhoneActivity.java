/*
 * Collects a phone number for binding and, once it passes the empty and format checks, opens the
 * verification-code screen with it.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JqStrUtil;

public class NewPhoneActivity extends ABaseActivity {
	// 手机号码
	@BindView(R.id.et_phone)
	TextView et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_phone, "绑定手机", -1,
				MODE_BACK, HEIGHT_REDBG_WHITEFONT);
	}

	@OnClick(R.id.txt_next)
	public void onClick() {
		startGetCodePage();
	}

	/**
	 * 启动输入验证码页面
	 */
	private void startGetCodePage() {
		// Trimmed first so whitespace-only input counts as empty; the empty check runs before the
		// format check so each case gets its own toast, and only a valid number starts
		// GetVerifyCodeActivity with flag "bound".
		String mobile = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(mobile))
			showToast("请输入手机号");
		else if (!JqStrUtil.isMobileNo(mobile))
			showToast("请输入合法的手机号");
		else {
			Intent intent = new Intent(this, GetVerifyCodeActivity.class);
			intent.putExtra("mobile", mobile);
			intent.putExtra("flag", "bound");
			startActivity(intent);
		}
	}
}

/*
 * Runs the SMS verification step for four flows chosen by the "flag" extra: register, verify the
 * old phone, bind a phone, or reset the password. onCreate reads the extras and maps the flag to
 * server codes, sets the titles, and requests a code right away. A successful code response starts
 * a once-per-second resend countdown on the activity's Timer. The confirm button sends the entered
 * code down the flow for the flag; a successful registration goes on to login, which saves the
 * profile to SpUtils and starts chat, push, location and news SDK setup. onDestroy cancels the
 * requests tagged with this activity and stops the timer.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.UserInfoModel;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.JpushUtil;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.bean.UserInfo;
import com.belratix.newssdk.itf.AppUserItf;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码
 * 功能：获取验证码并倒计时重发，按来源完成注册、验证旧手机、绑定手机或重设密码
 */
public class GetVerifyCodeActivity extends ABaseActivity {

	@BindView(R.id.tv_prompt)
	TextView tv_prompt;
	@BindView(R.id.tv_sure)
	TextView tv_sure;
	@BindView(R.id.et_code)
	EditText et_code;
	@BindView(R.id.tv_getcode)
	TextView tv_getcode;
	/**
	 * One of "register", "verify", "bound" or "reset". Any other value matches no branch, so
	 * titles stay unchanged and submit does nothing.
	 */
	private String flag;
	/**
	 * Seconds left before a resend is allowed. It is reset to 60 on each code response and
	 * decremented once per tick on the UI thread.
	 */
	private int time = 60;
	private String password, sex, mobile;
	private TimerTask task;
	/**
	 * This one Timer lives as long as the activity. Each successful code request schedules a new
	 * task on it.
	 */
	private Timer timer = new Timer();
	private String thirdID;
	private String thirdType;
	/**
	 * Code type sent to the server: 3 for register, 4 for reset, 6 for verify and 7 for bound. It
	 * stays 0 for any other flag.
	 */
	private int action;
	/**
	 * Set only for verify (1) and bound (4). It is sent as "action" by verifyPhoneOrBound and
	 * picks where that call navigates on success.
	 */
	private int handleType;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_verify_code, "手机验证", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
		// getDataFromPre must run first, because initView reads mobile and flag, and
		// getMyVerifyCode reads action, mobile and userid.
		getDataFromPre();
		initView();
		getMyVerifyCode();
	}

	private void initView() {
		// The prompt is shown at once, before the code request has returned.
		tv_prompt.setText("验证码已发送至" + mobile + ",请注意查收");
		if ("register".equals(flag)) {
			toolbar_title.setText("注册");
			tv_sure.setText("注册");
		} else if ("verify".equals(flag)){
			toolbar_title.setText("验证旧手机");
			tv_sure.setText("验证");
		} else if ("bound".equals(flag)){
			tv_sure.setText("绑定");
			toolbar_title.setText("绑定手机");
		} else if ("reset".equals(flag)){
			toolbar_title.setText("忘记密码");
			tv_sure.setText("完成");
		}

	}

	private void getDataFromPre() {
		Intent intent = getIntent();
		userid = SpUtils.getString("userid");
		flag = intent.getStringExtra("flag");
		mobile = intent.getStringExtra("mobile");
		if ("register".equals(flag)) {
			// Only register and reset read the pwd extra; verify and bound never set password.
			password = intent.getStringExtra("pwd");
			sex = intent.getStringExtra("sex");
			thirdID = intent.getStringExtra("thirdid");
			thirdType = intent.getStringExtra("thirdType");
			action = 3;
		} else if ("verify".equals(flag)){
			handleType = 1;
			action = 6;
		} else if ("bound".equals(flag)){
			handleType = 4;
			action = 7;
		} else if ("reset".equals(flag)){
			password = intent.getStringExtra("pwd");
			action = 4;
		}
	}

	@OnClick({R.id.tv_sure, R.id.tv_getcode})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_getcode:
				getMyVerifyCode();
				break;
			case R.id.tv_sure:
				submit();
				break;
		}
	}

	private void submit() {
		if ("register".equals(flag)) { // 注册
			register();
		} else if ("verify".equals(flag) || "bound".equals(flag)){ // 验证旧手机或绑定新手机
			verifyPhoneOrBound();
		} else if ("reset".equals(flag)) { // 找回密码，重设密码
			resetPwd();
		}
	}

	private void resetPwd() {  // 重设密码
		String phonecode = et_code.getText().toString().trim();
		String getPwdUrl = "https://www.app.example/mobile/userpassword";
		// Rechecks the mobile and password carried over in the extras. The typed code is sent as
		// it is.
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号");
		} else if (!JqStrUtil.isMobileNo(mobile)) {
			showToast("请输入合法的手机号");
		} else if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else if (password.length() < 6 || password.length() > 18) {
			showToast("请输入6-18位密码");
		} else {
			JSONObject obj = new JSONObject();
			obj.put("action", action);
			obj.put("mobilephone", mobile);
			obj.put("phonecode", phonecode);
			obj.put("setpassword", password);
			obj.put("version", "3.21");
			String param = obj.toJSONString();
			okHttpUtil.sendJsonStrByPostAsync(this, true, getPwdUrl, param, new OkHttpUtil.OnGetJsonObject() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					String retCode = jsonObject.getString("retcode");
					String explanation = jsonObject.getString("explanation");
					// On retcode "1" the user returns to the login page. The server's explanation
					// is toasted in every case.
					if ("1".equals(retCode)) {
						startLoginPage();
					}
					showToast(explanation);
				}
			}, null);
		}
	}

	/**
	 * 验证旧手机号或者绑定新手机
	 */
	private void verifyPhoneOrBound() {
		// Both verify and bind post to this endpoint. codetype carries action (6 or 7) and
		// "action" carries handleType (1 or 4).
		String thirdBoundUrl = "https://www.app.example/mobile/third_unwrap";
		String phonecode = et_code.getText().toString().trim();
		JSONObject obj = new JSONObject();
		obj.put("userID", userid);
		obj.put("phone", mobile);
		obj.put("codetype", action); // 短信类别
		obj.put("action", handleType); // 操作类型
		obj.put("phonecode", phonecode);
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, true, thirdBoundUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				String explanation = jsonObject.getString("explanation");
				if ("1".equals(rsCode)) {
					// After verifying the old phone (1), the user goes on to enter a new number.
					// After binding (4), the new number is stored locally and the user returns to
					// settings.
					if (handleType == 1){
						startNewPhonePage();
					} else if (handleType == 4){
						clearTopSettingPage();
					}
				}
				showToast(explanation);
			}
		}, null);
	}

	private void clearTopSettingPage() {
		SpUtils.setString("mobilephone", mobile);
		Intent intent = new Intent(this, SettingActivity.class);
		// CLEAR_TOP removes the activities above an existing SettingActivity in the task, so this
		// screen leaves the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 跳转到换新手机（绑定新手机）页面
	 */
	private void startNewPhonePage() {
		Intent intent = new Intent(this, NewPhoneActivity.class);
		startActivity(intent);
	}

	/**
	 * 注册
	 */
	private void register() {
		String regUrl = "https://www.app.example/mobile/regusernew";
		String verifyCode = et_code.getText().toString().trim();
		// Checks run in order (mobile, password length 6-18, code, sex), and only the first
		// failure is toasted.
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号");
		} else if (!JqStrUtil.isMobileNo(mobile)) {
			showToast("请输入合法的手机号");
		} else if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else if (password.length() < 6 || password.length() > 18) {
			showToast("请输入6-18位密码");
		} else if (TextUtils.isEmpty(verifyCode)){
			showToast("请输入验证码");
		} else if (TextUtils.isEmpty(sex)){
			showToast("请选择性别");
		}
		else {
			JSONObject obj = new JSONObject();
			obj.put("mobilephone", mobile);
			obj.put("password", password);
			obj.put("action", action);
			obj.put("sex", sex);
			obj.put("phonecode", verifyCode);
			obj.put("version", "3.21");
			// The profile fields are sent empty. type and usID carry the thirdType and thirdID
			// extras passed in by the previous screen.
			obj.put("nickname", "");
			obj.put("birthday", "");
			obj.put("localplace", "");
			obj.put("height", "");
			obj.put("degree", "");
			obj.put("income", "");
			obj.put("marrige", "");
			obj.put("type", thirdType);
			obj.put("usID", thirdID);
			String param = obj.toJSONString();
			okHttpUtil.sendJsonStrByPostAsync(this, true, regUrl, param, new OkHttpUtil.OnGetJsonObject() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					String rsCode = jsonObject.getString("retcode");
					String explanation = jsonObject.getString("explanation");
					// Success logs in with the same mobile and password. Retcode 102 shows a fixed
					// message instead of the server's explanation.
					if ("1".equals(rsCode)) { // 注册成功后直接登录
						onLogin();
					} else if ("102".equals(rsCode)) {
						showToast("验证码无效（错误或失效）");
					} else {
						showToast(explanation);
					}
				}
			}, null);
		}
	}

	/**
	 * 跳转到登陆页。
	 */
	private void startLoginPage() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 获取验证码
	 */
	private void getMyVerifyCode() {
		String codeUrl = "https://www.app.example/mobile/code";
		if (TextUtils.isEmpty(mobile)) {
			showToast("手机号不能为空");
		} else if (!JqStrUtil.isMobileNo(mobile)) {
			showToast("请输入合法的手机号");
		} else {
			JSONObject obj = new JSONObject();
			obj.put("userID", userid);
			obj.put("mobilephone", mobile);
			obj.put("action", action);
			obj.put("version", "3.21");
			String param = obj.toJSONString();
			okHttpUtil.sendJsonStrByPostAsync(this, true, codeUrl, param, new OkHttpUtil.OnGetJsonObject() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					// Each response builds a fresh task starting from 60, but the task is
					// scheduled only when retcode is "1".
					time = 60;
					// 获取验证码成功，开始倒计时，显示xx秒后重发。
					task = new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the timer's thread, so view changes are posted to
							// the UI thread. Trace: ticks show 60 down to 1 while time falls to 0,
							// the next tick re-enables the button and cancels the task, so the
							// button stays disabled for about 60 seconds.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (tv_getcode != null) {
										tv_getcode.setEnabled(false);
										if (time <= 0) {
											tv_getcode.setEnabled(true);
											tv_getcode.setText("获取验证码");
											// Cancelling stops only this task; the shared timer
											// stays usable for later resends.
											task.cancel();
										} else {
											tv_getcode.setText(time + "秒后重发");
										}
										time--;
									}
								}
							});
						}
					};

					String rsCode = jsonObject.getString("retcode");
					String explanation = jsonObject.getString("explanation");
					if ("1".equals(rsCode)) {
						timer.schedule(task, 0, 1000); //每一秒执行一次
						showToast("请注意查收验证码");
					} else {
						showToast(explanation);
						// Any failure closes the screen, except the "code not yet expired"
						// message, which keeps the user here to enter the earlier code.
						if (!"验证码未过期，请勿重新获取".equals(explanation)) {
							finish();
						}

					}
				}
			}, null);
		}
	}

	private static final int LOGIN_TYPE_LOGIN = 1;

	/**
	 * 登陆
	 */
	private void onLogin() {
		String loginUrl = "https://www.app.example/mobile/userlogin";
		// The request proceeds when either field is non-empty, and the inner checks then require
		// both. If both are empty, nothing happens and no toast is shown.
		if (!TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(password)) {
			if (TextUtils.isEmpty(mobile)) {
				showToast(R.string.phonenum_input_prompt);
			} else if (TextUtils.isEmpty(password)) {
				showToast(R.string.password_input_prompt);
			} else {
				JSONObject obj = new JSONObject();
				obj.put("mobilephone", mobile);
				obj.put("password", password);
				obj.put("version", "3.21");
				String param = obj.toJSONString();
				okHttpUtil.sendJsonStrByPostAsync(this, false, loginUrl, param, new OkHttpUtil.OnGetJsonObject() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						String rsCode = jsonObject.getString("retcode");
						String prompt = jsonObject.getString("explanation");
						if ("104".equals(rsCode)) {
							showToast(prompt);
						} else if ("103".equals(rsCode)) {
							showToast(prompt);
						} else if ("1".equals(rsCode)) {
							// On success, "message" holds the user record as a JSON string, which
							// is parsed into UserInfoModel.
							String userString = jsonObject.getString("message");
							UserInfoModel model = JSON.parseObject(userString, UserInfoModel.class);
							loginSuccess(model, mobile, LOGIN_TYPE_LOGIN);
						} else {
							showToast(prompt);
						}
					}
				}, null);
			}
		}
	}


	private void loginSuccess(UserInfoModel model, String loginMobile, int flag) {
		// The profile is saved first, because appUserItf reads userid, avatar and nikename back
		// from SpUtils when the news SDK asks for them.
		saveCurrentUserInfo2Sp(model, loginMobile);
		EaseHxHelper.hxLogin(model.getUserid());
		JpushUtil.setAlias(model.getUserid(), null);
		saveAddress(model.getUserid());
		loginZhiTong();

		// Status "1" or "3" opens the main page. Status "0" opens profile completion with the
		// model and flag "login". Any other status shows the ban toast and stays here.
		if ("1".equals(model.getStatus()) || "3".equals(model.getStatus())) {
			startMainClearTop();
		} else if ("0".equals(model.getStatus())) {
			Intent intent = new Intent(this, RegisterInfoActivity.class);
			intent.putExtra("model", model);
			intent.putExtra("flag", "login");
			startActivity(intent);
		} else {
			JqStrUtil.showToast(this, "您已被封禁，请联系示例应用客服了解问题解除封禁");
		}
	}

	/**
	 * 进入主页面
	 */
	private void startMainClearTop() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 智桐资讯SDK使用的当前用户信息
	 */
	AppUserItf appUserItf = new AppUserItf() {
		@Override
		public boolean isLogin() {
			return true;
		}

		@Override
		public UserInfo getUserinfo() {
			UserInfo userInfo = new UserInfo();
			userInfo.setUid(SpUtils.getString("userid"));
			userInfo.setUsericon(SpUtils.getString("avatar"));
			userInfo.setUsername(SpUtils.getString("nikename"));
			userInfo.setToken("elove_token");
			return userInfo;
		}
	};


	/**
	 * 登陆智桐
	 */
	private void loginZhiTong() {
		// Registers appUserItf with the news SDK, along with LoginActivity as the class passed
		// next to it.
		NewsAgent.SetUserImpForSDK(appUserItf, LoginActivity.class);
	}

	/**
	 * 登陆后将用户信息保存到本地
	 */
	private void saveCurrentUserInfo2Sp(UserInfoModel model, String loginMobile) {
		SpUtils.setString("userid", model.getUserid());
		SpUtils.setString("mobilephone", loginMobile);
		SpUtils.setString("nikename", model.getNickname());
		SpUtils.setString("sex", model.getSex());
		SpUtils.setString("avatar", model.getAvatar());
		SpUtils.setInt("kind", model.getKind());
		SpUtils.setInt("bean", model.getBean());
		SpUtils.setInt("ifup", model.getIfup());
		SpUtils.setInt("avatartype", model.getAvatartype());
		SpUtils.setString("ifac", model.getIfac());
		SpUtils.setString("userrole", model.getUserrole());
	}

	/**
	 * 登陆成功后，更新地址。
	 */
	private void saveAddress(String userId) {
		// Coordinates are read from preferences as strings and sent as they are, even if they were
		// never stored.
		String longitude = SpUtils.getString("lng");
		String latitude = SpUtils.getString("lat");
		String saveAddressUrl = "https://www.app.example/mobile/lngandlat";
		JSONObject obj = new JSONObject();
		obj.put("lng", longitude);
		obj.put("lat", latitude);
		obj.put("userID", userId);
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, false, saveAddressUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				// The result is only logged, so a failure here does not affect the login flow.
				Log.d("saveAddress", "onResponse: " + rsCode);
				if ("1".equals(rsCode)) {

				}
			}
		}, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests tagged with this activity, then the timer, so no further countdown
		// tasks run.
		okHttpUtil.cancelTag(this);
		timer.cancel();
	}
}

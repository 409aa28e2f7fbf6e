/*
 * Shows five push-notification switches and syncs them with the server: opening fetches the flags
 * with action "1", and Save posts all five with action "2". Each flag is a string where "0" means
 * on and "1" means off. A tap flips the flag and the switch icon together. The message switch is
 * also tied to a local notification setting in the DemoModel obtained from EaseHxHelper. That
 * switch shows on only when both the server flag is "0" and the local setting is true, and
 * toggling it writes the local setting as well.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.PushModel;
import com.cyvonia.elove.util.DemoModel;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

import java.util.Map;

/**
 * 设置推送提醒
 * 
 */
public class SetPushActivity extends FragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "SetPushActivity";

	private DemoModel settingsModel;

	private ImageView iv_recommend;
	private ImageView iv_like;
	private ImageView iv_foucus;
	private ImageView iv_act;
	private ImageView iv_msg;
	private ImageView tvBack;
	private TextView tvSave;
	private TextView tvTitle;
	/**
	 * Read by the response callback when the reply arrives. After Save it stays "2" for any later
	 * request.
	 */
	private String action = "1"; //请求数据为1，修改数据为2
	/**
	 * All five flags default to "0" (on) until a successful fetch replaces them.
	 */
	private String msg = "0"; //消息
	private String act = "0"; //活动
	private String focus = "0"; //关注
	private String like = "0"; //点赞
	private String recommend = "0"; //系统推荐
	private String rsCode;
	private String userID;
	private OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
	private Map<String, String> map;
	private int itemContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_push);
		// Must be set before initEvents, which reads the local message setting from it.
		settingsModel = EaseHxHelper.getInstance().getModel();
		initView();
		initEvents();
	}

	private void initView() {
		tvBack = (ImageView) findViewById(R.id.img_leftBtn);
		tvSave = (TextView) findViewById(R.id.tvMore);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("推送提醒");
		tvSave.setText("保存");
		tvBack.setVisibility(View.VISIBLE);
		tvSave.setVisibility(View.VISIBLE);
		iv_msg = (ImageView) findViewById(R.id.iv_msg);
		iv_act = (ImageView) findViewById(R.id.iv_act);
		iv_foucus = (ImageView) findViewById(R.id.iv_foucus);
		iv_like = (ImageView) findViewById(R.id.iv_like);
		iv_recommend = (ImageView) findViewById(R.id.iv_recommend);
	}

	private void initEvents() {
		tvBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		iv_like.setOnClickListener(this);
		iv_foucus.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_act.setOnClickListener(this);
		iv_recommend.setOnClickListener(this);
		userID = SpUtils.getString("userid");
		// Sets the message icon from the local setting at once, before the server reply arrives.
		// The fetch callback may then turn it off.
		if (settingsModel.getSettingMsgNotification()) {
			iv_msg.setImageResource(R.drawable.switch_on);
		} else {
			iv_msg.setImageResource(R.drawable.switch_off);
		}
		submitPush();
	}

	private void submitPush() {
		String pushUrl = "http://www.app-server.example/mobile/jpushset";
		JSONObject obj = new JSONObject();
		obj.put("userID", userID);
		obj.put("action", action);
		obj.put("version", "3.21");
		if ("2".equals(action)) {
			// The focus flag is sent under the key "atten", the same key the fetch reads it back
			// from.
			obj.put("atten", focus);
			obj.put("like", like);
			obj.put("act", act);
			obj.put("msg", msg);
			obj.put("recommend", recommend);
		}
		String param = JSON.toJSONString(obj);
		Log.d("ok", "submitPush: " + param);

		okHttpUtil.sendJsonStrByPostAsync(SetPushActivity.this, true, pushUrl,
				param, new OkHttpUtil.OnGetJsonObject() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						rsCode = jsonObject.getString("retcode");
						if ("1".equals(rsCode)) {
							Log.d(TAG, "onResponse: result" + jsonObject);
							if ("1".equals(action)) {
								String result = jsonObject.getString("message");
								PushModel model = JSON.parseObject(result,
										PushModel.class);
								msg = model.getMsg();
								act = model.getAct();
								focus = model.getAtten();
								like = model.getLike();
								recommend = model.getRecommend();
								// Both conditions must hold for "on". Example: the server sends
								// "0" but the local setting is false. The switch shows off, the
								// local setting stays false, and msg becomes "1", so the next save
								// sends off.
								if ("0".equals(msg) && settingsModel.getSettingMsgNotification()) {
									iv_msg.setImageResource(R.drawable.switch_on);
									settingsModel
											.setSettingMsgNotification(true);
								}
								else {
									iv_msg.setImageResource(R.drawable.switch_off);
									settingsModel
											.setSettingMsgNotification(false);
									msg = "1";
								}
								// The other four icons follow only their server flag: "0" shows
								// on, and any other value shows off.
								if ("0".equals(act))
									iv_act.setImageResource(R.drawable.switch_on);
								else
									iv_act.setImageResource(R.drawable.switch_off);
								if ("0".equals(focus))
									iv_foucus.setImageResource(R.drawable.switch_on);
								else
									iv_foucus
											.setImageResource(R.drawable.switch_off);
								if ("0".equals(like))
									iv_like.setImageResource(R.drawable.switch_on);
								else
									iv_like.setImageResource(R.drawable.switch_off);
								if ("0".equals(recommend))
									iv_recommend
											.setImageResource(R.drawable.switch_on);
								else
									iv_recommend
											.setImageResource(R.drawable.switch_off);
							}

							// A successful save closes the screen without a toast. A non-"1"
							// retcode shows 操作失败 for both fetch and save.
							if ("2".equals(action)) {
								SetPushActivity.this.finish();
							}
						} else {
							Toast.makeText(SetPushActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_leftBtn:
			finish();
			break;
		case R.id.tvMore:
			action = "2"; //设置请求状态为修改
			submitPush();
			break;
		case R.id.iv_foucus: //关注
			// Example: focus "0" (on) becomes "1" with the off icon. A second tap returns it to
			// "0".
			if ("0".equals(focus)) {
				iv_foucus.setImageResource(R.drawable.switch_off);
				focus = "1";
			} else {
				iv_foucus.setImageResource(R.drawable.switch_on);
				focus = "0";
			}
			break;
		case R.id.iv_act: //活动
			if ("0".equals(act)) {
				iv_act.setImageResource(R.drawable.switch_off);
				act = "1";
			} else {
				iv_act.setImageResource(R.drawable.switch_on);
				act = "0";
			}
			break;
		case R.id.iv_recommend: //系统推荐
			if ("0".equals(recommend)) {
				iv_recommend.setImageResource(R.drawable.switch_off);
				recommend = "1";
			} else {
				iv_recommend.setImageResource(R.drawable.switch_on);
				recommend = "0";
			}
			break;
		case R.id.iv_like: //喜欢
			if ("0".equals(like)) {
				iv_like.setImageResource(R.drawable.switch_off);
				like = "1";
			} else {
				iv_like.setImageResource(R.drawable.switch_on);
				like = "0";
			}
			break;
		case R.id.iv_msg:
			// Toggles both the flag and the local setting so they stay in step. Example: msg "1"
			// becomes "0", shows on, and sets the local setting to true. When msg is "0" but the
			// local setting is false, the tap falls to the else branch and turns it on.
			if ("0".equals(msg) && settingsModel.getSettingMsgNotification()) {
				iv_msg.setImageResource(R.drawable.switch_off);
				settingsModel.setSettingMsgNotification(false);
				msg = "1";
			}
			else {
				iv_msg.setImageResource(R.drawable.switch_on);
				settingsModel.setSettingMsgNotification(true);
				msg = "0";
			}
			break;

		default:
			break;
		}
	}

}

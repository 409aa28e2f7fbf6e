/*
 * Shows the details of one service record and lets the user cancel it. On creation the activity
 * reads the current user id from SpUtils and the record id from the launching intent's "id" extra,
 * then posts both as JSON to the service-info endpoint. A retcode of "1" parses the "message"
 * field into a MarkerServiceDetailBean and fills the views; any other code shows the "explanation"
 * text as a toast. Tapping the cancel view opens ReasonListOrInputActivity, and a reason it
 * returns is posted to the cancel endpoint, after which the detail is fetched again so the views
 * follow the new state.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.MarkerServiceDetailBean;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

public class MarkerVipServiceDetailActivity extends ABaseActivity {
	@BindView(R.id.iv_avatar_one)
	ImageView iv_avatar_one;
	@BindView(R.id.iv_avatar_two)
	ImageView iv_avatar_two;
	@BindView(R.id.tv_one)
	TextView tv_one;
	@BindView(R.id.tv_two)
	TextView tv_two;
	@BindView(R.id.tv_service_state)
	TextView tv_service_state;
	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.tv_cancel)
	TextView tv_cancel;
	@BindView(R.id.tv_service_time)
	TextView tv_service_time;
	@BindView(R.id.tv_reason)
	TextView tv_reason;
	/**
	 * Set once in getDataFromPreAndSp and reused by both the detail request and the cancel
	 * request.
	 */
	private String userid;
	private String id;
	/**
	 * Replaced on every successful detail load; setData2View reads only this field.
	 */
	private MarkerServiceDetailBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marker_vip_service_detail,  "红娘服务",-1, MODE_BACK,HEIGHT_REDBG_WHITEFONT);
		// Must run before loadData, because the request body is built from userid and id.
		getDataFromPreAndSp();
		loadData();
	}

	private void getDataFromPreAndSp() {
		userid = SpUtils.getString("userid");
		id = getIntent().getStringExtra("id");
	}

	/**
	 * Builds a body such as {"userid":<stored id>,"recid":<intent id>,"version":"3.21"} and posts
	 * it asynchronously; the views are only filled later, inside the callback.
	 */
	private void loadData() {
		String serviceInfoUrl = "http://www.service-host.example/mobile/serviceInfo";
		JSONObject obj = new JSONObject();
		obj.put("userid", userid);
		obj.put("recid", id);
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, false, serviceInfoUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				// A missing "retcode" gives null, which fails the "1" check and falls through to
				// the toast branch.
				String rsCode = jsonObject.getString("retcode");
				String msg = jsonObject.getString("explanation");
				if ("1".equals(rsCode)) {
					String result = jsonObject.getString("message");
					// The "message" field holds the detail object as a JSON string, so it is
					// parsed a second time into the bean.
					bean = JSON.parseObject(result, MarkerServiceDetailBean.class);
					setData2View();
				} else {
					showToast(msg);
				}
			}
		}, null);
	}

	/**
	 * Picks the labels and visibility from the string state; states "0", "1", "2", "3", "4", "5",
	 * "6" and "7" are handled, and any other value leaves the text and visibility of the state,
	 * time and reason views as they were.
	 */
	private void setData2View() {
		MarkerServiceDetailBean.UserBean one = bean.getUser();
		MarkerServiceDetailBean.UserBean other = bean.getOther();
		MarkerServiceDetailBean.MarkerBean marker = bean.getMarker();
		if(one!=null){
			tv_one.setText(one.getNickname());
			EasyGlide.getInstance().showImageCircle(one.getAvatar(),iv_avatar_one);
		}
		if(other!=null){
			tv_two.setText(other.getNickname());
			EasyGlide.getInstance().showImageCircle(other.getAvatar(),iv_avatar_two);
		}else {
			// With no second participant, only the name gets placeholder text; the second avatar
			// is not loaded.
			tv_two.setText("等待..");
		}
		String state = bean.getState();
		if("0".equals(state)){
			tv_service_state.setText("服务红娘：等待确认中");
			tv_time.setText(String.format("服务发起时间：%s", bean.getTime()));
			tv_service_time.setText(String.format("等待时间：%s", bean.getDescribeTime()));
			// Only state "0" makes the cancel view visible; no other branch changes its
			// visibility.
			tv_cancel.setVisibility(View.VISIBLE);
			tv_reason.setVisibility(View.GONE);
		}else if("1".equals(state)){
			// States "1", "4", "5" and "7" show the name from bean.getMarker().
			tv_service_state.setText(String.format("服务红娘：%s",marker.getName()));
			tv_time.setText(String.format("服务发起时间：%s\n\n服务拒绝时间：%s",bean.getTime(),bean.getOtherTime()));
			tv_service_time.setText(String.format("等待时间：%s", bean.getDescribeTime()));
			tv_reason.setVisibility(View.VISIBLE);
			// A null or empty reason is replaced by fallback text, so the label never ends with a
			// blank.
			tv_reason.setText(String.format("拒绝理由：%s", TextUtils.isEmpty(bean.getReason()) ?"无":bean.getReason()));
		}else if("2".equals(state)||"3".equals(state)){
			tv_service_state.setText("已取消");
			tv_time.setText(String.format("服务发起时间：%s\n\n服务取消时间：%s",bean.getTime(),bean.getOtherTime()));
			tv_service_time.setText(String.format("等待时间：%s", bean.getDescribeTime()));
			tv_reason.setVisibility(View.VISIBLE);
			tv_reason.setText(String.format("取消理由：%s", TextUtils.isEmpty(bean.getReason()) ?"无":bean.getReason()));
		}else if("7".equals(state)){
			tv_service_state.setText(String.format("服务红娘：%s",marker.getName()));
			tv_time.setText(String.format("服务发起时间：%s",bean.getTime()));
			tv_service_time.setText(String.format("服务时间：%s", bean.getDescribeTime()));
			tv_reason.setVisibility(View.GONE);
		}else if("5".equals(state)){
			tv_service_state.setText(String.format("服务红娘：%s",marker.getName()));
			tv_time.setText(String.format("服务发起时间：%s\n\n服务结束时间：%s",bean.getTime(),bean.getOtherTime()));
			tv_service_time.setText(String.format("服务时间：%s", bean.getDescribeTime()));
			tv_reason.setVisibility(View.GONE);
		}else if("6".equals(state)){
			tv_service_state.setText("已超时");
			tv_time.setText(String.format("服务发起时间：%s\n\n超时关闭时间：%s",bean.getTime(),bean.getOtherTime()));
			tv_service_time.setText(String.format("等待时间：%s", bean.getDescribeTime()));
			tv_reason.setVisibility(View.GONE);
		}else if("4".equals(state)){
			tv_service_state.setText(String.format("服务红娘：%s",marker.getName()));
			tv_time.setText(String.format("服务发起时间：%s\n\n服务开始时间：%s",bean.getTime(),bean.getOtherTime()));
			tv_service_time.setText(String.format("服务时间：%s", bean.getDescribeTime()));
			tv_reason.setVisibility(View.GONE);
		}
	}

	/**
	 * Wired up by MarkerVipServiceDetailActivity_ViewBinding through a debouncing listener on
	 * tv_cancel.
	 */
	@OnClick(R.id.tv_cancel)
	public void OnClick(View view){
		Intent intent=new Intent(this,ReasonListOrInputActivity.class);
		intent.putExtra("title","取消原因");
		// Request code 1 is the value onActivityResult checks before cancelling.
		startActivityForResult(intent,1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other request codes, or a result that is not RESULT_OK, trigger no cancel
		// request.
		if (resultCode == RESULT_OK && requestCode==1) {
			String reason = data.getStringExtra("data");
			cancelApply(reason);
		}
	}

	/**
	 * Posts userid, recid, the chosen reason and version to the cancel endpoint.
	 */
	private void cancelApply(String reason){
		String cancelUrl = "http://www.service-host.example/mobile/cancelService";
		JSONObject obj = new JSONObject();
		obj.put("userid", userid);
		obj.put("recid", id);
		obj.put("reason", reason);
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, true, cancelUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				String msg = jsonObject.getString("explanation");
				if("1".equals(rsCode)) {
					// The cancel view is hidden here because the states that can follow a cancel
					// never touch its visibility in setData2View; the reload then refreshes the
					// other views.
					tv_cancel.setVisibility(View.GONE);
					loadData();
				}
				// The server's explanation is shown whether or not the cancel succeeded.
				showToast(msg);
			}
		},null);
	}
}

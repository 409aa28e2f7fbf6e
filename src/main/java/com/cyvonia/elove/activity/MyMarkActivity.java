/*
 * Shows a user's labels in a wrapping layout and keeps them in step with the server. The viewer
 * can add a label from six preset buttons, whose texts depend on sex, or by typing one into a
 * dialog; on their own page they can also remove a label by tapping it. Every server exchange goes
 * through initDataAndView. It posts a JSON request built from the shared action field (1 query, 2
 * add, 3 delete) and, on success, updates the layout according to the action recorded when the
 * request was sent. Closing the screen asks MyInfoActivity to refresh if it is open.
 */
package com.cyvonia.elove.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.WordWrapView;
import com.cyvonia.elove.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class MyMarkActivity extends JqBaseActivity implements View.OnClickListener {
	private static final String TAG = "MyMarkActivity";
	private ImageView tvBack;
	private TextView tvTitle;
	private WordWrapView wordWrapView;
	private Button btn_label1,btn_label2,btn_label3,btn_label4,btn_label5,btn_label6;
	private String[] labels_female = {"端庄大方","青春活泼","野蛮女友","小家碧玉","高贵冷艳","勤俭持家"}; 
	private String[] labels_male = {"运动型男","阳光帅气","稳重熟男","技术宅男","温情暖男","经济适用"};
	private String sex,owner,otherId;
	/**
	 * Starts as "1" for the initial query; addLabel sets it to "2" and tapping a deletable label
	 * sets it to "3". Nothing sets it back to "1".
	 */
	private String action = "1"; //1-查询，2-增加，3-删除
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymark);
		initView();
		initEvents();
	}
	
	private void initView(){
		Intent intent = getIntent();
		owner = intent.getStringExtra("owner");
		tvBack = (ImageView)findViewById(R.id.img_leftBtn);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		// Any owner value other than "isme" or "isother" leaves the title as the layout set it.
		if (owner.equals("isme")) {
			tvTitle.setText(getString(R.string.my_label));
		}else if (owner.equals("isother")) {
			tvTitle.setText(getString(R.string.his_label));
		}
		tvBack.setVisibility(View.VISIBLE);
		wordWrapView = (WordWrapView)easyFind(R.id.view_wordwrap);
		btn_label1 = (Button)easyFind(R.id.btn_label1);
		btn_label2 = (Button)easyFind(R.id.btn_label2);
		btn_label3 = (Button)easyFind(R.id.btn_label3);
		btn_label4 = (Button)easyFind(R.id.btn_label4);
		btn_label5 = (Button)easyFind(R.id.btn_label5);
		btn_label6 = (Button)easyFind(R.id.btn_label6);
		List<Button> btnList = new ArrayList<Button>();
		btnList.add(btn_label1);
		btnList.add(btn_label2);
		btnList.add(btn_label3);
		btnList.add(btn_label4);
		btnList.add(btn_label5);
		btnList.add(btn_label6);
		
		// The add button goes in first, so it stays the first child and every label is appended
		// after it.
		wordWrapView.addView(getAddImgView());
		if (owner.equals("isme")) {
			SharedPreferences sp = getSharedPreferences("elove", MODE_PRIVATE);
			sex = sp.getString("sex", "");
			otherId = sp.getString("userid", "");
			// On the user's own page, action is still "1" here, so this sends a query. The empty
			// label is not included in the request.
			initDataAndView("");
		}else if (owner.equals("isother")) {
			sex = intent.getStringExtra("othersex");
			otherId = intent.getStringExtra("otherid");
			// For another user, labels come from the intent extras instead of a query, and they
			// are shown without a delete control.
			ArrayList<String> labels = intent.getExtras().getStringArrayList("labels");
			for (int i = 0; i < labels.size(); i++) {
				addLabelNoBtn(labels.get(i));
			}
		}

		// Sex "0" selects the female presets and "1" the male ones; any other value keeps the
		// button texts from the layout.
		if (sex.equals("0")) {	//女生
			for (int i = 0; i < 6; i++) {
				btnList.get(i).setText(labels_female[i]);
			}
		} else if (sex.equals("1")) { //男生
			for (int i = 0; i < 6; i++) {
				btnList.get(i).setText(labels_male[i]);
			}
		}
	}
	
	private void initEvents(){
		tvBack.setOnClickListener(this);
		btn_label1.setOnClickListener(this);
		btn_label2.setOnClickListener(this);
		btn_label3.setOnClickListener(this);
		btn_label4.setOnClickListener(this);
		btn_label5.setOnClickListener(this);
		btn_label6.setOnClickListener(this);
	}

	private void initDataAndView(final String label) {
		String labelUrl = "http://www.service.example/mobile/mylabel";
		String userId = SpUtils.getString("userid");
		JSONObject paramObj = new JSONObject();
		paramObj.put("userID", otherId);
		paramObj.put("action", action);
		paramObj.put("version", "3.21");
		// Only add and delete send the label and the signed-in user's id. Example: action "2",
		// otherId "42" and a stored userid of "7" give
		// {"userID":"42","action":"2","version":"3.21","otherID":"7","label":"..."}.
		if ("2".equals(action)||"3".equals(action)) {
			paramObj.put("otherID", userId);
			paramObj.put("label", label);
		}

		String param = paramObj.toJSONString();
		Log.d(TAG, "initDataAndView: param" + param);
		// The request is asynchronous and the action field can change with another tap before it
		// answers. Copying the label and action into final locals lets the callback act on the
		// values this request was sent with.
		final String currentLabel = label;
		final String currentAction = action;
		okHttpUtil.sendJsonStrByPostAsync(MyMarkActivity.this,false, labelUrl, param,new OkHttpUtil.OnGetJsonObject() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// A retcode of "1" means success, and the branch is then chosen by the
						// action captured at send time. Any other retcode shows the server's
						// explanation as a toast.
						String rsCode = jsonObject.getString("retcode");
						String explanation = jsonObject.getString("explanation");
						if ("1".equals(rsCode)&&currentAction.equals("1")) {
							String message = jsonObject.getString("message");
							// The message field holds a JSON string whose "labels" member is a
							// JSON array of strings. Each of them is added with a delete control.
							String labelStrs = JSON.parseObject(message).getString("labels");
							List<String> labellist = JSON.parseArray(labelStrs,String.class);
							for (int i = 0; i < labellist.size(); i++) {
								addLabelBtn(labellist.get(i));
							}
							Log.d(TAG, "onResponse: result" + jsonObject);
						}else if ("1".equals(rsCode)&&currentAction.equals("3")){
							removeLabelView(currentLabel);
						}else if ("1".equals(rsCode)&&currentAction.equals("2")){
							// A newly added label only appears after the server confirms it. It is
							// deletable on the user's own page and read-only on another user's
							// page.
							if (owner.equals("isme")) {
								addLabelBtn(currentLabel);
							} else if (owner.equals("isother")) {
								addLabelNoBtn(currentLabel);
							}
						}else if (!"1".equals(rsCode)) {
							JqStrUtil.showToast(MyMarkActivity.this,explanation);
						}
					}
				}, null);
	}
	@Override
	public void onClick(View v) {
		// Buttons one to six map to indexes 0 to 5 of the preset array that matches sex. If sex is
		// neither "0" nor "1", the click does nothing.
		switch (v.getId()) {
		case R.id.btn_label1:
			if (sex.equals("0")) {	//女生
				addLabel(labels_female[0]);
			} else if (sex.equals("1")) { //男生
				addLabel(labels_male[0]);
			}
			break;
		case R.id.btn_label2:
			if (sex.equals("0")) {	//女生
				addLabel(labels_female[1]);
			} else if (sex.equals("1")) { //男生
				addLabel(labels_male[1]);
			}
			break;
		case R.id.btn_label3:
			if (sex.equals("0")) {	//女生
				addLabel(labels_female[2]);
			} else if (sex.equals("1")) { //男生
				addLabel(labels_male[2]);
			}
			break;
		case R.id.btn_label4:
			if (sex.equals("0")) {	//女生
				addLabel(labels_female[3]);
			} else if (sex.equals("1")) { //男生
				addLabel(labels_male[3]);
			}
			break;
		case R.id.btn_label5:
			if (sex.equals("0")) {	//女生
				addLabel(labels_female[4]);
			} else if (sex.equals("1")) { //男生
				addLabel(labels_male[4]);
			}
			break;
		case R.id.btn_label6:
			if (sex.equals("0")) {	//女生
				addLabel(labels_female[5]);
			} else if (sex.equals("1")) { //男生
				addLabel(labels_male[5]);
			}
			break;
		case R.id.img_leftBtn:
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Sets the shared action before sending, because initDataAndView reads it to decide whether to
	 * include the label.
	 */
	private void addLabel(String label){
		action = "2";
		initDataAndView(label);
	}
	
	/**
	 * 添加标签(删除)
	 * @param labelStr 标签内容
	 */
	private void addLabelBtn(String labelStr){
		   final View item_label = View.inflate(getBaseContext(), R.layout.item_hobby, null);
		   final TextView txt_label = (TextView)item_label.findViewById(R.id.txt_hobby);
		   txt_label.setText(labelStr);
		   // The visible img_false marks the label as deletable. Tapping its row sends a delete
		   // request for the label's current text.
		   item_label.findViewById(R.id.img_false).setVisibility(View.VISIBLE);
		   RelativeLayout rlay_label = (RelativeLayout)item_label.findViewById(R.id.rlay_hobby);
		   rlay_label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action = "3";
				initDataAndView(txt_label.getText().toString());
			}
		   });
		   wordWrapView.addView(item_label);
	}
	
	private void removeLabelView(String labelStr) {
		// The add button has no txt_hobby, so its lookup returns null and it is skipped. Only the
		// first child whose text matches is removed, and the scan stops there.
		for (int i = 0; i < wordWrapView.getChildCount(); i++) {
			TextView txt = (TextView) wordWrapView.getChildAt(i).findViewById(R.id.txt_hobby);
			if (txt != null && labelStr.equals(txt.getText().toString())) {
				wordWrapView.removeViewAt(i);
				return;
			}
		}
	}

	/**
	 * 添加标签(无删除)
	 * @param label 标签内容
	 */
	private void addLabelNoBtn(String label){
		   final View item_label = View.inflate(getBaseContext(), R.layout.item_hobby, null);
		   final TextView txt_label = (TextView)item_label.findViewById(R.id.txt_hobby);
		   txt_label.setText(label);
		   wordWrapView.addView(item_label);
	}
	
	/**
	 * 添加标签按钮
	 */
	private ImageView getAddImgView() {
		ImageView imageView = new ImageView(this);
		// A fixed size of 60 by 60 pixels.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(60, 60);
		imageView.setLayoutParams(p);
		imageView.setImageResource(R.drawable.icon_add_label);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View replyView = LayoutInflater.from(MyMarkActivity.this).inflate(R.layout.push_discuss_layout, null);
				LinearLayout llayReply = (LinearLayout) replyView.findViewById(R.id.llay_reply);
				llayReply.setVisibility(View.GONE);
				final EditText discuss_content = (EditText) replyView.findViewById(R.id.discuss_content);
				CustomDialog.Builder builder = new CustomDialog.Builder(MyMarkActivity.this);
				builder.setTitle(MyMarkActivity.this.getString(R.string.add_label));
				builder.setContentView(replyView);
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When the field is empty, a prompt is shown and the dialog stays open.
						// Otherwise the trimmed text is sent as an add request and the dialog
						// closes.
						if (JqStrUtil.isEmpty(discuss_content.getText().toString())) {
							JqStrUtil.showToast(MyMarkActivity.this, MyMarkActivity.this.getString(R.string.add_label_prompt));
						} else {
							addLabel(discuss_content.getText().toString().trim());	
							dialog.dismiss();
						}
						
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				
			}
		});
		return imageView;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the profile screen pick up any label changes made here when the user returns to it.
		if (MyInfoActivity.instance != null) {
			MyInfoActivity.instance.refresh();
		}
	}
}

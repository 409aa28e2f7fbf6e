/*
 * Lets the user choose who may see four profile items (name, income, house, car) and whether their
 * card may be shared, and syncs these choices with the server. onCreate builds the code-to-label
 * maps, binds the views, then reads the stored user id and calls submitAuth with action "1" to
 * fetch the current codes. Tapping a row records the item in itemContent and the sheet kind in
 * largeContent, then shows an ActionSheet. onOtherButtonClick reads those two fields to set the
 * label and the matching code field. Save switches action to "2" and calls submitAuth again, which
 * posts all five codes and closes the screen on success.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.AuthModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限设置
 *
 */
public class SetAuthorityActivity extends FragmentActivity implements
		View.OnClickListener, ActionSheet.ActionSheetListener {
	private static final String TAG = "SetAuthorityActivity";

	private RelativeLayout rlay_name; // 真实姓名
	private RelativeLayout rlay_salary; // 月收入
	private RelativeLayout rlay_house; // 房产
	private RelativeLayout rlay_car; // 车产
	private RelativeLayout rlay_share; // 分享名片
	private TextView txt_name;
	private TextView txt_salary;
	private TextView txt_house;
	private TextView txt_car;
	private TextView txt_share;
	private ImageView tvBack;
	private TextView tvSave;
	private TextView tvTitle;
	/**
	 * Read by the response callback when the reply arrives, so the callback branches on its value
	 * at that time. Once Save sets "2" it is never reset, so after a failed save any later request
	 * is also a modify.
	 */
	private String action = "1"; //请求数据为1，修改数据为2
	/**
	 * "3" maps to 所有人可见 in map. The four visibility codes keep this default until a successful
	 * fetch overwrites them, and a save sends whatever they hold.
	 */
	private String authname = "3"; //姓名
	private String authincome = "3"; //收入
	private String authhouse = "3"; //房产
	private String authcar = "3"; //车产
	/**
	 * Uses cardmap's codes, where "0" is allow and "1" is deny.
	 */
	private String authcard = "0"; //分享
	private String rtCode;
	private String userID;
	private OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
	private Map<String, String> map;
	private Map<String, String> cardmap;
	/**
	 * itemContent 1 to 5 names the row being edited. largeContent 0 selects the four-level
	 * visibility sheet and 1 selects the allow/deny sheet. Both are set in onClick before the
	 * sheet opens and read when a button is picked.
	 */
	private int itemContent;
	private int largeContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_authority);
		// The maps must exist before submitAuth runs, because its callback turns the fetched codes
		// into labels through them. initView must run before initEvents, which attaches listeners
		// to the views.
		setAuthData();
		initView();
		initEvents();
	}
	
	private void setAuthData(){
		map = new HashMap<>();
		// Code "4" is enterprise and "3" is everyone, so the sheet's button order (indexes 0 to 3)
		// maps to codes "1", "2", "4", "3" in onOtherButtonClick.
		map.put("1", "仅自己可见");
		map.put("2", "仅好友可见");
		map.put("4", "企业用户可见");
		map.put("3", "所有人可见");
		cardmap = new HashMap<>();
		cardmap.put("0", "允许");
		cardmap.put("1", "不允许");
	}

	private void initView() {
		tvBack = (ImageView) findViewById(R.id.img_leftBtn);
		tvSave = (TextView) findViewById(R.id.tvMore);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("权限设置");
		tvSave.setText("保存");
		tvBack.setVisibility(View.VISIBLE);
		tvSave.setVisibility(View.VISIBLE);
		rlay_name = (RelativeLayout) findViewById(R.id.rlay_name);
		rlay_salary = (RelativeLayout) findViewById(R.id.rlay_salary);
		rlay_house = (RelativeLayout) findViewById(R.id.rlay_house);
		rlay_car = (RelativeLayout) findViewById(R.id.rlay_car);
		rlay_share = (RelativeLayout) findViewById(R.id.rlay_share);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_salary = (TextView) findViewById(R.id.txt_salary);
		txt_house = (TextView) findViewById(R.id.txt_house);
		txt_car = (TextView) findViewById(R.id.txt_car);
		txt_share = (TextView) findViewById(R.id.txt_share);
	}

	private void initEvents() {
		tvBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		rlay_name.setOnClickListener(this);
		rlay_salary.setOnClickListener(this);
		rlay_house.setOnClickListener(this);
		rlay_car.setOnClickListener(this);
		rlay_share.setOnClickListener(this);
		// The id must be read before submitAuth, which puts it in the request body.
		userID = SpUtils.getString("userid");
		submitAuth();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_leftBtn:
			finish();
			break;
		case R.id.tvMore: //保存按钮
			action = "2"; //设置请求状态为修改
			submitAuth();
			break;
		case R.id.rlay_name: //真实姓名
			itemContent = 1;
			largeContent = 0;
			showActionSheet();
			break;
		case R.id.rlay_salary: //月收入
			itemContent = 2;
			largeContent = 0;
			showActionSheet();
			break;
		case R.id.rlay_house: //房产
			itemContent = 3;
			largeContent = 0;
			showActionSheet();
			break;
		case R.id.rlay_car: //车产
			itemContent = 4;
			largeContent = 0;
			showActionSheet();
			break;
		case R.id.rlay_share: //分享名片
			itemContent = 5;
			largeContent = 1;
			showActionSheet();
			break;
		default:
			break;
		}
	}

	//弹出actionSheet列表
	private void showActionSheet() {
		setTheme(R.style.ActionSheetStyleiOS7);
		// The button titles' order here must match the index cases in onOtherButtonClick, which
		// assigns codes by position.
		if (largeContent == 0) {
			ActionSheet
					.createBuilder(SetAuthorityActivity.this,
							getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("仅自己可见", "仅好友可见",
							"企业用户可见", "所有人可见")
					.setCancelableOnTouchOutside(true).setListener(this)
					.show();
		} else {
			ActionSheet
					.createBuilder(SetAuthorityActivity.this,
							getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("允许", "不允许")
					.setCancelableOnTouchOutside(true).setListener(this).show();
		}
	}

	// 加载权限
	private void submitAuth() {
		String getPwdUrl = "http://www.app-server.example/mobile/myaccess";
		JSONObject obj = new JSONObject();
		obj.put("userID", userID);
		// action "1" asks the server for the stored codes. action "2" also carries the five codes
		// under the keys name, income, ifhouse, ifcar and share.
		obj.put("action", action);
		obj.put("version", "3.21");
		if ("2".equals(action)) {
			obj.put("name", authname);
			obj.put("income", authincome);
			obj.put("ifhouse", authhouse);
			obj.put("ifcar", authcar);
			obj.put("share", authcard);
		}
		String param = obj.toJSONString();
		Log.d(TAG, "MyAuthorityActivity: " + param);

		okHttpUtil.sendJsonStrByPostAsync(SetAuthorityActivity.this, false,
				getPwdUrl, param, new OkHttpUtil.OnGetJsonObject() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// A retcode of "1" counts as success. Any other value, including a missing
						// one, goes to the else branch.
						rtCode = jsonObject.getString("retcode");
						Log.d(TAG, "onResponse: " + rtCode);
						if ("1".equals(rtCode)) {
							Log.d(TAG, "onResponse: result" + jsonObject);
							if ("1".equals(action)) {
								// On a fetch, "message" holds a JSON string that is parsed again
								// into AuthModel. A code missing from map gives null, and TextView
								// shows null as empty text.
								String result = jsonObject.getString("message");
								AuthModel model = JSON.parseObject(result,
										AuthModel.class);
								if (model != null) {
									authname = model.getName();
									authincome = model.getIncome();
									authhouse = model.getIfhouse();
									authcar = model.getIfcar();
									authcard = model.getShare();
									txt_name.setText(map.get(authname));
									txt_house.setText(map.get(authhouse));
									txt_salary.setText(map.get(authincome));
									txt_car.setText(map.get(authcar));
									txt_share.setText(cardmap.get(authcard));
								}
							}

							if ("2".equals(action)) {
								Toast.makeText(SetAuthorityActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
								SetAuthorityActivity.this.finish();
							}
						} else if ("2".equals(action)) {
							Toast.makeText(SetAuthorityActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, null);
	}

	/**
	 * Cancelling or dismissing the sheet changes nothing. The fields change only when a button is
	 * picked.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Example: tapping the house row sets itemContent 3 and largeContent 0. Picking the third
		// button (index 2) shows 企业用户可见 and sets authhouse to "4". The change stays in memory
		// until Save posts it.
		if (largeContent == 0) {
			if (itemContent == 1) {
				switch (index) {
				case 0: //仅自己可见
					txt_name.setText("仅自己可见");
					authname = "1";
					break;
				case 1: //仅好友可见
					txt_name.setText("仅好友可见");
					authname = "2";
					break;
				case 2: //企业用户可见
					txt_name.setText("企业用户可见");
					authname = "4";
					break;
				case 3: //所有人可见
					txt_name.setText("所有人可见");
					authname = "3";
					break;
				default:
					break;
				}
			}
			if (itemContent == 2) {
				switch (index) {
				case 0:
					txt_salary.setText("仅自己可见");
					authincome = "1";
					break;
				case 1:
					txt_salary.setText("仅好友可见");
					authincome = "2";
					break;
				case 2:
					txt_salary.setText("企业用户可见");
					authincome = "4";
					break;
				case 3:
					txt_salary.setText("所有人可见");
					authincome = "3";
					break;
				default:
					break;
				}
			}
			if (itemContent == 3) {
				switch (index) {
				case 0:
					txt_house.setText("仅自己可见");
					authhouse = "1";
					break;
				case 1:
					txt_house.setText("仅好友可见");
					authhouse = "2";
					break;
				case 2:
					txt_house.setText("企业用户可见");
					authhouse = "4";
					break;
				case 3:
					txt_house.setText("所有人可见");
					authhouse = "3";
					break;
				default:
					break;
				}
			}
			if (itemContent == 4) {
				switch (index) {
				case 0:
					txt_car.setText("仅自己可见");
					authcar = "1";
					break;
				case 1:
					txt_car.setText("仅好友可见");
					authcar = "2";
					break;
				case 2:
					txt_car.setText("企业用户可见");
					authcar = "4";
					break;
				case 3:
					txt_car.setText("所有人可见");
					authcar = "3";
					break;
				default:
					break;
				}
			}
		} else {
			// Index 0 sets code "0" (允许) and index 1 sets code "1" (不允许), matching cardmap.
			if (itemContent == 5) {
				switch (index) {
				case 0:
					txt_share.setText("允许");
					authcard = "0";
					break;
				case 1:
					txt_share.setText("不允许");
					authcard = "1";
					break;
				default:
					break;
				}
			}
		}
	}
}

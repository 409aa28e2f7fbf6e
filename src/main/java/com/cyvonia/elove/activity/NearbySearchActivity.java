/*
 * Filters for a nearby-people search: three rows (sex, distance, age) each open a bottom popup
 * holding a WheelView of display labels. Confirming a popup maps the chosen label back to its code
 * through a lookup table. The codes are kept in fields and returned to the caller as Intent extras
 * with result code 1 when the title-bar confirm button is pressed. All five clickable views share
 * one onClick that dispatches on view id. The popup view and wheel are rebuilt on every row click
 * and stored in shared fields that the confirm listeners read.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NearbySearchActivity extends Activity implements OnClickListener {

	private RelativeLayout rlay_sex;
	private RelativeLayout rlay_age;
	private RelativeLayout rlay_distance;
	private TextView txt_age;
	private TextView txt_sex;
	private TextView txt_distance;
	private ImageView tvBack;
	private TextView tvTitle;
	private TextView tvSave;
	private View myview;
	/**
	 * Reassigned on each row click; the confirm listeners read this field when tapped, so they see
	 * the wheel of the most recently opened popup.
	 */
	private WheelView comWv;
	private TextView cancel_common;
	private TextView confirm_common;
	/**
	 * Selected filter codes (map keys, not labels); a filter that is never confirmed keeps this
	 * initial value and is returned as is.
	 */
	private String sex = "";
	private String distance = "";
	private String age = "";
	/**
	 * Code-to-label tables; every label is distinct, so the reverse lookup by label finds at most
	 * one code.
	 */
	private Map<String, String> sexMap;
	private Map<String, String> distanceMap;
	private Map<String, String> ageMap;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nearby_search);
		// The maps are built before the listeners are attached, so no row click can reach a null
		// map.
		setDataMapper();
		initView();
		initEvent();
	}

	private void setDataMapper() {
		sexMap = new HashMap<String, String>();
		sexMap.put("-1", "不限");
		sexMap.put("0", "女");
		sexMap.put("1", "男");

		distanceMap = new HashMap<String, String>();
		distanceMap.put("5", "5km");
		distanceMap.put("10", "10km");
		distanceMap.put("15", "15km");
		distanceMap.put("20", "20km");
		distanceMap.put("50", "50km");
		
		ageMap = new HashMap<String, String>();
		ageMap.put("1", "18-25");
		ageMap.put("2", "26-35");
		ageMap.put("3", "36-45");
		ageMap.put("4", "46-55");
	}

	private void initView() {
		tvBack = (ImageView) findViewById(R.id.img_leftBtn);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvSave = (TextView) findViewById(R.id.tvMore);
		tvTitle.setText("筛选");
		tvSave.setText("确认");
		tvSave.setVisibility(View.VISIBLE);
		tvBack.setVisibility(View.VISIBLE);

		rlay_sex = (RelativeLayout) findViewById(R.id.rlay_sex);
		rlay_distance = (RelativeLayout) findViewById(R.id.rlay_distance);
		rlay_age = (RelativeLayout) findViewById(R.id.rlay_age);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		txt_age = (TextView) findViewById(R.id.txt_age);
		txt_distance = (TextView) findViewById(R.id.txt_distance);
	}

	private void initEvent() {
		rlay_sex.setOnClickListener(this);
		rlay_distance.setOnClickListener(this);
		rlay_age.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back finishes without setting a result, tvMore returns the filters, and each row
		// inflates a fresh popup.
		switch (v.getId()) {
		case R.id.img_leftBtn:
			finish();
			break;
		case R.id.rlay_sex:
			myview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popupwindow_common, null);
			final PopupWindow sexwindow = new PopupWindow(myview,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			comWv = (WheelView) myview.findViewById(R.id.wv_common);
			cancel_common = (TextView) myview.findViewById(R.id.cancel_common);
			confirm_common = (TextView) myview
					.findViewById(R.id.confirm_common);
			// Wheel order comes from these explicit lookups, not from HashMap iteration, so it
			// stays 男 then 女 whatever order the map keeps.
			ArrayList<String> sexList = new ArrayList<String>();
			sexList.add(sexMap.get("1"));
			sexList.add(sexMap.get("0"));
			comWv.setData(sexList);
			initWinCommon(sexwindow);

			confirm_common.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String msex = comWv.getSelectedText();
					// Reverse lookup scans every entry and keeps the key whose label equals the
					// wheel text, e.g. "女" sets sex to "0"; if nothing matches, sex is left
					// unchanged.
					Iterator iter = sexMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						if (msex.equals(entry.getValue())) {
							sex = (String) entry.getKey();
						}
					}
					// The row shows the wheel text itself rather than a label re-derived from the
					// stored code.
					sexwindow.dismiss();
					txt_sex.setText(msex);
				}
			});

			cancel_common.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sexwindow.dismiss();
				}
			});
			break;
		case R.id.rlay_distance:
			myview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popupwindow_common, null);
			final PopupWindow distancewindow = new PopupWindow(myview,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			comWv = (WheelView) myview.findViewById(R.id.wv_common);
			cancel_common = (TextView) myview.findViewById(R.id.cancel_common);
			confirm_common = (TextView) myview
					.findViewById(R.id.confirm_common);
			ArrayList<String> distanceList = new ArrayList<String>();
			// Listed in ascending order; the keys are the kilometre numbers, so picking "15km"
			// stores distance "15".
			distanceList.add(distanceMap.get("5"));
			distanceList.add(distanceMap.get("10"));
			distanceList.add(distanceMap.get("15"));
			distanceList.add(distanceMap.get("20"));
			distanceList.add(distanceMap.get("50"));
			comWv.setData(distanceList);
			initWinCommon(distancewindow);

			confirm_common.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String mdistance = comWv.getSelectedText();
					Iterator iter = distanceMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						// Same reverse lookup as for sex, run over distanceMap.
						if (mdistance.equals(entry.getValue())) {
							distance = (String) entry.getKey();
						}
					}
					distancewindow.dismiss();
					txt_distance.setText(mdistance);
				}
			});

			cancel_common.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					distancewindow.dismiss();
				}
			});
			break;
		case R.id.rlay_age:
			myview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popupwindow_common, null);
			final PopupWindow agewindow = new PopupWindow(myview,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			comWv = (WheelView) myview.findViewById(R.id.wv_common);
			cancel_common = (TextView) myview.findViewById(R.id.cancel_common);
			confirm_common = (TextView) myview
					.findViewById(R.id.confirm_common);
			// Age keys are bracket indexes 1 to 4 rather than ages, so picking "36-45" stores age
			// "3".
			ArrayList<String> ageList = new ArrayList<String>();
			ageList.add(ageMap.get("1"));
			ageList.add(ageMap.get("2"));
			ageList.add(ageMap.get("3"));
			ageList.add(ageMap.get("4"));
			comWv.setData(ageList);
			initWinCommon(agewindow);

			confirm_common.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String mage = comWv.getSelectedText();
					Iterator iter = ageMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						if (mage.equals(entry.getValue())) {
							age = (String) entry.getKey();
						}
					}
					agewindow.dismiss();
					txt_age.setText(mage);
				}
			});

			cancel_common.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					agewindow.dismiss();
				}
			});
			break;
		case R.id.tvMore:
			finishWithResult();
			break;
		}
	}

	/**
	 * 返回结果码
	 */
	private void finishWithResult() {
		// Extras carry codes only, e.g. age "2", distance "10" and sex "1" for a 26-35, 10km, male
		// filter.
		Intent intent = new Intent();
		intent.putExtra("age", age);
		intent.putExtra("distance", distance);
		intent.putExtra("sex", sex);
		// Result code 1, which differs from RESULT_OK (-1).
		this.setResult(1, intent);
		finish();
	}

	/**
	 * 初始化具体类型选择widow对象
	 */
	private void initWinCommon(final PopupWindow window) {
		// Focusable so the wheel and its two buttons receive input while the popup is open.
		window.setFocusable(true);
		// ARGB colour: black with alpha 0xB0, about 69 percent opaque, used as the popup
		// background.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Anchored to the rlay_popwindow view of this activity's layout and shown at the bottom
		// with no offset, so that view must exist in activity_nearby_search.
		window.showAtLocation((View) findViewById(R.id.rlay_popwindow), Gravity.BOTTOM,
				0, 0);

		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				window.dismiss();
			}
		});
	}
}

/*
 * A province-and-city picker backed by an AreaDataUtil created with flag "arq". Provinces load in
 * the constructor, and onFinishInflate binds them to the first wheel and fills the second with the
 * cities of the first province. Choosing a province replaces the city list. On each fill the city
 * wheel defaults to index 1 when it has more than one entry, and to 0 otherwise. The listeners
 * remember the last settled index of each wheel so that repeated events are ignored.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.AreaDataUtil;

import java.util.ArrayList;

public class CityRequestPickerLayout extends LinearLayout {

	private AreaDataUtil mAreaDataUtil;
	private WheelView mProvincePicker;
	private WheelView mCityPicker;

	/**
	 * Both indices stay -1 until their wheel's first settled selection.
	 */
	private int mCurrProvinceIndex = -1;// 默认没有选中的地址
	private int mCurrCityIndex = -1;// 默认没有选中的地址
	private ArrayList<String> mProvinceList = new ArrayList<>();// 省
	/**
	 * This value is passed unchanged to AreaDataUtil to choose its data set.
	 */
	private String flag = "arq";

	public CityRequestPickerLayout(Context context) {
		this(context, null);
	}

	public CityRequestPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取地址库信息
		getAreaInfo();
	}

	/** 获取地址库信息 */
	private void getAreaInfo() {
		mAreaDataUtil = new AreaDataUtil(getContext(), flag);
		mProvinceList = mAreaDataUtil.getProvinces();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.layout_city_picker, this);

		mProvincePicker = (WheelView) findViewById(R.id.province_wv);
		mCityPicker = (WheelView) findViewById(R.id.city_wv);

		mProvincePicker.setData(mProvinceList);
		mProvincePicker.setDefault(0);

		// This assumes at least one province, because get(0) throws on an empty list.
		String str = mProvinceList.get(0);
		mCityPicker.setData(mAreaDataUtil.getCityByProvince(str));
		if (mAreaDataUtil.getCityByProvince(str).size() > 1) {
			// Index 1 is preferred whenever a second entry exists.
			mCityPicker.setDefault(1);
		} else {
			mCityPicker.setDefault(0);
		}

		mProvincePicker.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				if (mCurrProvinceIndex == id) {
					return;
				}
				mCurrProvinceIndex = id;
				// 获取当前选中的省名称
				String selectProvince = mProvincePicker.getSelectedText();
				if (selectProvince == null || selectProvince.equals("")) {
					return;
				}
				// 根据新的省索引，获取对应的城市并加载到第二个滚动控件上
				ArrayList<String> newCities = mAreaDataUtil.getCityByProvince(mProvinceList.get(id));
				// An empty city list is still set so that stale cities are cleared, but no default
				// is chosen for it.
				if(newCities.size()==0){
					mCityPicker.setData(newCities);
				}else{
					mCityPicker.setData(newCities);
					if (newCities.size() > 1) {
						mCityPicker.setDefault(1);
					} else {
						mCityPicker.setDefault(0);
					}

				}
				
			}
		});

		mCityPicker.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				if (mCurrCityIndex == id) {
					// 没有变化，直接返回
					return;
				}
				// 保存索引
				mCurrCityIndex = id;
				// 获取当前选中的市名称
				String selectCity = mCityPicker.getSelectedText();
				if (selectCity == null || selectCity.equals("")) {
					return;
				}
				Integer listSize = Integer.valueOf(mCityPicker.getListSize());
				// Example: with 5 cities, an id of 7 resets the wheel to index 4. An id equal to
				// the size is left as is.
				if (id  > listSize) {
					mCityPicker.setDefault(listSize-1);
				}

			}
		});

	}

	public String getProvince() {
		// These getters return null before inflation.
		return mProvincePicker == null ? null : mProvincePicker.getSelectedText();
	}

	public String getCity() {
		return mCityPicker == null ? null : mCityPicker.getSelectedText();
	}

	/**
	 * WheelView 要显示选项的数量
	 */
	public void setWheelViewItemNumber(int itemNumber) {
		// Both wheels exist only after onFinishInflate, so call this after inflation.
		mProvincePicker.setItemNumber(itemNumber);
		mCityPicker.setItemNumber(itemNumber);
	}
}

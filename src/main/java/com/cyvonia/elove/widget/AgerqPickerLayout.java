/*
 * A two-wheel range picker whose wheels are both filled from the age list. The lists are loaded in
 * the constructor, which runs before onFinishInflate binds them to the inflated wheels. The two
 * listeners share the last settled index of each wheel and keep the left index from exceeding the
 * right. When the left wheel passes the right, the right is moved up. When the right wheel drops
 * below the left, the left is moved down. Index 0 on either wheel is exempt from this adjustment.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.util.JqStrUtil;

import java.util.ArrayList;

public class AgerqPickerLayout extends LinearLayout {

	private WheelView prePicker;
	private WheelView nextPicker;

	/**
	 * Both indices stay at -1 until their wheel's first endSelect with non-empty text.
	 */
	private int mCurrPreIndex = -1;// 默认没有选中
	private int mCurrNextIndex = -1;// 默认没有选中
	private ArrayList<String> preDataList = new ArrayList<>();// 左边数据集
	private ArrayList<String> nextDataList = new ArrayList<>();// 右边数据集

	public AgerqPickerLayout(Context context) {
		this(context, null);
	}

	public AgerqPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取年龄数据
		getDataInfo();
	}

	/** 获取年龄数据 */
	private void getDataInfo() {
		preDataList = CommonDataUtil.setAgeListRq();
		nextDataList = CommonDataUtil.setAgeListRq();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.layout_city_picker,
				this);

		prePicker = (WheelView) findViewById(R.id.province_wv);
		nextPicker = (WheelView) findViewById(R.id.city_wv);

		// The lists were filled by the constructor, so they are ready here, and both wheels start
		// at index 0.
		prePicker.setData(preDataList);
		prePicker.setDefault(0);
		nextPicker.setData(nextDataList);
		nextPicker.setDefault(0);

		prePicker.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				if (!JqStrUtil.isEmpty(text)) {
					// A repeated endSelect on the same index is ignored.
					if (mCurrPreIndex == id) {
						return;
					}
					mCurrPreIndex = id;
					// 获取左边当前选中的值
					String selectPre = prePicker.getSelectedText();
					if (JqStrUtil.isEmpty(selectPre)) {
						return;
					}
					// Settling on the first item never moves the other wheel.
					if (id == 0) {
						return;
					}

					// When the right wheel has never settled, or sits on its first item, it
					// imposes no limit.
					if (mCurrNextIndex == -1 || mCurrNextIndex == 0) {
						// 右边没有选中或选中首项，不用操作
						return;
					}
					// Example: with the right wheel at 3, moving the left wheel to 5 sets the
					// right wheel to 5 and records 5 as its index.
					if (mCurrNextIndex >= mCurrPreIndex) {
						// 右边的索引值大等于左边的索引值，不用操作
						return;
					}

					// 左边比右边大，将右边调整到左边的值
					nextPicker.setDefault(id);
					mCurrNextIndex = id;
				}
			}
		});

		nextPicker.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				if (!JqStrUtil.isEmpty(text)) {
					if (mCurrNextIndex == id) {
						// 没有变化，直接返回
						return;
					}
					// 保存索引
					mCurrNextIndex = id;
					// 获取右边当前选中的值
					String selectNext = nextPicker.getSelectedText();
					if (JqStrUtil.isEmpty(selectNext)) {
						return;
					}
					if (id == 0) {
						return;
					}

					// Example: with the left wheel at 6, moving the right wheel to 4 pulls the
					// left wheel back to 4.
					if (mCurrPreIndex <= mCurrNextIndex) {
						// 左边的索引值不大于右边的索引值，不用操作
						return;
					}

					// 左边的数值比当前选中的大，将左边调整到当前选中的值
					prePicker.setDefault(id);
				}
			}

		});

	}

	/**
	 *左边数据
	 * */
	public String getPre() {
		// This returns null until onFinishInflate has bound the wheel.
		return prePicker == null ? null : prePicker.getSelectedText();
	}

	/**
	 * 右边数据
	 * */
	public String getNext() {
		return nextPicker == null ? null : nextPicker.getSelectedText();
	}

	/**
	 * WheelView 要显示选项的数量
	 */
	public void setWheelViewItemNumber(int itemNumber) {
		// Call this only after inflation, because the wheels are null before then.
		prePicker.setItemNumber(itemNumber);
		nextPicker.setItemNumber(itemNumber);
	}
}

/*
 * Two-wheel picker: the left wheel lists province names, and the right wheel lists the cities of
 * the province chosen on the left. Province data loads in the constructor. It prefers the list the
 * application class already holds and falls back to PickerViewDataUtil when that is null or empty.
 * The wheels exist only after onFinishInflate inflates the child layout, so until then
 * setWheelViewItemNumber would fail and the getters return null. Changing the province replaces
 * the city list and selects its first city.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyvonia.elove.R;
import com.cyvonia.elove.application.EloveApplication;
import com.cyvonia.elove.entity.ProvinceBean;
import com.cyvonia.elove.util.PickerViewDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 籍贯、所在地的省市两级滚轮：左边是省，右边是所选省的市。
 */
public class OrigoPickerLayout extends LinearLayout {

    private WheelView mProvincePicker;
    private WheelView mCityPicker;

    private int mCurrProvinceIndex = 0;// 当前的省
    private List<ProvinceBean> mProvinceList = new ArrayList<>();// 省（带各自的市）
    private ArrayList<String> mProvinceNameList = new ArrayList<>();// 省名

    public OrigoPickerLayout(Context context) {
        this(context, null);
    }

    public OrigoPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取地址库信息
        getAreaInfo();
    }

    /** 获取地址库信息：优先用 EloveApplication 启动时读好的省市，还没读完就直接读 assets */
    private void getAreaInfo() {
        List<ProvinceBean> provinces = EloveApplication.provinceItems;
        if (provinces == null || provinces.isEmpty()) {
            provinces = PickerViewDataUtil.getProvinceList();
        }
        // Kept by reference, so when the application-level list is used, this view shares it
        // rather than copying it.
        mProvinceList = provinces;
        for (int i = 0; i < mProvinceList.size(); i++) {
            mProvinceNameList.add(mProvinceList.get(i).getName());
        }
    }

    /** 某个省的市名 */
    private ArrayList<String> getCityNames(int provinceIndex) {
        ArrayList<String> cityNames = new ArrayList<>();
        // An out-of-range index gives an empty list, which the city wheel shows as no items.
        if (provinceIndex < 0 || provinceIndex >= mProvinceList.size()) {
            return cityNames;
        }
        List<ProvinceBean.CityBean> cityList = mProvinceList.get(provinceIndex).getCityList();
        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                cityNames.add(cityList.get(i).getName());
            }
        }
        return cityNames;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_city_picker, this);

        mProvincePicker = (WheelView) findViewById(R.id.province_wv);
        mCityPicker = (WheelView) findViewById(R.id.city_wv);

        // These setDefault calls fire endSelect, but the listener is attached only afterwards, so
        // nothing is notified here.
        mProvincePicker.setData(mProvinceNameList);
        mProvincePicker.setDefault(0);
        mCityPicker.setData(getCityNames(0));
        mCityPicker.setDefault(0);

        mProvincePicker.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                // endSelect also fires when a drag snaps back to the same province. Filtering an
                // unchanged index keeps the user's current city choice.
                if (mCurrProvinceIndex == id) {
                    // 没有变化，直接返回
                    return;
                }
                mCurrProvinceIndex = id;
                // 换了省，右边换成这个省的市，选中第一个
                mCityPicker.setData(getCityNames(id));
                // If the province has no cities, setDefault does nothing and getCity returns an
                // empty string.
                mCityPicker.setDefault(0);
            }
        });
    }

    public String getProvince() {
        // Null before onFinishInflate has created the wheels; otherwise an empty string when the
        // wheel has no items.
        return mProvincePicker == null ? null : mProvincePicker.getSelectedText();
    }

    public String getCity() {
        return mCityPicker == null ? null : mCityPicker.getSelectedText();
    }

    /**
     * WheelView 要显示选项的数量
     */
    public void setWheelViewItemNumber(int itemNumber) {
        mProvincePicker.setItemNumber(itemNumber);
        mCityPicker.setItemNumber(itemNumber);
    }
}

/*
 * Two-level region data: a province owns its cities, and the two are linked by the shared ProID
 * text. Only name and cityList have setters; the id fields are filled by Gson, which by default
 * matches JSON keys to field names, so renaming ProID or CityID would leave them null.
 */
package com.cyvonia.elove.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * province.json 的一项（Gson 解析）：ProID 和省名；cityList 由 PickerViewDataUtil 按 ProID 从 city.json 填入。
 * 作为地区选择器第一级的选项，显示省名。
 */
public class ProvinceBean implements IPickerViewData {
    private String ProID;
    private String name;
    /**
     * Null until filled, so the second picker level has nothing to show for this province until
     * cityList is set.
     */
    private List<CityBean> cityList;//该省所有的市

    public String getProID() {
        return ProID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    //滚轮上显示的文字
    @Override
    public String getPickerViewText() {
        // The picker shows whatever name holds; a null name gives a null label.
        return name;
    }

    /**
     * city.json 的一项（Gson 解析）：CityID、市名和所属省份的 ProID。
     */
    public static class CityBean {
        private String CityID;
        private String name;
        private String ProID;

        public String getCityID() {
            return CityID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProID() {
            return ProID;
        }
    }
}

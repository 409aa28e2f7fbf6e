/*
 * Reads the province and city arrays from assets once, in the constructor, and answers name
 * lookups from them. Cities are linked to their province through a shared ProID. Each call builds
 * a new list, so callers may modify the result freely.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JsonUtil;

import java.util.ArrayList;

/**
 * 省市数据（assets 中的 province.json、city.json）。
 * flag 为 "arq"（择偶要求的地区）时，省列表和每个省的城市列表最前面都有一项“不限”，
 * 选“不限”省时城市列表只有“不限”。
 */
public class AreaDataUtil {
    /** 择偶要求的地区 */
    private static final String FLAG_ADDRESS_REQUEST = "arq";

    private final String flag;
    private final String noRequirement;
    private final JSONArray provinceArray;
    private final JSONArray cityArray;

    public AreaDataUtil(Context context, String flag) {
        this.flag = flag;
        this.noRequirement = context.getString(R.string.no_requirement);
        this.provinceArray = readArray(context, "province.json");
        this.cityArray = readArray(context, "city.json");
    }

    private static JSONArray readArray(Context context, String fileName) {
        JSONArray array = JSON.parseArray(JsonUtil.getJson(context, fileName));
        // A null parse result becomes an empty array, so lookups simply find nothing.
        return array == null ? new JSONArray() : array;
    }

    private boolean isRequest() {
        return FLAG_ADDRESS_REQUEST.equals(flag);
    }

    /**
     * 全部省名
     */
    public ArrayList<String> getProvinces() {
        ArrayList<String> provinces = new ArrayList<>();
        if (isRequest()) {
            provinces.add(noRequirement);
        }
        for (int i = 0; i < provinceArray.size(); i++) {
            provinces.add(provinceArray.getJSONObject(i).getString("name"));
        }
        return provinces;
    }

    /**
     * 某省的全部城市名，省名不存在时没有城市
     */
    public ArrayList<String> getCityByProvince(String province) {
        ArrayList<String> cities = new ArrayList<>();
        if (isRequest()) {
            cities.add(noRequirement);
        }
        Integer proId = null;
        for (int i = 0; i < provinceArray.size(); i++) {
            JSONObject obj = provinceArray.getJSONObject(i);
            // Matches the exact name; the first match wins.
            if (obj.getString("name").equals(province)) {
                proId = obj.getInteger("ProID");
                break;
            }
        }
        // For an unknown province name, only the prepended entry is returned: one item in arq
        // mode, otherwise an empty list.
        if (proId == null) {
            return cities;
        }
        for (int i = 0; i < cityArray.size(); i++) {
            JSONObject obj = cityArray.getJSONObject(i);
            // Called on proId, so a city whose ProID is missing simply does not match.
            if (proId.equals(obj.getInteger("ProID"))) {
                cities.add(obj.getString("name"));
            }
        }
        return cities;
    }
}

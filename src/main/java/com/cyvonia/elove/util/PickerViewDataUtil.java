/*
 * Loads province, city, area and school lists from bundled JSON files and shapes them for
 * cascading pickers. Each loader reads and parses its file again on every call, with no caching.
 * getProvinceList joins the two levels: it deserializes the provinces and attaches to each one the
 * cities whose ProID matches. getChildCityList and getCityNameList turn that result into
 * per-province lists whose indexes line up with the province list, which is the shape two-level
 * pickers take.
 */
package com.cyvonia.elove.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.cyvonia.elove.application.EloveApplication;
import com.cyvonia.elove.entity.ProvinceBean;
import com.cyvonia.elove.entity.SchoolBean;
import com.cyvonia.elove.entity.ThridAreaBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PickerViewDataUtil {

 /**
  * Reads province.json through JsonUtil and expects its root to be a JSON array; any other root
  * throws IllegalStateException.
  */
 public static JsonArray getProvinces() {
  String province = JsonUtil.getJson(EloveApplication.getAppContext(), "province.json");
  JsonParser parser = new JsonParser();
  JsonArray provinceArr = parser.parse(province).getAsJsonArray();
  return provinceArr;
 }

 public static JsonArray getCitys() {
  String city = JsonUtil.getJson(EloveApplication.getAppContext(), "city.json");
  JsonParser parser = new JsonParser();
  JsonArray cityArr = parser.parse(city).getAsJsonArray();
  return cityArr;
 }

 /**
  * Deserializes school.json straight into SchoolBean objects through a Gson TypeToken for the
  * generic list type.
  */
 public static List<SchoolBean> getSchoolList() {
  String province = JsonUtil.getJson(EloveApplication.getAppContext(), "school.json");
  JsonParser parser = new JsonParser();
  JsonArray provinceArr = parser.parse(province).getAsJsonArray();
  Gson mGson = new Gson();
  Type mTypeFruits = new TypeToken<ArrayList<SchoolBean>>() {
  }.getType(); //数组反序列化
  List<SchoolBean> arrayBeen = mGson.fromJson(provinceArr, mTypeFruits);
  return arrayBeen;
 }

 public static JsonArray getArea() {
  String city = JsonUtil.getJson(EloveApplication.getAppContext(), "area.json");
  JsonParser parser = new JsonParser();
  JsonArray cityArr = parser.parse(city).getAsJsonArray();
  return cityArr;
 }


 /**
  * The loop condition and body each call getProvinces, so the file is re-read and re-parsed on
  * every pass. It returns an empty string when no province has this ProID.
  */
 public static String getProvince(int ProID) {
  for (int i = 0; i < getProvinces().size(); i++) {
   JsonObject obj = getProvinces().get(i).getAsJsonObject();
   if (obj.get("ProID").getAsInt() == ProID) return obj.get("name").getAsString();
  }

  return "";
 }


 /**
  * Keeps only the city objects whose ProID equals the argument, in file order, and returns an
  * empty array when none match. Every city must carry a numeric ProID, or getAsInt fails.
  */
 public static JsonArray getCitys(int ProID) {
  JsonArray cityArray = new JsonArray();
  JsonArray array = getCitys();
  for (int i = 0; i < array.size(); i++) {
   JsonObject obj = array.get(i).getAsJsonObject();
   if (obj.get("ProID").getAsInt() == ProID) cityArray.add(obj);
  }
  return cityArray;

 }

 /**
  * A province with an empty ProID is skipped and keeps whatever city list Gson gave it. A
  * non-numeric ProID throws NumberFormatException. city.json is parsed once for each province that
  * is not skipped.
  */
 public static List<ProvinceBean> getProvinceList() {
  JsonArray provinceArr = getProvinces();
  Gson mGson = new Gson();
  Type mTypeFruits = new TypeToken<ArrayList<ProvinceBean>>() {
  }.getType(); //数组反序列化
  ArrayList<ProvinceBean> listBeen = mGson.fromJson(provinceArr, mTypeFruits);

  for (int i = 0; i < listBeen.size(); i++) {
   ProvinceBean bean = listBeen.get(i);
   String proID = bean.getProID();
   if (TextUtils.isEmpty(proID)) continue;
   JsonArray cityArr = getCitys(Integer.parseInt(proID));
   Type cType = new TypeToken<ArrayList<ProvinceBean.CityBean>>() {
   }.getType(); //数组反序列化
   ArrayList<ProvinceBean.CityBean> cArray = mGson.fromJson(cityArr, cType);

   bean.setCityList(cArray);
  }


  return listBeen;
 }

 /**
  * Gives provinces without attaching their city lists.
  */
 public static List<ProvinceBean> getProvinceOnlyList() {
  JsonArray provinceArr = getProvinces();
  Gson mGson = new Gson();
  Type mTypeFruits = new TypeToken<ArrayList<ProvinceBean>>() {
  }.getType(); //数组反序列化
  ArrayList<ProvinceBean> listBeen = mGson.fromJson(provinceArr, mTypeFruits);
  return listBeen;
 }

 public static List<ProvinceBean.CityBean> getCityOnlyList() {
  JsonArray provinceArr = getCitys();
  Gson mGson = new Gson();
  Type mTypeFruits = new TypeToken<ArrayList<ProvinceBean.CityBean>>() {
  }.getType(); //数组反序列化
  ArrayList<ProvinceBean.CityBean> listBeen = mGson.fromJson(provinceArr, mTypeFruits);
  return listBeen;
 }

 public static List<ThridAreaBean> getAreaOnlyList() {
  JsonArray provinceArr = getArea();
  Gson mGson = new Gson();
  Type mTypeFruits = new TypeToken<ArrayList<ThridAreaBean>>() {
  }.getType(); //数组反序列化
  ArrayList<ThridAreaBean> listBeen = mGson.fromJson(provinceArr, mTypeFruits);
  return listBeen;
 }



 /**
  * Index i of the result holds the cities of province i, matching the order of getProvinceList.
  */
 public static List<List<ProvinceBean.CityBean>> getChildCityList() {
  List<List<ProvinceBean.CityBean>> province_city_list = new ArrayList<>();
  List<ProvinceBean> provinceList = getProvinceList();
  for (int i = 0; i < provinceList.size(); i++) {
   ProvinceBean provinceBean = provinceList.get(i);
   List<ProvinceBean.CityBean> cityList = provinceBean.getCityList();
   province_city_list.add(cityList);
  }
  return province_city_list;
 }

 /**
  * Builds the city-name columns for a two-level picker. It relies on getCityList being non-null
  * for every province, since it calls size on each one.
  */
 public static List<List<String>> getCityNameList() {
  List<List<String>> province_city_list = new ArrayList<>();
  List<ProvinceBean> provinceList = getProvinceList();
  for (int i = 0; i < provinceList.size(); i++) {
   ProvinceBean provinceBean = provinceList.get(i);
   List<ProvinceBean.CityBean> cityList = provinceBean.getCityList();
   List<String> cityNameList = new ArrayList<>();
   for (int j = 0; j < cityList.size(); j++) {
    cityNameList.add(cityList.get(j).getName());
   }
   province_city_list.add(cityNameList);
  }
  return province_city_list;
 }
}

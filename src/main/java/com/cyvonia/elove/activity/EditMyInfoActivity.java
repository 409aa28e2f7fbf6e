/*
 * Lets the user edit one section of their dating profile: personal details, education, latest job,
 * or partner requirements. The intent extra "pageKind" picks the section, and the same layout is
 * reused with only that section shown. On start the activity posts the user id to a profile
 * endpoint and fills the views. It also fills a set of fields that hold server-side codes, such as
 * a degree or income key, rather than display labels. Pickers (bottom popups and OptionsPickerView
 * dialogs) update both the label and the matching code field. Saving reads the free-text values
 * back from the views, checks the detail page, and posts every field in one JSON body. On success
 * it refreshes MyInfoActivity through its static instance and closes.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.cyvonia.elove.R;
import com.cyvonia.elove.application.EloveApplication;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.entity.MyInfoModel;
import com.cyvonia.elove.entity.ProvinceBean;
import com.cyvonia.elove.entity.ThridAreaBean;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.AgerqPickerLayout;
import com.cyvonia.elove.widget.CityRequestPickerLayout;
import com.cyvonia.elove.widget.ConditionPickerLayout;
import com.cyvonia.elove.widget.OrigoPickerLayout;
import com.cyvonia.elove.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Two kinds of state sit side by side: TextViews show human-readable labels, and String fields
 * hold the codes or trimmed values the server expects. Every picker handler must update both, or
 * the save request will send a stale code.
 */
public class EditMyInfoActivity extends ABaseActivity {
	private static final String TAG = "EditMyInfoActivity";


	@BindView(R.id.tv_right)
	TextView tv_right;
	/**
	 * Set from the intent's "pageKind" extra before the content view exists, because
	 * setContentView takes the title.
	 */
	private String title;
	private String pageKind;
	/**
	 * Read from SpUtils and sent as "userid" in both the load and the save requests.
	 */
	private String userid;
	@BindView(R.id.ll_detail_info)
	LinearLayout ll_detail_info;
	@BindView(R.id.ll_demand)
	LinearLayout ll_demand;
	@BindView(R.id.ll_job)
	LinearLayout ll_job;
	@BindView(R.id.ll_edu)
	LinearLayout ll_edu;
	@BindView(R.id.rl_right_tv)
	RelativeLayout rl_right_tv;

	/**
	 * Picker widgets and their confirm, cancel and blank-area views are found anew inside each
	 * newly inflated popup view. They are reassigned every time a popup is built, so they only
	 * refer to the most recent popup.
	 */
	private OrigoPickerLayout origoPicker;
	private CityRequestPickerLayout requestPicker;

	private AgerqPickerLayout agerqPicker;
	private ConditionPickerLayout conditionPicker;
	private TextView cancel_agerq,confirm_agerq;
	private TextView cancel_condition,confirm_condition;
	private LinearLayout ll_agerqblank,ll_conditionblank; 
	private TextView cancel_city,confirm_city;
	private LinearLayout ll_blank; 
	private LinearLayout ll_cityblank; 
	/**
	 * Content view of the most recently inflated popup; each create*Wheel method overwrites it.
	 */
	private View mview;
	/**
	 * The shared single-column popup used by createSingleWheel. It is set to null on dismiss,
	 * cancel, blank tap and the height confirm, so the next call builds a fresh window.
	 */
	private PopupWindow commonwindow;

	//详细资料
	@BindView(R.id.tv_mynikeName)
	EditText tv_mynikeName;
	@BindView(R.id.tv_sexStr)
	TextView tv_sexStr;
	@BindView(R.id.tv_birthStr)
	TextView tv_birthStr;
	@BindView(R.id.tv_addressStr)
	TextView tv_addressStr;
	@BindView(R.id.tv_myCar)
	TextView tv_myCar;
	@BindView(R.id.tv_myWeight)
	TextView tv_myWeight;
	@BindView(R.id.tv_myCompany)
	TextView tv_myCompany;
	@BindView(R.id.tv_myOrigo)
	TextView tv_myOrigo;
	/**
	 * Server values for the profile. Some are codes set by pickers (sex, house, car, marriage,
	 * nation, income, degree, profession, height). Others (birth, liveaddress, origo, weight,
	 * nikeName, school) are re-read from their TextViews in saveMyInfo just before sending.
	 */
	private String sex;
	private String birth;
	private String liveaddress;
	private String house;
	private String car;
	private String height;
	private String marriage;
	private String nation;
	private String income;
	private String degree;
	private String profession;
	private String company;
	private String school;
	private String origo;
	private String weight;
	private String nikeName;
	/**
	 * Code-to-label lookups taken from CommonDataUtil. The confirm handlers search them by value
	 * to turn a chosen label back into its code.
	 */
	private HashMap <String,String>  degreeMap;
	private HashMap <String,String>  incomeMap;
	private HashMap <String,String>  marriageMap;
	private HashMap <String,String>  sexMap;
	private HashMap <String,String>  nationMap;
	/**
	 * Label lists fed straight to the wheel. A height entry is reduced to its first three
	 * characters on confirm.
	 */
	private ArrayList<String> heightList;
	private ArrayList<String> nationList;
	private HashMap <String,String>  houseMap;
	private HashMap <String,String>  carMap;
	private WheelView comWv;
	/**
	 * Reassigned by createSingleWheel each time, so a case in OnClick must attach its confirm
	 * listener only after that call returns.
	 */
	private TextView cancel_common,confirm_common;

	//教育经历
	@BindView(R.id.tv_mySchool)
	TextView tv_mySchool;
	@BindView(R.id.tv_myDegree)
	TextView tv_myDegree;

	//最近工作
	@BindView(R.id.tv_myProfession)
	TextView tv_myProfession;
	@BindView(R.id.tv_mySalary)
	TextView tv_mySalary;

	//择偶要求
	@BindView(R.id.tv_demand_ageStr)
	TextView tv_demand_ageStr;
	@BindView(R.id.tv_demand_enducationStr)
	TextView tv_demand_enducationStr;
	@BindView(R.id.tv_demand_isHasCarStr)
	TextView tv_demand_isHasCarStr;
	@BindView(R.id.tv_demand_salaryStr)
	TextView tv_demand_salaryStr;
	@BindView(R.id.tv_demand_addressStr)
	TextView tv_demand_addressStr;
	@BindView(R.id.tv_demand_isHasHouseStr)
	TextView tv_demand_isHasHouseStr;

	@BindView(R.id.tv_demand_heightStr)
	TextView tv_demand_heightStr;
	/**
	 * Partner requirement values as sent to the server. Age and height bounds use "-1" for no
	 * limit, and setAgerq2View and setHeightrq2View also recognise "0". liveaddressrq holds the
	 * "不限" label while on screen and is turned back into "-1" on save.
	 */
	private String minagerequest;
	private String maxagerequest;
	private String minheightrequest;
	private String maxheightrequest;
	private String degreerq;
	private String incomerq;
	private String liveaddressrq;
	private String houserq;
	private String carrq;
	/**
	 * Assigned the same map objects as degreeMap and incomeMap in setDataMap, so the requirement
	 * and personal pickers share one lookup each.
	 */
	private HashMap <String,String>  degreerqMap;
	private HashMap <String,String>  incomerqMap;
	private String audittype;
	private String kind;
	@BindView(R.id.tv_myNation)
	TextView tv_myNation;
	@BindView(R.id.tv_myHeight)
	TextView tv_myHeight;
	@BindView(R.id.tv_myMarriage)
	TextView tv_myMarriage;
	@BindView(R.id.tv_myHouse)
	TextView tv_myHouse;
	private HashMap <String,String>  houserqMap;
	private HashMap <String,String>  carrqMap;
	/**
	 * Requirement location lists are separate copies with an extra "不限" entry at index 0. The
	 * personal lists alias the EloveApplication lists directly and are never modified here.
	 */
	private List<ProvinceBean> provinceRqItems;
	private List<List<Object>> cityRqItems;
	private List<List<String>> cityRqItemsName;
	private List<ProvinceBean> provinceItems;
	private List<List<Object>> cityItems;
	private List<List<String>> cityItemsName;
	/**
	 * Written by setSelectTitle and read by the OptionsPickerView builder, so it must be set
	 * before the builder runs.
	 */
	private String selectTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the title it derives from the intent is passed
		// into that call.
		getDataFromSpAndPrePage();
		setContentView(R.layout.activity_edit_my_info, title, -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
		// Needs the views bound by setContentView, so it comes after it.
		initView();
		// Loads lookup maps and picker lists before the profile request is sent, so they are ready
		// when the response is rendered and when the user opens a picker.
		setDataMap();
		getMyProfile();
	}


	/**
	 * Picks the page title from pageKind. An unknown or missing pageKind leaves title null.
	 */
	private void getDataFromSpAndPrePage() {
		pageKind=getIntent().getStringExtra("pageKind");
		userid  = SpUtils.getString("userid");
		if("detail".equals(pageKind)){
			title="详细资料";
		}else if("edu".equals(pageKind)){
			title="最高教育";
		}else if("job".equals(pageKind)){
			title="最近工作";
		}else if("demand".equals(pageKind)){
			title="择偶要求";
		}
	}

	/**
	 * Shows exactly one of the four section layouts based on pageKind. For an unrecognised value
	 * no visibility is changed, so the layout's own defaults apply.
	 */
	private void initView() {
		tv_right.setText(getString(R.string.edit_finish));
		rl_right_tv.setVisibility(View.VISIBLE);
		// The right-hand "finish" button triggers saveMyInfo through OnClick on every page kind.
		if("detail".equals(pageKind)){
			ll_detail_info.setVisibility(View.VISIBLE);
			ll_demand.setVisibility(View.GONE);
			ll_job.setVisibility(View.GONE);
			ll_edu.setVisibility(View.GONE);
		}else if("edu".equals(pageKind)){
			ll_detail_info.setVisibility(View.GONE);
			ll_demand.setVisibility(View.GONE);
			ll_job.setVisibility(View.GONE);
			ll_edu.setVisibility(View.VISIBLE);
		}else if("job".equals(pageKind)){
			ll_detail_info.setVisibility(View.GONE);
			ll_demand.setVisibility(View.GONE);
			ll_job.setVisibility(View.VISIBLE);
			ll_edu.setVisibility(View.GONE);
		}else if("demand".equals(pageKind)){
			ll_detail_info.setVisibility(View.GONE);
			ll_demand.setVisibility(View.VISIBLE);
			ll_job.setVisibility(View.GONE);
			ll_edu.setVisibility(View.GONE);
		}
	}

	/**
	 * CommonDataUtil's set* calls fill its static height, nation and weight collections, and they
	 * must run before those collections are read below.
	 */
	private void setDataMap() {
		// New lists are built instead of reusing the application's, so inserting the "不限" entry at
		// index 0 does not change the shared province data used by the personal pickers.
		provinceRqItems = new ArrayList<ProvinceBean>();
		cityRqItems = new ArrayList<>();
		cityRqItemsName = new ArrayList<>();
		CommonDataUtil.setHeightList();
		CommonDataUtil.setNationMap();
		CommonDataUtil.setNationList();
		CommonDataUtil.setWeightList();
		degreeMap = CommonDataUtil.degreeMap;
		incomeMap = CommonDataUtil.incomeMap;
		marriageMap = CommonDataUtil.marriageMap;
		degreerqMap = CommonDataUtil.degreeMap;
		incomerqMap = CommonDataUtil.incomeMap;
		sexMap = CommonDataUtil.sexMap;
		nationMap = CommonDataUtil.nationMap;
		heightList = CommonDataUtil.heightList;
		nationList = CommonDataUtil.nationList;
		houseMap = CommonDataUtil.houseMap;
		carMap = CommonDataUtil.carMap;
		houserqMap = CommonDataUtil.houseRequestMap;
		carrqMap = CommonDataUtil.carRequestMap;
		provinceItems = EloveApplication.provinceItems;
		cityItems = EloveApplication.province_city_or_area;
		cityItemsName = EloveApplication.province_city_or_area_name;
		provinceRqItems.addAll(EloveApplication.provinceItems);
		cityRqItems.addAll(EloveApplication.province_city_or_area);
		cityRqItemsName.addAll(EloveApplication.province_city_or_area_name);
		// The province, city-object and city-name lists must stay index-aligned, so a "不限" entry
		// is inserted at index 0 of all three. For example, picker choice (0,0) yields province
		// "不限" and city "不限". handleDemandAdr sees that the two names are equal and shows just
		// "不限".
		ProvinceBean bean = new ProvinceBean();
		bean.setName("不限");
		provinceRqItems.add(0, bean);
		List<String> mList = new ArrayList<>();
		mList.add("不限");
		List<Object> cityList = new ArrayList<>();
		ProvinceBean.CityBean cityBean = new ProvinceBean.CityBean();
		cityBean.setName("不限");
		cityList.add(cityBean);
		cityRqItems.add(0, cityList);
		cityRqItemsName.add(0,mList);
	}


	/**
	 * Asynchronous POST of the user id plus a fixed version string. Only a "retcode" of "1" is
	 * handled; any other code leaves the views empty without a message.
	 */
	private void getMyProfile() {
		String myInfoUrl ="http://www.app.example/mobile/myprofilenew";
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("userid", userid);
		jsonObject.put("version","3.21");
		String param = jsonObject.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this,true,myInfoUrl, param,
				new OkHttpUtil.OnGetJsonObject() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						String resCode = jsonObject.getString("retcode");
						if("1".equals(resCode)){
							String result = jsonObject.getString("information");
							HandleProfileDataAndView(result);
						}
					}
				}, null);
	}

	/**
	 * Parses the "information" payload into MyInfoModel and copies every code into the fields. It
	 * then renders labels through CommonDataUtil maps, so a code missing from a map shows as an
	 * empty label while the field still keeps the code.
	 */
	private void HandleProfileDataAndView(String result) {
		MyInfoModel myModel = JSONObject.parseObject(result,MyInfoModel.class);
		nikeName = myModel.getNickname();
		sex = myModel.getSex();
		birth = myModel.getBirthday();
		liveaddress = myModel.getLocalplace();
		height = myModel.getHeight();
		degree = myModel.getDegree();
		profession = myModel.getProfession();
		company = myModel.getEnterprise();
		origo = myModel.getOrigo();
		nation = myModel.getNation();
		income = myModel.getIncome();
		marriage = myModel.getMarrige();
		house = myModel.getIfhouse();
		car =myModel.getIfcar();
		audittype=myModel.getAudittype();
		kind=myModel.getKind();
		minagerequest =myModel.getMinagerequest();
		maxagerequest = myModel.getMaxagerequest();
		minheightrequest = myModel.getMinheightrequest();
		maxheightrequest =myModel.getMaxheightrequest();
		degreerq = myModel.getDegreerequest();
		incomerq =myModel.getIncomerequest();
		liveaddressrq = myModel.getLocationrequest();
		houserq = myModel.getHouserequest();
		carrq = myModel.getCarrequest();
		tv_mynikeName.setText(nikeName);
		// Puts the cursor after the loaded nickname so the user can keep typing at the end.
		tv_mynikeName.setSelection(nikeName.length());
		tv_sexStr.setText(CommonDataUtil.sexMap.get(sex));
		tv_birthStr.setText(birth);
		tv_addressStr.setText(liveaddress);
		tv_myWeight.setText(myModel.getWeight());
		tv_myHeight.setText(height);
		tv_mySchool.setText(myModel.getSchool());
		tv_myDegree.setText(CommonDataUtil.degreeMap.get(degree));
		tv_myProfession.setText(CommonDataUtil.professionMap.get(profession));
		tv_myCompany .setText(company);
		tv_myOrigo.setText(origo);
		tv_myNation.setText(CommonDataUtil.nationMap.get(nation));
		tv_mySalary.setText(CommonDataUtil.incomeMap.get(income));
		tv_myMarriage.setText(CommonDataUtil.marriageMap.get(marriage));
		tv_myHouse.setText(CommonDataUtil.houseMap.get(house));
		tv_myCar.setText(CommonDataUtil.carMap.get(car));
		// These calls also normalise and store the requirement bounds in the min/max fields, not
		// just the label text.
		setHeightrq2View(minheightrequest,maxheightrequest,tv_demand_heightStr);
		setAgerq2View(minagerequest,maxagerequest,tv_demand_ageStr);
		tv_demand_enducationStr.setText(CommonDataUtil.degreeMap.get(degreerq));
		tv_demand_salaryStr.setText(CommonDataUtil.incomeMap.get(incomerq));
		// An empty location requirement or "-1" means unrestricted. Both the label and the field
		// are set to "不限", and saveMyInfo maps "不限" back to "-1".
		if(!JqStrUtil.isEmpty(liveaddressrq)&&!"-1".equals(liveaddressrq)){
			tv_demand_addressStr.setText(liveaddressrq);
		}else{
			tv_demand_addressStr.setText("不限");
			liveaddressrq = "不限";
		}
		tv_demand_isHasHouseStr.setText(CommonDataUtil.houseRequestMap.get(houserq));
		tv_demand_isHasCarStr.setText(CommonDataUtil.carRequestMap.get(carrq));
	}


	/**
	 * One ButterKnife handler for every editable row. Single-choice rows build a label list in
	 * fixed key order, open the shared popup, then attach a confirm listener that looks up the
	 * chosen label's code and writes both code and label.
	 */
	@OnClick({R.id.rl_demand,
		R.id.rl_addressrq,R.id.rl_agerq,R.id.rl_car,
		R.id.rl_carrq,R.id.rl_degree,R.id.rl_degreerq,
		R.id.rl_height,R.id.rl_heightrq,R.id.rl_house,
		R.id.rl_houserq,R.id.rl_income,R.id.rl_incomerq,
		R.id.rl_liveaddress,R.id.rl_marriage,
		R.id.rl_nation,R.id.rl_origo,R.id.rl_profession,
		R.id.rl_right_tv, R.id.rl_school,R.id.rl_weight})
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.rl_addressrq:
			showPickerView("tv_demand_addressStr");
			break;
		case R.id.rl_agerq:
			createAgeWheel(tv_demand_ageStr);
			break;
		case R.id.rl_car:
			ArrayList<String> carList = new ArrayList<String>();
			// Only the "-1" and "2" codes are offered for car; the house and requirement rows use
			// the same pair.
			carList.add(carMap.get("-1"));
			carList.add(carMap.get("2"));
			createSingleWheel(carList);
			// Set after createSingleWheel because that method reinflates the popup and replaces
			// confirm_common; a listener set earlier would sit on a discarded view.
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reverse lookup: scans every map entry and keeps the key whose value equals
					// the selected label. If no entry matches, car keeps its previous code. If
					// several keys share a label, the last one in HashMap order wins.
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = carMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							car = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_myCar.setText(mcom);
				}
			});
			break;
		case R.id.rl_carrq:
			ArrayList<String> carrqList = new ArrayList<String>();
			carrqList.add(carrqMap.get("-1"));
			carrqList.add(carrqMap.get("2"));
			createSingleWheel(carrqList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = carrqMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							carrq = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_demand_isHasCarStr.setText(mcom);
				}
			});
			break;
		case R.id.rl_degree:
			ArrayList<String> degreeList = new ArrayList<String>();
			// The personal degree choice offers keys "1" to "5" only; the requirement version
			// below adds "-1" first.
			degreeList.add(degreeMap.get("1"));
			degreeList.add(degreeMap.get("2"));
			degreeList.add(degreeMap.get("3"));
			degreeList.add(degreeMap.get("4"));
			degreeList.add(degreeMap.get("5"));
			createSingleWheel(degreeList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = degreeMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							degree = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_myDegree.setText(mcom);
				}
			});
			break;
		case R.id.rl_degreerq:
			ArrayList<String> degreerqList = new ArrayList<String>();
			// degreerqMap is the same map as degreeMap, so the "-1" label comes from the shared
			// degree lookup.
			degreerqList.add(degreerqMap.get("-1"));
			degreerqList.add(degreerqMap.get("1"));
			degreerqList.add(degreerqMap.get("2"));
			degreerqList.add(degreerqMap.get("3"));
			degreerqList.add(degreerqMap.get("4"));
			degreerqList.add(degreerqMap.get("5"));
			createSingleWheel(degreerqList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = degreerqMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							degreerq = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_demand_enducationStr.setText(mcom);
				}
			});
			break;
		case R.id.rl_height:

			// heightList is passed as is, with no reverse lookup; the code is cut directly from
			// the label.
			createSingleWheel(heightList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					// Takes the first three characters of the chosen label as the height value, so
					// a label of "170cm" stores "170". This assumes every height label begins with
					// a three-digit number.
					height=mcom.substring(0,3);
					commonwindow.dismiss();
					tv_myHeight.setText(mcom);
					// Clearing the reference here makes the next createSingleWheel call build a
					// new window.
					commonwindow = null;
				}
			});
			break;
		case R.id.rl_heightrq:
			// Opens the two-column height range popup; its confirm handler writes minheightrequest
			// and maxheightrequest.
			createConditionWheel(tv_demand_heightStr);
			break;
		case R.id.rl_house:
			ArrayList<String> houseList = new ArrayList<String>();
			houseList.add(houseMap.get("-1"));
			houseList.add(houseMap.get("2"));
			createSingleWheel(houseList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = houseMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							house = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_myHouse.setText(mcom);
				}
			});
			break;
		case R.id.rl_houserq:
			ArrayList<String> houserqList = new ArrayList<String>();
			houserqList.add(houserqMap.get("-1"));
			houserqList.add(houserqMap.get("2"));
			createSingleWheel(houserqList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = houserqMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							houserq = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_demand_isHasHouseStr.setText(mcom);
				}
			});
			break;
		case R.id.rl_income:
			ArrayList<String> incomeList = new ArrayList<String>();
			// Income keys "1" to "7" in order; the requirement list adds "-1" at the top.
			incomeList.add(incomeMap.get("1"));
			incomeList.add(incomeMap.get("2"));
			incomeList.add(incomeMap.get("3"));
			incomeList.add(incomeMap.get("4"));
			incomeList.add(incomeMap.get("5"));
			incomeList.add(incomeMap.get("6"));
			incomeList.add(incomeMap.get("7"));
			createSingleWheel(incomeList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = incomeMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							income = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_mySalary.setText(mcom);
				}
			});
			break;
		case R.id.rl_incomerq:
			ArrayList<String> incomerqList = new ArrayList<String>();
			incomerqList.add(incomerqMap.get("-1"));
			incomerqList.add(incomerqMap.get("1"));
			incomerqList.add(incomerqMap.get("2"));
			incomerqList.add(incomerqMap.get("3"));
			incomerqList.add(incomerqMap.get("4"));
			incomerqList.add(incomerqMap.get("5"));
			incomerqList.add(incomerqMap.get("6"));
			incomerqList.add(incomerqMap.get("7"));
			createSingleWheel(incomerqList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = incomerqMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							incomerq = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_demand_salaryStr.setText(mcom);
				}
			});
			break;
		case R.id.rl_liveaddress:
			// The flag string picks the picker data, the title and the result handler in
			// showPickerView.
			showPickerView("tv_addressStr");
			break;
		case R.id.rl_marriage:
			ArrayList<String> marriageList = new ArrayList<String>();
			marriageList.add(marriageMap.get("1"));
			marriageList.add(marriageMap.get("2"));
			marriageList.add(marriageMap.get("3"));
			createSingleWheel(marriageList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = marriageMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							marriage = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_myMarriage.setText(mcom);
				}
			});
			break;
		case R.id.rl_nation:
			// Wheel labels come from nationList, and the code is found by searching nationMap's
			// values, so the two must use the same label strings.
			createSingleWheel(nationList);
			confirm_common.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mcom = comWv.getSelectedText();
					Iterator<Map.Entry<String, String>> iter = nationMap.entrySet().iterator();  
					while (iter.hasNext()) {  
						Map.Entry<String, String> entry = iter.next();  
						if(mcom.equals(entry.getValue())){
							nation = entry.getKey();
						}
					}	
					commonwindow.dismiss();
					tv_myNation.setText(mcom);
				}
			});
			break;
		case R.id.rl_origo:
			showPickerView("tv_myOrigo");
			break;
		case R.id.rl_profession:
			// Request code 1 is matched in onActivityResult, which stores the returned profession
			// code.
			Intent proIntent = new Intent(this,SelectProfessionActivity.class);
			proIntent.putExtra("profession", profession);
			startActivityForResult(proIntent, 1);
			break;
		case R.id.rl_right_tv:
			saveMyInfo();
			break;
		case R.id.rl_school:	
			// The chosen school does not come back through onActivityResult; it arrives in
			// onNewIntent.
			startChooseProvince();
			break;
		case R.id.rl_weight:
			// Only the weight label changes here; saveMyInfo strips "kg" from the text to get the
			// value to send.
			showPickerView("weight");
			break;
		default:
			break;
		}
	}

	/**
	 * 点击最高学历，选择学校
	 */
	private void startChooseProvince() {
		Intent intent = new Intent(this,ChooseProvinceActivity.class);
		startActivity(intent);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the label is updated; saveMyInfo reads the school back from tv_mySchool when
		// saving.
		String school = intent.getStringExtra("school");
		tv_mySchool.setText(school);
	}



	/**
	 * 显示选择器
	 * @param flag
	 */
	private void showPickerView(final String flag){
		// Runs first because the builder reads selectTitle. The flag is captured by the listener
		// so that handleSelect knows which field to update.
		setSelectTitle(flag);
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				handleSelect(options1, options2, flag);
			}
		})
		.setTitleText(selectTitle)
		.setDividerColor(Color.BLACK)
		.setTextColorCenter(Color.BLACK) //设置选中项文字颜色
		.setContentTextSize(20)
		.setOutSideCancelable(true)
		.setDecorView(null)
		.build();
		// Data is attached after build() and before show(); a flag with no matching branch shows
		// the dialog with no options.
		setData2View(pvOptions,flag);
		pvOptions.show();
	}


	/**
	 * Maps a flag to picker data. One-level pickers take a single list. Location pickers take
	 * provinces plus a per-province list of names, where index i of the name list belongs to
	 * province i.
	 */
	private void setData2View(OptionsPickerView pvOptions, String flag) {
		if("sex".equals(flag)){
			pvOptions.setPicker(CommonDataUtil.mSexList);
		}else if("live".equals(flag)){
			pvOptions.setPicker(provinceItems, cityItemsName);
		}else if("age".equals(flag)){
			pvOptions.setPicker(CommonDataUtil.ageList);
		}else if("height".equals(flag)){
			pvOptions.setPicker(CommonDataUtil.heightList);
		}else if("degree".equals(flag)){
			pvOptions.setPicker(CommonDataUtil.degreeList);
		}else if("income".equals(flag)){
			pvOptions.setPicker(CommonDataUtil.incomeList);
		}else if("tv_demand_addressStr".equals(flag)){
			pvOptions.setPicker(provinceRqItems,cityRqItemsName);
		}else if("tv_myOrigo".equals(flag)||("tv_addressStr".equals(flag))){
			pvOptions.setPicker(provinceItems, cityItemsName);
		}else if("weight".equals(flag)){
			pvOptions.setPicker(CommonDataUtil.weightList);
		}
	}


	/**
	 * Receives the chosen first- and second-level indexes. options2 only matters for the location
	 * flags.
	 */
	private void handleSelect(int options1, int options2,final String flag) {

		if ("tv_demand_addressStr".equals(flag)) {
			handleDemandAdr(options1, options2);
		}else if("tv_myOrigo".equals(flag)){
			handleOrigo(options1, options2);
		}else if("tv_addressStr".equals(flag)){
			handleAddress(options1, options2);
		}else if("weight".equals(flag)){
			// Weight uses only the first-level index into the same weightList set in setData2View,
			// so the displayed label matches the row tapped.
			tv_myWeight.setText(CommonDataUtil.weightList.get(options1));
		}
	}

	/**
	 * 处理选择的居住地结果
	 * @param options1
	 * @param options2
	 */
	private void handleAddress(int options1, int options2) {
		// options1 indexes the province and options2 indexes that province's entry in cityItems.
		// An entry is either a CityBean or, in the else branch, assumed to be a ThridAreaBean.
		ProvinceBean proBean = provinceItems.get(options1);
		Object obj = cityItems.get(options1).get(options2);
		String city = "";
		if(obj instanceof ProvinceBean.CityBean){
			ProvinceBean.CityBean cityBean = (ProvinceBean.CityBean)obj;
			city = cityBean.getName();
		}else{
			ThridAreaBean bean = (ThridAreaBean)obj;
			city = bean.getName();
		}
		String province = proBean.getName();
		// When the second-level name repeats the province name, only one name is shown. With
		// province "A" and city "A" the label is "A"; with city "B" it becomes "A-B".
		if(province.equals(city)){
			tv_addressStr.setText(province);
		}else{
			tv_addressStr.setText(province+"-"+city);
		}
	}

	/**
	 * 处理选择的祖籍结果
	 * @param options1
	 * @param options2
	 */
	private void handleOrigo(int options1, int options2) {
		// Same index handling as handleAddress but writes the ancestral-origin label, which
		// saveMyInfo sends as "origo".
		ProvinceBean proBean = provinceItems.get(options1);
		Object obj = cityItems.get(options1).get(options2);
		String city = "";
		if(obj instanceof ProvinceBean.CityBean){
			ProvinceBean.CityBean cityBean = (ProvinceBean.CityBean)obj;
			city = cityBean.getName();
		}else{
			ThridAreaBean bean = (ThridAreaBean)obj;
			city = bean.getName();
		}
		String province = proBean.getName();
		if(province.equals(city)){
			tv_myOrigo.setText(province);
		}else{
			tv_myOrigo.setText(province+"-"+city);
		}
	}

	/**
	 * 处理居住地需求
	 * @param options1
	 * @param options2
	 */
	private void handleDemandAdr(int options1, int options2) {
		// Uses the requirement lists, where index 0 is the "不限" entry. Index n here therefore
		// refers to the same province as index n-1 in provinceItems.
		ProvinceBean proBean = provinceRqItems.get(options1);
		Object obj = cityRqItems.get(options1).get(options2);
		String city = "";
		if(obj instanceof ProvinceBean.CityBean){
			ProvinceBean.CityBean cityBean = (ProvinceBean.CityBean)obj;
			city = cityBean.getName();
		}else{
			ThridAreaBean bean = (ThridAreaBean)obj;
			city = bean.getName();
		}
		String province = proBean.getName();
		if(province.equals(city)){
			tv_demand_addressStr.setText(province);
		}else{
			tv_demand_addressStr.setText(province+"-"+city);
		}
	}


	/**
	 * 设置选择器的标题
	 * @param flag
	 */
	private void setSelectTitle(String flag) {
		// An unmatched flag leaves selectTitle at whatever the previous call set.
		if("tv_demand_addressStr".equals(flag)){
			selectTitle= "选择地区";
		}else if("live".equals(flag)||"tv_addressStr".equals(flag)){
			selectTitle= "选择居住地";
		}else if("tv_myOrigo".equals(flag)){
			selectTitle= "选择祖籍";
		}else if("weight".equals(flag)){
			selectTitle = "选择体重";
		}else if("age".equals(flag)){
			selectTitle = "选择年龄";
		}else if("height".equals(flag)){
			selectTitle = "选择身高";
		}else if("degree".equals(flag)){
			selectTitle = "选择学历";
		}else if("income".equals(flag)){
			selectTitle = "选择收入";
		}
	}


	/**
	 * Builds a two-level location popup from custom picker layouts. Confirm joins the province and
	 * city with a space, not the "-" used by the handle* methods. For the requirement picker,
	 * choosing the no-requirement string as the province yields that label alone.
	 */
	private void createDoubleWheel(final TextView addTv, final String flag) {
		LayoutInflater inflater = (LayoutInflater) EditMyInfoActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		if("tv_myOrigo".equals(flag)||("tv_addressStr".equals(flag))){
			mview = inflater.inflate(R.layout.layout_select_origo, null); 
			origoPicker = (OrigoPickerLayout)mview.findViewById(R.id.cityPicker);
			origoPicker.setWheelViewItemNumber(5);
		}else if("tv_demand_addressStr".equals(flag)){
			mview = inflater.inflate(R.layout.layout_select_addressrq, null); 
			requestPicker = (CityRequestPickerLayout)mview.findViewById(R.id.cityPicker);
			requestPicker.setWheelViewItemNumber(5);
		}
		// A new local window is created on each call, so its listeners close only this popup;
		// nothing keeps a reference once it is dismissed.
		final PopupWindow window = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		confirm_city = (TextView)mview.findViewById(R.id.confirm_city);
		cancel_city = (TextView)mview.findViewById(R.id.cancel_city);
		ll_cityblank = (LinearLayout)mview.findViewById(R.id.ll_cityblank);
		window.setFocusable(true);
		// ARGB colour with partial alpha, drawn behind the popup content as a dimmed backdrop.
		ColorDrawable dw = new ColorDrawable(0xB0000000);  
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.setClippingEnabled(false);
		// Shown at the bottom of the screen; since the window is MATCH_PARENT in both directions,
		// the blank area above the picker is part of the popup and can catch taps.
		window.showAtLocation(mview, Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				window.dismiss();
			}
		});
		confirm_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String prov = "";				
				if(("tv_addressStr".equals(flag))||("tv_myOrigo".equals(flag))){
					String province = origoPicker.getProvince();
					String city = origoPicker.getCity();
					prov = province+" "+city;
				}else if("tv_demand_addressStr".equals(flag)){
					String province = requestPicker.getProvince();
					String city = requestPicker.getCity();
					if(getString(R.string.no_requirement).equals(province)){
						prov = province;
					}else{
						prov = province+" "+city;
					}
				}
				window.dismiss();
				addTv.setText(prov);

			}
		});
		cancel_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		ll_cityblank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	/**
	 * Height range popup. The picker's getPre and getNext labels are passed to setHeightrq2View,
	 * which both converts them to server values and updates the given TextView.
	 */
	private void createConditionWheel(final TextView heightTv) {
		LayoutInflater inflater = (LayoutInflater) EditMyInfoActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		mview = inflater.inflate(R.layout.popupwindow_selectcondition, null); 
		conditionPicker = (ConditionPickerLayout)mview.findViewById(R.id.conditionPicker);
		conditionPicker.setWheelViewItemNumber(5);
		final PopupWindow window = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		confirm_condition = (TextView)mview.findViewById(R.id.confirm_condition);
		cancel_condition = (TextView)mview.findViewById(R.id.cancel_condition);
		ll_conditionblank = (LinearLayout)mview.findViewById(R.id.ll_conditionblank);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);  
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.setClippingEnabled(false);
		window.showAtLocation(mview, Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				window.dismiss();
			}
		});
		confirm_condition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String minheightrequesttemp = conditionPicker.getPre();
				String maxheightrequesttemp = conditionPicker.getNext();
				//先根据接口的规定转换一下
				setHeightrq2View(minheightrequesttemp, maxheightrequesttemp, heightTv);
				window.dismiss();
			}


		});
		cancel_condition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		ll_conditionblank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	/**
	 * Age range popup with the same structure as createConditionWheel. Confirm sends the two
	 * picker labels through setAgerq2View.
	 */
	private void createAgeWheel(final TextView agerqTv) {
		LayoutInflater inflater = (LayoutInflater) EditMyInfoActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		mview = inflater.inflate(R.layout.popupwindow_selectagerq, null); 
		agerqPicker = (AgerqPickerLayout)mview.findViewById(R.id.agerqPicker);
		agerqPicker.setWheelViewItemNumber(5);
		final PopupWindow window = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		confirm_agerq = (TextView)mview.findViewById(R.id.confirm_agerq);
		cancel_agerq = (TextView)mview.findViewById(R.id.cancel_agerq);
		ll_agerqblank = (LinearLayout)mview.findViewById(R.id.ll_agerqblank);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);  
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.setClippingEnabled(false);
		window.showAtLocation(mview, Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				window.dismiss();
			}
		});
		confirm_agerq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String minagerequesttemp = agerqPicker.getPre();
				String maxagerequesttemp = agerqPicker.getNext();
				//先根据接口的规定转换一下
				setAgerq2View(minagerequesttemp, maxagerequesttemp, agerqTv);
				window.dismiss();
			}


		});
		cancel_agerq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		ll_agerqblank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	/**
	 * Converts age labels to server values and a display label. An empty minimum shows "未填" and
	 * leaves the fields unchanged. Otherwise each bound becomes "0", "-1" (for "不限" or "-1") or
	 * its first two characters. For example, "25岁" and "30岁" store "25" and "30" and display
	 * "25~30岁".
	 */
	private void setAgerq2View(String minagerequesttemp, String maxagerequesttemp,TextView agerqTv) {
		if(TextUtils.isEmpty(minagerequesttemp)){
			agerqTv.setText("未填");
		}else{
			if("0".equals(minagerequesttemp)){
				minagerequest = "0";
			}else if("不限".equals(minagerequesttemp)||("-1".equals(minagerequesttemp))){
				minagerequest = "-1";
			}else{
				minagerequest = minagerequesttemp.substring(0, 2);
			}
			if("0".equals(maxagerequesttemp)){
				maxagerequest = "0";
			}else if("不限".equals(maxagerequesttemp)||("-1".equals(maxagerequesttemp))){
				maxagerequest = "-1";
			}else{
				maxagerequest = maxagerequesttemp.substring(0, 2);
			}		
			// A minimum of "0" stores the values but leaves the label as it was.
			if("0".equals(minagerequest)){
			}else if("-1".equals(minagerequest)&&"-1".equals(maxagerequest)){
				// Display rules in order: both "-1" gives "不限"; only the minimum "-1", with a
				// maximum of 30, gives "30岁以下"; only the maximum "-1", with a minimum of 25, gives
				// "25岁以上". Equal bounds of 25 and 25 fall through to the last branch and give
				// "25岁".
				agerqTv.setText("不限");
			}else if("-1".equals(minagerequest)&&(!"-1".equals(maxagerequest))){
				agerqTv.setText(maxagerequest+"岁以下");
			}else if((!"-1".equals(minagerequest))&&"-1".equals(maxagerequest)){
				agerqTv.setText(minagerequest+"岁以上");
			}else if((!"-1".equals(minagerequest))&&(!"-1".equals(maxagerequest))&&!minagerequest.equals(maxagerequest)){
				agerqTv.setText(minagerequest+"~"+maxagerequest+"岁");
			}else if((!"0".equals(minagerequest)&&(!"0".equals(maxagerequest)))&&(!"-1".equals(minagerequest)&&!("-1".equals(maxagerequest))&&minagerequest.equals(maxagerequest))){
				agerqTv.setText(minagerequest+"岁");
			}
		}
	}

	/**
	 * Height counterpart of setAgerq2View. Bounds other than "0" or "不限"/"-1" keep their first
	 * three characters, so "160cm" stores "160". An empty minimum shows "未填" without touching the
	 * fields.
	 */
	private void setHeightrq2View(String minheightrequesttemp, String maxheightrequesttemp,TextView heightTv) {
		if(TextUtils.isEmpty(minheightrequesttemp)){
			heightTv.setText("未填");
		}else{
			if("0".equals(minheightrequesttemp)){
				minheightrequest = "0";
			}else if("不限".equals(minheightrequesttemp)||("-1".equals(minheightrequesttemp))){
				minheightrequest = "-1";
			}else{
				minheightrequest = minheightrequesttemp.substring(0, 3);
			}
			if("0".equals(maxheightrequesttemp)){
				maxheightrequest = "0";
			}else if("不限".equals(maxheightrequesttemp)||("-1".equals(maxheightrequesttemp))){
				maxheightrequest = "-1";
			}else{
				maxheightrequest = maxheightrequesttemp.substring(0, 3);
			}		
			if("0".equals(minheightrequest)){
			}else if("-1".equals(minheightrequest)&&"-1".equals(maxheightrequest)){
				heightTv.setText("不限");
			}else if((!"-1".equals(minheightrequest))&&(!"-1".equals(maxheightrequest))&&(!minheightrequest.equals(maxheightrequest))){
				heightTv.setText(minheightrequest+"~"+maxheightrequest+"cm");
			}else if((!"0".equals(minheightrequest)&&(!"0".equals(maxheightrequest)))&&(!"-1".equals(minheightrequest))&&(!"-1".equals(maxheightrequest))&&(minheightrequest.equals(maxheightrequest))){
				heightTv.setText(minheightrequest+"cm");
			}else if(("-1".equals(minheightrequest))&&(!"-1".equals(maxheightrequest))){
				heightTv.setText(maxheightrequest+"cm以下");
			}else if((!"-1".equals(minheightrequest))&&"-1".equals(maxheightrequest)){
				heightTv.setText(minheightrequest+"cm以上");
			}
		}

	}

	/**
	 * Inflates a new wheel view each call and reassigns comWv, cancel_common, confirm_common and
	 * ll_blank from it. The window object itself is created only when commonwindow is null.
	 * Callers attach their own confirm listener after this returns.
	 */
	private void createSingleWheel(ArrayList<String> commonList) {
		LayoutInflater inflater = (LayoutInflater) EditMyInfoActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		mview = inflater.inflate(R.layout.popupwindow_commonnew, null); 
		if(commonwindow == null){
			commonwindow = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		comWv = (WheelView)mview.findViewById(R.id.wv_common);
		cancel_common = (TextView)mview.findViewById(R.id.cancel_common);
		confirm_common = (TextView)mview.findViewById(R.id.confirm_common);
		ll_blank = (LinearLayout)mview.findViewById(R.id.ll_blank);
		comWv.setData(commonList);
		commonwindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);  
		commonwindow.setBackgroundDrawable(dw);
		commonwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		commonwindow.setClippingEnabled(false);
		commonwindow.showAtLocation(mview, Gravity.BOTTOM, 0, 0);
		// Every close path sets commonwindow to null, so a later call constructs a window around
		// the newly inflated view.
		commonwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				commonwindow.dismiss();
				commonwindow = null;
			}
		});
		cancel_common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonwindow.dismiss();
				commonwindow = null;
			}
		});
		ll_blank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonwindow.dismiss();
				commonwindow = null;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles the profession request (code 1) with RESULT_OK; a cancelled selection keeps
		// the previous profession code and label.
		if((requestCode==1)&&(resultCode==RESULT_OK)){
			profession = data.getStringExtra("profession");
			tv_myProfession.setText(CommonDataUtil.professionMap.get(profession));
		}
	}
	/**
	 * Collects text-based values from the views, then validates only the detail page before
	 * sending. Weight text such as "60 kg" becomes "60", and empty weight text sends an empty
	 * string. Other page kinds skip validation and post at once.
	 */
	private void saveMyInfo() {
		
		String saveInfoUrl = "http://www.app.example/mobile/updatemyprofilenew";
		school=tv_mySchool.getText().toString().trim();
		nikeName = tv_mynikeName.getText().toString().trim();
		String weightTemp = tv_myWeight.getText().toString().trim();
		if(!TextUtils.isEmpty(weightTemp)){
			weight = weightTemp.replace("kg", "").trim();
		}else{
			weight = "";
		}
		birth = tv_birthStr.getText().toString().trim();
		liveaddress = tv_addressStr.getText().toString().trim();
		origo = tv_myOrigo.getText().toString().trim();
		// Reverses the load-time mapping: the "不限" label is sent as "-1", while any chosen
		// "province-city" text is sent as shown.
		liveaddressrq = tv_demand_addressStr.getText().toString().trim();
		if("不限".equals(liveaddressrq)){
			liveaddressrq = "-1";
		}
		if("detail".equals(pageKind)){
			// Checks stop at the first failure and show one toast. A value equal to the not_input
			// string counts as missing, just like an empty one. The nickname must also pass
			// JqStrUtil.isNikeName and be at most 10 characters.
			if(JqStrUtil.isEmpty(nikeName)||(getString(R.string.not_input).equals(nikeName))){
				JqStrUtil.showToast(this, getString(R.string.nikename_input_prompt));
			}else if(JqStrUtil.isEmpty(sexMap.get(sex))||(getString(R.string.not_input).equals(sexMap.get(sex)))){
				JqStrUtil.showToast(this, getString(R.string.sex_select_prompt));
			}else if(JqStrUtil.isEmpty(birth)||(getString(R.string.not_input).equals(birth))){
				JqStrUtil.showToast(this, getString(R.string.birthday_select_prompt));
			}else if(JqStrUtil.isEmpty(liveaddress)||(getString(R.string.not_input).equals(liveaddress))){
				JqStrUtil.showToast(this,getString(R.string.live_address_select_prompt));
			}else if(JqStrUtil.isEmpty(nikeName)||(getString(R.string.not_input).equals(nikeName))){
				JqStrUtil.showToast(this, getString(R.string.nikename_input_prompt));
			}else if(!JqStrUtil.isNikeName(nikeName)){
				JqStrUtil.showToast(this, "昵称仅支持输入英文、汉字、数字及下划线");
			}else if(nikeName.length()>10){
				JqStrUtil.showToast(this, "昵称请输入不多于10个字符");
			}else{
				requestServer(saveInfoUrl);
			}
		}else{
			requestServer(saveInfoUrl);
		}
	}


	/**
	 * Sends every profile and requirement field whatever pageKind is shown, so sections not edited
	 * on this page resend the values loaded by getMyProfile.
	 */
	private void requestServer(String saveInfoUrl) {
		JSONObject paramObj =new JSONObject();
		paramObj.put("userid", userid);
		paramObj.put("version", "3.21");
		paramObj.put("nickname",nikeName);
		paramObj.put("school", school);
		paramObj.put("weight", weight);
		paramObj.put("birthday", birth);
		paramObj.put("sex",sex);
		paramObj.put("degree", degree);
		paramObj.put("origo", origo);
		paramObj.put("nation", nation);
		paramObj.put("income",income);
		paramObj.put("height",height);
		paramObj.put("marrige",marriage);
		paramObj.put("localplace",liveaddress);
		paramObj.put("ifhouse", house);
		paramObj.put("ifcar",car);
		paramObj.put("minheightrequest", minheightrequest);
		paramObj.put("maxheightrequest", maxheightrequest);
		paramObj.put("minagerequest", minagerequest);
		paramObj.put("maxagerequest", maxagerequest);
		paramObj.put("incomerequest", incomerq);
		paramObj.put("degreerequest", degreerq);
		paramObj.put("locationrequest", liveaddressrq);
		paramObj.put("houserequest", houserq);
		paramObj.put("carrequest", carrq);
		paramObj.put("profession", profession);
		paramObj.put("version","3.21");
		String param = JSON.toJSONString(paramObj);
        Log.d(TAG, "saveMyInfo: param"+param);
		okHttpUtil.sendJsonStrByPostAsync(this,true,saveInfoUrl, param,
				new OkHttpUtil.OnGetJsonObject() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// On "retcode" "1" the profile screen is refreshed through its static
						// instance, if one is set, before this activity finishes. Any other code
						// keeps the page open and shows the server's "explanation" text.
						String rsCode = jsonObject.getString("retcode");
						String explanation = jsonObject.getString("explanation");
						if("1".equals(rsCode)){
							//通过instance刷新界面
							if(MyInfoActivity.instance!=null){
								MyInfoActivity.instance.refresh();
							}
							finish();
						}else{
							JqStrUtil.showToast(EditMyInfoActivity.this, explanation);
						}
					}
				}, null);
	}
}

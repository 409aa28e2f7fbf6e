/*
 * Collects a user's profile through tap-to-open pickers, then checks it and either passes it to
 * RegisterActivity or posts it to the server. onCreate reads the launch intent, binds the views,
 * loads the option lists and maps from CommonDataUtil, and wires the clicks, in that order. Each
 * picker's confirm button writes the shown label to a TextView and stores a value in a field: the
 * map key behind the label, or for height part of the label. startNextStep later reads those
 * fields. The "flag" extra chooses the path: "login" completes an existing account by saving to
 * the server, and any other value continues registration on the next screen. Touch dispatch hides
 * the soft keyboard when a press lands outside the focused EditText.
 */
package com.cyvonia.elove.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.UserInfoModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.OrigoPickerLayout;
import com.cyvonia.elove.widget.WheelView;
import com.cyvonia.elove.widget.timepicker.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves as the click listener for every picker row, the back button and the next button, all
 * routed through onClick.
 */
public class RegisterInfoActivity extends JqBaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private RelativeLayout rl_liveaddress, rl_height, rl_degree, rl_birth, rl_income, rl_marriage, rl_sex;
    private TextView tv_addressStr, tv_myHeight, tv_myDegree, tv_birthStr, tv_mySalary, tv_myMarriage, tv_mynikeName, tv_sexStr;
    private TextView tvNext, tvTitle;
    /**
     * Value of the "flag" extra. "login" switches the title, the button text and the final step;
     * null or any other value counts as registration.
     */
    private String prepage;
    /**
     * Profile passed in by the previous screen, possibly null. It prefills nickname and sex, and
     * on the login path it supplies the userid; with a null model the login path does nothing on
     * submit.
     */
    private UserInfoModel model;

    private LinearLayout ll_cityblank;
    private OrigoPickerLayout origoPicker;
    private TextView confirm_city, cancel_city;//popwd_city头部选择确定和取消按钮
    private LinearLayout ll_blank;  //popwd_commen空白布局
    //定义控件
    private WheelView comWv;    //常用的选择器
    private TextView cancel_common, confirm_common;//popwd_commen头部选择确定和取消按钮
    private View mview;
    /**
     * Popup shared by all single-wheel pickers. Its dismiss listener sets it back to null, so the
     * next createSingleWheel builds a new one.
     */
    private PopupWindow commonwindow;
    private TimePickerView pvTime;
    /**
     * The text fields hold what the user sees. Degree, income, marriage and sex hold the map key
     * of the chosen label, and height holds the first three characters of its label.
     */
    private String liveaddress, birth, income;//输入的数据
    private String height, degree, marriage, nikeName, sex;//输入的数据
    private HashMap<String, String> degreeMap, incomeMap, marriageMap, sexMap;
    private ArrayList<String> heightList;
    //输入法管理
    private InputMethodManager manager;
    /**
     * Milliseconds of the picked birth date. It stays 0 until a date is chosen, which is why
     * startNextStep checks the birth text before the age.
     */
    private long jugeTime;

    /**
     * These empty defaults are replaced in setData by the intent extras, which are null when an
     * extra is absent.
     */
    private String thirdID="", thirdType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);

        // Must run first, because initView reads prepage and model.
        getDataFromPrePage();
        initView();
        // setData runs before setEvents so the maps and lists exist before any picker can be
        // opened.
        setData();
        setEvents();
    }

    private void getDataFromPrePage() {
        Intent intent = getIntent();
        prepage = intent.getStringExtra("flag");
        model = (UserInfoModel) intent.getSerializableExtra("model");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvNext = (TextView) findViewById(R.id.tv_next);
        if ("login".equals(prepage)) {
            tvTitle.setText("完善信息");
            tvNext.setText("完成");
        }else {
            tvTitle.setText("注册");
            tvNext.setText("下一步");
        }
        imgBack = (ImageView) findViewById(R.id.img_leftBtn);
        imgBack.setVisibility(View.VISIBLE);
        rl_liveaddress = (RelativeLayout) findViewById(R.id.rl_liveaddress);
        rl_height = (RelativeLayout) findViewById(R.id.rl_height);
        rl_degree = (RelativeLayout) findViewById(R.id.rl_degree);
        rl_birth = (RelativeLayout) findViewById(R.id.rl_birth);
        rl_income = (RelativeLayout) findViewById(R.id.rl_income);
        rl_marriage = (RelativeLayout) findViewById(R.id.rl_marriage);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);

        tv_mynikeName = (TextView) findViewById(R.id.tv_mynikeName);
        tv_sexStr = (TextView) findViewById(R.id.tv_sexStr);
        tv_birthStr = (TextView) findViewById(R.id.tv_birthStr);
        tv_myHeight = (TextView) findViewById(R.id.tv_myHeight);
        tv_addressStr = (TextView) findViewById(R.id.tv_addressStr);
        tv_myDegree = (TextView) findViewById(R.id.tv_myDegree);
        tv_mySalary = (TextView) findViewById(R.id.tv_mySalary);
        tv_myMarriage = (TextView) findViewById(R.id.tv_myMarriage);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Only non-empty values are prefilled. Sex is also stored, so a user who never opens the
        // sex picker still passes the sex check, as long as the value has a label in sexMap.
        if(model != null){
            if(!JqStrUtil.isEmpty(model.getNickname())){
                tv_mynikeName.setText(model.getNickname());
            }
            if(!JqStrUtil.isEmpty(model.getSex())){
                sex = model.getSex();
                tv_sexStr.setText(CommonDataUtil.sexMap.get(model.getSex()));
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press (ACTION_DOWN) is tested for hiding the keyboard. The focused view is read
        // before the event is delivered, so it is the field that had focus before the tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取到当前获得焦点的View
            View v = getCurrentFocus();
            //调用方法判断是否需要隐藏键盘
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            //必不可少，否则所有组件都不会有TouchEvent了
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the usual platform route: the window's views get the event first,
        // and onTouchEvent runs only if none of them consumed it.
        return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
    }

    //根据EditText所在坐标与用户点击的坐标相对比,来判断是否隐藏键盘
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Focus on something other than an EditText, or no focus at all, never hides the keyboard
        // here. The bounds are strict, so a tap exactly on an edge counts as outside. For example,
        // a field at left 20 with width 300 keeps the keyboard for x from 21 to 319.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //点击的事件坐标在输入框的区域内，保留键盘，否则隐藏
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no view consumed, and hides the keyboard for whichever
        // view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void setData() {
        // Fills CommonDataUtil.heightList, which must happen before it is read on the next line.
        CommonDataUtil.setHeightList();

        heightList = CommonDataUtil.heightList;
        degreeMap = CommonDataUtil.degreeMap;
        incomeMap = CommonDataUtil.incomeMap;
        marriageMap = CommonDataUtil.marriageMap;
        sexMap = CommonDataUtil.sexMap;
        // Read here rather than in getDataFromPrePage, and passed through unchanged to
        // RegisterActivity.
        thirdID = getIntent().getStringExtra("thirdid");
        thirdType = getIntent().getStringExtra("thirdType");
    }

    private void setEvents() {
        rl_liveaddress.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_degree.setOnClickListener(this);
        rl_birth.setOnClickListener(this);
        rl_income.setOnClickListener(this);
        rl_marriage.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Each picker case creates its popup first and only then attaches the confirm listener.
        // createSingleWheel reassigns confirm_common and comWv to the newly inflated view, so
        // attaching earlier would target the old one.
        switch (view.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.rl_liveaddress:
                createDoubleWheel(tv_addressStr);
                break;
            case R.id.rl_height:
                createSingleWheel(heightList);
                confirm_common.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mcom = comWv.getSelectedText();
                        // Keeps the first three characters of the chosen label as the height
                        // value, so a label beginning "175" gives "175". Every label in heightList
                        // therefore needs at least three characters.
                        height = mcom.substring(0, 3);
                        commonwindow.dismiss();
                        tv_myHeight.setText(mcom);
                        commonwindow = null;
                    }
                });
                break;
            case R.id.rl_degree:
                // Wheel order follows keys "1" to "5"; a key missing from degreeMap adds a null
                // item.
                final ArrayList<String> degreeList = new ArrayList<String>();
                degreeList.add(degreeMap.get("1"));
                degreeList.add(degreeMap.get("2"));
                degreeList.add(degreeMap.get("3"));
                degreeList.add(degreeMap.get("4"));
                degreeList.add(degreeMap.get("5"));
                createSingleWheel(degreeList);
                confirm_common.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mcom = comWv.getSelectedText();
                        // Reverse lookup that scans every entry and keeps the key whose label
                        // equals the selection. If two keys shared a label, the last one in
                        // HashMap's unspecified order would win, and if nothing matches, degree
                        // keeps its earlier value.
                        Iterator iter = degreeMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            if (mcom.equals(entry.getValue()))
                                degree = (String) entry.getKey();
                        }
                        commonwindow.dismiss();
                        tv_myDegree.setText(mcom);
                    }
                });
                break;

            case R.id.rl_birth:
                mview = ((LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE)).inflate
                        (R.layout.popupwindow_timeselect, null);
                // A new picker is built on every tap and then shown; its selection callback sets
                // both the text and jugeTime.
                createTimePickWheel(tv_birthStr);
                pvTime.show();
                break;

            case R.id.rl_income:
                // Wheel items are the labels for keys "1" to "7", in key order; income gets the
                // key back by the same reverse lookup as degree.
                final ArrayList<String> incomeList = new ArrayList<String>();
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
                    public void onClick(View view) {
                        String mcom = comWv.getSelectedText();
                        Iterator iter = incomeMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            if (mcom.equals(entry.getValue()))
                                income = (String) entry.getKey();
                        }
                        commonwindow.dismiss();
                        tv_mySalary.setText(mcom);
                    }
                });
                break;
            case R.id.rl_marriage:
                // Labels for keys "1" to "3", in key order.
                final ArrayList<String> marriageList = new ArrayList<String>();
                marriageList.add(marriageMap.get("1"));
                marriageList.add(marriageMap.get("2"));
                marriageList.add(marriageMap.get("3"));
                createSingleWheel(marriageList);
                confirm_common.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mcom = comWv.getSelectedText();
                        Iterator iter = marriageMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            if (mcom.equals(entry.getValue()))
                                marriage = (String) entry.getKey();
                        }
                        commonwindow.dismiss();
                        tv_myMarriage.setText(mcom);
                    }
                });
                break;
            case R.id.rl_sex:
                // Sex keys are "0" and "1", unlike the other maps, which start at "1".
                final ArrayList<String> sexList = new ArrayList<String>();
                sexList.add(sexMap.get("0"));
                sexList.add(sexMap.get("1"));
                createSingleWheel(sexList);
                confirm_common.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mcom = comWv.getSelectedText();
                        Iterator iter = sexMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            if (mcom.equals(entry.getValue()))
                                sex = (String) entry.getKey();
                        }
                        commonwindow.dismiss();
                        tv_sexStr.setText(mcom);
                    }
                });
                break;
            case R.id.tv_next:
                startNextStep();
                break;
            default:
                break;
        }
    }

    private void startNextStep() {

        // Nickname, birth and address are read from the screen; every other value was already set
        // by a picker callback.
        nikeName = tv_mynikeName.getText().toString().trim();
        birth = tv_birthStr.getText().toString().trim();
        liveaddress = tv_addressStr.getText().toString().trim();

        // The checks run in this order and stop at the first failure, showing one toast; only when
        // all of them pass does the flow continue.
        if (JqStrUtil.isEmpty(nikeName)) {
            JqStrUtil.showToast(this, getString(R.string.nikename_input_prompt));
        } else if (!JqStrUtil.isNikeName(nikeName)) {
            JqStrUtil.showToast(this, "昵称仅支持输入英文、汉字、数字及下划线");
        } else if (nikeName.length() > 10) {
            JqStrUtil.showToast(this, "昵称请输入不多于10个字符");
        } else if (JqStrUtil.isEmpty(birth)) {
            JqStrUtil.showToast(this, getString(R.string.birthday_select_prompt));
        } else if (!isMore18(jugeTime)) {
            JqStrUtil.showToast(this, getString(R.string.birthday_select_more_prompt));
        }else if (JqStrUtil.isEmpty(sexMap.get(sex))) {
            JqStrUtil.showToast(this, getString(R.string.sex_select_prompt));
        }  else if (JqStrUtil.isEmpty(liveaddress)) {
            JqStrUtil.showToast(this, getString(R.string.live_address_select_prompt));
        } else if (JqStrUtil.isEmpty(height)) {
            JqStrUtil.showToast(this, getString(R.string.body_height_select_prompt));
        } else if (JqStrUtil.isEmpty(degree)) {
            JqStrUtil.showToast(this, getString(R.string.education_select_prompt));
        } else if (JqStrUtil.isEmpty(income)) {
            JqStrUtil.showToast(this, getString(R.string.salary_select_prompt));
        } else if (JqStrUtil.isEmpty(marriage)) {
            JqStrUtil.showToast(this, getString(R.string.marital_status_select_prompt));
        } else {
            // On the login path with a null model, passing validation does nothing.
            if(!"login".equals(prepage)){
                startSecondActivity();
            }else {
                if(model != null){
                    saveInfoAnd2App();
                }
            }

        }
    }

    /**
     * Every value goes to RegisterActivity as a string extra. This screen is not finished, so Back
     * returns to it with its entries intact.
     */
    private void startSecondActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("nikeName", nikeName);
        intent.putExtra("birth", birth);
        intent.putExtra("sex", sex);
        intent.putExtra("liveaddress", liveaddress);
        intent.putExtra("height", height);
        intent.putExtra("degree", degree);
        intent.putExtra("income", income);
        intent.putExtra("marriage", marriage);
        intent.putExtra("thirdID", thirdID);
        intent.putExtra("thirdType", thirdType);
        startActivity(intent);
    }

    private void saveInfoAnd2App(){
        String updateWebInfoUrl = "https://www.app-host.example/mobile/webtoappup";
        // The JSON keys are sent exactly as written here, and not every key matches the name of
        // the field it carries.
        JSONObject obj = new JSONObject();
        obj.put("userid",model.getUserid());
        obj.put("nickname",nikeName);
        obj.put("sex",sex);
        obj.put("birthday",birth);
        obj.put("localplace",liveaddress);
        obj.put("height",height);
        obj.put("degree",degree);
        obj.put("income",income);
        obj.put("marrige",marriage);
        obj.put("version","3.21");
        String param = obj.toJSONString();

        // Asynchronous POST. Only retcode "1" opens MainActivity and closes this screen; any other
        // code leaves the user here, and this callback shows no message.
        okHttpUtil.sendJsonStrByPostAsync(this, true, updateWebInfoUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    Intent intent = new Intent(RegisterInfoActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, null);
    }

    //2.地区选择的popwindow
    private void createDoubleWheel(TextView addTv) {

        // A new view and popup are made on every call, so nothing carries over between openings.
        mview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.layout_select_origo, null);
        //获取控件
        origoPicker = (OrigoPickerLayout) mview.findViewById(R.id.cityPicker);
        origoPicker.setWheelViewItemNumber(5);

        // Full-screen popup; the picker sits inside it, and the rest is a tappable blank area.
        PopupWindow window = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        confirm_city = (TextView) mview.findViewById(R.id.confirm_city);
        cancel_city = (TextView) mview.findViewById(R.id.cancel_city);
        ll_cityblank = (LinearLayout) mview.findViewById(R.id.ll_cityblank);

        window.setFocusable(true);
        // Semi-transparent black backdrop (alpha 0xb0 out of 0xff) behind the picker.
        final ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);


        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // With clipping off, the popup may extend past the screen bounds.
        window.setClippingEnabled(false);
        window.showAtLocation(mview, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.dismiss();
            }
        });
        confirm_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String province = origoPicker.getProvince();
                String city = origoPicker.getCity();
                // Province and city are joined with one space, so "A" and "B" become "A B". That
                // text is what startNextStep later reads as liveaddress.
                String address = province + " " + city;
                window.dismiss();
                addTv.setText(address);
            }
        });
        cancel_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        // Tapping the blank area of the layout closes the picker without changing the address,
        // just like cancel.
        ll_cityblank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
    }

    //3.单选择框的popwindow
    private void createSingleWheel(ArrayList<String> commonList) {

        mview = ((LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.popupwindow_commonnew, null);


        // A new popup is created only after the dismiss listener has reset the previous one to
        // null.
        if (commonwindow == null) {
            commonwindow = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        comWv = (WheelView) mview.findViewById(R.id.wv_common);

        cancel_common = (TextView) mview.findViewById(R.id.cancel_common);
        confirm_common = (TextView) mview.findViewById(R.id.confirm_common);
        ll_blank = (LinearLayout) mview.findViewById(R.id.ll_blank);

        // Fills the wheel with the list passed in, in the list's order.
        comWv.setData(commonList);
        commonwindow.setFocusable(true);
        final ColorDrawable dw = new ColorDrawable(0xb0000000);
        commonwindow.setBackgroundDrawable(dw);
        commonwindow.setClippingEnabled(false);
        commonwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        commonwindow.showAtLocation(mview, Gravity.BOTTOM, 0, 0);

        // Resetting to null here covers every way the popup closes, including the confirm buttons
        // that do not clear it themselves.
        commonwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                commonwindow.dismiss();
                commonwindow = null;
            }
        });
        cancel_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonwindow.dismiss();
                commonwindow = null;
            }
        });
        ll_blank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                commonwindow.dismiss();
                commonwindow = null;
            }
        });
    }

    //时间选择
    private void createTimePickWheel(final TextView tv) {
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // The selectable years run from 60 years before the current year up to the current year,
        // so a current year Y gives Y-60 to Y. The picker starts at today.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 60, calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv.setText(getTime(date));
                // The millisecond value, not the formatted text, is what isMore18 later checks.
                jugeTime = date.getTime();
            }
        });

    }

    /**
     * 格式化日期
     */
    private String getTime(Date date) {
        // Formats in the device's default time zone with zero-padded month and day, so the fifth
        // of March gives a text ending "-03-05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Returns true when inputTime is at or before this exact instant 18 years ago. The cutoff
     * moves with the current time of day, and an inputTime of 0 counts as adult.
     */
    private boolean isMore18(long inputTime) {
        Calendar adultLimit = Calendar.getInstance();
        adultLimit.add(Calendar.YEAR, -18);
        if (inputTime <= adultLimit.getTimeInMillis()) {
            return true;
        }
        return false;
    }
}

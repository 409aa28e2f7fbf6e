/*
 * Shows the signed-in user's own profile screen. On creation it reads the user id from shared
 * preferences, then posts two asynchronous JSON requests, one for the profile and one for the
 * photo list, and fills the bound views from their responses. Coded profile values are turned into
 * display labels through CommonDataUtil maps, and the age and height requirement pairs are
 * normalised into fields before they are formatted. Taps either switch between the self and
 * partner-requirement tabs or open other screens, and the static instance plus refresh() let both
 * requests be sent again without the progress flag.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.HorizontalListViewAdapter;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.entity.MyInfoModel;
import com.cyvonia.elove.entity.OtherInfoCenterModel;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.StatusBarUtil;
import com.cyvonia.elove.util.StrUtil;
import com.cyvonia.elove.widget.HorizontalListView;

import java.util.List;

public class MyInfoActivity extends ABaseActivity {
    @BindView(R.id.iv_qiyuan_status)
    ImageView iv_qiyuan_status;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.iv_video)
    ImageView iv_video;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_blur)
    ImageView iv_blur;
    @BindView(R.id.iv_o_authstatus)
    ImageView iv_o_authstatus;
    @BindView(R.id.iv_company_auth)
    ImageView iv_company_auth;
    @BindView(R.id.tv_person)
    TextView tv_person;
    @BindView(R.id.tv_other)
    TextView tv_other;
    @BindView(R.id.line_person)
    View line_person;
    @BindView(R.id.line_other)
    View line_other;
    @BindView(R.id.ll_person_content)
    LinearLayout ll_person_content;
    @BindView(R.id.ll_other_content)
    LinearLayout ll_other_content;

    @BindView(R.id.tv_today)
    TextView tv_today;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.txt_introduce)
    TextView txt_introduce;
    @BindView(R.id.tv_demand_addressStr)
    TextView tv_demand_addressStr;
    @BindView(R.id.tv_demand_heightStr)
    TextView tv_demand_heightStr;
    @BindView(R.id.tv_demand_ageStr)
    TextView tv_demand_ageStr;
    @BindView(R.id.tv_demand_enducationStr)
    TextView tv_demand_enducationStr;
    @BindView(R.id.tv_demand_salaryStr)
    TextView tv_demand_salaryStr;
    @BindView(R.id.tv_demand_isHasHouseStr)
    TextView tv_demand_isHasHouseStr;
    @BindView(R.id.tv_demand_isHasCarStr)
    TextView tv_demand_isHasCarStr;

    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.flex_hobby)
    FlexboxLayout flex_hobby;
    @BindView(R.id.flex_mark)
    FlexboxLayout flex_mark;
    @BindView(R.id.tv_selfintro_null)
    TextView tv_selfintro_null;
    @BindView(R.id.iv_add_photo)
    ImageView iv_add_photo;
    @BindView(R.id.ll_photos)
    LinearLayout ll_photos;
    @BindView(R.id.horizon_listview)
    HorizontalListView hlistview;
    @BindView(R.id.img_leftBtn)
    RelativeLayout imgBack;
    @BindView(R.id.finish_percent)
    TextView finish_percent;
    @BindView(R.id.tv_myID)
    TextView tv_myID;
    @BindView(R.id.tv_mynikeName)
    TextView tv_mynikeName;
    @BindView(R.id.tv_mynameStr)
    TextView tv_mynameStr;
    @BindView(R.id.tv_sexStr)
    TextView tv_sexStr;
    @BindView(R.id.tv_addressStr)
    TextView tv_addressStr;
    @BindView(R.id.tv_myHeight)
    TextView tv_myHeight;
    @BindView(R.id.tv_myDegree)
    TextView tv_myDegree;
    @BindView(R.id.tv_myProfession)
    TextView tv_myProfession;
    @BindView(R.id.tv_myCompany)
    TextView tv_myCompany;
    @BindView(R.id.tv_myOrigo)
    TextView tv_myOrigo;
    @BindView(R.id.tv_myNation)
    TextView tv_myNation;
    @BindView(R.id.tv_mySalary)
    TextView tv_mySalary;
    @BindView(R.id.tv_myMarriage)
    TextView tv_myMarriage;
    @BindView(R.id.tv_myHouse)
    TextView tv_myHouse;
    @BindView(R.id.tv_myCar)
    TextView tv_myCar;
    @BindView(R.id.tv_myWeight)
    TextView tv_myWeight;
    @BindView(R.id.tv_age)
    TextView tv_age;

    /**
     * Avatar address from the last profile response; handed to EasyGlide together with the
     * iv_avatar and iv_blur targets and a fallback drawable.
     */
    private String avatar;
    /**
     * Read once from shared preferences before either request is built; sent under the key
     * "userid" in the profile body and "userID" in the photo body.
     */
    private String userId;
    /**
     * Start out holding the raw height bounds from the profile response; setHeightrq2View then
     * overwrites both with "0", "-1" or the first three characters of the raw value.
     */
    private String minheightrequest;
    private String maxheightrequest;
    /**
     * Same pattern for the age bounds, which setAgerq2View normalises, keeping the first two
     * characters.
     */
    private String minagerequest;
    private String maxagerequest;
    /**
     * Section chosen by the last edit-icon tap; forwarded unchanged as the "pageKind" extra.
     */
    private String pageKind;
    /**
     * Pictures from the last successful photo response; the same list is given to the horizontal
     * list adapter.
     */
    private List<OtherInfoCenterModel.PicturesBean> pictureList;
    @BindView(R.id.rlay_title)
    RelativeLayout rlay_title;
    /**
     * Real-name type from the profile; only the value "1" selects the verified ID-card icon.
     */
    private String IDCard;
    /**
     * Refers to the live screen from onCreate until onDestroy and is null otherwise, so refresh()
     * can be reached only while the screen exists.
     */
    public static MyInfoActivity instance;
    /**
     * Progress flag passed to the profile request; starts true and refresh() sets it to false, so
     * reloads run without it.
     */
    private boolean isshow = true; //加载条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info, "", -1, MODE_NONE, HEIGHT_NONE_LIGHT);
        instance = this;
        // The nation map has to be filled before the profile response is bound, because the nation
        // label is looked up in it.
        initDataMap();//初始化数据
        initView();
        // Must run before both requests, since each puts userId into its JSON body.
        getInfoFromSp();
        getMyProfile();
        getMyPhoto();
    }

    //加载照片
    private void getMyPhoto() {
        String photoUrl ="https://www.app-host.example/mobile/myphoto";
        JSONObject obj = new JSONObject();
        obj.put("userID",userId);
        obj.put("version","3.21");
        obj.put("action",1);
        final String param = obj.toJSONString();
        OkHttpUtil.OnGetJsonObject onGetJsonObject = new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Only a "1" retcode is handled; any other code leaves the photo area exactly as
                // it was.
                String rsCode = jsonObject.getString("retcode");
                if("1".equals(rsCode)){
                    String result = jsonObject.getString("message");
                    // The "message" field is read as a JSON array string and parsed straight into
                    // the picture list.
                    pictureList = JSON.parseArray(result,OtherInfoCenterModel.PicturesBean.class);
                    // After a successful reply exactly one of the two is visible: a non-empty list
                    // shows the strip and hides the add button, while a null or empty list does
                    // the reverse.
                    if(pictureList!=null&&pictureList.size()>0){
                        ll_photos.setVisibility(View.VISIBLE);
                        iv_add_photo.setVisibility(View.GONE);
                        HorizontalListViewAdapter imgAdapter = new HorizontalListViewAdapter(MyInfoActivity.this, pictureList);
                        hlistview.setAdapter(imgAdapter);
                    }else {
                        ll_photos.setVisibility(View.GONE);
                        iv_add_photo.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The photo request always passes false where the profile request passes isshow.
        okHttpUtil.sendJsonStrByPostAsync(this,false,photoUrl,param,onGetJsonObject,null);
    }
    private void initDataMap() {
        CommonDataUtil.setNationMap();
    }

    private void initView() {
        imgBack.setVisibility(View.VISIBLE);
        // The strip spans the screen width minus 16dp and is a quarter of the width tall, e.g.
        // 1080 px wide gives a height of 270 px.
        hlistview.setLayoutParams(getMyLayout());
        // Each view gets its own params object, because getMyRelativeLayout builds a new one on
        // every call.
        rl_video.setLayoutParams(getMyRelativeLayout());
        iv_video.setLayoutParams(getMyRelativeLayout());
        iv_add_photo.setLayoutParams(getMyItemLayout());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//高度设置为titlebar高，为了防止状态栏的文字出现在titlebar上
        // A top margin equal to the status-bar height pushes the title bar below the status bar.
        lp.setMargins(0, StatusBarUtil.intStatusView(), 0, 0);    //占位 根据状态栏的高度设置  获取状态栏高度
        rlay_title.setLayoutParams(lp);
    }


    /*从sp取userid*/
    private void getInfoFromSp() {
        userId = SpUtils.getString("userid");
    }

    //获取我的资料信息
    private void getMyProfile() {
        String myInfoUrl = "https://www.app-host.example/mobile/myprofilenew";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid",userId);
        jsonObject.put("version","3.21");
        final String param = jsonObject.toJSONString();
        OkHttpUtil.OnGetJsonObject onGetJsonObject = new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Same retcode rule as the photo call: on "1" the "information" string is bound,
                // otherwise nothing on screen changes.
                String resCode = jsonObject.getString("retcode");
                if("1".equals(resCode)){
                    String result = jsonObject.getString("information");
                    HandleProfileDataAndView(result);
                }
            }
        };

        okHttpUtil.sendJsonStrByPostAsync(this,isshow,myInfoUrl,param,onGetJsonObject,null);
    }

    /**
     * Parses the profile JSON into MyInfoModel and rewrites every section from it. Coded values
     * (sex, degree, profession, nation, income, marriage, house, car and the matching
     * requirements) are shown through CommonDataUtil maps keyed by the raw code, while name,
     * address, height, company and origin are shown as received.
     */
    private void HandleProfileDataAndView(String result) {
        final MyInfoModel myModel = JSONObject.parseObject(result, MyInfoModel.class);
        IDCard = myModel.getRealnametype();
        String declaration = myModel.getDeclaration();//自我介绍
        String nikeName = myModel.getNickname();//昵称
        String name = myModel.getName();//真实姓名
        String sex = myModel.getSex();//性别
        String birthday = myModel.getBirthday();//生日
        String liveaddress = myModel.getLocalplace();//现居地
        String height = myModel.getHeight();//身高
        String degree = myModel.getDegree();//学历
        String profession = myModel.getProfession();//职业
        String company = myModel.getEnterprise();//单位
        String origo = myModel.getOrigo();//籍贯
        String nation = myModel.getNation();//民族
        String income = myModel.getIncome();//月收入
        String marriage = myModel.getMarrige();//婚姻状况
        String house = myModel.getIfhouse();//房产
        String car = myModel.getIfcar();//车产
        // These four fields hold raw server strings only briefly; the two formatter calls further
        // down replace them with normalised values.
        minagerequest = myModel.getMinagerequest();//要求年龄范围
        maxagerequest = myModel.getMaxagerequest();
        minheightrequest = myModel.getMinheightrequest();//要求身高范围
        maxheightrequest = myModel.getMaxheightrequest();
        String degreerq = myModel.getDegreerequest();//要求学历
        String incomerq = myModel.getIncomerequest();//要求收入
        String liveaddressrq = myModel.getLocationrequest();//要求现居地
        String houserq = myModel.getHouserequest();//要求房产
        String carrq = myModel.getCarrequest();//要求车产
        avatar = myModel.getAvatar();//头像地址
        EasyGlide.getInstance().showImage(true, avatar, iv_avatar, iv_blur, R.drawable.img_hx_avatar);
        // On every profile load the video section is hidden, and the no-video picture is still
        // loaded into iv_video.
        rl_video.setVisibility(View.GONE);//隐藏我的视频
        iv_video.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(getApplicationContext()).load(R.drawable.no_video_default).into(iv_video);//设置无视频时的默认图
        //身份证认证
        if("1".equals(IDCard)){
            iv_o_authstatus.setImageResource(R.drawable.icon_idcard_on);
        }else{
            iv_o_authstatus.setImageResource(R.drawable.icon_idcard_un);
        }
        //青年认证
        if("1".equals(myModel.getYouthLeague())){
            iv_qiyuan_status.setImageResource(R.drawable.icon_qingnian_on);
        }else {
            iv_qiyuan_status.setImageResource(R.drawable.icon_qingnian_un);
        }
        //企业认证
        if("1".equals(myModel.getKind())){
            iv_company_auth.setImageResource(R.drawable.icon_company_on);
        }else {
            iv_company_auth.setImageResource(R.drawable.icon_company_un);
        }
        //自我介绍

        if(JqStrUtil.isEmpty(declaration)){
            tv_selfintro_null.setVisibility(View.VISIBLE);
            txt_introduce.setText("");
        }else {
            tv_selfintro_null.setVisibility(View.GONE);
            txt_introduce.setText(declaration);
        }

        // Appends a percent sign to the completeness value, e.g. 80 becomes "80%".
        finish_percent.setText("" + myModel.getCompleteness() + "%");
        tv_myID.setText(myModel.getIDNum());
        StrUtil.setContentUnInput(tv_school,myModel.getSchool());

        tv_today.setText(myModel.getVisitortodaynum());//今日访客
        tv_total.setText(myModel.getVisitornum());

        tv_mynikeName.setText(nikeName);
        tv_mynameStr.setText(name);
        tv_sexStr.setText(CommonDataUtil.sexMap.get(sex));
        tv_addressStr.setText(liveaddress);
        tv_myHeight.setText(height);
        tv_myDegree.setText(CommonDataUtil.degreeMap.get(degree));
        tv_myProfession.setText(CommonDataUtil.professionMap.get(profession));

        tv_myCompany.setText(company);
        tv_myOrigo.setText(origo);
        tv_myNation.setText(CommonDataUtil.nationMap.get(nation));
        tv_mySalary.setText(CommonDataUtil.incomeMap.get(income));
        tv_myMarriage.setText(CommonDataUtil.marriageMap.get(marriage));
        tv_myHouse.setText(CommonDataUtil.houseMap.get(house));
        tv_myCar.setText(CommonDataUtil.carMap.get(car));
        // An empty age shows "未填"; otherwise "岁" is appended, e.g. "28" becomes "28岁".
        if(TextUtils.isEmpty(myModel.getAge())){
            tv_age.setText("未填");
        }else {
            tv_age.setText(myModel.getAge()+"岁");
        }
        StrUtil.setContentUnInput(tv_myWeight,myModel.getWeight());//体重
        setHeightrq2View(minheightrequest, maxheightrequest,tv_demand_heightStr);
        setAgerq2View(minagerequest,maxagerequest,tv_demand_ageStr);
        tv_demand_enducationStr.setText(CommonDataUtil.degreeMap.get(degreerq));
        tv_demand_salaryStr.setText(CommonDataUtil.incomeMap.get(incomerq));
        // An empty or "-1" location requirement shows "不限"; any other value is shown as received,
        // without a map lookup.
        if (JqStrUtil.isEmpty(liveaddressrq) || "-1".equals(liveaddressrq)) {
            tv_demand_addressStr.setText("不限");
        } else {
            tv_demand_addressStr.setText(liveaddressrq);
        }
        tv_demand_isHasHouseStr.setText(CommonDataUtil.houseRequestMap.get(houserq));
        tv_demand_isHasCarStr.setText(CommonDataUtil.carRequestMap.get(carrq));
        //爱好
        if (myModel.getHobbys().size() <= 0) {
            flex_hobby.removeAllViews();
        } else {
            flex_hobby.removeAllViews();
            for (int i = 0; i < myModel.getHobbys().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.label_hobby_item, flex_hobby, false);
                TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
                View view_hint = view.findViewById(R.id.view_hint);
                tv_item.setText(myModel.getHobbys().get(i));
                if(i==myModel.getHobbys().size()-1){
                    view_hint.setVisibility(View.GONE);
                }
                flex_hobby.addView(view);
            }
        }
        //标签
        if (myModel.getLabels().size() <= 0) {
            flex_mark.removeAllViews();
        } else {
            flex_mark.removeAllViews();
            for (int i = 0; i < myModel.getLabels().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.label_hobby_item, flex_hobby, false);
                TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
                View view_hint = view.findViewById(R.id.view_hint);
                tv_item.setText(myModel.getLabels().get(i));
                if(i==myModel.getLabels().size()-1){
                    view_hint.setVisibility(View.GONE);
                }
                flex_mark.addView(view);
            }
        }
    }

    /**
     * Maps each bound to "0", to "-1" (from "-1" or "不限"), or to its first two characters, stores
     * the results in the age fields, then picks the text. Examples: ("22","-1") gives "22岁以上",
     * ("-1","30") gives "30岁以下", ("25","30") gives "25~30岁", ("25","25") gives "25岁".
     */
    private void setAgerq2View(String minagerequesttemp, String maxagerequesttemp, TextView agerqTv) {
        // Only the minimum is checked for emptiness; an empty minimum shows "未填" and leaves the
        // age fields untouched.
        if(TextUtils.isEmpty(minagerequesttemp)){
            agerqTv.setText("未填");
        }else {
            if ("0".equals(minagerequesttemp)) {
                minagerequest = "0";
            } else if (("不限".equals(minagerequesttemp) || "-1".equals(minagerequesttemp))) {
                minagerequest = "-1"; //[-1,-1]不限
            } else {
                // Any other value keeps its first two characters, so it needs at least two.
                minagerequest = minagerequesttemp.substring(0, 2);
            }

            if ("0".equals(maxagerequesttemp)) {
                maxagerequest = "0";
            } else if (("不限".equals(maxagerequesttemp) || "-1".equals(maxagerequesttemp))) {
                maxagerequest = "-1"; //[-1,-1]不限
            } else {
                maxagerequest = maxagerequesttemp.substring(0, 2);
            }

            // When the minimum normalises to "0", no branch runs and the TextView keeps whatever
            // text it already had.
            if (!"0".equals(minagerequest)) {   // 最小值为0时不显示
                if ("-1".equals(minagerequest) && "-1".equals(maxagerequest)) { // [-1，-1]不限
                    agerqTv.setText("不限");
                } else if ("-1".equals(minagerequest) && !"-1".equals(maxagerequest)) { // 如[-1,25]  25岁以下
                    agerqTv.setText(maxagerequest + "岁以下");
                } else if (!"-1".equals(minagerequest) && "-1".equals(maxagerequest)) { // 如[25,-1]  25岁以上
                    agerqTv.setText(minagerequest + "岁以上");
                } else if (!"-1".equals(minagerequest) && !"-1".equals(maxagerequest) && !minagerequest.equals(maxagerequest)) {   // 如[25,30]   25~30岁
                    agerqTv.setText(minagerequest + "~" + maxagerequest + "岁");
                } else if (!"0".equals(minagerequest) && !"0".equals(maxagerequest) && !"-1".equals(minagerequest) && !"-1".equals(maxagerequest) && minagerequest.equals(maxagerequest)) { // 如[25,25]  25岁
                    agerqTv.setText(minagerequest + "岁");
                }
            }
        }
    }
    /**
     * Same normalise-then-format rules as setAgerq2View, but it keeps three characters and uses a
     * "cm" suffix. Examples: ("170","185") gives "170~185cm", ("-1","-1") gives "不限", ("160","-1")
     * gives "160cm以上", and an empty minimum gives "未填".
     */
    private void setHeightrq2View(String minheightrequesttemp, String maxheightrequesttemp,TextView heightTv) {
        if(TextUtils.isEmpty(minheightrequesttemp)) {
            heightTv.setText("未填");
        }else {
            if ("0".equals(minheightrequesttemp)) {
                minheightrequest = "0";
            } else if (("不限".equals(minheightrequesttemp) || "-1".equals(minheightrequesttemp))) {
                minheightrequest = "-1"; //[-1,-1]不限
            } else {
                // A value such as "165" is kept whole; any value handled here must have at least
                // three characters.
                minheightrequest = minheightrequesttemp.substring(0, 3);
            }

            if ("0".equals(maxheightrequesttemp)) {
                maxheightrequest = "0";
            } else if (("不限".equals(maxheightrequesttemp) || "-1".equals(maxheightrequesttemp))) {
                maxheightrequest = "-1"; //[-1,-1]不限
            } else {
                maxheightrequest = maxheightrequesttemp.substring(0, 3);
            }

            if (!"0".equals(minheightrequest)) {   // 正常情况
                if ("-1".equals(minheightrequest) && "-1".equals(maxheightrequest)) { // [-1，-1]不限
                    heightTv.setText("不限");
                } else if ("-1".equals(minheightrequest) && !"-1".equals(maxheightrequest)) { // 如[-1,170]  170cm以下
                    heightTv.setText(maxheightrequest + "cm以下");
                } else if (!"-1".equals(minheightrequest) && "-1".equals(maxheightrequest)) { //  如[170,-1]  170cm以上
                    heightTv.setText(minheightrequest + "cm以上");
                } else if (!"-1".equals(minheightrequest) && !"-1".equals(maxheightrequest) && !minheightrequest.equals(maxheightrequest)) { //   如[170,185]    170~185cm
                    heightTv.setText(minheightrequest + "~" + maxheightrequest + "cm");
                } else if (!"-1".equals(minheightrequest) && !"-1".equals(maxheightrequest) && !"0".equals(minheightrequest) && !"0".equals(maxheightrequest) && minheightrequest.equals(maxheightrequest)) { // [170,170]  170cm
                    heightTv.setText(minheightrequest + "cm");
                }
            }
        }
    }

    /**
     * Several ids share a target: the four edit icons all open EditMyInfoActivity and differ only
     * in pageKind, both visitor rows open the visitor page, and both the add-photo button and the
     * photo edit icon open the album.
     */
    @OnClick({R.id.img_leftBtn, R.id.rl_right_btn, R.id.iv_demand_edit,R.id.iv_photo_edit, R.id.iv_job_edit, R.id.iv_detail_edit, R.id.iv_edu_edit, R.id.iv_declare_edit,
            R.id.ll_person, R.id.ll_other,R.id.ll_today_vistor, R.id.ll_total_visitor,R.id.ll_hobby,R.id.ll_mark,R.id.iv_add_photo,R.id.ll_auth,R.id.iv_video})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.rl_right_btn:
                startNameCardPage();
                break;
            // The pageKind field is set and then passed straight on as the argument.
            case R.id.iv_demand_edit:
                pageKind = "demand";
                startEidtThreeActivity(pageKind);
                break;
            case R.id.iv_job_edit:
                pageKind = "job";
                startEidtThreeActivity(pageKind);
                break;
            case R.id.iv_detail_edit:
                pageKind = "detail";
                startEidtThreeActivity(pageKind);
                break;
            case R.id.iv_edu_edit:
                pageKind = "edu";
                startEidtThreeActivity(pageKind);
                break;
            case R.id.iv_video:
                startVideoPage();
                break;
            case R.id.iv_declare_edit:
                startSayLovePage();
                break;
            // These two cases switch tabs within this screen instead of starting another activity.
            case R.id.ll_person:
                clickSelfCondition();
                break;
            case R.id.ll_other:
                clickChoiceCondition();
                break;
            case R.id.ll_auth:
                startAuthExplainPage(); //点击跳转认证信息页面
                break;
            case R.id.ll_today_vistor:
            case R.id.ll_total_visitor:
                startVisitorPage();
                break;
            case R.id.iv_add_photo:
            case R.id.iv_photo_edit:
                startAlbumPage();
                break;
            case R.id.ll_hobby:
                startHobbyPage();
                break;
            case R.id.ll_mark:
                startMarkPage();
                break;

        }
    }

    private void startAuthExplainPage() {
        // Only a title extra is attached to the intent.
        Intent intent = new Intent(this,CommonH5Activity.class);
        intent.putExtra("title","认证说明");
        startActivity(intent);
    }

    public void startVisitorPage() {
        Intent visitorIntent = new Intent(this, ViewOrLikeMeActivity.class);
        startActivity(visitorIntent);
    }

    //自我介绍
    private void startSayLovePage() {
        Intent introduceIntent = new Intent(this, MyIntroduceActivity.class);
        // Sends the text currently displayed, trimmed, not the value from the model.
        introduceIntent.putExtra("lovetext", txt_introduce.getText().toString().trim());
        startActivity(introduceIntent);
    }

    //名片
    private void startNameCardPage() {
        Intent intent = new Intent(this, MyNameCardActivity.class);
        startActivity(intent);
    }

    private void startVideoPage() {
        Intent videoIntent = new Intent(this, PreviewVideoActivity.class);
        startActivity(videoIntent);
    }

    private void startAlbumPage() {
        Intent albumIntent = new Intent(this, MyPhotoActivity.class);
        startActivity(albumIntent);
    }

    public void startHobbyPage() {
        Intent hobbyIntent = new Intent(this, MyHobbyActivity.class);
        startActivity(hobbyIntent);
    }

    public void startMarkPage() {
        Intent labelIntent = new Intent(this, MyMarkActivity.class);
        // The "owner" extra of "isme" goes with the request to open the label screen.
        labelIntent.putExtra("owner", "isme");
        startActivity(labelIntent);
    }


    /**
     * Selects the partner-requirement tab: its label and underline take the primary colour, the
     * self tab reverts to the default colours, and only ll_other_content stays visible.
     */
    private void clickChoiceCondition() {
        tv_person.setTextColor(getResources().getColor(R.color.blackFont));
        line_person.setBackgroundColor(getResources().getColor(R.color.default_background));
        tv_other.setTextColor(getResources().getColor(R.color.colorPrimary));
        line_other.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll_other_content.setVisibility(View.VISIBLE);
        ll_person_content.setVisibility(View.GONE);
    }

    /**
     * Mirror of clickChoiceCondition, so exactly one content panel is visible after either call.
     */
    private void clickSelfCondition() {
        tv_person.setTextColor(getResources().getColor(R.color.colorPrimary));
        line_person.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tv_other.setTextColor(getResources().getColor(R.color.blackFont));
        line_other.setBackgroundColor(getResources().getColor(R.color.default_background));
        ll_other_content.setVisibility(View.GONE);
        ll_person_content.setVisibility(View.VISIBLE);
    }

    /**
     * One editor activity serves the "demand", "job", "detail" and "edu" sections, chosen by the
     * pageKind extra.
     */
    private void startEidtThreeActivity(String pageKind) {
        Intent intent = new Intent(this, EditMyInfoActivity.class);
        intent.putExtra("pageKind", pageKind);
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference means refresh() cannot be reached through a destroyed
        // screen.
        if (instance != null) {
            instance = null;
        }
    }
    /**
     * Re-sends both requests with isshow set to false; isshow is never set back to true, so every
     * later profile reload also runs without the progress flag.
     */
    public void refresh() {
        isshow = false;
        getMyProfile();
        getMyPhoto();
    }
    /**
     * Width is the screen width minus 16dp and height is a quarter of the screen width.
     */
    private LinearLayout.LayoutParams getMyLayout(){
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width=dm.widthPixels;
        return new LinearLayout.LayoutParams(width -CommonUtil.dip2px(MyInfoActivity.this,16), width /4);
    }
    private RelativeLayout.LayoutParams getMyRelativeLayout(){
        // A fixed 110dp by 70dp box, converted to pixels through CommonUtil.dip2px.
        return new RelativeLayout.LayoutParams(CommonUtil.dip2px(MyInfoActivity.this,110), CommonUtil.dip2px(MyInfoActivity.this,70));
    }
    /**
     * A square tile of (screen width minus 160 px) / 4 with 30 px top and bottom margins, all in
     * raw pixels, e.g. 1080 px wide gives 230 by 230.
     */
    private RelativeLayout.LayoutParams getMyItemLayout(){
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width=dm.widthPixels-160;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width/4,width/4);
        lp.setMargins(0,30,0,30);
        return lp;
    }
}

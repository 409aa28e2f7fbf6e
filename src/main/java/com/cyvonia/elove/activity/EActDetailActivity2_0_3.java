/*
 * Shows the detail page of one activity, identified by the "actid" intent extra. On creation it
 * sets up Baidu location, asking for permissions first if needed. It then fires three asynchronous
 * POSTs: the comment list, the first sign-up users and the activity detail. Their callbacks fill
 * the views and store title, contact, address, coordinates, price list, sign status and sign link
 * in fields that the later click handlers read, so those fields hold null until the detail
 * response arrives. Login-gated clicks open the login screen instead when no user is logged in.
 * Posting, replying to or deleting a comment reloads the comment list on success.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.CoOrganizerAdapter;
import com.cyvonia.elove.adapter.DiscussAdapter;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.DiscussEntity;
import com.cyvonia.elove.entity.EActDetailModel2_0_3;
import com.cyvonia.elove.entity.LikeUserEntity;
import com.cyvonia.elove.entity.PriceInfoModel;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.ListViewForScrollView;
import com.cyvonia.elove.widget.dialog.CustomDialog;
import com.cyvonia.elove.widget.dialog.PopoverDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views, through onClick, and as the listener for the
 * top-right ActionSheet menu, through onOtherButtonClick and onDismiss.
 */
public class EActDetailActivity2_0_3 extends JqBaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {
    private static final String TAG = "EActDetailActivity2_0_3";
    private ImageView tvBack, tvMore, iv_poster, iv_moneyorfree, iv_vip;
    private TextView tvTitle, tv_pTimeStr, tv_looknum, tv_sharenum, tv_time,
            tv_title, tv_adds, tv_signnum, tv_money,
            tv_holder, tv_signNum, tv_noSign, tv_dcusBtnStr,
            txt_dcusNum, tv_noDcus, tv_contactperson, tv_contactphone, tv_signStatus,
            tv_viprate, tv_pay_protocol;
    private RelativeLayout raly_adds, raly_holder, rl_money;
    private LinearLayout ll_coorganizer, llcancel_btn, ll_signBtn, ll_signUser,
            ll_webview, ll_dcusBtn, ll_blank;
    private ListViewForScrollView lv_dcus;
    private RecyclerView lv_coorganizer;
    /**
     * pageNo and pageSize are sent as the offset and limit of the comment request. isVipSelected
     * adds a viptype field to reqSignUp only when it equals "1", and nothing in this class changes
     * it from "0".
     */
    private String actid, userid, linkphone, url, linkname, signstatus,
            enterpriseName, enterpriseDetail, holderId, ticketId,
            isVipSelected = "0", addressname, act_details,
            pageNo = "1", pageSize = "60", actStatus, actTitle, startTime, ordernum, money;
    /**
     * lat and log are boxed so they stay null until a network location fix arrives; startMapApp
     * relies on that null to detect a missing position. latitude and longitude are the destination
     * copied from the detail response, and they are 0.0 until then.
     */
    private Double lat, log, viprate;
    private double longitude, latitude;
    private Button btn_next;
    private WebView wv_actdetail;
    private RelativeLayout rl_isVip, rlay_signUser;
    private LocationClient mLocationClient;
    private List<PriceInfoModel> mPriceList;
    private List<EActDetailModel2_0_3.CoOrganizer> mCoList;
    private List<DiscussEntity> dcusList;
    private List<LikeUserEntity> reporterList;
    /**
     * Holds the poster bitmap once Glide has delivered it; both share paths fall back to the app
     * logo while it is null.
     */
    private Bitmap imgbitmap;
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the live detail screen only
     * between those two calls.
     */
    public static EActDetailActivity2_0_3 instance;

    /**
     * Rebuilt for every platform chosen on the share board.
     */
    private StringBuilder sb;
    /**
     * Only read in reqSignUp's paid-success branch, which dismisses it if it is non-null and
     * showing.
     */
    private PopupWindow mPopWindow;

    /**
     * Order matters: initView must run before initEvent, which attaches listeners to the views it
     * found, and before the requests, because initView loads userid, which reqDetail sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView; it only builds the location client and may open the
        // permission prompt, and touches no views.
        initBaiduMapNav();
        setContentView(R.layout.activity_eact_detail2_0_3);
        // If the extra is missing, actid is null and every request below sends it as null.
        actid = getIntent().getStringExtra("actid");
        Log.d(TAG, "onCreate: actid" + actid);
        instance = this;
        initView();
        initEvent();
        getDiscussDataAndView();
        getReportListAndView();
        reqDetail();
    }

    private void initBaiduMapNav() {

        mLocationClient = new LocationClient(getApplicationContext());
        // Options for a high-accuracy client returning bd09ll coordinates, which are the same
        // coordinate type the Baidu directions URI in startMapApp receives.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        // With a 1003 ms interval the client keeps reporting while started, and every network fix
        // overwrites lat and log.
        option.setScanSpan(1003);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // 只采用网络定位结果
                if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    lat = bdLocation.getLatitude();
                    log = bdLocation.getLongitude();
                }
            }

        });
        // Collects only the permissions not yet granted; storage is requested together with fine
        // location in one prompt.
        List<String> permissionList = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(EActDetailActivity2_0_3.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(EActDetailActivity2_0_3.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // When anything is missing, location start is deferred to onRequestPermissionsResult under
        // request code 1; otherwise it starts at once.
        if (!permissionList.isEmpty()) {//权限列表不为空时
            String[] permission = permissionList.toArray(new String[permissionList.size()]);
            //转数组
            ActivityCompat.requestPermissions(EActDetailActivity2_0_3.this, permission, 1);
        } else {
            requestLocation();
        }
    }

    private void requestLocation() {
        // Begins periodic requests at the configured interval; onStop and onDestroy stop the
        // client again.
        mLocationClient.start();

    }

    /**
     * 申请权限并回调方法
     *
     * @param requestCode  请求码
     * @param permissions  权限名数组
     * @param grantResults 授权结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, the one used in initBaiduMapNav, is handled.
        switch (requestCode) {
            case 1:
                // An empty result array, as for an interrupted request, leaves location unstarted.
                if (grantResults.length > 0) {
                    for (int result: grantResults) {//遍历授权结果
                        // A single denial is enough to skip location: for example, location
                        // granted but storage denied returns here, and lat and log stay null.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            return;
                            //result中只要有一个授权申请不成功就 return，结束程序
                        }
                    }
                    requestLocation();//result中所有授权申请都成功就定位
                }
                break;
        }
    }

    private void initView() {
        tvBack = easyFind(R.id.img_leftBtn);
        tvMore = easyFind(R.id.img_rightBtn);
        tvTitle = easyFind(R.id.tvTitle);
        // Title text and the visible back and more buttons are fixed here rather than by the
        // detail response.
        tvTitle.setText("活动详情");
        tvMore.setImageResource(R.drawable.icon_more_white);
        tvBack.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.VISIBLE);
        wv_actdetail = easyFind(R.id.wv_actdetail);
        iv_poster = easyFind(R.id.iv_poster);
        iv_moneyorfree = easyFind(R.id.iv_moneyorfree);
        tv_title = easyFind(R.id.tv_title);
        tv_pTimeStr = easyFind(R.id.tv_pTimeStr);
        tv_looknum = easyFind(R.id.tv_looknum);
        tv_sharenum = easyFind(R.id.tv_sharenum);
        tv_time = easyFind(R.id.tv_time);
        raly_adds = easyFind(R.id.raly_adds);
        tv_adds = easyFind(R.id.tv_adds);
        tv_signnum = easyFind(R.id.tv_signnum);
        tv_money = easyFind(R.id.tv_money);
        raly_holder = easyFind(R.id.raly_holder);
        tv_holder = easyFind(R.id.tv_holder);
        tv_signNum = easyFind(R.id.tv_signNum);
        tv_noSign = easyFind(R.id.tv_noSign);
        rlay_signUser = easyFind(R.id.rlay_signUser);
        txt_dcusNum = easyFind(R.id.txt_dcusNum);
        tv_noDcus = easyFind(R.id.tv_noDcus);
        lv_dcus = easyFind(R.id.lv_dcus);
        tv_dcusBtnStr = easyFind(R.id.tv_dcusBtnStr);
        ll_dcusBtn = easyFind(R.id.ll_dcusBtn);
        ll_webview = easyFind(R.id.ll_webview);
        ll_signUser = easyFind(R.id.ll_signUser);
        ll_signBtn = easyFind(R.id.ll_signBtn);
        tv_signStatus = easyFind(R.id.tv_signStatus);
        rl_money = easyFind(R.id.rl_money);
        tv_contactperson = easyFind(R.id.tv_contactperson);
        tv_contactphone = easyFind(R.id.tv_contactphone);
        ll_coorganizer = easyFind(R.id.ll_coorganizer);
        lv_coorganizer = easyFind(R.id.lv_coorganizer);

        // Read once here and again in onResume, so a login completed on another screen is picked
        // up when the user returns.
        userid = SpUtils.getString("userid");
        // A tap requires login and then opens the reply dialog for the tapped comment; position
        // indexes dcusList, the same list the current DiscussAdapter was built from.
        lv_dcus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    DiscussEntity entity = dcusList.get(position);
                    replyDcus(entity);
                }
            }
        });
        // On a long press, the user's own comment offers reply and delete, and anyone else's
        // offers only reply. Ownership is decided by comparing the comment's userid with the
        // current userid.
        lv_dcus.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    PopoverDialog.Builder popbuilder = new PopoverDialog.Builder(EActDetailActivity2_0_3.this);
                    final DiscussEntity entity = dcusList.get(position);
                    if (entity.getUserid().equals(userid)) {
                        popbuilder.setFirstButton(getString(R.string.response), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                replyDcus(entity);
                                dialog.dismiss();
                            }
                        });
                        popbuilder.setSecondButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDcus(entity.getRecid());
                                dialog.dismiss();
                            }
                        });
                        popbuilder.create().show();
                    } else {
                        popbuilder.setFirstButton(getString(R.string.response), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                replyDcus(entity);
                                dialog.dismiss();
                            }
                        });
                        popbuilder.create().show();
                    }
                }
                // Returning true consumes the long press, so the normal item click does not also
                // fire and open a second dialog.
                return true;
            }
        });
    }

    private void reqDetail() {
        // Loads the full activity detail. Only retcode "1" is handled; any other code leaves the
        // views as they were, without a message.
        String eactUrl = "http://www.app.example/mobile/actInfo";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("actid", actid);
        obj.put("versionid", "3.21");
        String param = obj.toJSONString();
        // The listener runs when the response arrives, and the fields it fills (url, linkname,
        // linkphone, actTitle, ordernum and the others below) are what the click, sign-up, map and
        // share handlers read afterwards.
        okHttpUtil.sendJsonStrByPostAsync(this, true, eactUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                Log.d(TAG, "onResponse: jsonObject" + jsonObject);
                if ("1".equals(rsCode)) {
                    EActDetailModel2_0_3 model = jsonObject.getObject("message", EActDetailModel2_0_3.class);
                    /**
                     * 海报
                     */
                    iv_poster.setLayoutParams(getMyLayout());
                    // A custom BitmapImageViewTarget both shows the bitmap and keeps it in
                    // imgbitmap, so the share image can reuse the poster.
                    Glide.with(getApplicationContext()).load(model.getPicture()).asBitmap().into(new BitmapImageViewTarget(iv_poster) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            iv_poster.setImageBitmap(resource);
                            imgbitmap =resource;
                        }
                    });
                    // url is the server's sign link, used as a path by signUpNew.
                    url = model.getSignLink();
                    linkname = model.getLinkname();
                    linkphone = model.getLinkphone();
                    actTitle = model.getTitle();
                    ordernum = model.getOrdernum();

                    /**
                     * 联系人信息
                     */
                    tv_contactperson.setText(linkname);
                    tv_contactphone.setText(linkphone);

                    /**
                     * 标题
                     */
                    tv_title.setText(actTitle);
                    /**
                     * 发布时间
                     */
                    tv_pTimeStr.setText(model.getPublish_time() + "发布");
                    /**
                     * 浏览量
                     */
                    tv_looknum.setText(model.getScans());
                    /**
                     * 分享量
                     */
                    tv_sharenum.setText(model.getShares());
                    /**
                     * 报名状态
                     */
                    signstatus = model.getSignstatus();
                    actStatus = model.getAct_status();
                    // Maps the sign status to the button. "-1" and "3" show the sign-up label,
                    // enabled only while actStatus is "0" and otherwise relabelled as ended and
                    // grayed. "1" (under review) and "2" (approved) are grayed and disabled. "4"
                    // (awaiting payment) stays enabled. Any other value leaves the button as it
                    // was.
                    switch (signstatus) {
                        case "-1":
                        case "3":
                            tv_signStatus.setText("我要报名");
                            if ("0".equals(actStatus)) {
                                ll_signBtn.setEnabled(true);
                                ll_signBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            } else {
                                tv_signStatus.setText("报名结束");
                                ll_signBtn.setEnabled(false);
                                ll_signBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "1":
                            tv_signStatus.setText("正在审核");
                            ll_signBtn.setEnabled(false);
                            ll_signBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                            break;
                        case "2":
                            tv_signStatus.setText("审核通过");
                            ll_signBtn.setEnabled(false);
                            ll_signBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                            break;
                        case "4":
                            tv_signStatus.setText("待付款");
                            ll_signBtn.setEnabled(true);
                            ll_signBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            break;
                    }
                    /**
                     * 地址
                     */
                    longitude = model.getLongitude();
                    latitude = model.getLatitude();
                    addressname = model.getArea();
                    /**
                     * 时间
                     */
                    startTime = model.getStart_time();
                    String ft = model.getFinish_time();
                    tv_time.setText(startTime + " ~ " + ft);
                    /**
                     * 地址
                     */
                    tv_adds.setText(addressname);
                    /**
                     * 票价，免费活动 隐藏免费活动图标
                     */
                    money = model.getPricerange();
                    // The free-activity label doubles as a flag: it hides the price icon here and
                    // picks the free branch in reqSignUp's success handler.
                    if ("免费活动".equals(money)) {
                        iv_moneyorfree.setVisibility(View.GONE);
                    }
                    // An empty price range shows a fallback text instead of a blank field.
                    if (!JqStrUtil.isEmpty(money)) {
                        tv_money.setText(money);
                    } else {
                        tv_money.setText("价格君开小差了--！");
                    }
                    /**
                     * 主办方信息
                     */
                    enterpriseName = model.getHolder();
                    enterpriseDetail = model.getCompany_details();
                    holderId = model.getHolderid();
                    tv_holder.setText(enterpriseName);
                    /**
                     * 报名情况
                     */
                    String num = model.getApply_num();
                    // A maxnum of "-1" means no limit. For example, apply_num "5" with maxnum "30"
                    // shows the capped form with 5 and 30, while maxnum "-1" shows the unlimited
                    // form.
                    if (!"-1".equals(model.getMaxnum())) {
                        tv_signnum.setText("已报名" + num + "人 / 限" + model.getMaxnum() + "人");
                    } else {
                        tv_signnum.setText("已报名" + num + "人 / 人数不限");
                    }
                    tv_signNum.setText("已报名(" + num + ")");
                    // A count of "0" swaps the avatar row for the empty notice;
                    // getReportListAndView also hides that row based on its own count.
                    if ("0".equals(num)) {
                        tv_noSign.setVisibility(View.VISIBLE);
                        rlay_signUser.setVisibility(View.GONE);
                    }
                    act_details = model.getAct_details();
                    mPriceList = model.getPricelist();
                    viprate = model.getViprate();
                    // Co-organizers are shown in a horizontal RecyclerView; the whole section is
                    // hidden when the list is null or empty.
                    mCoList = model.getCo();
                    /**
                     * 联合主办
                     */
                    if (null != mCoList && mCoList.size() > 0) {
                        ll_coorganizer.setVisibility(View.VISIBLE);
                        LinearLayoutManager manager = new LinearLayoutManager(EActDetailActivity2_0_3.this);
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        lv_coorganizer.setLayoutManager(manager);
                        CoOrganizerAdapter adapter = new CoOrganizerAdapter(EActDetailActivity2_0_3.this, mCoList);
                        lv_coorganizer.setAdapter(adapter);
                    } else {
                        ll_coorganizer.setVisibility(View.GONE);
                    }
                    // Runs last because it reads act_details, which is assigned just above.
                    showActDetailWithHtml();
                }
            }
        }, null);
    }


    private void initEvent() {
        // Every view is routed to the single onClick below, which dispatches on view id.
        tvBack.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        raly_adds.setOnClickListener(this);
        ll_dcusBtn.setOnClickListener(this);
        ll_signBtn.setOnClickListener(this);
        raly_holder.setOnClickListener(this);
        rl_money.setOnClickListener(this);
        rlay_signUser.setOnClickListener(this);
        tv_contactphone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cases for the menu, comment button, sign button and sign-user row check login first; the
        // back button, address, holder and phone do not.
        switch (view.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.img_rightBtn:
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    showActionSheet();
                }
                break;
            case R.id.ll_dcusBtn:
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    discuss();
                }
                break;
            case R.id.raly_adds:
                try {
                    // The navigation URI is built from strings; a URISyntaxException is only
                    // printed, and nothing is shown to the user.
                    startMapApp();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_signBtn:
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    // Signing up needs both a login and an "IDCard" preference equal to "1";
                    // otherwise only a toast asks for real-name verification.
                    if ("1".equals(SpUtils.getString("IDCard"))) {
                        signUpNew();
                    } else {
                        JqStrUtil.showToast(EActDetailActivity2_0_3.this, "请先去实名认证");
                    }
                }
                break;
            case R.id.raly_holder:
                getEnterpriseInfo();
                break;
            //查看报名用户
            case R.id.rlay_signUser:
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    // Opens the shared user-list screen in its sign-up mode by passing the flag
                    // "SignUsers" along with the actid.
                    Intent reporterIntent = new Intent(this, LikeUsersActivity.class);
                    reporterIntent.putExtra("actid", actid);
                    reporterIntent.putExtra("flag", "SignUsers");
                    startActivity(reporterIntent);
                }
                break;
            case R.id.tv_contactphone:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                intentCall.setData(Uri.parse("tel:" + linkphone));
                startActivity(intentCall);
                break;
        }
    }

    private void startLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void signUpNew() {
        // Opens the sign-up form as an H5 page, passing the userid and actid as query parameters.
        Intent intent = new Intent(this, CommonH5Activity.class);
        intent.putExtra("title", "报名活动");
        String signUrl;
        // With no server link, a default form path is used; otherwise "userid=" is appended right
        // after the server link, so that link has to end with "?" or "&" for the parameters to
        // parse.
        if (TextUtils.isEmpty(url)) {
            signUrl = "http://www.app.example/about/sign_up_data.html?userid=" + userid + "&actid=" + actid;
        } else {
            signUrl = "http://www.app.example/" + url + "userid=" + userid + "&actid=" + actid;
        }
        intent.putExtra("url", signUrl);
        startActivity(intent);
    }

    /**
     * Tries navigation apps in order: the app with package com.baidu.BaiduMap, then the package
     * com.autonavi.minimap, and finally a web map in the browser.
     */
    private void startMapApp() throws URISyntaxException {
        //如果安装的有百度或高德地图则跳转到导航页面
        if (CommonUtil.isAvilible(this, "com.baidu.BaiduMap")) {//传入指定应用包名
            Intent intent = new Intent();
            // Builds a driving directions URI from the current fix to the activity location. lat
            // and log are concatenated as objects, so a missing fix becomes the text "null" in the
            // URI.
            intent.setData(Uri.parse("baidumap://map/direction?origin=name:" + "我的位置" + "|latlng:" + lat + "," + log + "&" +
                    "destination=name:" + addressname + "|latlng:" + latitude + "," + longitude + "&mode=driving"));
            startActivity(intent); //启动调用
        } else if (CommonUtil.isAvilible(this, "com.autonavi.minimap")){//传入指定应用包名
            // Passes this app's package and both coordinate pairs, converted with String.valueOf,
            // to the helper that launches the second app.
            CommonUtil.goToNaviActivity(this, "com.cyvonia.elove", String.valueOf(lat), String.valueOf(log),
                    String.valueOf(latitude), String.valueOf(longitude), "0", "1",addressname);
        } else {//否则调用网页版地图进行导航
            // The web map needs a start point. Checking for null here also avoids unboxing a null
            // Double when lat and log are passed to openWebMap's double parameters.
            if (lat == null || log == null) {
                JqStrUtil.showToast(this, "未获取到当前位置");
                return;
            }
            // The address name is passed both as the destination name and as the city argument.
            openWebMap(lat, log , "当前位置", latitude, longitude, addressname, addressname);
        }
    }

    private void openWebMap(double slat, double slon, String sname, double dlat, double dlon,
                            String dname, String city) {
        // CommonUtil builds the web map URI from start and destination, and ACTION_VIEW lets
        // whichever browser or app handles that URI open it.
        Uri mapUri = Uri.parse(CommonUtil.getWebBaiduMapUri(String.valueOf(slat), String.valueOf(slon), sname, String.valueOf(dlat),
                String.valueOf(dlon), dname, city, "示例应用"));
        Intent loction = new Intent(Intent.ACTION_VIEW, mapUri);
        startActivity(loction);
    }

    private void showAlertDialog() {
        // The content view is set after show(), because AlertDialog installs its own layout when
        // it is first shown and would replace content set earlier.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.PriceListDialogStyle).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_dialog_moneyview);
        llcancel_btn = window.findViewById(R.id.llcancel_btn);
    }

    private void getEnterpriseInfo() {
        // The name is set as the dialog title, and its copy inside the body is hidden, so the body
        // shows only the description.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_eintroduce, null);
        TextView tv_enterprise_name = contentView.findViewById(R.id.tv_enterprise_name);
        TextView tv_enterprise_detail = contentView.findViewById(R.id.tv_enterprise_detail);
        tv_enterprise_name.setText(enterpriseName);
        tv_enterprise_name.setVisibility(View.GONE);
        tv_enterprise_detail.setText(enterpriseDetail);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(enterpriseName);
        builder.setContentView(contentView);
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void signUp() {
        // Status "4" (awaiting payment) skips the form and goes to payment with the ordernum from
        // the detail response; any other status opens the name and company form.
        if ("4".equals(signstatus)) {
            Intent intent = new Intent(this, WaitingAndSelectPayTypeActivity254.class);
            intent.putExtra("ordernum", ordernum);
            intent.putExtra("actid", actid);
            startActivity(intent);
        } else {
            showInputDialog();
        }
    }

    private void showInputDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.mystyle).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts inside this
        // custom dialog window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.layout_input_name_company);
        final EditText et_name = window.findViewById(R.id.et_name);
        final EditText et_company = window.findViewById(R.id.et_company);
        LinearLayout ll_cancel = window.findViewById(R.id.ll_cancel);
        LinearLayout ll_sure = window.findViewById(R.id.ll_sure);

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ll_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, and the dialog closes even when signAct rejects them,
                // because signAct only shows a toast.
                signAct(et_name.getText().toString().trim(), et_company.getText().toString().trim());
                dialog.dismiss();
            }
        });

    }

    private void signAct(String name, String company) {
        // Checks the name first and then the company; only the first missing field is reported.
        if (JqStrUtil.isEmpty(name)) {
            JqStrUtil.showToast(EActDetailActivity2_0_3.this, "请输入姓名");
        } else if (JqStrUtil.isEmpty(company)) {
            JqStrUtil.showToast(EActDetailActivity2_0_3.this, "请输入推荐公司");
        } else {
            String reqSignUpUrl = "http://www.app.example/mobile/enterpriseact/joineactnew";
            JSONObject obj = new JSONObject();
            obj.put("userid", userid);
            obj.put("actid", actid);
            obj.put("signtype", 0);
            obj.put("version", "3.21");
            obj.put("remarknm", name);
            obj.put("remarkep", company);
            // Uses the first price entry's ticket. ticketId is only assigned when the list has
            // entries, so otherwise it keeps any earlier value, and the response handler branches
            // on it.
            if (null != mPriceList && !mPriceList.isEmpty()) {
                PriceInfoModel model = mPriceList.get(0);
                ticketId = model.getTicketid();
                obj.put("ticketid", ticketId);
            }
            String param = obj.toJSONString();

            okHttpUtil.sendJsonStrByPostAsync(EActDetailActivity2_0_3.this, false, reqSignUpUrl, param, new OkHttpUtil.OnGetJsonObject() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    String explanation = jsonObject.getString("explanation");
                    // "information" holds a JSON string that is parsed again to read the ordernum.
                    // With a ticket the next screen is payment, and without one it is the order
                    // detail. Code "0" shows the server explanation; any other code is ignored.
                    if ("1".equals(rsCode)) {
                        String info = jsonObject.getString("information");
                        String ordernum = JSON.parseObject(info).getString("ordernum");
                        Intent intent;
                        if (!JqStrUtil.isEmpty(ticketId)) {
                            intent = new Intent(EActDetailActivity2_0_3.this, WaitingAndSelectPayTypeActivity254.class);
                        } else {
                            intent = new Intent(EActDetailActivity2_0_3.this, OrderDetailActivity254.class);
                        }
                        intent.putExtra("actid", actid);
                        intent.putExtra("ordernum", ordernum);
                        startActivity(intent);
                    } else if ("0".equals(rsCode)) {
                        JqStrUtil.showToast(EActDetailActivity2_0_3.this, explanation);
                    }
                }
            }, null);
        }
    }

    private void showDialog() {
        // Confirmation dialog whose confirm button calls reqSignUp.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("确定要报名此活动吗？");
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reqSignUp();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void reqSignUp() {
        // If prices exist but no ticket has been chosen, the request is not sent.
        if (null != mPriceList && mPriceList.size() > 0 && JqStrUtil.isEmpty(ticketId)) {
            JqStrUtil.showToast(this, "请选择支付金额");
        } else {
            String reqSignUpUrl = "http://www.app.example/mobile/enterpriseact/joineact";
            JSONObject obj = new JSONObject();
            obj.put("userid", userid);
            obj.put("actid", actid);
            obj.put("signtype", 0);
            obj.put("version", "3.21");
            // ticketid and viptype are only added when set, so a free sign-up sends just the user,
            // activity, sign type and version.
            if (!JqStrUtil.isEmpty(ticketId))
                obj.put("ticketid", ticketId);
            if ("1".equals(isVipSelected)) {
                obj.put("viptype", isVipSelected);
            }
            String param = obj.toJSONString();

            okHttpUtil.sendJsonStrByPostAsync(EActDetailActivity2_0_3.this, true, reqSignUpUrl, param, new OkHttpUtil.OnGetJsonObject() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    String explanation = jsonObject.getString("explanation");
                    Log.d(TAG, "onResponse: jsonobject" + jsonObject);
                    if ("1".equals(rsCode)) {
                        // The free-activity label decides the result. Free sign-ups update the
                        // button locally to under review, without reloading the detail. Paid ones
                        // go to payment with the ordernum parsed from "information".
                        if ("免费活动".equals(money)) {
                            tv_signStatus.setText("正在审核");
                            ll_signBtn.setEnabled(false);
                            ll_signBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                            JqStrUtil.showToast(EActDetailActivity2_0_3.this, getResources().getString(R.string.enroll_success_waitchek));
                        } else {
                            if (mPopWindow != null && mPopWindow.isShowing()) {
                                mPopWindow.dismiss();
                            }
                            String info = jsonObject.getString("information");
                            String ordernum = JSON.parseObject(info).getString("ordernum");
                            Intent intent = new Intent(EActDetailActivity2_0_3.this, WaitingAndSelectPayTypeActivity254.class);
                            intent.putExtra("actid", actid);
                            intent.putExtra("ordernum", ordernum);
                            startActivity(intent);
                        }

                    } else {
                        JqStrUtil.showToast(EActDetailActivity2_0_3.this, explanation);
                    }
                }
            }, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading userid makes the requests sent after a return from the login screen use the
        // new user.
        userid = SpUtils.getString("userid");
        // Both focusable flags are needed for requestFocus to succeed in touch mode; without them
        // the title refuses focus.
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();
    }

    public void refresh() {
        // Re-runs only the detail request; the comment list and the sign-up avatars are not
        // reloaded.
        reqDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive the destroyed screen.
        if (null != instance) {
            instance = null;
        }
        if (mLocationClient != null) {
            // Stops location updates and drops the client; onStop may already have stopped it.
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * 显示html格式数据到WebView
     */
    private void showActDetailWithHtml() {
        // 支持Javascript
        wv_actdetail.getSettings().setJavaScriptEnabled(true);
        // Zoom, a wide viewport and overview mode with a single-column layout let the server HTML
        // scale to the screen width; JavaScript is enabled just before. These settings are
        // reapplied on every detail load.
        wv_actdetail.getSettings().setSupportZoom(true);
        wv_actdetail.getSettings().setBuiltInZoomControls(true);
        wv_actdetail.getSettings().setUseWideViewPort(true);
        wv_actdetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_actdetail.getSettings().setLoadWithOverviewMode(true);
        String encoding = "UTF-8";
        String mimeType = "text/html";
        if (!JqStrUtil.isEmpty(act_details)) {
            // A null base URL loads act_details as inline data, so relative links inside it have
            // no base to resolve against. When the HTML is empty, the whole WebView container is
            // hidden instead.
            wv_actdetail.loadDataWithBaseURL(null, act_details, mimeType, encoding, null);
        } else {
            ll_webview.setVisibility(View.GONE);
        }

    }

    /**
     * 获取报名列表并绑定
     */
    private void getReportListAndView() {
        // Fetches the first 6 sign-up users, starting from offset 0, to show as a row of avatars.
        JSONObject obj = new JSONObject();
        obj.put("actid", actid);
        obj.put("limit", 6);
        obj.put("offset", 0);
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        Log.d(TAG, "getReportList: param" + param);
        okHttpUtil.sendJsonStrByPostAsync(EActDetailActivity2_0_3.this, false, "http://www.app.example/mobile/actSingupUsers", param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "onResponse: result" + jsonObject);
                String rsCode = jsonObject.getString("retcode");
                // "count" is read before the retcode check; only retcode "1" updates the row.
                String reporterNum = jsonObject.getString("count");
                if ("1".equals(rsCode)) {
                    if ("0".equals(reporterNum)) {
                        rlay_signUser.setVisibility(View.GONE);
                    } else {
                        rlay_signUser.setVisibility(View.VISIBLE);

                        String jsonString = jsonObject.getString("message");
                        reporterList = JSON.parseArray(jsonString, LikeUserEntity.class);
                        Log.d(TAG, "onResponse: " + jsonString);
                        /**
                         * 遍历集合，添加imageview到LinearLayout
                         */
                        for (int i = 0; i < reporterList.size(); i++) {
                            ImageView imageView = new ImageView(EActDetailActivity2_0_3.this);
                            imageView.setLayoutParams(getReportLayout());
                            EasyGlide.getInstance().showImageCircle(reporterList.get(i).getAvatar(), imageView);
                            ll_signUser.addView(imageView);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * 获取评论列表并绑定
     */
    public void getDiscussDataAndView() {
        // Fetches up to pageSize comments. pageNo and pageSize are strings, and they are sent as
        // offset and limit.
        String dcusUrl = "http://www.app.example/mobile/actReviews";
        JSONObject obj = new JSONObject();
        obj.put("actid", actid);
        obj.put("offset", pageNo);
        obj.put("limit", pageSize);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(EActDetailActivity2_0_3.this, false, dcusUrl, param, new OkHttpUtil.OnGetJsonObject() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    // "number" is the total shown in both the header and the button label; "0"
                    // swaps the list for the empty notice.
                    String dn = jsonObject.getString("number");

                    txt_dcusNum.setText("评论(" + dn + ")");
                    tv_dcusBtnStr.setText("评论(" + dn + ")");
                    if ("0".equals(dn)) {
                        tv_noDcus.setVisibility(View.VISIBLE);
                        lv_dcus.setVisibility(View.GONE);
                    } else {
                        tv_noDcus.setVisibility(View.GONE);
                        lv_dcus.setVisibility(View.VISIBLE);
                    }
                    String jsonString = jsonObject.getString("message");
                    // dcusList is replaced and a new adapter is set on each load, so the item
                    // click handlers index into the freshly loaded list.
                    dcusList = JSON.parseArray(jsonString, DiscussEntity.class);
                    DiscussAdapter adapter = new DiscussAdapter(EActDetailActivity2_0_3.this, dcusList, actid);
                    lv_dcus.setAdapter(adapter);
                }
            }
        }, null);
    }

    /**
     * 发表评论
     */
    private void discuss() {
        // Reuses the reply layout for a new top-level comment, hiding the reply-target header.
        View replyView = LayoutInflater.from(this).inflate(R.layout.push_discuss_layout, null);
        LinearLayout llayReply = (LinearLayout) replyView.findViewById(R.id.llay_reply);
        llayReply.setVisibility(View.GONE);
        final EditText discuss_content = (EditText) replyView.findViewById(R.id.discuss_content);
        discuss_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the text at 10 lines or fewer. With a caret inside the text, the character
                // before the caret is removed; otherwise the last character is. For example, a
                // caret at 5 removes index 4. setText calls this watcher again, so removal repeats
                // until the text fits.
                if (discuss_content.getLineCount() > 10) {
                    String str = s.toString();
                    int cursorStart = discuss_content.getSelectionStart();
                    int cursorEnd = discuss_content.getSelectionEnd();
                    if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
                        str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }// 删除掉最后一个字符
                    discuss_content.setText(str);
                    // The caret is placed at the end after every trim, wherever it was before.
                    discuss_content.setSelection(discuss_content.getText().length()); // 让输入光标回到最后
                }

            }
        });
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.enterpriseact_comment));
        builder.setContentView(replyView);
        builder.setPositiveButton(getString(R.string.enterpriseact_comment),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (JqStrUtil.isEmpty(discuss_content.getText().toString())) {
                            JqStrUtil.showToast(EActDetailActivity2_0_3.this, getString(R.string.comment_input_prompt));
                        } else {
                            // An empty recid makes the comment top-level, not a reply.
                            addDcus(discuss_content.getText().toString().trim(), "");
                            dialog.dismiss();
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    /**
     * 提交评论
     *
     * @param words 内容
     * @param recid 被评论人id
     */
    private void addDcus(String words, String recid) {
        // Posts a comment or a reply. A successful post shows a toast and reloads the list; other
        // codes are ignored.
        String pushdisscussUrl = "http://www.app.example/mobile/actReview";

        JSONObject obj = new JSONObject();
        // The user id is read from the "elove" preferences file at send time, defaulting to an
        // empty string, not from the userid field.
        SharedPreferences sp = getSharedPreferences("elove", Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        obj.put("actid", actid);
        obj.put("userid", userid);
        obj.put("words", words);
        // rduserid is empty for a new comment and is the replied-to user's id for a reply.
        obj.put("rduserid", recid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        Log.d(TAG, "onClick: param" + param);

        okHttpUtil.sendJsonStrByPostAsync(this, true, pushdisscussUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                Log.d(TAG, "onResponse: rsCode" + rsCode);
                if ("1".equals(rsCode)) {
                    JqStrUtil.showToast(EActDetailActivity2_0_3.this, getResources().getString(R.string.comment_success));
                    getDiscussDataAndView();
                }
            }
        }, null);
    }

    private void replyDcus(final DiscussEntity entity) {
        // Reply dialog: shows the target's nickname and sends the comment's userid as the reply
        // target. Input uses the same 10-line limiter as discuss.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.enterpriseact_comment));
        View replyView = LayoutInflater.from(this).inflate(R.layout.push_discuss_layout, null);
        TextView otherNikeName = (TextView) replyView.findViewById(R.id.otherNikeName);
        otherNikeName.setText(entity.getPdnickname());
        final EditText discuss_content = (EditText) replyView.findViewById(R.id.discuss_content);
        discuss_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (discuss_content.getLineCount() > 10) {
                    String str = s.toString();
                    int cursorStart = discuss_content.getSelectionStart();
                    int cursorEnd = discuss_content.getSelectionEnd();
                    if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
                        str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }// 删除掉最后一个字符
                    discuss_content.setText(str);
                    discuss_content.setSelection(discuss_content.getText().length()); // 让输入光标回到最后
                }

            }
        });

        builder.setContentView(replyView);
        builder.setPositiveButton(getResources().getString(R.string.enterpriseact_comment),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (JqStrUtil.isEmpty(discuss_content.getText().toString())) {
                            JqStrUtil.showToast(EActDetailActivity2_0_3.this, getResources().getString(R.string.comment_input_prompt));
                        } else {
                            // The comment author's userid becomes rduserid in addDcus.
                            addDcus(discuss_content.getText().toString().trim(), entity.getUserid());
                            dialog.dismiss();
                        }
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    /**
     * 删除评论
     */
    private void deleteDcus(String recid) {
        // Deletes the comment with the given recid. Success reloads the list, and failure shows
        // the server explanation.
        String deldisscussUrl = "http://www.app.example/mobile/deleteActReview";
        JSONObject obj = new JSONObject();
        obj.put("recid", recid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        Log.d(TAG, "onClick: param" + param);

        okHttpUtil.sendJsonStrByPostAsync(this, true, deldisscussUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                Log.d(TAG, "onResponse: rsCode" + rsCode);
                if ("1".equals(rsCode)) {
                    JqStrUtil.showToast(EActDetailActivity2_0_3.this, getResources().getString(R.string.delete_comment_success));
                    getDiscussDataAndView();
                } else {
                    JqStrUtil.showToast(EActDetailActivity2_0_3.this, explanation);
                }
            }
        }, null);

    }

    private void showActionSheet() {
        // The theme is set before the builder runs so the ActionSheet takes its style from the
        // activity theme.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(getString(R.string.act_report), getString(R.string.share))
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    /**
     * Required by ActionSheetListener; dismissing needs no action.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indices follow the order of setOtherButtonTitles: 0 is report and 1 is share.
        switch (index) {
            case 0:
                Intent intent_report = new Intent(this, ActReportActivity.class);
                intent_report.putExtra("actid", actid);
                // actType "0" is passed unchanged to the report screen along with the id and
                // title.
                intent_report.putExtra("actType", "0");
                intent_report.putExtra("actTitle", actTitle);
                startActivity(intent_report);
                break;
            case 1:
                shareInfo();
                break;
        }
    }

    private void shareInfo() {
        initUmengShare();
    }

    /**
     * 初始化友盟分享
     */
    private void initUmengShare() {
        // Opens the share board with the platforms in Constant.DISPLAY_LIST. The content here uses
        // literal labels, while the board callback builds its own action from string resources.
        UMImage image;
        if (imgbitmap == null) {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
        } else {
            image = new UMImage(this, imgbitmap);
        }
        ShareAction action = new ShareAction(this);
        action.setDisplayList(Constant.DISPLAY_LIST);

        action.withTitle(actTitle);

        action.withText("时间：" + startTime + "地点：" + addressname);
        action.withTargetUrl("http://www.app.example/activity/actdetail.html?actid=" + actid);
        action.withMedia(image);
        // Choosing a platform on the board runs mShareBoardlistener, which builds and sends a
        // separate ShareAction for that platform.
        action.setShareboardclickCallback(mShareBoardlistener);
        action.open();
    }

    /**
     * Builds the share for the chosen platform with the poster (or the logo), title, time and
     * place text, and the activity link, and reports the outcome to mUmShareListener.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            if (imgbitmap == null) {
                image = new UMImage(EActDetailActivity2_0_3.this, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
            } else {
                image = new UMImage(EActDetailActivity2_0_3.this, imgbitmap);
            }
            ShareAction shareAction = new ShareAction(EActDetailActivity2_0_3.this);
            shareAction.setPlatform(share_media);
            shareAction.setCallback(mUmShareListener);
            shareAction.withTitle(actTitle);
            sb = new StringBuilder();
            sb.append(getString(R.string.act_share_time))
                    .append(startTime)
                    .append(getString(R.string.act_share_address))
                    .append(addressname);
            shareAction.withText(sb.toString());
            shareAction.withTargetUrl("http://www.app.example/activity/actdetail.html?actid=" + actid);
            shareAction.withMedia(image);
            shareAction.share();

        }
    };


    /**
     * 获取海报控件的布局属性
     *
     * @return 返回宽等于屏幕宽、高等于屏幕宽9/16的布局属性
     */
    private LinearLayout.LayoutParams getMyLayout() {
        // Example: a 1080-pixel-wide screen gives a height of 1080 * 9 / 16 = 607. Multiplying
        // before dividing keeps precision; dividing first would give 67 * 9 = 603.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 屏幕宽度 像素
        int width = dm.widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width * 9 / 16);
        return layoutParams;

    }

    /**
     * After a share, a success report is posted to the server. Its callback reloads the detail, so
     * the share count updates, and shows a success toast whatever the retcode.
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            String shareSuccessUrl = "http://www.app.example/mobile/shareAct";
            JSONObject obj = new JSONObject();
            obj.put("userid", userid);
            obj.put("actid", actid);
            obj.put("version", "3.21");
            String param = JSON.toJSONString(obj);
            Log.d(TAG, "onResult: param" + param);
            // The application context is passed to the request helper instead of the activity.
            okHttpUtil.sendJsonStrByPostAsync(getApplicationContext(), false, shareSuccessUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    reqDetail();
                    Toast.makeText(EActDetailActivity2_0_3.this, "分享成功", Toast.LENGTH_LONG).show();
                }
            }, null);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(EActDetailActivity2_0_3.this, "分享失败", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the sharing platforms' callbacks can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//回调
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            // Stops periodic location requests once the screen is hidden; the client itself is
            // kept until onDestroy.
            mLocationClient.stop();
        }
    }

    /**
     * 获取报名用户头像的布局属性
     *
     * @return 返回宽高40dp、右边距10dp的布局属性
     */
    private LinearLayout.LayoutParams getReportLayout() {
        Resources resources = getResources();
        resources.getDisplayMetrics();
        // Each avatar is 40dp square with a 10dp right margin, which spaces the avatars in the
        // horizontal row.
        int width = CommonUtil.dip2px(this, 40);
        int height = CommonUtil.dip2px(this, 40);
        int margin = CommonUtil.dip2px(this, 10);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(0, 0, margin, 0);
        return layoutParams;
    }
}

/*
 * Shows the detail screen for one activity, identified by the "actid" intent extra. From that
 * screen a signed-in member can comment, sign up, call the contact, navigate to the venue, report
 * the activity or share it. onCreate starts location updates, reads the user and membership flags
 * from SpUtils, and loads comments and sign-up avatars. Every onResume fetches the activity detail
 * again and recomputes vipTime, so the header views, HTML body and sign button follow the server
 * after each return to the screen. Each click handler checks login first, then a non-empty
 * vipTime, then a loaded model. Sign-up goes through a price popup that records the chosen price
 * id before the apply request is sent.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.DiscussAdapter;
import com.cyvonia.elove.adapter.PriceAdapter;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.entity.ActDetailBean;
import com.cyvonia.elove.entity.DiscussEntity;
import com.cyvonia.elove.entity.LikeUserEntity;
import com.cyvonia.elove.util.BdLocationHelper;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.VipJudgeUtil;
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
import java.util.List;

/**
 * 活动详情
 */
public class CommonActDetailActivity extends ABaseActivity implements ActionSheet.ActionSheetListener {
    @BindView(R.id.iv_poster)
    ImageView iv_poster;
    @BindView(R.id.iv_moneyorfree)
    ImageView iv_moneyorfree;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_p_time)
    TextView tv_p_time;
    @BindView(R.id.tv_looknum)
    TextView tv_looknum;
    @BindView(R.id.tv_sharenum)
    TextView tv_sharenum;
    @BindView(R.id.tv_start_end_time)
    TextView tv_start_end_time;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_sign_num)
    TextView tv_sign_num;
    @BindView(R.id.rl_sign)
    RelativeLayout rl_sign;
    @BindView(R.id.ll_signUser)
    LinearLayout ll_signUser;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_contact_person)
    TextView tv_contact_person;
    @BindView(R.id.tv_contact_phone)
    TextView tv_contact_phone;
    @BindView(R.id.lv_dcus)
    ListViewForScrollView lv_dcus;
    @BindView(R.id.web_act)
    WebView web_act;
    @BindView(R.id.ll_webview)
    LinearLayout ll_webview;

    @BindView(R.id.tv_noDcus)
    TextView tv_noDcus;
    @BindView(R.id.ll_sign_btn)
    LinearLayout ll_sign_btn;

    @BindView(R.id.tv_noSign)
    TextView tv_noSign;
    @BindView(R.id.tv_signStatus)
    TextView tv_signStatus;

    @BindView(R.id.rl_addr)
    RelativeLayout rl_addr;

    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.tv_comment_num)
    TextView tv_comment_num;
    @BindView(R.id.txt_dcusNum)
    TextView txt_dcusNum;
    @BindView(R.id.tv_signNum)
    TextView tv_signNum;
    /**
     * Sent as the "offset" of the comment request, with pageSize as its "limit". Neither value
     * changes in this class, so every reload asks for the same batch of up to 60 comments.
     */
    private String pageNo = "1";
    private String pageSize = "60";
    /**
     * Replaced on every successful comment load. The list's click handlers use their position to
     * index into it, so it must be the same list the current DiscussAdapter was built from.
     */
    private List<DiscussEntity> dcusList;
    private String userid;
    /**
     * Stays null until the first detail response with retcode "1" arrives. OnClick refuses to act
     * while it is null, but the view-filling and sign-up methods read it directly and assume it is
     * loaded.
     */
    private ActDetailBean model;
    private List<ActDetailBean.PricelistBean> mPriceList;
    /**
     * Created in showPopupWindow, and a new window is built on each call. signUp only uses it to
     * decide between dismissing and showing again; reqSignUp dismisses it after a successful
     * apply.
     */
    private PopupWindow mPopWindow;
    /**
     * Holds the poster bitmap once Glide delivers it. Both share paths fall back to the app logo
     * while it is still null.
     */
    private Bitmap imgbitmap;
    private String actid;
    /**
     * Set only when a row in the price popup is tapped. reqSignUp sends whatever value is current,
     * which is null if no row has been tapped yet.
     */
    private String priceId;
    private String isPersonVip;
    private String isEnterVip;
    /**
     * Computed once in getDataFromSpAndPre and checked by signAct. The general click gate uses
     * vipTime instead, which is refreshed on every onResume.
     */
    private boolean isVip;
    private String vipTime;
    private String realNamel;//实名认证标记，"1" 表示已认证
    /**
     * Both stay null until the first location fix arrives. Only the web-map branch of startMapApp
     * checks for that.
     */
    private Double lat;
    private Double log;
    private BdLocationHelper helper;
    private List<LikeUserEntity> reporterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location starts before the layout is set, so a fix can arrive while the detail is still
        // loading. getDataFromSpAndPre must run before the two requests below, because both send
        // actid.
        initBaiduMapNav();
        setContentView(R.layout.activity_common_act_detail, "活动详情", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        getDataFromSpAndPre();
        initView();
        getDiscussDataAndView();
        getReportListAndView();
    }

    /**
     * init 百度地图导航
     */
    private void initBaiduMapNav() {
        // Each fix overwrites lat and log and also stores them as strings under "lat" and "lng" in
        // SpUtils, where other screens can read the last known position.
        helper = new BdLocationHelper(this, 0);
        helper.registerLocationListener();
        helper.setListener(new BdLocationHelper.onSuccessLocate() {
            @Override
            public void handle(BDLocation bdLocation) {
                lat = bdLocation.getLatitude();
                log = bdLocation.getLongitude();
                SpUtils.setString("lat", String.valueOf(lat));
                SpUtils.setString("lng", String.valueOf(log));
            }
        });

        // Locating starts only when the fine-location permission is granted. If it is denied
        // nothing else happens, so lat and log stay null.
        requestRuntimePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted() {
                helper.startLocate();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    /**
     * Reads the current user id and the activity id, then derives isVip. isVip is true only when
     * vipLongTime returns a non-empty result and isOfficialVip accepts both membership kinds.
     */
    private void getDataFromSpAndPre() {
        userid = SpUtils.getString("userid");
        actid = getIntent().getStringExtra("actid");
        //判断当前用户是否会员
        isEnterVip = SpUtils.getString("vip_enter_kind");
        isPersonVip = SpUtils.getString("vip_person_kind");
        String personTime = SpUtils.getString("vip_person_time");
        String isPersonExpire = SpUtils.getString("vip_person_time_is_in");
        String enterTime = SpUtils.getString("vip_enter_time");
        String isEnterExpire = SpUtils.getString("vip__enter_time_is_in");
        realNamel = SpUtils.getString("IDCard");
        String result = VipJudgeUtil.vipLongTime(isPersonVip, isEnterVip, isPersonExpire, isEnterExpire, personTime, enterTime);
        isVip = !TextUtils.isEmpty(result) && VipJudgeUtil.isOfficialVip(isPersonVip, isEnterVip);
    }


    private void initView() {
        iv_right.setImageResource(R.drawable.icon_more_white);
        rl_right.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the full activity record for this user. It runs from onResume, so returning from the
     * order or member pages refreshes the sign status. A retcode other than "1" is ignored, and
     * the previous model and views stay as they were.
     */
    private void reqDetail() {
        String actUrl = "http://www.eventapp.example/mobile/actInfo";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("actid", actid);
        obj.put("versionid", "3.21");

        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, actUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    model = jsonObject.getObject("message", ActDetailBean.class);
                    setActDetail2View();
                }
            }
        }, null);
    }

    /**
     * Fills the plain header views first, then the HTML body, then the sign button. All three read
     * the freshly assigned model.
     */
    private void setActDetail2View() {
        setData2ViewBeforeH5();
        setData2WebView();
        setReportStatus();
    }

    /**
     * 不同的报名状态，按钮文字不同
     */
    private void setReportStatus() {
        // Maps the server sign status to the button text and whether the button is enabled. For
        // example, "-1" with actState "0" gives an enabled primary-colour "我要报名" button, while
        // "-1" with any other actState gives a disabled grey "报名结束". Values not listed leave the
        // button untouched. A null signstatus throws NullPointerException, because a String switch
        // dereferences its argument.
        String signstatus = model.getSignstatus();
        String actStatus = model.getActState();
        switch (signstatus) {
            case "-1":
            case "3"://报名失败可以重新报名
                tv_signStatus.setText("我要报名");
                if ("0".equals(actStatus)) {//未结束，可继续报名
                    ll_sign_btn.setEnabled(true);
                    ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {//活动已经结束
                    tv_signStatus.setText("报名结束");
                    ll_sign_btn.setEnabled(false);
                    ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }
                break;
            case "1":
                tv_signStatus.setText("正在审核");
                ll_sign_btn.setEnabled(false);
                ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                break;
            case "2":
                tv_signStatus.setText("审核通过");
                ll_sign_btn.setEnabled(false);
                ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                break;
            case "4":
                tv_signStatus.setText("待付款");
                ll_sign_btn.setEnabled(true);
                ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Renders the activity's HTML description with JavaScript off and zoom plus wide-viewport fit
     * turned on. The HTML is loaded with a null base URL. When the description is empty, the whole
     * WebView container is hidden instead.
     */
    private void setData2WebView() {
        WebSettings settings = web_act.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        String encoding = "UTF-8";
        String mimeType = "text/html";
        if (!TextUtils.isEmpty(model.getAct_details()))
            web_act.loadDataWithBaseURL(null, model.getAct_details(), mimeType, encoding, null);
        else
            ll_webview.setVisibility(View.GONE);
    }

    /**
     * Sizes the poster to 16:9 of the screen width before loading it, and keeps the delivered
     * bitmap in imgbitmap for sharing.
     */
    private void setData2ViewBeforeH5() {
        iv_poster.setLayoutParams(getMyLayout());
        Glide.with(this) // stops with the screen: the poster view is unbound on destroy
                .load(model.getPicture())
                .asBitmap()
                .into(new BitmapImageViewTarget(iv_poster) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        iv_poster.setImageBitmap(resource);
                        imgbitmap = resource;
                    }
                });
        tv_title.setText(model.getTitle());
        tv_p_time.setText(String.format("%s发布", model.getPublish_time()));
        tv_looknum.setText(model.getScans());
        tv_sharenum.setText(model.getShares());
        tv_start_end_time.setText(String.format("%s~%s", model.getStart_time(), model.getFinish_time()));
        tv_addr.setText(model.getArea());
        // A maxNum of "-1" means no limit. For example, apply_num "12" with maxNum "50" shows
        // "已报名12人 / 限50人", and with "-1" it shows "已报名12人 / 人数不限".
        String num = model.getApply_num();
        if (!"-1".equals(model.getMaxNum()))
            tv_sign_num.setText(String.format("已报名%s人 / 限%s人", num, model.getMaxNum()));
        else
            tv_sign_num.setText(String.format("已报名%s人 / 人数不限", num));
        tv_signNum.setText(String.format("已报名(%s)", num));
        // Only the "0" case touches the row here. getReportListAndView also shows or hides rl_sign
        // from its own count, so whichever response arrives last decides the row's visibility.
        if ("0".equals(num)) {
            tv_noSign.setVisibility(View.VISIBLE);
            rl_sign.setVisibility(View.GONE);
        }
        // The price text "免费活动" marks a free activity. It hides the price icon here, and reqSignUp
        // checks it again to choose the post-apply path.
        String money = model.getPricerange();
        if ("免费活动".equals(money)) {//免费活动不显示价格图标
            iv_moneyorfree.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(money))
            tv_money.setText(money);
        else
            tv_money.setText("价格君开小差了--！");
        tv_contact_person.setText(model.getLinkname());
        tv_contact_phone.setText(model.getLinkphone());
    }

    @OnClick({R.id.ll_comment_btn, R.id.rlay_signUser, R.id.ll_sign_btn, R.id.rl_contact, R.id.rl_addr, R.id.rl_right})
    public void OnClick(View view) {
        // The checks run in this order: login, then a membership result in vipTime, then a loaded
        // model. Each failure stops the click before any per-view action runs.
        if (!JqStrUtil.isLogin()) {
            startLoginPage();
            return;
        }

        if (TextUtils.isEmpty(vipTime)) {
            showUpDialog();
            return;
        }

        if (model == null) {
            showToast("程序异常");
            return;
        }
        switch (view.getId()) {
            case R.id.ll_comment_btn://评论活动
                discuss();
                break;
            case R.id.ll_sign_btn://活动报名
                signAct();
                break;
            case R.id.rlay_signUser://报名用户界面
                startReportDetailPage();
                break;
            case R.id.rl_contact://拨打电话
                startDialogPhonePage();
                break;
            case R.id.rl_addr://活动地址导航
                // The exception is only printed, so a failed navigation leaves the screen
                // unchanged.
                try {
                    startMapApp();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_sign:
                startSignListPage();
                break;
            case R.id.rl_right:
                showActionSheet();
                break;
            default:
        }
    }

    /**
     * Offers to open MemberCardActivity. Because onResume refreshes vipTime, a card bought there
     * unlocks the click gate once the user comes back.
     */
    private void showUpDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("会员购买提示");
        builder.setMessage("您还不是会员,是否现在购买会员卡？");
        builder.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                startMemberCardPage();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.create().show();
    }

    private void startMemberCardPage() {
        Intent intent = new Intent(this, MemberCardActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the sign-up user list for this activity; the "SignUsers" flag selects that list in
     * LikeUsersActivity.
     */
    private void startReportDetailPage() {
        Intent reporterIntent = new Intent(this, LikeUsersActivity.class);
        reporterIntent.putExtra("actid", actid);
        reporterIntent.putExtra("flag", "SignUsers");
        startActivity(reporterIntent);
    }

    /**
     * Requires both the official membership computed at onCreate and real-name status "1" before
     * moving on to signUp.
     */
    private void signAct() {
        if (!isVip) {
            showToast("请先开通正式会员才可以报名活动哦");
            return;
        }

        if (!"1".equals(realNamel)) {
            showToast("实名认证后才可以报名活动哦");
            return;
        }
        if (isVip && "1".equals(realNamel)) {
            signUp();
        }
    }

    /**
     * A status of "4" means an order is already waiting for payment, so it goes straight to the
     * order page. Otherwise the price popup is toggled: an open popup is dismissed, and a closed
     * or missing one is shown only if the model has a non-empty price list.
     */
    public void signUp() {
        String signstatus = model.getSignstatus();
        String ordernum = model.getOrderNum();//订单号
        String money = model.getPricerange();
        mPriceList = model.getPricelist();

        if ("4".equals(signstatus)) {//待付款，则下一步
            startOrderDetailPage(ordernum);
        } else {
            if (null == mPopWindow) {
                if (null != mPriceList && mPriceList.size() > 0)
                    showPopupWindow();
                else
                    showToast("价格信息获取错误，请尝试退出页面重新进入");
            } else {
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                } else {
                    if (null != mPriceList && mPriceList.size() > 0)
                        showPopupWindow();
                    else
                        showToast("价格信息获取错误，请尝试退出页面重新进入");
                }
            }
        }
    }

    /**
     * Asks for confirmation and, on confirm, sends the sign-up request with the current priceId.
     */
    private void showDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("报名确认");
        builder.setMessage("确定要报名此活动吗？");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reqSignUp();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Builds a full-screen, focusable popup listing the activity's prices and anchors it at the
     * bottom. Tapping the cancel button or the blank area closes it.
     */
    private void showPopupWindow() {
        mPriceList = model.getPricelist();
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_price, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        LinearLayout llcancel_btn = (LinearLayout) contentView.findViewById(R.id.llcancel_btn);// 点击取消按钮
        LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
        TextView tv_pay_protocol = (TextView) contentView.findViewById(R.id.tv_pay_protocol);
        Button btn_next = (Button) contentView.findViewById(R.id.btn_next);
        ListView mlistview = (ListView) contentView.findViewById(R.id.list_price);
        PriceAdapter adapter = new PriceAdapter(getApplicationContext(), mPriceList, "yes");
        mlistview.setAdapter(adapter);

        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        llcancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        ll_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        tv_pay_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This local model is a price row, not the activity field. Tapping a row only
                // records its recid, and btn_next then applies with that id.
                ActDetailBean.PricelistBean model = mPriceList.get(i);
                priceId = model.getRecid();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqSignUp();
            }
        });
    }

    /**
     * Sends the apply request with the current priceId and expects mPopWindow to exist, as it does
     * when called from the popup's next button. On success the message is the new order number. A
     * free activity is switched locally to "正在审核" without refetching, and a paid one opens the
     * order page. Any other retcode shows the server's explanation.
     */
    private void reqSignUp() {
        String reqSignUpUrl = "http://www.eventapp.example/mobile/actApply";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("actid", actid);
        obj.put("priceid", priceId);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, reqSignUpUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    String ordernum = jsonObject.getString("message");
                    if (mPopWindow.isShowing())
                        mPopWindow.dismiss();
                    if ("免费活动".equals(model.getPricerange())) {
                        tv_signStatus.setText("正在审核");
                        ll_sign_btn.setEnabled(false);
                        ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                        showToast(R.string.enroll_success_waitchek);
                    } else {
                        startOrderDetailPage(ordernum);
                    }
                } else {
                    // 提示业务错误
                    showToast(explanation);
                }
            }
        }, null);
    }

    /**
     * Loads the first 6 sign-up users (offset 0). A count of "0" hides the row. Otherwise one 40dp
     * circular avatar per returned user is appended to ll_signUser. The container is not cleared
     * first, so this should run once per screen, as onCreate does.
     */
    private void getReportListAndView() {
        JSONObject obj = new JSONObject();
        obj.put("actid", actid);//活动id
        obj.put("limit", 6);//个数
        obj.put("offset", 0);//偏移
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        okHttpUtil.sendJsonStrByPostAsync(this, false, "http://www.eventapp.example/mobile/actSingupUsers", param, new OkHttpUtil.OnGetJsonObject
                () {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String reporterNum = jsonObject.getString("count");
                if ("1".equals(rsCode)) {
                    if ("0".equals(reporterNum)) {
                        rl_sign.setVisibility(View.GONE);
                    } else {
                        rl_sign.setVisibility(View.VISIBLE);
                        String jsonString = jsonObject.getString("message");
                        reporterList = JSON.parseArray(jsonString, LikeUserEntity.class);
                        for (int i = 0; i < reporterList.size(); i++) {
                            ImageView imageView = new ImageView(CommonActDetailActivity.this);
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
     * The order number is passed under the "recid" extra.
     */
    private void startOrderDetailPage(String order) {
        Intent intent = new Intent(this, BillDetailActivity.class);
        intent.putExtra("recid", order);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Both steps repeat on every return to the screen, so the detail and the click gate
        // reflect changes made on other pages.
        super.onResume();
        reqDetail();

        getVipInfoFromSp();
    }

    /**
     * Uses the same preference inputs as getDataFromSpAndPre but keeps only the vipLongTime
     * result. An empty result makes OnClick and the comment handlers show the membership dialog.
     */
    private void getVipInfoFromSp() {
        String personTime = SpUtils.getString("vip_person_time");
        String isPersonExpire = SpUtils.getString("vip_person_time_is_in");
        String isPersonVip = SpUtils.getString("vip_person_kind");
        String enterTime = SpUtils.getString("vip_enter_time");
        String isEnterExpire = SpUtils.getString("vip__enter_time_is_in");
        String isEnterVip = SpUtils.getString("vip_enter_kind");
        vipTime = VipJudgeUtil.vipLongTime(isPersonVip, isEnterVip, isPersonExpire, isEnterExpire, personTime, enterTime);
    }

    private void startSignListPage() {
        Intent reporterIntent = new Intent(this, LikeUsersActivity.class);
        reporterIntent.putExtra("actid", actid);
        reporterIntent.putExtra("flag", "SignUsers");
        startActivity(reporterIntent);
    }

    /**
     * ACTION_DIAL opens the dialer with the contact number filled in, without placing the call.
     */
    private void startDialogPhonePage() {
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
        phoneIntent.setData(Uri.parse("tel:" + model.getLinkphone()));
        startActivity(phoneIntent);
    }

    private void startMapApp() throws URISyntaxException {
        if (CommonUtil.isAvilible(this, "com.baidu.BaiduMap")) {//传入指定应用包名
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/direction?origin=name:我的位置|latlng:" +
                    lat + "," + log + "&destination=name:" +
                    model.getArea() + "|latlng:" + model.getLatitude() + "," + model.getLongitude() + "&mode=driving"));
            startActivity(intent);
        } else if (CommonUtil.isAvilible(this, "com.autonavi.minimap")) {//传入指定应用包名
            CommonUtil.goToNaviActivity(this, "com.cyvonia.elove", String.valueOf(lat), String.valueOf(log), String.valueOf(model.getLatitude()),
                    String.valueOf(model.getLongitude()), "0", "1", model.getArea());
        } else {
            // 用网页方式进入
            if (lat == null || log == null) {
                showToast("未获取到当前位置");
                return;
            }
            openWebMap(lat, log, "当前位置", model.getLatitude(), model.getLongitude(), model.getArea(), model.getArea());
        }
    }

    /**
     * 用web方式实现导航
     *
     * @param slat--当前lat
     * @param slon--当前log
     * @param sname--当前位置
     * @param dlat--活动地点lat
     * @param dlon--活动地点log
     * @param dname--活动地址
     * @param city--城市
     */
    private void openWebMap(double slat, double slon, String sname, double dlat, double dlon, String dname, String city) {
        Uri mapUri = Uri.parse(CommonUtil.getWebBaiduMapUri(String.valueOf(slat),
                String.valueOf(slon), sname, String.valueOf(dlat), String.valueOf(dlon),
                dname, city, "示例应用"));
        Intent loction = new Intent("android.intent.action.VIEW", mapUri);
        startActivity(loction);
    }


    /*---------------------------更多操作：举报，分享--------------------------*/

    private void showActionSheet() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(getString(R.string.act_report), getString(R.string.share))
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                startReportActPage();
                break;
            case 1:
                shareInfo();
                break;
            default:
        }
    }

    /**
     * Opens the report form for this activity; actType "0" and the title go along with the
     * activity id.
     */
    private void startReportActPage() {
        Intent intent_report = new Intent(this, ActReportActivity.class);
        intent_report.putExtra("actid", actid);
        intent_report.putExtra("actType", "0");
        intent_report.putExtra("actTitle", model.getTitle());
        startActivity(intent_report);
    }

    private void shareInfo() {
        initUmengShare();
    }

    /**
     * Opens the share board with the platforms from Constant.DISPLAY_LIST. The content set here is
     * shown on the board, but the share that is actually sent is built again in
     * mShareBoardlistener once a platform is picked.
     */
    private void initUmengShare() {
        UMImage image;
        if (imgbitmap == null)
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
        else
            image = new UMImage(this, imgbitmap);

        ShareAction action = new ShareAction(this);//传入上下文
        action.setDisplayList(Constant.DISPLAY_LIST);
        action.withTitle(model.getTitle());
        action.withText("时间：" + model.getStart_time() + "地点：" + model.getArea());
        action.withTargetUrl("http://www.eventapp.example/activity/actdetail.html?actid=" + actid);
        action.withMedia(image);
        action.setShareboardclickCallback(mShareBoardlistener);
        action.open();
    }

    /**
     * Builds a fresh ShareAction for the chosen platform, with the same title, time/place text,
     * detail page link and poster-or-logo image, and attaches mUmShareListener to receive the
     * result.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            if (imgbitmap == null)
                image = new UMImage(CommonActDetailActivity.this, BitmapFactory.decodeResource
                        (getResources(), R.mipmap.app_logo));
            else
                image = new UMImage(CommonActDetailActivity.this, imgbitmap);

            ShareAction shareAction = new ShareAction(CommonActDetailActivity.this);
            shareAction.setPlatform(share_media);
            shareAction.setCallback(mUmShareListener);
            shareAction.withTitle(model.getTitle());
            shareAction.withText(getString(R.string.act_share_time) + model.getStart_time()
                    + getString(R.string.act_share_address) + model.getArea());
            shareAction.withTargetUrl("http://www.eventapp.example/activity/actdetail.html?actid=" + actid);
            shareAction.withMedia(image);
            shareAction.share();
        }
    };

    /**
     * A completed share is reported to the server through shareSuccess. An error shows a toast,
     * and a cancel does nothing.
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Passes results from the platform apps on to UMShareAPI so that the share SDK can deliver its
     * callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the share for this user and activity. "分享成功" is shown for any response, whatever its
     * retcode, and the application context is used for the request.
     */
    private void shareSuccess() {
        String shareSuccessUrl = "http://www.eventapp.example/mobile/shareAct";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("actid", actid);
        obj.put("version", "3.21");

        String param = JSON.toJSONString(obj);
        okHttpUtil.sendJsonStrByPostAsync(getApplicationContext(), false, shareSuccessUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                showToast("分享成功");
            }
        }, null);
    }

    /*---------------------------更多操作：end--------------------------*/
    private void startLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    //按屏幕宽度生成 16:9 的海报尺寸
    private LinearLayout.LayoutParams getMyLayout() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        return new LinearLayout.LayoutParams(width, width * 9 / 16);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location helper registered in initBaiduMapNav.
        if (helper != null) {
            helper.recycleLocate();
        }
    }

    /*---------------------------评论：start--------------------------*/
    private void discuss() {
        // The reply header is hidden because this dialog posts a top-level comment rather than a
        // reply.
        View replyView = LayoutInflater.from(this).inflate(R.layout.push_discuss_layout, null);
        LinearLayout llay_reply = (LinearLayout) replyView.findViewById(R.id.llay_reply);
        llay_reply.setVisibility(View.GONE);
        final EditText discuss_content = (EditText) replyView.findViewById(R.id.discuss_content);
        discuss_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the input at 10 lines. When the caret is a single point strictly inside the
                // text, the character just before it is removed; otherwise, for example with the
                // caret at the end or a selection, the last character is dropped. setText runs
                // this watcher again, so trimming repeats until the text fits, and the caret is
                // then moved to the end.
                if (discuss_content.getLineCount() > 10) {
                    String str = s.toString();
                    int cursorStart = discuss_content.getSelectionStart();
                    int cursorEnd = discuss_content.getSelectionEnd();

                    if (cursorStart == cursorEnd && cursorStart < str.length() &&
                            cursorStart >= 1) {
                        str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }
                    discuss_content.setText(str);
                    discuss_content.setSelection(discuss_content.getText().length());
                }
            }
        });

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.enterpriseact_comment));
        builder.setContentView(replyView);
        builder.setPositiveButton(getString(R.string.enterpriseact_comment), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (JqStrUtil.isEmpty(discuss_content.getText().toString()))
                    JqStrUtil.showToast(CommonActDetailActivity.this, getString(R.string.comment_input_prompt));
                else {
                    // An empty reply target marks a top-level comment.
                    addDcus(discuss_content.getText().toString().trim(), "");
                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Posts a comment; recid is sent as "rduserid", the user being replied to, and is empty for a
     * top-level comment. On retcode "1" the comment list is reloaded; other codes are ignored.
     */
    private void addDcus(String words, String recid) {
        String pushdisscussUrl = "http://www.eventapp.example/mobile/actReview";
        JSONObject obj = new JSONObject();
        obj.put("actid", actid);
        obj.put("userid", userid);
        obj.put("words", words);
        obj.put("rduserid", recid);
        obj.put("version", "3.21");


        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, pushdisscussUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    showToast(R.string.comment_success);
                    getDiscussDataAndView();
                }
            }
        }, null);
    }

    /**
     * Reloads the comment list and both counters. The "number" field drives the "评论(n)" labels and
     * the empty-state switch, and "message" holds the entries. A new adapter is built each time,
     * and setEvents binds the list listeners again.
     */
    public void getDiscussDataAndView() {
        String dcusUrl = "http://www.eventapp.example/mobile/actReviews";
        JSONObject obj = new JSONObject();
        obj.put("actid", actid);
        obj.put("offset", pageNo);
        obj.put("limit", pageSize);
        obj.put("version", "3.21");

        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, dcusUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String dn = jsonObject.getString("number");
                    txt_dcusNum.setText(String.format("评论(%s)", dn));
                    tv_comment_num.setText(String.format("评论(%s)", dn));
                    if ("0".equals(dn)) {
                        tv_noDcus.setVisibility(View.VISIBLE);
                        lv_dcus.setVisibility(View.GONE);
                    } else {
                        tv_noDcus.setVisibility(View.GONE);
                        lv_dcus.setVisibility(View.VISIBLE);
                    }
                    String jsonString = jsonObject.getString("message");
                    dcusList = JSON.parseArray(jsonString, DiscussEntity.class);
                    DiscussAdapter adapter = new DiscussAdapter(CommonActDetailActivity.this, dcusList, actid);
                    lv_dcus.setAdapter(adapter);
                    setEvents();
                }
            }
        }, null);
    }

    /**
     * Neither handler checks model; each repeats only the login and membership checks from OnClick
     * before acting on the tapped comment.
     */
    private void setEvents() {
        lv_dcus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                    return;
                }

                if (TextUtils.isEmpty(vipTime)) {
                    showUpDialog();
                    return;
                }

                final DiscussEntity entity = dcusList.get(position);
                replyDcus(entity);
            }
        });

        lv_dcus.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                    return true;
                }

                if (TextUtils.isEmpty(vipTime)) {
                    showUpDialog();
                    return true;
                }

                PopoverDialog.Builder popbuilder = new PopoverDialog.Builder(CommonActDetailActivity.this);
                final DiscussEntity entity = dcusList.get(position);
                // Comments written by the current user get reply and delete buttons, and all
                // others get reply only. Returning true consumes the long press so the item click
                // does not also fire.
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
                return true;
            }
        });
    }

    /**
     * Shows the target's nickname above the input and applies the same 10-line cap as discuss. The
     * comment is then posted with the tapped comment's author id as the reply target.
     */
    private void replyDcus(final DiscussEntity entity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.enterpriseact_comment));
        View replyView = LayoutInflater.from(this).inflate(R.layout.push_discuss_layout, null);
        TextView otherNikeName = (TextView) replyView.findViewById(R.id.otherNikeName);
        otherNikeName.setText(entity.getPdnickname());
        final EditText discuss_content = (EditText) replyView.findViewById(R.id.discuss_content);
        discuss_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (discuss_content.getLineCount() > 10) {
                    String str = s.toString();
                    int cursorStart = discuss_content.getSelectionStart();
                    int cursorEnd = discuss_content.getSelectionEnd();

                    if (cursorStart == cursorEnd && cursorStart < str.length() &&
                            cursorStart >= 1) {
                        str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }
                    discuss_content.setText(str);
                    discuss_content.setSelection(discuss_content.getText().length());
                }
            }
        });
        builder.setContentView(replyView);
        builder.setPositiveButton(getResources().getString(R.string.enterpriseact_comment), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (JqStrUtil.isEmpty(discuss_content.getText().toString()))
                    showToast(R.string.comment_input_prompt);
                else {
                    addDcus(discuss_content.getText().toString().trim(), entity.getUserid());
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Deletes the comment with this recid on behalf of the current user. Success reloads the list,
     * and failure shows the server's explanation.
     */
    private void deleteDcus(String recid) {
        String deldisscussUrl = "http://www.eventapp.example/mobile/deleteActReview";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("recid", recid);
        obj.put("version", "3.21");


        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, deldisscussUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    showToast(R.string.delete_comment_success);
                    getDiscussDataAndView();
                } else {
                    // 提示业务错误
                    showToast(explanation);
                }
            }
        }, null);
    }

    /*---------------------------评论：end--------------------------*/
    //根据手机的分辨率从 dp 的单位 转成为 px(像素)  报名参与者的头像
    private LinearLayout.LayoutParams getReportLayout() {
        Resources resources = this.getResources();
        DisplayMetrics dm =resources.getDisplayMetrics();
        int width = CommonUtil.dip2px(this, 40);
        int height = CommonUtil.dip2px(this, 40);
        int margin = CommonUtil.dip2px(this, 10);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
        linearParams.setMargins(0, 0, margin, 0);
        return linearParams;
    }
}

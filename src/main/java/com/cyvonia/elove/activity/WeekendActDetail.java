/*
 * Shows one weekend activity's detail screen and lets the user comment on it and sign up for it.
 * onCreate starts location lookup, reads the user id, activity id and membership flags from shared
 * preferences and the intent, and requests the comments and recent sign-up users. onResume
 * re-requests the activity detail and recomputes vipTime, so model stays null until the first
 * detail response arrives. Click handlers check login first, then a non-empty vipTime, then a
 * loaded model. Sign-up runs through signAct, signUp, the price popup and reqSignUp, which either
 * marks the entry as under review or opens the order page; every network callback acts only when
 * retcode is "1".
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.DiscussAdapter;
import com.cyvonia.elove.adapter.PriceAdapter;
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

import java.util.List;

public class WeekendActDetail extends ABaseActivity {

	/**
	 * Detail record from the latest successful reqDetail response; every view-filling and sign-up
	 * method reads it, and it is null before that response arrives.
	 */
	private ActDetailBean model;
	private String actid;
	private String userid;
	private BdLocationHelper helper;
	private PopupWindow mPopWindow;
	private List<ActDetailBean.PricelistBean> mPriceList;
	/**
	 * Set only when a row in the price popup is tapped, so reqSignUp sends whatever value it holds
	 * at that moment, which is null if no row has been tapped yet.
	 */
	private String priceId;//所选价格的recid
	/**
	 * Sent as offset and limit by getDiscussDataAndView; nothing in this class changes them, so
	 * every refresh asks for the same block of comments.
	 */
	private String pageNo = "1",pageSize ="60";//评论页码,当前页,每页显示多少条
    /**
     * Replaced on every comment refresh; the list item handlers index it by position, so it has to
     * match the adapter currently set on lv_dcus.
     */
    private List<DiscussEntity> dcusList;//评论

	@BindView(R.id.iv_poster)
	ImageView iv_poster;

	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_looknum)
	TextView tv_looknum;
	@BindView(R.id.tv_p_time)
	TextView tv_p_time;

	@BindView(R.id.tv_signStatus)
	TextView tv_signStatus;
	@BindView(R.id.tv_signNum)
	TextView tv_signNum;

	//评论段
	@BindView(R.id.tv_comment_num)
	TextView tv_comment_num;

	//报名
	@BindView(R.id.tv_noSign)
	TextView tv_noSign;
	@BindView(R.id.ll_signUser)
	LinearLayout ll_signUser;
	@BindView(R.id.rl_back)
	RelativeLayout rl_back;

	//h5
	@BindView(R.id.web_act)
	WebView web_act;

	//评论
	@BindView(R.id.txt_dcusNum)
	TextView txt_dcusNum;
	@BindView(R.id.lv_dcus)
	ListViewForScrollView lv_dcus;
	@BindView(R.id.tv_noDcus)
	TextView tv_noDcus;

	@BindView(R.id.rl_sign)
	RelativeLayout rl_sign;
	@BindView(R.id.ll_sign_btn)
	LinearLayout ll_sign_btn;
	@BindView(R.id.ll_webview)
	LinearLayout ll_webview;

	private Bitmap imgbitmap;
	/**
	 * Filled by getVipInfoFromSp on every onResume; an empty value makes OnClick show the
	 * membership purchase dialog instead of running any action.
	 */
	private String vipTime;
	private List<LikeUserEntity> reporterList;
	/**
	 * Read from the IDCard preference; signAct allows sign-up only when this equals "1".
	 */
	private String realNamel;

//	会员核心属性
	private String isEnterVip; //是否是企业会员
	private String isPersonVip;//是否私人会员
	/**
	 * Computed once in getDataFromSpAndPre; signAct reads it, while OnClick relies on vipTime
	 * instead.
	 */
	private boolean isVip;
/**
 * Last location fix; it is also stored in preferences as "lat" and "lng", and both stay null if
 * permission is denied.
 */
private Double lat, log;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaiduMapNav();
		setContentView(R.layout.activity_weekend_act_detail, "", -1, MODE_NONE, HEIGHT_NONE_LIGHT);
		// Must run before the two requests below, because they send actid from the intent.
		getDataFromSpAndPre();
		setClickBack();
		getDiscussDataAndView();
		getReportListAndView();
	}

	private void setClickBack() {
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The listener is registered before the permission request so that a fix from startLocate is
	 * captured; startLocate is called only after the fine-location permission is granted.
	 */
	private void initBaiduMapNav() {
		helper = new BdLocationHelper(this, 0);
		helper.registerLocationListener();
		helper.setListener(new BdLocationHelper.onSuccessLocate() {
			@Override
			public void handle(BDLocation location) {
				lat=location.getLatitude();
				log = location.getLongitude();
				SpUtils.setString("lat",String.valueOf(lat));
				SpUtils.setString("lng",String.valueOf(log));
			}
		});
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

	private void getDataFromSpAndPre() {
		userid = SpUtils.getString("userid");
		actid = getIntent().getStringExtra("actid");
		isEnterVip = SpUtils.getString("vip_enter_kind");
		isPersonVip = SpUtils.getString("vip_person_kind");
		String personTime = SpUtils.getString("vip_person_time");
		String isPersonExpire = SpUtils.getString("vip_person_time_is_in");
		String enterTime = SpUtils.getString("vip_enter_time");
		String isEnterExpire = SpUtils.getString("vip__enter_time_is_in");
		realNamel = SpUtils.getString("IDCard");

		//判断是否是vip-用于后面非会员无权限参与活动参与
		String vipTime = VipJudgeUtil.vipLongTime(isPersonVip, isEnterVip, isPersonExpire, isEnterExpire, personTime, enterTime);
		// Membership requires both a non-empty vipLongTime result and isOfficialVip returning
		// true.
		isVip = (!TextUtils.isEmpty(vipTime)) && VipJudgeUtil.isOfficialVip(isPersonVip,isEnterVip);
	}

	/**获取活动详情
	 *
	 */
	private void reqDetail() {
		// Posts userid, actid and a version string; any retcode other than "1" is ignored, so the
		// screen keeps its previous content, or stays unfilled on the first load.
		String actUrl = "http://www.app.example/mobile/actInfo";
		JSONObject obj = new JSONObject();
		obj.put("userid", userid);
		obj.put("actid", actid);
		obj.put("versionid", "3.21");
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, false, actUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				if("1".equals(rsCode)){
					// model is replaced before the views are refilled, so every setter below sees
					// the new record.
					model = jsonObject.getObject("message",ActDetailBean.class);
					setActDetail2View();
				}
			}
		},null);
	}

	/**
	 * Fills the header views, then the HTML body, then the sign-up button state, all from model.
	 */
	private void setActDetail2View() {
		setData2ViewBeforeH5();
		setData2WebView();
		setReportStatus();
	}

	/**
	 * Maps signstatus to the button. "-1" and "3" offer sign-up, enabled only while actState is
	 * "0" and otherwise shown grey and disabled as ended. "1" and "2" are grey and disabled. "4"
	 * stays enabled so the user can go on to payment. Any other value leaves the button as it was.
	 */
	private void setReportStatus() {
		String signstatus = model.getSignstatus();
		String actStatus = model.getActState();
		switch (signstatus) {
			case "-1"://	-1：未报名
			case "3"://3：审核拒绝
				tv_signStatus.setText("我要报名");
				if("0".equals(actStatus)){
					ll_sign_btn.setEnabled(true);
					ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				}else{//活动结束
					tv_signStatus.setText("报名结束");
					ll_sign_btn.setEnabled(false);
					ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.gray));
				}
				break;
			case "1"://	1：正在审核
				tv_signStatus.setText("正在审核");
				ll_sign_btn.setEnabled(false);
				ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.gray));
				break;
			case "2"://2：审核通过
				tv_signStatus.setText("审核通过");
				ll_sign_btn.setEnabled(false);
				ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.gray));
				break;
			case "4"://	4：待付款
				tv_signStatus.setText("待付款");
				ll_sign_btn.setEnabled(true);
				ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				break;
		}
	}

	private void setData2WebView() {
		WebSettings settings = web_act.getSettings();
		// JavaScript, zoom and wide viewport with overview mode let the HTML body scale down to
		// the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);//支持放大缩小
		settings.setBuiltInZoomControls(true);//显示放大缩小按钮
		settings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
		String encoding = "UTF-8";
		String mimeType = "text/html";
		// An empty act_details hides the whole web container instead of loading blank HTML.
		if(!TextUtils.isEmpty(model.getAct_details())){
			web_act.loadDataWithBaseURL(null, model.getAct_details(), mimeType, encoding, null);
		}else{
			ll_webview.setVisibility(View.GONE);
		}
	}

	private void setData2ViewBeforeH5(){
		// The size is set before loading, so the poster takes its 16:9 box even before the bitmap
		// arrives.
		iv_poster.setLayoutParams(getMyLayout());
		// The custom target sets the bitmap itself and keeps a reference to it in imgbitmap.
		Glide.with(getApplicationContext()).load(model.getPicture()).asBitmap().into(new BitmapImageViewTarget(iv_poster){
			@Override
			protected void setResource(Bitmap resource) {
				iv_poster.setImageBitmap(resource);
				imgbitmap = resource;
			}
		});

		tv_title.setText(model.getTitle());
		tv_p_time.setText(String.format("%s发布",model.getPublish_time()));
		tv_looknum.setText(model.getScans());
		String num = model.getApply_num();
		tv_signNum.setText(String.format("已报名(%s)",num));

		// This branch only ever hides rl_sign. getReportListAndView also sets rl_sign visibility
		// from its own count, so whichever response arrives later decides what the user sees.
		if("0".equals(num)){
			tv_noSign.setVisibility(View.VISIBLE);
			rl_sign.setVisibility(View.GONE);
		}
	}


	/**
	 * Checks run in a fixed order: not logged in opens the login page; an empty vipTime opens the
	 * membership dialog, even for commenting; a null model shows an error toast; only then is the
	 * clicked id dispatched.
	 */
	@OnClick({R.id.ll_comment_btn,R.id.ll_sign_btn,R.id.rl_sign})
	public void OnClick(View v){
		if(!JqStrUtil.isLogin()){
			startLoginPage();
		}else if(TextUtils.isEmpty(vipTime)){
			showUpDialog();
		}else{
		if(model == null){
			showToast("程序异常");
		}else{
			switch (v.getId()){
				case R.id.ll_comment_btn:
					discuss();
					break;
				case R.id.rl_sign:
					startSignListPage();
					break;
				case R.id.rlay_signUser:
					startReportDetailPage();
					break;
				case R.id.ll_sign_btn:
					signAct();
					break;
			}
			}
		}
	}

	/**
	 * Offers to open MemberCardActivity; cancelling just closes the dialog.
	 */
	private void showUpDialog(){
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("会员购买提示");
			builder.setMessage("您还不是会员,是否现在购买会员卡？");
			builder.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startMemberCardPage();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			builder.create().show();
	}

	/**进入购买会员卡页面
	 *
	 */
	private void startMemberCardPage(){
		Intent intent = new Intent(this,MemberCardActivity.class);
		startActivity(intent);
	}

	/**查看活动报名明细
	 *
	 */
	private void startReportDetailPage(){
		Intent reporterIntent = new Intent(this, LikeUsersActivity.class);
		reporterIntent.putExtra("actid", actid);
		reporterIntent.putExtra("flag", "SignUsers");
		startActivity(reporterIntent);
	}

	/**活动报名
     *
     */
    private void signAct() {
		// Non-members are stopped first, then users without real-name verification; the last
		// branch is reached only when both checks pass.
		if(!isVip){
			showToast("请先开通正式会员才可以报名活动哦");
		}else if(!"1".equals(realNamel)){
			showToast("实名认证后才可以报名活动哦");
		}else if(isVip && "1".equals(realNamel)){
			signUp();
		}
    }




/**
 * A signstatus of "4" means an order already exists, so the user goes straight to its detail page
 * using the order number in model. Otherwise the price popup toggles: it is created when none
 * exists, dismissed when it is showing, and rebuilt when it exists but is hidden. A null or empty
 * price list shows an error toast instead of the popup.
 */
public void signUp() {
	String signstatus = model.getSignstatus();
	String ordernum = model.getOrderNum();
	model.getPricerange();
	mPriceList = model.getPricelist();
	if ("4".equals(signstatus)) {
		startOrderDetailPage(ordernum);
	} else {
		if (mPopWindow == null) {
			if(mPriceList != null && mPriceList.size() > 0){
				showPopupWindow();
			}else{
				showToast("价格信息获取错误，请尝试退出页面重新进入");
			}
		} else if (mPopWindow.isShowing()) {
			mPopWindow.dismiss();
		} else {
			if(mPriceList != null && mPriceList.size() > 0){
				showPopupWindow();
			}else{
				showToast("价格信息获取错误，请尝试退出页面重新进入");
			}
		}
	}
}


	/**弹弹框确定 → 调接口 → 报名成功
	 *
	 */
	private void showDialog() {
		// Confirmation dialog whose positive button calls reqSignUp directly, without any price
		// selection.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("报名确认");
		builder.setMessage("确定要报名此活动吗？");
		//设置你的操作事项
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

	/**
	 * Builds a new full-screen, focusable PopupWindow on each call, replacing mPopWindow, and
	 * anchors it at the bottom of the screen.
	 */
	private void showPopupWindow() {
		mPriceList = model.getPricelist();
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_price, null);
		mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		LinearLayout llcancel_btn = (LinearLayout) contentView.findViewById(R.id.llcancel_btn);
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		TextView tv_pay_protocol = (TextView) contentView.findViewById(R.id.tv_pay_protocol);
		Button btn_next = (Button) contentView.findViewById(R.id.btn_next);
		ListView mlistview = (ListView) contentView.findViewById(R.id.list_price);
		PriceAdapter adapter = new PriceAdapter(getApplicationContext(), mPriceList, "yes");
		mlistview.setAdapter(adapter);
		mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

		llcancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});
		// Tapping the blank area outside the price panel closes the popup, just like the cancel
		// button.
		ll_blank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});
		tv_pay_protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Only records the chosen price id; the next button sends it.
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActDetailBean.PricelistBean model = mPriceList.get(position);
				priceId = model.getRecid();
			}
		});
		// The popup stays open while the request runs; the reqSignUp response closes it.
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//接口getPricerange"免费活动"→报名成功!已提交审核
				reqSignUp();
			}
		});
	}

	/**提交价格id
	 *
	 */
	private void reqSignUp() {
		// Posts userid, actid and priceId; on success the message field holds the order number. On
		// failure the server's explanation text is shown.
		String reqSignUpUrl = "http://www.app.example/mobile/actApply";
		JSONObject obj = new JSONObject();
		obj.put("userid", userid);
		obj.put("actid", actid);
		obj.put("priceid", priceId);
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(WeekendActDetail.this, true, reqSignUpUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				String explanation = jsonObject.getString("explanation");
				if ("1".equals(rsCode)) {
					String ordernum = jsonObject.getString("message");
					String pricerange = model.getPricerange();
					// For an activity whose pricerange is the free marker, the button is switched
					// to the under-review state locally, without fetching the detail again.
					if ("免费活动".equals(pricerange)) { //免费:报名成功,审核中
						if(mPopWindow != null && mPopWindow.isShowing()){
							mPopWindow.dismiss();
						}
						tv_signStatus.setText("正在审核");
						ll_sign_btn.setEnabled(false);
						ll_sign_btn.setBackgroundColor(getResources().getColor(R.color.gray));
						showToast(R.string.enroll_success_waitchek);
					} else { //付费,待付款
						// Paid activity: the popup is closed and the new order opens on the bill
						// detail page for payment.
						if(mPopWindow.isShowing()){
							mPopWindow.dismiss();
						}
						startOrderDetailPage(ordernum);
					}
				} else {
					showToast(explanation);
				}
			}
		}, null);
	}


	/**获取最近报名活动的人员
	 *
	 */
	private void getReportListAndView() {
		// Asks for at most 6 sign-up users starting at offset 0.
		JSONObject obj = new JSONObject();
		obj.put("actid", actid);
		obj.put("limit", 6);
		obj.put("offset", 0);
		obj.put("version", "3.21");
		String param = JSON.toJSONString(obj);
		String reported_listUrl = "http://www.app.example/mobile/actSingupUsers";
		okHttpUtil.sendJsonStrByPostAsync(this, false, reported_listUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				String reporterNum = jsonObject.getString("count");
				if ("1".equals(rsCode)) {
					// A count of "0" hides the whole sign-up block; otherwise one circular avatar
					// per returned user is appended to ll_signUser. The container is never cleared
					// first, and this request runs only from onCreate.
					if("0".equals(reporterNum)){
						rl_sign.setVisibility(View.GONE);
					}else{
						rl_sign.setVisibility(View.VISIBLE);

						int i;
						String jsonString = jsonObject.getString("message");
						reporterList = JSON.parseArray(jsonString, LikeUserEntity.class);
						for (i = 0; i < reporterList.size(); i++) {
							ImageView imageView = new ImageView(WeekendActDetail.this);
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
	 * The order number is passed under the "recid" key.
	 */
	private void startOrderDetailPage(String ordernum) {
		Intent intent = new Intent(this, BillDetailActivity.class);
		intent.putExtra("recid", ordernum);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, for example after the payment or membership pages,
		// so the sign-up status and vipTime are refreshed. isVip is not recomputed here.
		super.onResume();
		reqDetail();
		getVipInfoFromSp();
	}

	private void getVipInfoFromSp() {
		String personTime = SpUtils.getString("vip_person_time");
		String isPersonExpire = SpUtils.getString("vip_person_time_is_in");
		String isPersonVip = SpUtils.getString("vip_person_kind");
		String enterTime = SpUtils.getString("vip_enter_time");
		String isEnterExpire = SpUtils.getString("vip__enter_time_is_in");
		String isEnterVip = SpUtils.getString("vip_enter_kind");
		vipTime = VipJudgeUtil.vipLongTime(isPersonVip, isEnterVip, isPersonExpire, isEnterExpire, personTime, enterTime);
	}

	/**
	 * Opens the same sign-up user list, with the same extras, as startReportDetailPage.
	 */
	private void startSignListPage() {
		Intent reporterIntent = new Intent(this, LikeUsersActivity.class);
		reporterIntent.putExtra("actid", actid);
		reporterIntent.putExtra("flag", "SignUsers");
		startActivity(reporterIntent);
	}

	private void startLoginPage() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**海报按屏幕宽度以16:9计算尺寸，而不使用dp或者px
	 *
	 * @return
	 */
	private RelativeLayout.LayoutParams getMyLayout() {
		// Height is width times 9 divided by 16 in integer pixels; for example, 1080 wide gives
		// 9720 / 16 = 607 after truncation.
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int width = dm.widthPixels;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (width * 9) / 16);
		return layoutParams;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location helper created in initBaiduMapNav.
		if(helper != null){
			helper.recycleLocate();
		}
	}


	/** 点击评论按钮 → 弹输入框 → 点"评论" → 评论成功 → 刷新数据 → 嵌到listview
	 *
	 */
	private void discuss() {
		// Top-level comment: the reply header is hidden and addDcus later gets an empty reply
		// target.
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
				//内容超过10行
				if (discuss_content.getLineCount() > 10) {
					String str = s.toString();
					//获取光标所在位置
					int cursorStart = discuss_content.getSelectionStart();
					int cursorEnd = discuss_content.getSelectionEnd();
					if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
						str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
					} else {
						str = str.substring(0, s.length() - 1);
					}
					discuss_content.setText(str);
					// Moves the cursor to the end, because setText would otherwise reset it to the
					// start.
					discuss_content.setSelection(discuss_content.getText().length());
				}
			}
		});

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getString(R.string.enterpriseact_comment));
		builder.setContentView(replyView);
		//设置你的操作事项
		builder.setPositiveButton(getString(R.string.enterpriseact_comment),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Blank input keeps the dialog open with a prompt; otherwise the trimmed
						// text is sent and the dialog closes.
						if (JqStrUtil.isEmpty(discuss_content.getText().toString())) {
						JqStrUtil.showToast(WeekendActDetail.this,getString(R.string.comment_input_prompt));
						} else {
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

	// 添加评论
	private void addDcus(String words, String recid) {
		// The second parameter is sent as rduserid, the user being replied to; it is empty for
		// top-level comments. On success the whole list is reloaded; any other retcode produces no
		// feedback.
		String pushdisscussUrl = "http://www.app.example/mobile/actReview";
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

	/**获取评论数据，加载到listview，并监听事件
	 *
	 */
	public void getDiscussDataAndView() {
		// The number field drives both comment count labels and the switch between the empty text
		// and the list.
		String dcusUrl = "http://www.app.example/mobile/actReviews";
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
					txt_dcusNum.setText(String.format("评论(%s)",dn));
					tv_comment_num.setText(String.format("评论(%s)",dn));
					if("0".equals(dn)){
						tv_noDcus.setVisibility(View.VISIBLE);
						lv_dcus.setVisibility(View.GONE);
					}else{
						tv_noDcus.setVisibility(View.GONE);
						lv_dcus.setVisibility(View.VISIBLE);
					}

					String jsonString = jsonObject.getString("message");
					// A new adapter is built from the fresh list each time, and setEvents
					// re-registers the item listeners against it.
					dcusList = JSON.parseArray(jsonString, DiscussEntity.class);

					DiscussAdapter adapter = new DiscussAdapter(WeekendActDetail.this, dcusList, actid);
					lv_dcus.setAdapter(adapter);
					setEvents();
				}
			}
		}, null);
	}

	private void setEvents() {
		// Requires login; tapping a comment opens a reply to it.
		lv_dcus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!JqStrUtil.isLogin()){
					startLoginPage();
				}else{
				final DiscussEntity entity = dcusList.get(position);
				replyDcus(entity);
				}
			}
		});
		lv_dcus.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if(!JqStrUtil.isLogin()){
					startLoginPage();
				}else{
				PopoverDialog.Builder popbuilder = new PopoverDialog.Builder(WeekendActDetail.this);
				final DiscussEntity entity = dcusList.get(position);

				// The user's own comment offers reply and delete; other users' comments offer
				// reply only.
				if (entity.getUserid().equals(userid)) {  //弹出响应,删除
					popbuilder.setFirstButton(getString(R.string.response), new DialogInterface.OnClickListener() {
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
				} else {  //弹出响应
					popbuilder.setFirstButton(getString(R.string.response), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							replyDcus(entity);
							dialog.dismiss();
						}
					});
					popbuilder.create().show();
				}
				}
				// Returning true consumes the long press, so the short-click reply handler does
				// not also fire.
				return true;
			}
		});
	}

	/**
	 * Shows the target's pdnickname and sends the target's userid as the reply user; the same
	 * 10-line limit as in discuss applies.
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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				//内容超过10行
				if (discuss_content.getLineCount() > 10) {
					String str = s.toString();
					//获取光标所在位置
					int cursorStart = discuss_content.getSelectionStart();
					int cursorEnd = discuss_content.getSelectionEnd();
					if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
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
		//设置你的操作事项
		builder.setPositiveButton(getResources().getString(R.string.enterpriseact_comment),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (JqStrUtil.isEmpty(discuss_content.getText().toString())) {
							showToast(R.string.comment_input_prompt);
						} else {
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

	/**删除评论
	 *
	 */
	private void deleteDcus(String recid) {
		// Deletes by the comment's recid; success reloads the list, and failure shows the server's
		// explanation.
		String deldisscussUrl = "http://www.app.example/mobile/deleteActReview";
		JSONObject obj = new JSONObject();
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
				}else{
					showToast(explanation);
				}
			}
		}, null);
	}

	/**
	 * Each sign-up avatar is a 40dp square with a 10dp right margin, converted to pixels through
	 * CommonUtil.dip2px.
	 */
	private LinearLayout.LayoutParams getReportLayout() {
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int width = CommonUtil.dip2px(this, 40);
		int height = CommonUtil.dip2px(this, 40);
		int margin = CommonUtil.dip2px(this, 10);
		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(width, height);
		imageLayout.setMargins(0, 0, margin, 0);
		return imageLayout;
	}
}

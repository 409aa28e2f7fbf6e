/*
 * Shows another user's profile screen and the actions a viewer can take on it: sending gifts,
 * liking or accepting a like, chatting, inviting a video check, reporting, blocking and sharing.
 * onCreate first loads the lookup maps, the target id and the viewer's stored id and balance, then
 * fires four independent asynchronous JSON POST requests: photos, received gifts, gift catalogue
 * and the main profile. Their callbacks fill shared fields (pictureList, giftReceiveList,
 * giftAllList, model, avatar) that later click handlers read, so handlers check model for null.
 * The friendship code kept in model picks both the button label and what a tap on it does.
 * addFocus advances that code after success, and onResume reloads the profile after returning from
 * chat.
 */
package com.cyvonia.elove.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.flexbox.FlexboxLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.GiftAdapter;
import com.cyvonia.elove.adapter.HorizontalGiftAdapter;
import com.cyvonia.elove.adapter.HorizontalListViewAdapter;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.entity.GiftBean;
import com.cyvonia.elove.entity.OtherInfoCenterModel;
import com.cyvonia.elove.util.BlurImageview;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.StatusBarUtil;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.cyvonia.elove.util.VipJudgeUtil;
import com.cyvonia.elove.widget.HorizontalListView;
import com.cyvonia.elove.widget.dialog.CustomDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;
import java.util.Map;

/**
 * Also acts as the listener for the overflow ActionSheet, so onOtherButtonClick receives the index
 * of the report, block or share entry.
 */
public class OtherPersonCenterActivity extends ABaseActivity implements
		ActionSheet.ActionSheetListener {
	/**
	 * Lookup tables taken from CommonDataUtil in setDataMapper that turn the server's coded values
	 * into display text; a code with no entry yields null, which the setText helpers treat like an
	 * empty value.
	 */
	private Map<String,String> nationMap;
	private Map<String,String> sexMap;
	private Map<String,String> degreeMap;
	private Map<String,String> incomeMap;
	private Map<String,String> marriageMap;
	private Map<String, String> carMap;
	private Map<String, String> houseMap;
	private Map<String, String> carRequestMap;
	private Map<String, String> houseRequestMap;
	
	/**
	 * Round avatar; the same loaded bitmap also feeds the blurred background and the share image,
	 * and a tap opens the full avatar preview.
	 */
	@BindView(R.id.iv_other_headPhoto)
	ImageView iv_other_headPhoto;

	/**
	 * Background that receives a blurred copy of the avatar once Glide delivers the bitmap.
	 */
	@BindView(R.id.iv_blur)
	ImageView iv_blur;
	@BindView(R.id.rlay_title)
	RelativeLayout rlay_title;

	@BindView(R.id.txt_introduce)
	TextView txt_introduce;

	@BindView(R.id.iv_video)
	ImageView iv_video;

	@BindView(R.id.tv_invite)
	TextView tv_invite;
	@BindView(R.id.rl_video)
	RelativeLayout rl_video;

	@BindView(R.id.iv_auth_name)
	ImageView iv_auth_name;

	@BindView(R.id.iv_auth_qiyuan)
	ImageView iv_auth_qiyuan;

	@BindView(R.id.iv_company_name)
	ImageView iv_company_name;

	/**
	 * Photo strip; initView resizes it to screen width minus 16dp by a quarter of the width, and
	 * getOtherPhoto hides it when the user has no photos.
	 */
	@BindView(R.id.horizon_listview)
	HorizontalListView hlistview;

	@BindView(R.id.tv_other_addressStr)
	TextView tv_other_addressStr;
	@BindView(R.id.tv_other_companyStr)
	TextView tv_other_companyStr;
	@BindView(R.id.tv_other_enducationStr)
	TextView tv_other_enducationStr;
	@BindView(R.id.tv_other_hasCarStr)
	TextView tv_other_hasCarStr;
	@BindView(R.id.tv_other_hasHouseStr)
	TextView tv_other_hasHouseStr;
	@BindView(R.id.tv_other_heightStr)
	TextView tv_other_heightStr;
	@BindView(R.id.tv_other_idStr)
	TextView tv_other_idStr;
	@BindView(R.id.tv_other_marryStr)
	TextView tv_other_marryStr;
	@BindView(R.id.tv_other_nameStr)
	TextView tv_other_nameStr;
	@BindView(R.id.tv_other_nationStr)
	TextView tv_other_nationStr;
	@BindView(R.id.tv_other_origoStr)
	TextView tv_other_origoStr;
	@BindView(R.id.tv_other_professionStr)
	TextView tv_other_professionStr;
	@BindView(R.id.tv_other_sexStr_below)
	TextView tv_other_sexStr_below;
	@BindView(R.id.tv_other_weightStr)
	TextView tv_other_weightStr;
	@BindView(R.id.tv_other_salaryStr)
	TextView tv_other_salaryStr;
	@BindView(R.id.tv_other_ageStr)
	TextView tv_other_ageStr;


	/**
	 * Text views for the user's partner requirements, filled by setDemandData2View; the age and
	 * height ones are formatted by setAgerq2View and setHeightrq2View.
	 */
	@BindView(R.id.tv_demand_isHasHouseStr)
	TextView tv_demand_isHasHouseStr;
	@BindView(R.id.tv_demand_isHasCarStr)
	TextView tv_demand_isHasCarStr;
	@BindView(R.id.tv_demand_heightStr)
	TextView tv_demand_heightStr;
	@BindView(R.id.tv_demand_ageStr)
	TextView tv_demand_ageStr;
	@BindView(R.id.tv_demand_addressStr)
	TextView tv_demand_addressStr;
	@BindView(R.id.tv_demand_enducationStr)
	TextView tv_demand_enducationStr;
	@BindView(R.id.tv_demand_salaryStr)
	TextView tv_demand_salaryStr;
	@BindView(R.id.tv_nikeName)
	TextView tv_nikeName;

	/**
	 * Row containers that setText hides when their value is empty, so a missing field removes the
	 * whole label-plus-value row rather than showing a blank.
	 */
	@BindView(R.id.ll_age)
	LinearLayout ll_age;
	@BindView(R.id.ll_nike)
	LinearLayout ll_nike;
	@BindView(R.id.ll_hometown)
	LinearLayout ll_hometown;
	@BindView(R.id.ll_degree_demand)
	LinearLayout ll_degree_demand;
	@BindView(R.id.ll_degree)
	LinearLayout ll_degree;
	@BindView(R.id.ll_marry)
	LinearLayout ll_marry;
	@BindView(R.id.ll_salary_demand)
	LinearLayout ll_salary_demand;
	@BindView(R.id.ll_salary)
	LinearLayout ll_salary;
	@BindView(R.id.ll_live_demand)
	LinearLayout ll_live_demand;
	@BindView(R.id.ll_live_now)
	LinearLayout ll_live_now;
	@BindView(R.id.ll_height)
	LinearLayout ll_height;
	@BindView(R.id.ll_house)
	LinearLayout ll_house;
	@BindView(R.id.ll_car)
	LinearLayout ll_car;
	@BindView(R.id.ll_car_demand)
	LinearLayout ll_car_demand;
	@BindView(R.id.ll_profession)
	LinearLayout ll_profession;
	@BindView(R.id.ll_company)
	LinearLayout ll_company;
	@BindView(R.id.ll_nation)
	LinearLayout ll_nation;
	@BindView(R.id.ll_sex)
	LinearLayout ll_sex;
	@BindView(R.id.ll_weight)
	LinearLayout ll_weight;
	@BindView(R.id.ll_house_demand)
	LinearLayout ll_house_demand;
	@BindView(R.id.ll_age_demand)
	LinearLayout ll_age_demand;
	@BindView(R.id.ll_demand_age)
	LinearLayout ll_demand_age;

	/**
	 * Label of the main action button; setRelationShipView and addFocus set it from the friendship
	 * code so it matches what sendGiftOrTalkOrNone will do on tap.
	 */
	@BindView(R.id.tv_handle_focus)
	TextView tv_handle_focus;

	@BindView(R.id.rl_focus_talk)
	RelativeLayout rl_focus_talk;

	@BindView(R.id.rl_for_help)
	RelativeLayout rl_for_help;

	@BindView(R.id.tv_other_school)
	TextView tv_other_school;
	@BindView(R.id.ll_school)
	LinearLayout ll_school;
	@BindView(R.id.tv_selfintro_null)
	TextView tv_selfintro_null;

	/**
	 * Avatar bitmap kept from the Glide callback; stays null until the image loads, in which case
	 * sharing falls back to a bundled drawable.
	 */
	private Bitmap imgbitmap;

	/**
	 * Id of the profile being viewed, read from the "otherid" extra; every request sends it.
	 */
	private String otherId;
	/**
	 * Extra "flag" from the caller; the value "fellfor" makes the back button return the
	 * friendship code as a result.
	 */
	private String flag;

	@BindView(R.id.img_rightBtn)
	RelativeLayout ivShare;

	private static final String TAG = "OtherActivity";

	@BindView(R.id.flex_hobby)
	FlexboxLayout flex_hobby;
	@BindView(R.id.flex_mark)
	FlexboxLayout flex_mark;

	/**
	 * Viewer's own id from SpUtils; compared with otherId to hide sharing and block self-gifting
	 * and self-chat.
	 */
	private String myId;

	/**
	 * Membership value recomputed on every onResume; an empty value makes the action button show
	 * the purchase dialog instead.
	 */
	private String vipTime;

	/**
	 * Chosen in setHeaderView from the profile's sex and appended to the share text.
	 */
	private String sexBeauty;//用来分享的字符串
	/**
	 * Avatar URL from the profile response; null until that response arrives, and passed as is to
	 * the avatar preview.
	 */
	private String avatar;

	private HorizontalListViewAdapter imgAdapter;
	@BindView(R.id.gift_listview)
	RecyclerView gift_listview;
	@BindView(R.id.tv_gift_title)
	TextView tv_gift_title;
	@BindView(R.id.tv_nogift_null)
	TextView tv_nogift_null;
	@BindView(R.id.ll_gift)
	LinearLayout ll_gift;

	private String nikeName;
	/**
	 * Photo list from getOtherPhoto; the strip's click listener reads it to decide between
	 * single-image and gallery preview.
	 */
	private List<OtherInfoCenterModel.PicturesBean> pictureList;

	//重新送礼标识常量
	private static final int GIFT_AGAIN = 1;
	//首次初始化送礼标识
	private static final int GIFT_INIT = 0;
	/**
	 * Null until the catalogue request succeeds; showGiftPopupWindow refetches it when still null
	 * or empty.
	 */
	private List<GiftBean> giftAllList;//所有可用礼物
	private List<GiftBean> giftReceiveList;//某人收到的礼物列表
	/**
	 * Viewer's bean balance loaded from the "bean" key; sendGift subtracts locally on success and
	 * writes it back so later screens see the new value.
	 */
	private int redbean;
	private HorizontalGiftAdapter giftAdapter;
	/**
	 * Balance label inside the gift popup; null until the popup is built for the first time.
	 */
	private TextView tv_redbean;
	private Map<String,String> professionMap;
	private static final int CANCEL_LIKE = 1;
	private static final int CANCEL_FOCUS = 2;

	/**
	 * These four first hold the raw requirement strings from the profile, then setAgerq2View and
	 * setHeightrq2View overwrite them with normalized values ("-1", "0" or the leading digits).
	 */
	private String minheightrequest;
	private String maxheightrequest;
	private String minagerequest;
	private String maxagerequest;
	/**
	 * Profile from the main page request; null until the first successful reply and replaced on
	 * every reload.
	 */
	private OtherInfoCenterModel model;
	/**
	 * Set when chat is opened so that onResume reloads the profile once on return, then reset.
	 */
	private boolean isModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the maps and ids must exist before initView compares ids and before the
		// requests send otherId; the four requests then run in parallel and their replies may
		// arrive in any order.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_person_center24, "",-1,MODE_NONE,HEIGHT_NONE_DARK);
		setDataMapper();
		getDataFromPrePageAndSp();
		initView();
		initEvents();
		getOtherPhoto();
		getOtherGift();
		getAllGiftAvailable(GIFT_INIT);
		initDataAndView();
	}
	/**
	 * Reads the target id and caller flag from the intent and the viewer's id and balance from
	 * stored preferences.
	 */
	private void getDataFromPrePageAndSp(){
		Intent intent = getIntent();
		otherId = intent.getStringExtra("otherid");
		flag = intent.getStringExtra("flag");
		myId = SpUtils.getString("userid");
		redbean = SpUtils.getInt("bean");
	}
	/**
	 * Builds the nation map in CommonDataUtil first, then keeps references to all shared lookup
	 * tables for the display methods.
	 */
	private void setDataMapper() {
		CommonDataUtil.setNationMap();
		professionMap = CommonDataUtil.professionMap;
		nationMap = CommonDataUtil.nationMap;
		sexMap = CommonDataUtil.sexMap;
		degreeMap = CommonDataUtil.degreeMap;
		incomeMap = CommonDataUtil.incomeMap;
		marriageMap = CommonDataUtil.marriageMap;
		carMap = CommonDataUtil.carMap;
		houseMap = CommonDataUtil.houseMap;
		carRequestMap = CommonDataUtil.carRequestMap;
		houseRequestMap = CommonDataUtil.houseRequestMap;
	}
	/**
	 * Hides the share/menu button when viewing one's own profile and pushes the title bar down by
	 * the status bar height so it isn't drawn under it.
	 */
	private void initView() {
		hlistview.setLayoutParams(getMyLayout());
		if (myId.equals(otherId)){
			ivShare.setVisibility(View.GONE);
		}
		//标题栏下移状态栏高度
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, StatusBarUtil.intStatusView(), 0, 0);
		rlay_title.setLayoutParams(lp);
	}

	/**
	 * Single ButterKnife click handler for the title buttons and action areas; each id delegates
	 * to one method.
	 */
	@OnClick({R.id.img_leftBtn,R.id.tv_invite,R.id.iv_video,R.id.ll_rz, R.id.iv_other_headPhoto,R.id.rl_focus_talk,R.id.rl_for_help,R.id.img_rightBtn})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.img_leftBtn:
				definedFinish();
				break;
			case R.id.iv_video:
				startVideoHandle();
				break;
			case R.id.ll_rz:
				startRzH5();
				break;
			case R.id.iv_other_headPhoto:
				startPreAvatar();
				break;
			case R.id.rl_focus_talk:
				// Membership gate: without a membership value the viewer is offered a purchase
				// instead of the gift/like/chat action.
				if (TextUtils.isEmpty(vipTime)){
					showUpDialog();
				}else {
					sendGiftOrTalkOrNone();
				}
				break;
			case R.id.rl_for_help:
				startForHelpPage();
				break;
			case R.id.tv_invite:
				inviteVideo();
				break;
			case R.id.img_rightBtn:
				showActionSheet();
				break;
		}
	}
	/**
	 * Two-button dialog; confirming opens the membership card screen, and either button closes the
	 * dialog.
	 */
	private void showUpDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("会员购买提示");
		builder.setMessage("您还不是会员,是否现在购买会员卡？");
		builder.setPositiveButton("去购买", new android.content.DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {
				startMemberCardPage();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void startMemberCardPage() {
		Intent intent = new Intent(this, MemberCardActivity.class);
		startActivity(intent);
	}

	/**
	 * Chooses the main button's action from the friendship code, matching the labels set by
	 * setRelationShipView: codes "0" and "1" open the gift popup, "3" sends addFocus with action
	 * "1", "2" opens chat, and "4" and "5" only show which side blocked whom. For example code "3"
	 * leads to addFocus, whose success changes it to "2" so the next tap opens chat. Unknown codes
	 * do nothing.
	 */
	private void sendGiftOrTalkOrNone() {
		if (myId.equals(otherId)){
			showToast("仅可以给他人送礼物哦~");
		} else {
			if (model == null){
				showToast("未请求到对象，请稍候...");
			}else {
				String friend = model.getFirendship();
				if ("0".equals(friend) || "1".equals(friend)){
					//可以送礼
					showGiftPopupWindow();
				} else if ("3".equals(friend)){
					addFocus(model,"1");
				} else if ("2".equals(friend)){
					startSingleTalk();
				} else if ("4".equals(friend)){
					showToast("您已经屏蔽了对方");
				} else if ("5".equals(friend)){
					showToast("对方已经屏蔽了您");
				}
			}
		}
	}

	/**
	 * Matchmaker help is only opened when the stored sex of the viewer differs from the profile's
	 * sex; it passes the target id so the web page can act on it.
	 */
	private void startForHelpPage() {
		if (model == null){
			showToast("未请求到对象，请稍候...");
		} else if (SpUtils.getString("sex").equals(model.getSex())){
			showToast("异性之前才可以进行红娘求助哦~");
		}else {
			Intent intent = new Intent(this, CommonH5Activity.class);
			intent.putExtra("otherid",otherId);
			intent.putExtra("title","求助红娘");
			startActivity(intent);
		}
	}

	/**
	 * Fetches the full gift catalogue into giftAllList. The parameter shadows the activity's flag
	 * field inside this method: GIFT_INIT only caches the list, while GIFT_AGAIN also opens the
	 * popup once data is present. A non-"1" retcode leaves the list unchanged.
	 */
	private void getAllGiftAvailable(final int flag) {//0:init 1:again
		String allGiftUrl = "http://www.app-server.example/mobile/giftList";
		JSONObject obj = new JSONObject();
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, false, allGiftUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				if ("1".equals(rsCode)){
					String result = jsonObject.getString("message");
					giftAllList = JSONArray.parseArray(result, GiftBean.class);
					// The non-empty check stops a loop, since showGiftPopupWindow calls back here
					// with GIFT_AGAIN whenever the list is empty.
					if (flag == GIFT_AGAIN && giftAllList != null && !giftAllList.isEmpty()) {
						showGiftPopupWindow();
					}
				}
			}
		},null);
	}

	//某人收到的礼物
	private void getOtherGift() {
		// Loads the gifts the viewed user has received; called at startup and again after each
		// successful send so the list and count refresh.
		String receivegiftUrl = "http://www.app-server.example/mobile/gift/mygift";
		JSONObject obj = new JSONObject();
		obj.put("userid", otherId);
		obj.put("version", "3.21");
		obj.put("action", 1);
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, false, receivegiftUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				if ("1".equals(rsCode)){
					String result = jsonObject.getString("message");
					giftReceiveList = JSONArray.parseArray(result, GiftBean.class);
					// Empty or missing list swaps the gift section for the empty-state text;
					// otherwise the section is shown and a new horizontal adapter is attached each
					// time.
					if (giftReceiveList == null || giftReceiveList.isEmpty()){
						ll_gift.setVisibility(View.GONE);
						tv_nogift_null.setVisibility(View.VISIBLE);
					}else {
						ll_gift.setVisibility(View.VISIBLE);
						tv_nogift_null.setVisibility(View.GONE);
						//布局管理器“水平时”指定方向
						LinearLayoutManager manager = new LinearLayoutManager(OtherPersonCenterActivity.this);
						manager.setOrientation(LinearLayoutManager.HORIZONTAL);
						gift_listview.setLayoutManager(manager);
						giftAdapter = new HorizontalGiftAdapter(OtherPersonCenterActivity.this,giftReceiveList);
						gift_listview.setAdapter(giftAdapter);
						setGiftTitle();
					}
				}
			}
		},null);
	}
	//展示对方收到的礼物个数
	private void setGiftTitle() {
		// Sums the quantity string of each received gift entry, e.g. entries with nums "2" and "3"
		// give "已收到5个礼物".
		int num = 0;
		for (GiftBean model:giftReceiveList){
			num = num + Integer.parseInt(model.getNum());
		}
		tv_gift_title.setText(String.format("礼物(已收到%s个礼物)",String.valueOf(num)));
	}

	/**
	 * Loads the viewed user's photos into the strip; a null response is ignored and an empty list
	 * hides the strip.
	 */
	private void getOtherPhoto() {
		String photoUrl = "http://www.app-server.example/mobile/myphoto";
		JSONObject obj = new JSONObject();
		obj.put("userID", otherId);
		obj.put("version", "3.21");
		obj.put("action","");
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, false, photoUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				if (jsonObject != null){
					String rsCode = jsonObject.getString("retcode");
					if ("1".equals(rsCode)) {
						String result = jsonObject.getString("message");
						pictureList = JSON.parseArray(result, OtherInfoCenterModel.PicturesBean.class);
						if (pictureList == null || pictureList.isEmpty()){
							hlistview.setVisibility(View.GONE);
						}else {
							hlistview.setVisibility(View.VISIBLE);
							imgAdapter = new HorizontalListViewAdapter(getApplicationContext(),pictureList);
							hlistview.setAdapter(imgAdapter);
						}
					}
				}
			}
		},null);
	}

	/**
	 * Requests the main profile with both ids; called from onCreate and from onResume after chat.
	 * It passes true for the progress flag, unlike the background photo and gift requests.
	 */
	private void initDataAndView() {
		String otherMainpageUrl = "http://www.app-server.example/mobile/mainpage";
		JSONObject obj = new JSONObject();
		obj.put("userID", otherId);
		obj.put("MyID", myId);
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		Log.d(TAG, "initDataAndView: "+param);
		okHttpUtil.sendJsonStrByPostAsync(this, true, otherMainpageUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				if ("1".equals(rsCode)) {
					Log.d(TAG, "onResponse: result" +jsonObject);
					String result = jsonObject.getString("message");
					// The parsed model replaces the field, so click handlers see the latest
					// friendship code after each reload.
					model = JSON.parseObject(result, OtherInfoCenterModel.class);
					avatar = model.getAvatar();
					// A "1" bereave value means the account is banned: a toast is shown and the
					// screen closes without filling any views.
					if ("1".equals(model.getBereave())) {
						showToast("该用户被封禁");
						finish();
					} else {
						initViewAndEvents(model);
					}
				}
			}
		},null);
	}

	/**
	 * Fills every section from one profile; each step only reads the model, so the order only
	 * affects which views are set first.
	 */
	private void initViewAndEvents(OtherInfoCenterModel model) {
		setHeaderView(model);
		setDeclareAndVideo(model);
		setAuthData2View(model);
		setDetailData2View(model);
		setDemandData2View(model);
		setHobbyAndMark2View(model);
		setRelationShipView(model);
	}

	/**
	 * Maps the friendship code to the action label; codes "4" and "5" reuse the like label, and
	 * any other code leaves the label as it was.
	 */
	private void setRelationShipView(OtherInfoCenterModel model) {
		String friend = model.getFirendship();
		if ("0".equals(friend)){
			tv_handle_focus.setText("心动");
		} else if ("1".equals(friend)){
			tv_handle_focus.setText("送礼物");
		}else if ("3".equals(friend)){
			tv_handle_focus.setText("接受心动");
		}else if ("2".equals(friend)){
			tv_handle_focus.setText("聊天");
		} else if ("4".equals(friend) || "5".equals(friend)){
			tv_handle_focus.setText("心动");
		}
	}

	/**
	 * Shows the love declaration or the empty-state text, and hides the video section on every
	 * call while leaving only the invite link visible.
	 */
	private void setDeclareAndVideo(OtherInfoCenterModel model) {
		if (!TextUtils.isEmpty(model.getLovedeclaration())){
			txt_introduce.setText(model.getLovedeclaration());
		}else {
			tv_selfintro_null.setVisibility(View.VISIBLE);
		}

		rl_video.setVisibility(View.GONE);
		iv_video.setVisibility(View.GONE);
		tv_invite.setVisibility(View.VISIBLE);
	}

	/**
	 * Glide loads the avatar as a center-cropped bitmap; the custom target crops it to a circle
	 * for the header, keeps the raw bitmap for sharing and sets a blurred copy as the background.
	 * The placeholder shows until then.
	 */
	private void setHeaderView(OtherInfoCenterModel model) {
		Glide.with(getApplicationContext()).load(model.getAvatar()).asBitmap().placeholder(R.drawable.img_yuanqueshengtouxiang)
				.centerCrop().into(new BitmapImageViewTarget(iv_other_headPhoto) {
			@Override
			protected void setResource(Bitmap resource) {
				RoundedBitmapDrawable circularBitmapDrawable =
						RoundedBitmapDrawableFactory.create(getResources(), resource);
				circularBitmapDrawable.setCircular(true);
				iv_other_headPhoto.setImageDrawable(circularBitmapDrawable);

				imgbitmap = resource;
				iv_blur.setImageDrawable(BlurImageview.BlurImages(resource,OtherPersonCenterActivity.this));
			}
		});
		if (!TextUtils.isEmpty(model.getIDNum())){
			tv_other_idStr.setText(model.getIDNum());
		}
		nikeName = model.getNickname();
		tv_nikeName.setText(nikeName);
		// Sex "1" picks one share wording; any other value, including null, picks the other.
		if ("1".equals(model.getSex())){
			sexBeauty = getResources().getString(R.string.hotman);//帅哥
		}else {
			sexBeauty = getResources().getString(R.string.beauty);//小姐姐
		}
	}

	//开始聊天页面
	private void startSingleTalk() {
		if (myId.equals(otherId)) {
			JqStrUtil.showToast(this, getResources().getString(R.string.talk_others_only));
		} else {
			// Marks the profile for reload in onResume, since chatting can change the relationship
			// shown here.
			isModify = true;//返回时刷新数据
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", 1);
			// The id is lower-cased, the same form shieldingMethod uses for the chat SDK
			// blacklist.
			intent.putExtra("userId", otherId.toLowerCase());
			intent.putExtra("nikeName", model.getNickname());
			intent.putExtra("avatar", model.getAvatar());
			startActivity(intent);
		}
	}

	/**
	 * Each of the three verification flags shows the "on" icon only for "1"; anything else,
	 * including null, shows the "un" icon.
	 */
	private void setAuthData2View(OtherInfoCenterModel model) {
		if ("1".equals(model.getRealnametype())){
			iv_auth_name.setImageResource(R.drawable.icon_idcard_on);
		}else {
			iv_auth_name.setImageResource(R.drawable.icon_idcard_un);
		}
		if ("1".equals(model.getYouthLeague())) {
			iv_auth_qiyuan.setImageResource(R.drawable.icon_qingnian_on);
		} else {
			iv_auth_qiyuan.setImageResource(R.drawable.icon_qingnian_un);
		}
		if ("1".equals(model.getKind())) {
			iv_company_name.setImageResource(R.drawable.icon_company_on);
		} else {
			iv_company_name.setImageResource(R.drawable.icon_company_un);
		}
	}

	/**
	 * Rebuilds both tag rows from scratch: clears the container, then inflates one item per string
	 * and hides the separator on the last one, so three hobbies give separators after the first
	 * two only. Both lists are expected to be non-null because size() is called on them.
	 */
	private void setHobbyAndMark2View(OtherInfoCenterModel model) {
		if (model.getHobbys().size()<=0){
			flex_hobby.removeAllViews();
		}else {
			flex_hobby.removeAllViews();
			for (int i=0;i<model.getHobbys().size();i++){
				View view = LayoutInflater.from(this).inflate(R.layout.label_hobby_item, flex_hobby, false);
				TextView tv_item = (TextView)view.findViewById(R.id.tv_item);
				View view_hint = view.findViewById(R.id.view_hint);
				tv_item.setText(model.getHobbys().get(i));
				if (i == model.getHobbys().size() - 1){
					view_hint.setVisibility(View.GONE);
				}
				flex_hobby.addView(view);
			}
		}
		if (model.getLabels().size()<=0){
			flex_mark.removeAllViews();
		}else {
			flex_mark.removeAllViews();
			for (int i=0;i<model.getLabels().size();i++){
				View view = LayoutInflater.from(this).inflate(R.layout.label_hobby_item, flex_hobby, false);
				TextView tv_item = (TextView)view.findViewById(R.id.tv_item);
				View view_hint = view.findViewById(R.id.view_hint);
				tv_item.setText(model.getLabels().get(i));
				if (i == model.getLabels().size() - 1){
					view_hint.setVisibility(View.GONE);
				}
				flex_mark.addView(view);
			}
		}
	}

	/**
	 * Each profile row is hidden when its value is empty or its code has no entry in the lookup
	 * map; house and car rows instead show "未购" when missing.
	 */
	private void setDetailData2View(OtherInfoCenterModel model) {
		setText(tv_other_nameStr,ll_nike,model.getNickname());
		setText(tv_other_sexStr_below,ll_sex,sexMap.get(model.getSex()));
		setText(tv_other_professionStr,ll_profession,professionMap.get(model.getProfession()));
		setText(tv_other_companyStr,ll_company,model.getEnterprise());
		setText(tv_other_origoStr,ll_hometown,model.getOrigo());
		setText(tv_other_nationStr,ll_nation,nationMap.get(model.getNation()));
		// The four-argument overload appends a unit, so an age of "28" shows as "28岁" and a height
		// of "170" as "170cm".
		setText(tv_other_ageStr,ll_age,model.getAge(),"岁");
		setText(tv_other_nationStr,ll_nation,nationMap.get(model.getNation()));
		setText(tv_other_enducationStr,ll_degree,degreeMap.get(model.getDegree()));
		setText(tv_other_marryStr,ll_marry,marriageMap.get(model.getMarrige()));
		setText(tv_other_salaryStr,ll_salary,incomeMap.get(model.getIncome()));
		setText(tv_other_heightStr,ll_height,model.getHeight(),"cm");
		setText(tv_other_addressStr,ll_live_now,model.getLocalplace());
		setTextNoBuy(tv_other_hasHouseStr,ll_house,houseMap.get(model.getIfhouse()));
		setTextNoBuy(tv_other_hasCarStr,ll_car,carMap.get(model.getIfcar()));
		setText(tv_other_weightStr,ll_weight,model.getWeight(),"kg");
		setText(tv_other_school,ll_school,model.getSchool());
	}

	/**
	 * Age and height show "不限" when both bounds are empty, and are formatted only when the minimum
	 * is non-empty; with only a maximum present, neither branch writes and the view keeps its
	 * previous text.
	 */
	private void setDemandData2View(OtherInfoCenterModel model) {
		minheightrequest = model.getMinheightrequest();
		maxheightrequest = model.getMaxheightrequest();
		if (TextUtils.isEmpty(minheightrequest) && TextUtils.isEmpty(maxheightrequest)) {
			tv_demand_heightStr.setText("不限");
		}else {
			if (!JqStrUtil.isEmpty(minheightrequest)){
				setHeightrq2View(minheightrequest, maxheightrequest, tv_demand_heightStr);
			}
		}
		minagerequest = model.getMinagerequest();
		maxagerequest = model.getMaxagerequest();
		if (TextUtils.isEmpty(minagerequest) && TextUtils.isEmpty(maxagerequest)) {
			tv_demand_ageStr.setText("不限");
		}else {
			if (!JqStrUtil.isEmpty(minagerequest)){
				setAgerq2View(minagerequest, maxagerequest, tv_demand_ageStr);
			}
		}
		// An empty location or the "-1" code both show "不限"; anything else is shown verbatim.
		if (TextUtils.isEmpty(model.getLocationrequest())) {
			tv_demand_addressStr.setText("不限");
		} else {
			if ("-1".equals(model.getLocationrequest())) {
				tv_demand_addressStr.setText("不限");
			} else {
				tv_demand_addressStr.setText(model.getLocationrequest());
			}
		}

		// Requirement rows stay visible and show "不限" when the code is missing or unmapped.
		setTextNoLimit(tv_demand_isHasHouseStr,ll_house_demand,houseRequestMap.get(model.getHouserequest()));
		setTextNoLimit(tv_demand_isHasCarStr,ll_car_demand,carRequestMap.get(model.getCarrequest()));
		setTextNoLimit(tv_demand_enducationStr,ll_degree_demand,degreeMap.get(model.getDegreerequest()));
		setTextNoLimit(tv_demand_salaryStr,ll_salary_demand,incomeMap.get(model.getIncomerequest()));
	}

	/**
	 * If the catalogue has not arrived yet, this triggers a fetch that reopens the popup on
	 * success. Otherwise it builds a full-screen focusable popup with a translucent black
	 * backdrop, the current balance and a two-row horizontally scrolling grid of gifts.
	 */
	private void showGiftPopupWindow() {
		if (giftAllList == null || giftAllList.isEmpty()){
			getAllGiftAvailable(GIFT_AGAIN);
		}else {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.gift_popupwindow, null);
			SupportMultiScreenUtil.scale(view);
			final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout ll_cityblank = (LinearLayout) view.findViewById(R.id.ll_cityblank);
			tv_redbean = (TextView) view.findViewById(R.id.tv_redbean);
			tv_redbean.setText(String.format("百豆:%s", redbean));

			// 获取swipe_view
			RecyclerView cusom_swipe_view = (RecyclerView) view.findViewById(R.id.cusom_swipe_view);
			cusom_swipe_view.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.HORIZONTAL));

			final GiftAdapter adapter = new GiftAdapter(OtherPersonCenterActivity.this, giftAllList);
			cusom_swipe_view.setAdapter(adapter);

			window.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			window.setBackgroundDrawable(dw);
			window.setAnimationStyle(R.style.mypopwindow_anim_style);
			window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			window.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					window.dismiss();
				}
			});

			// The blank area of the popup layout acts as a tap-outside target that closes it.
			ll_cityblank.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					window.dismiss();
				}
			});

			adapter.setOnItemClickListener(new GiftAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(GiftBean model, int position) {
					// A gift opens the confirmation dialog only when the balance covers its price:
					// with 50 beans a 52-bean gift shows the top-up toast, while a 50-bean gift
					// proceeds.
					if (redbean >= model.getBeans()) {
						createSendGiftDialog(OtherPersonCenterActivity.this,model);
						window.dismiss();
					} else {
						showToast("百豆数量不足，请先去我的百豆充值哦~");
					}
				}
			});
		}
	}

	/**
	 * Builds the send-confirmation dialog sized by getSendGiftLayout, showing the gift's image,
	 * bracketed name and price; Send passes the trimmed message text to sendGift, and Cancel just
	 * closes the dialog.
	 */
	public void createSendGiftDialog(Context context,final GiftBean model) {
		// 首先得到整个View
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_send,
				null);

		//适配
		SupportMultiScreenUtil.scale(view);

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		layout.setLayoutParams(getSendGiftLayout());

		ImageView iv_gift = (ImageView)view.findViewById(R.id.iv_gift);
		TextView tv_send = (TextView)view.findViewById(R.id.tv_send);
		TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);

		TextView tv_gift_name = (TextView)view.findViewById(R.id.tv_gift_name);
		TextView tv_price = (TextView)view.findViewById(R.id.tv_price);
		final EditText et_saylove = (EditText)view.findViewById(R.id.et_saylove);

		CommonUtil.setGiftDrawable(context,model.getName(),iv_gift);

		tv_gift_name.setText("["+model.getName() +"]");
		tv_price.setText(model.getBeans()+"百豆");

		// Despite its name, this is the confirmation dialog itself; sendGift closes it once the
		// server replies.
		final Dialog loadingDialog = new Dialog(context, R.style.loading_gift);// 创建自定义样式dialog

		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setContentView(layout, getSendGiftLayout());// 设置布局

		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendGift(model,loadingDialog,et_saylove.getText().toString().trim());
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadingDialog.dismiss();
			}
		});
		loadingDialog.show();
	}

	//给某人送礼物, 成功后更新数据和视图, 尚未心动时添加心动
	private void sendGift(final GiftBean bean, final Dialog loadingDialog, String remarks) {
		String sendGiftUrl = "http://www.app-server.example/mobile/gift/giftsend";
		JSONObject obj = new JSONObject();
		obj.put("userid", myId);
		obj.put("otherid", otherId);
		obj.put("recid", bean.getRecid());
		obj.put("remarks", remarks);
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, true, sendGiftUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				String explanation = jsonObject.getString("explanation");
				if ("1".equals(rsCode)){
					// The local balance is only reduced and saved when the popup's balance label
					// exists; otherwise both stay untouched.
					if (tv_redbean != null) {
						redbean = redbean - bean.getBeans();
						SpUtils.setInt("bean",redbean);
						tv_redbean.setText(String.format("百豆:%s", String.valueOf(redbean)));
					}
					// Reads the activity's model field rather than the gift, so liking depends on
					// the loaded profile's current code.
					if ("0".equals(model.getFirendship())){
						addFocus(model, "1");
					}
					getOtherGift();
				}
				showToast(explanation);
				loadingDialog.dismiss();
			}
		},null);
	}

	/**
	 * Normalizes the age bounds into the fields before formatting. "不限" and "-1" become "-1", "0"
	 * stays "0", and any other value keeps its first two characters, so it must be at least two
	 * long. Then a min of "0" means no limit; "-1" for both means no limit; "-1" and "35" gives
	 * "35岁以下"; "25" and "-1" gives "25岁以上"; "25" and "30" gives "25~30岁"; and "28" with "28" gives
	 * "28岁".
	 */
	private void setAgerq2View(String minagerequesttemp, String maxagerequesttemp, TextView tv_demand_ageStr) {
		if (TextUtils.isEmpty(minagerequesttemp)) {
			tv_demand_ageStr.setText("不限");
		} else {
			if ("不限".equals(minagerequesttemp) || "-1".equals(minagerequesttemp)) {
				minagerequest = "-1";
			} else {
				if ("0".equals(minagerequesttemp)) {
					minagerequest = "0";
				} else {
					minagerequest = minagerequesttemp.substring(0, 2);
				}
			}

			if (TextUtils.isEmpty(maxagerequesttemp) || "不限".equals(maxagerequesttemp) || "-1".equals(maxagerequesttemp)) {
				maxagerequest = "-1";
			} else {
				if ("0".equals(maxagerequesttemp)) {
					maxagerequest = "0";
				} else {
					maxagerequest = maxagerequesttemp.substring(0, 2);
				}
			}

			if ("0".equals(minagerequest)) {
				tv_demand_ageStr.setText("不限");
			} else if ("-1".equals(minagerequest) && "-1".equals(maxagerequest)) {
				tv_demand_ageStr.setText("不限");
			} else if ("-1".equals(minagerequest) && !"-1".equals(maxagerequest)) {
				tv_demand_ageStr.setText(maxagerequest + "岁以下");
			} else if (!"-1".equals(minagerequest) && "-1".equals(maxagerequest)) {
				tv_demand_ageStr.setText(minagerequest + "岁以上");
			} else if (!"-1".equals(minagerequest) && !"-1".equals(maxagerequest) && !minagerequest.equals(maxagerequest)) {
				tv_demand_ageStr.setText(minagerequest + "~" + maxagerequest + "岁");
			} else if (!("0".equals(minagerequest)) && !("0".equals(maxagerequest))) {
				if (!("-1".equals(minagerequest)) && !("-1".equals(maxagerequest))) {
					if (minagerequest.equals(maxagerequest)) {
						tv_demand_ageStr.setText(minagerequest + "岁");
					}
				}
			}
		}
	}

	/**
	 * Same normalization and formatting as the age version, but it keeps three characters and uses
	 * "cm". For example "160" and "175" give "160~175cm", "-1" and "180" give "180cm以下", and equal
	 * bounds of "170" give "170cm". Here "0" is tested before the "不限"/"-1" cases.
	 */
	private void setHeightrq2View(String minheightrequesttemp, String maxheightrequesttemp, TextView tv_demand_heightStr) {
		if (TextUtils.isEmpty(minheightrequesttemp)) {
			tv_demand_heightStr.setText("不限");
		} else {
			if ("0".equals(minheightrequesttemp)) {
				minheightrequest = "0";
			} else {
				if ("不限".equals(minheightrequesttemp) || "-1".equals(minheightrequesttemp)) {
					minheightrequest = "-1";
				} else {
					minheightrequest = minheightrequesttemp.substring(0, 3);
				}
			}

			if ("0".equals(maxheightrequesttemp)) {
				maxheightrequest = "0";
			} else {
				if (TextUtils.isEmpty(maxheightrequesttemp) || "不限".equals(maxheightrequesttemp) || "-1".equals(maxheightrequesttemp)) {
					maxheightrequest = "-1";
				} else {
					maxheightrequest = maxheightrequesttemp.substring(0, 3);
				}
			}

			if ("0".equals(minheightrequest)) {
				tv_demand_heightStr.setText("不限");
			} else if ("-1".equals(minheightrequest) && "-1".equals(maxheightrequest)) {
				tv_demand_heightStr.setText("不限");
			} else if ("-1".equals(minheightrequest) && !"-1".equals(maxheightrequest)) {
				tv_demand_heightStr.setText(maxheightrequest + "cm" + "以下");
			} else if (!"-1".equals(minheightrequest) && "-1".equals(maxheightrequest)) {
				tv_demand_heightStr.setText(minheightrequest + "cm" + "以上");
			} else if (!"-1".equals(minheightrequest) && !"-1".equals(maxheightrequest) && !minheightrequest.equals(maxheightrequest)) {
				tv_demand_heightStr.setText(minheightrequest + "~" + maxheightrequest + "cm");
			} else if (!("-1".equals(minheightrequest)) && !("-1".equals(maxheightrequest))) {
				if (!("0".equals(minheightrequest)) && !("0".equals(maxheightrequest))) {
					if (minheightrequest.equals(maxheightrequest)) {
						tv_demand_heightStr.setText(minheightrequest + "cm");
					}
				}
			}
		}
	}

	/**
	 * Photo taps: a single photo opens the avatar preview with its URL, while several open the
	 * gallery with the tapped index as a string plus an array of all photo URLs.
	 */
	private void initEvents() {
		hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if (pictureList.size() == 1){
					Intent intent = new Intent(OtherPersonCenterActivity.this, PreviewAvatarActivity.class);
					intent.putExtra("imageUrl", pictureList.get(0).getPicUrl());
					startActivity(intent);
				}else {
					Intent intent = new Intent(OtherPersonCenterActivity.this, PreviewImgActivity.class);
					intent.putExtra("currentItem", String.valueOf(position));

					String[] str = new String[pictureList.size()];
					for (int i = 0; i < pictureList.size(); i++) {
						str[i] = pictureList.get(i).getPicUrl();
					}
					Bundle bundle = new Bundle();
					bundle.putStringArray("imgUrls", str);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * A video flag of "1" opens the user's video page; otherwise it sends a video check invitation
	 * with action "1". It reads model, so it relies on the profile having loaded.
	 */
	private void inviteVideo() {
		if ("1".equals(model.getIfvideo())) {
			Intent intent = new Intent(this,OtherPreVideoActivity.class);
			intent.putExtra("otherId",otherId);
			startActivity(intent);
		} else {
			inviteAuthenticate("1");
		}
	}

	//点击视频按钮
	private void startVideoHandle() {
		if ("1".equals(model.getIfvideo())) {
			Intent intent = new Intent(this,OtherPreVideoActivity.class);
			intent.putExtra("otherId", otherId);
			startActivity(intent);
		} else {
			inviteAuthenticate("1");
		}
	}

	/**
	 * Opens the full avatar using the URL stored from the last profile response.
	 */
	private void startPreAvatar() {
		Intent intent = new Intent(this, PreviewAvatarActivity.class);
		intent.putExtra("imageUrl", avatar);
		startActivity(intent);
	}

	//点击返回按钮
	private void definedFinish() {
		if ("fellfor".equals(flag) && model != null){
			Intent intent = new Intent();
			intent.putExtra("isFocus", model.getFirendship());
			setResult(3, intent);
		}
		finish();
	}

	//打开认证说明h5页面
	private void startRzH5() {
		Intent intent = new Intent(this, CommonH5Activity.class);
		intent.putExtra("title", "认证说明");
		startActivity(intent);
	}

	/**
	 * The theme is set before the sheet is built so it picks up the styled look; the button order
	 * here defines the indices handled in onOtherButtonClick.
	 */
	private void showActionSheet() {
		setTheme(R.style.ActionSheetStyleiOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle(getString(R.string.cancel))
				.setOtherButtonTitles(getString(R.string.jubao), getString(R.string.pingbi), getString(R.string.share))
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	//邀请对方认证视频
	private void inviteAuthenticate(String action) {
		String auditInviteUrl = "http://www.app-server.example/mobile/auditinvite";
		JSONObject obj = new JSONObject();
		obj.put("userID", myId);
		obj.put("otherID", otherId);
		obj.put("action", action);
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		Log.d(TAG, "invite: param" + param);
		okHttpUtil.sendJsonStrByPostAsync(this, true, auditInviteUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String explanation = jsonObject.getString("explanation");
				JqStrUtil.showToast(OtherPersonCenterActivity.this, explanation);
			}
		},null);
	}

	/**
	 * Posts a like/accept request, reading the viewer id directly from the "elove" preferences
	 * with an empty default. On success it advances the model's code from "0" to "1" or from "3"
	 * to "2" and relabels the button, so the next tap takes the new branch of
	 * sendGiftOrTalkOrNone; other codes stay unchanged. On failure the explanation is shown.
	 */
	private void addFocus(final OtherInfoCenterModel model, String action) {
		String focusUrl = "http://www.app-server.example/mobile/friendadd";
		SharedPreferences preferences = getSharedPreferences("elove", Context.MODE_PRIVATE);
		String userId = preferences.getString("userid", "");
		JSONObject obj = new JSONObject();
		obj.put("otherID", otherId);
		obj.put("userID", userId);
		obj.put("action", action);
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		Log.d("ok", "add: param" + param);
		okHttpUtil.sendJsonStrByPostAsync(this, true, focusUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				String explanation = jsonObject.getString("explanation");
				if ("1".equals(rsCode)) {
					if ("0".equals(model.getFirendship())){
						model.setFirendship("1");
						tv_handle_focus.setText("送礼物");
					}else if ("3".equals(model.getFirendship())){
						model.setFirendship("2");
						tv_handle_focus.setText("聊天");
					}
				}else {
					showToast(explanation);
				}
			}
		},null);
	}
	//对其他用户的操作
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
			case 0:
				reportOther();//举报
				break;
			case 1:
				showShieldingDialog();//屏蔽
				break;
			case 2:
				shareInfo();//分享
				break;
			default:
				break;
		}
	}

	/**
	 * Nothing is needed when the sheet closes; each choice is handled in onOtherButtonClick.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	//举报
	private void reportOther() {
		// Opens the report screen with both ids so the report is tied to this viewer and target.
		Intent intent = new Intent(this,ReportUserActivity.class);
		intent.putExtra("myId",myId);
		intent.putExtra("otherId",otherId);
		startActivity(intent);
	}

	/**
	 * Asks for confirmation and closes the dialog before starting the block request.
	 */
	private void showShieldingDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("屏蔽用户");
		builder.setMessage("确定要屏蔽此用户吗?");
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				shieldingMethod();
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
	 * Uses the same endpoint as addFocus with action "3". On success it also adds the lower-cased
	 * id to the chat SDK blacklist, and the toast appears only if that call does not throw. The
	 * model and button label are not changed here.
	 */
	private void shieldingMethod() {
		String focusUrl = "http://www.app-server.example/mobile/friendadd";
		JSONObject obj = new JSONObject();
		obj.put("otherID", otherId);
		obj.put("userID", myId);
		obj.put("action", "3");
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		Log.d("ok", "add: param" + param);
		okHttpUtil.sendJsonStrByPostAsync(this, true, focusUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String rsCode = jsonObject.getString("retcode");
				String explanation = jsonObject.getString("explanation");
				if ("1".equals(rsCode)) {
					try {
						EMClient.getInstance().contactManager().addUserToBlackList(otherId.toLowerCase(), false);
						JqStrUtil.showToast(OtherPersonCenterActivity.this, explanation);
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
				}else {
					JqStrUtil.showToast(OtherPersonCenterActivity.this, explanation);
				}
			}
		},null);
	}



	//分享
	private void shareInfo() {
		initUmengShare();
	}

	/**
	 * Called when a platform is picked on the share board; it uses the loaded avatar bitmap or a
	 * bundled default, and builds the title from the nickname, the text from the prompt plus
	 * sexBeauty, and a link carrying otherId.
	 */
	private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
			UMImage umImage;
			if (imgbitmap == null) {
				umImage = new UMImage(OtherPersonCenterActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.img_recommend_avatar));
			} else {
				umImage = new UMImage(OtherPersonCenterActivity.this, imgbitmap);
			}
			ShareAction shareAction = new ShareAction(OtherPersonCenterActivity.this);
			shareAction.setPlatform(share_media);
			shareAction.setCallback(mUmShareListener);
			shareAction.withTitle(nikeName+ "的名片");
			shareAction.withText(getResources().getString(R.string.share_person_prompt)+sexBeauty);
			shareAction.withTargetUrl("http://www.app-server.example/prouser/?id="+otherId);
			shareAction.withMedia(umImage);
			shareAction.share();
		}
	};
	/**
	 * A successful share is reported to the server through shareSuccess; errors show a toast and
	 * cancelling does nothing.
	 */
	private UMShareListener mUmShareListener = new UMShareListener() {
		@Override
		public void onResult(final SHARE_MEDIA platform) {
			shareSuccess();
		}

		@Override
		public void onError(final SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(OtherPersonCenterActivity.this, "分享失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(final SHARE_MEDIA platform) {

		}
	};

	// 打开分享面板, 设置显示的平台和对应的点击事件
	private void initUmengShare() {
		//分享图标点击事件
		ShareAction action = new ShareAction(this);
		action.setDisplayList(Constant.DISPLAY_LIST);
		action.setShareboardclickCallback(mShareBoardlistener);
		action.open();

	}

	/**
	 * Reports the share for the viewed user and shows the success toast on any reply, without
	 * checking retcode.
	 */
	private void shareSuccess() {
		String shareUrl = "http://www.app-server.example/mobile/article/sharelove";
		JSONObject obj = new JSONObject();
		obj.put("userid", otherId);
		obj.put("action", "1");
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		okHttpUtil.sendJsonStrByPostAsync(this, false, shareUrl, param, new OkHttpUtil.OnGetJsonObject() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Toast.makeText(OtherPersonCenterActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			}
		},null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share SDK so that platform callbacks reach mUmShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		// Reloads the profile only once after chat, then clears the flag; the membership value is
		// refreshed on every resume so changes saved by other screens apply on return.
		super.onResume();
		if (isModify){
			initDataAndView();
			isModify = false;
		}
		getVipTimeFromSp();
	}

	/**
	 * Reads the two stored groups of membership values, the "person" and the "enter" keys, and
	 * lets VipJudgeUtil reduce them to one value; OnClick treats an empty result as no membership.
	 */
	private void getVipTimeFromSp() {
		String personTime = SpUtils.getString("vip_person_time");
		String isPersonExpire = SpUtils.getString("vip_person_time_is_in");
		String isPersonVip = SpUtils.getString("vip_person_kind");

		String enterTime = SpUtils.getString("vip_enter_time");
		String isEnterExpire = SpUtils.getString("vip__enter_time_is_in");
		String isEnterVip = SpUtils.getString("vip_enter_kind");
		vipTime = VipJudgeUtil.vipLongTime(isPersonVip, isEnterVip, isPersonExpire, isEnterExpire, personTime, enterTime);

	}

	/**
	 * Strip size is screen width minus 16dp wide by a quarter of the width high, e.g. a
	 * 1080px-wide screen gives a 270px height.
	 */
	private LinearLayout.LayoutParams getMyLayout() {
		Resources resources = this.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int width = dm.widthPixels;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width - CommonUtil.dip2px(this,16), width / 4);
		return layoutParams;
	}
	
	/**
	 * Dialog size is five-eighths of the width by a third of the height, e.g. 1080x1920 gives
	 * 675x640 with integer division.
	 */
	private LinearLayout.LayoutParams getSendGiftLayout() {
		Resources mResources = this.getResources();
		DisplayMetrics dm = mResources.getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 5 / 8, height / 3);
		return layoutParams;
	}

	/**
	 * Hides the whole row for an empty value; nothing makes it visible again, so a row hidden on
	 * an earlier load stays hidden after a reload.
	 */
	private void setText(TextView tv, LinearLayout ll, String str) {
		if (TextUtils.isEmpty(str)){
			ll.setVisibility(View.GONE);
		}else {
			tv.setText(str);
		}
	}

	/**
	 * Keeps the row visible and shows "不限" when the value is empty.
	 */
	private void setTextNoLimit(TextView tv, LinearLayout ll, String str) {
		if (TextUtils.isEmpty(str)){
			tv.setText("不限");
		}else {
			tv.setText(str);
		}
	}

	/**
	 * Same as the three-argument setText, but it appends the unit to non-empty values.
	 */
	private void setText(TextView tv, LinearLayout ll, String str,String unit) {
		if (TextUtils.isEmpty(str)){
			ll.setVisibility(View.GONE);
		}else {
			tv.setText(str + unit);
		}
	}

	/**
	 * For house and car rows an empty or unmapped value shows "未购" rather than hiding the row.
	 */
	private void setTextNoBuy(TextView tv, LinearLayout ll_house, String s) {
		if (TextUtils.isEmpty(s)){
			tv.setText("未购");
		}else {
			tv.setText(s);
		}
	}

}

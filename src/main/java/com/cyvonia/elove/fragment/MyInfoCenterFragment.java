/*
 * Shows the signed-in user's profile header and turns taps on the menu entries into screen
 * launches. Each time the view is set up, resumed or unhidden, it reads the stored user id. With
 * no id it shows the login prompt and "--" placeholders. Otherwise it posts a JSON request for the
 * user's profile, copies the returned fields into shared preferences and into fields of this
 * fragment, and then draws the name, circular avatar, blurred background, three badge icons, bean
 * count and membership expiry. Every click first checks JqStrUtil.isLogin() and opens the login
 * screen when it returns false.
 */
package com.cyvonia.elove.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.CollectCircleActivity;
import com.cyvonia.elove.activity.ContactListActivity;
import com.cyvonia.elove.activity.LoginActivity;
import com.cyvonia.elove.activity.MemberCardActivity;
import com.cyvonia.elove.activity.MyActActivity;
import com.cyvonia.elove.activity.MyAuthListActivity;
import com.cyvonia.elove.activity.MyBaidouActivity;
import com.cyvonia.elove.activity.MyConsumeListActivity;
import com.cyvonia.elove.activity.MyGiftActivity;
import com.cyvonia.elove.activity.MyInfoActivity;
import com.cyvonia.elove.activity.MyNameCardActivity;
import com.cyvonia.elove.activity.MyRelationPersonActivity;
import com.cyvonia.elove.activity.MyVipServiceListActivity;
import com.cyvonia.elove.activity.SettingActivity;
import com.cyvonia.elove.entity.ChatPersonModel;
import com.cyvonia.elove.util.BlurImageview;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.VipJudgeUtil;

public class MyInfoCenterFragment extends ABaseFragment {
    private static final String TAG = "MyInfoCenterFragment";
    @BindView(R.id.iv_headPhoto)
    ImageView myheadPhoto;
    @BindView(R.id.tv_myNikeName)
    TextView myNikeName;
    @BindView(R.id.rl_unlogin)
    RelativeLayout rl_unlogin;
    @BindView(R.id.ll_user_detail)
    LinearLayout ll_user_detail;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.ll_gift)
    LinearLayout ll_gift;
    @BindView(R.id.ll_foot)
    LinearLayout ll_foot;
    @BindView(R.id.iv_blur)
    ImageView iv_blur;
    @BindView(R.id.rl_auth)
    RelativeLayout rl_auth;
    @BindView(R.id.ll_act)
    LinearLayout ll_act;
    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_o_authstatus)
    ImageView iv_o_authstatus;
    @BindView(R.id.iv_qiyuan_status)
    ImageView iv_qiyuan_status;
    @BindView(R.id.iv_company_auth)
    ImageView iv_company_auth;
    @BindView(R.id.rl_dingdan)
    RelativeLayout rl_dingdan;
    @BindView(R.id.rl_black)
    RelativeLayout rl_black;
    @BindView(R.id.rl_friend)
    RelativeLayout rl_friend;
    @BindView(R.id.rl_profile)
    RelativeLayout rl_profile;
    private int redbean, kind, audittype;
    private String userid, avatar, nikeName, IDCard, youth;
    @Override
    protected void initView() {
        initHeaderViewByUserId();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tab_myinfocenter;
    }

    private void initHeaderViewByUserId() {
        userid = SpUtils.getString("userid");
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank stored id counts as
        // logged out and no request is sent.
        if (TextUtils.isEmpty(userid)) {
            rl_unlogin.setVisibility(View.VISIBLE);
            ll_user_detail.setVisibility(View.GONE);
            tv_num.setText("--");
            tv_time.setText("--");
        } else {
            rl_unlogin.setVisibility(View.GONE);
            ll_user_detail.setVisibility(View.VISIBLE);
            // The layout is switched before the response arrives, so the previous name, avatar and
            // counts stay on screen until initDataAndView runs.
            getHisInfoAndInit();
        }
    }

    /**
     * 获取当前登陆用户的个人信息A
     */
    private void getHisInfoAndInit() {
        String getChatUrl = "http://www.app-server.example/mobile/hxinfo";
        // The body sent is a JSON object with userID, action "1" and version "3.21", serialized by
        // fastjson.
        JSONObject obj = new JSONObject();
        obj.put("userID", userid);
        obj.put("action", "1");
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        okHttpUtil.sendJsonStrByPostAsync(getActivity(),false, getChatUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                // Only retcode "1" is handled; any other code leaves the header unchanged and
                // shows no message.
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // The message field holds a JSON string, which is parsed a second time into
                    // ChatPersonModel.
                    ChatPersonModel model = JSON.parseObject(result, ChatPersonModel.class);
                    // saveData2Sp must run first: initDataAndView reads the fields it sets and
                    // reads vip_long_time back from preferences.
                    saveData2Sp(model);
                    initDataAndView();
                }
            }
        }, null);
    }

    /**
     * Requires the model to carry membership card info with both a personal and an enterprise
     * part; if getMembershipCardInfo() returns null, the next line throws NullPointerException
     * inside the response callback.
     */
    private void saveData2Sp(ChatPersonModel model){
        ChatPersonModel.MembershipCardInfoBean info = model.getMembershipCardInfo();
        ChatPersonModel.MembershipCardInfoBean.PersonalBean person = info.getPersonal();
        ChatPersonModel.MembershipCardInfoBean.EnterBean enter = info.getEnter();
        // The profile values are kept in fields for initDataAndView and also written to
        // preferences under fixed keys, so other screens can read them without a request.
        redbean = model.getBean();
        kind = model.getKind();
        avatar = model.getAvatar();
        nikeName = model.getNickname();
        IDCard = model.getRealnametype();
        youth = model.getYouthLeague();
        SpUtils.setString("avatar", avatar);
        SpUtils.setString("nikename", nikeName);
        SpUtils.setInt("kind", kind);
        SpUtils.setString("IDCard", IDCard);
        SpUtils.setString("youth", youth);
        SpUtils.setInt("bean", redbean);
        SpUtils.setInt("audittype", audittype);
        SpUtils.setString("vip_person_kind", person.getMembership());
        SpUtils.setString("vip_person_time_is_in", person.getExpire());
        SpUtils.setString("vip_person_time", person.getDeadline());

        SpUtils.setString("vip_enter_kind", enter.getMembership());
        SpUtils.setString("vip__enter_time_is_in", enter.getExpire());
        SpUtils.setString("vip_enter_time", enter.getDeadline());

        // The expiry string is computed from the personal and enterprise cards together; an empty
        // result makes initDataAndView show the purchase label instead of a date.
        String vipTime = VipJudgeUtil.vipLongTime(person, enter);
        SpUtils.setString("vip_long_time", vipTime);
    }

    /**
     * 根据个人信息初始化相关数据
     */
    private void initDataAndView() {
        myNikeName.setText(nikeName);
        // Both this EasyGlide call and the Glide request below load the same URL into myheadPhoto;
        // the Glide request keeps the decoded bitmap so it can also produce the blurred
        // background.
        EasyGlide.getInstance().showImageCircle(avatar, myheadPhoto);
        Glide.with(getActivity()).load(avatar)
                .asBitmap()
                .placeholder(R.drawable.img_yuanqueshengtouxiang)
                .centerCrop()
                .into(new BitmapImageViewTarget(myheadPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The bitmap is wrapped in a circular RoundedBitmapDrawable rather than
                        // transformed, so the crop is done only at draw time.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        myheadPhoto.setImageDrawable(circularBitmapDrawable);
                        // The blur uses the loaded bitmap, so iv_blur changes only after a real
                        // avatar arrives; the placeholder image is never blurred.
                        iv_blur.setImageDrawable(BlurImageview.BlurImages(resource,getActivity()));
                    }
                });
        // Each badge is on only for an exact "1"; null or any other value shows the off icon.
        if ("1".equals(IDCard)) {
            iv_o_authstatus.setImageResource(R.drawable.rz_name_on);
        } else {
            iv_o_authstatus.setImageResource(R.drawable.rz_name_un);
        }
        if ("1".equals(youth)) {
            iv_qiyuan_status.setImageResource(R.drawable.rz_qiyuan_on);
        } else {
            iv_qiyuan_status.setImageResource(R.drawable.rz_qiyuan_un);
        }
        // kind is an int, so this test is true only when kind == 1.
        if ("1".equals(String.valueOf(kind))){
            iv_company_auth.setImageResource(R.drawable.icon_company_on_else);
        }else {
            iv_company_auth.setImageResource(R.drawable.icon_company_un_else);
        }
        // For example, redbean 25 gives "25百豆".
        tv_num.setText(String.format("%s百豆", String.valueOf(redbean)));
        String vipTime = SpUtils.getString("vip_long_time");
        // A null or empty stored expiry shows the purchase label; a value such as X shows "X到期".
        if (TextUtils.isEmpty(vipTime)){
            tv_time.setText("购买会员");
        }else {
            tv_time.setText(String.format("%s到期", vipTime));
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.rl_setting,R.id.rl_profile, R.id.iv_headPhoto, R.id.ll_gift,
            R.id.ll_foot, R.id.rl_auth, R.id.rl_baidou, R.id.ll_act, R.id.rl_card,
            R.id.ll_service,R.id.rl_friend, R.id.rl_black,R.id.ll_rz,R.id.rl_dingdan, R.id.tv_login})
    public void OnClick(View view) {
        // Every bound view, tv_login included, opens the login screen when the login check fails;
        // once logged in, tv_login reaches the default branch and does nothing.
        if (!JqStrUtil.isLogin()) {
            startLoginPage();
        } else {
            switch (view.getId()) {
                case R.id.rl_profile://个人信息
                    startMyInfoPage();
                    break;
                case R.id.iv_headPhoto:
                    startMyNameCardPage();
                    break;
                case R.id.ll_gift:
                    startMyGiftPage();
                    break;
                case R.id.ll_foot:
                    startFootPage();
                    break;
                // rl_auth and ll_rz open the same authentication list.
                case R.id.rl_auth:
                case R.id.ll_rz:
                    startAuthListPage();
                    break;
                case R.id.rl_baidou:
                    startMyPocket();
                    break;
                case R.id.ll_act:
                    startMyActPage();
                    break;
                case R.id.rl_card:
                    startMemberCardPage();
                    break;
                case R.id.ll_service:
                    startMyServicePage();
                    break;
                case R.id.rl_setting:
                    startSettingPage();
                    break;
                case R.id.rl_friend:
                    startMyFriendPage();
                    break;
                case R.id.rl_black:
                    startMyBlackPage();
                    break;
                case R.id.rl_dingdan:
                    startDingDanPage();
                    break;
                default:
                    break;
            }
        }
    }

    private void startDingDanPage() {
        Intent intent = new Intent(getActivity(), MyConsumeListActivity.class);
        startActivity(intent);
    }

    private void startMyActPage() {
        Intent intent = new Intent(getActivity(), MyActActivity.class);
        startActivity(intent);
    }

    private void startMyServicePage() {
        Intent intent = new Intent(getActivity(), MyVipServiceListActivity.class);
        startActivity(intent);
    }

    private void startMemberCardPage() {
        Intent intent = new Intent(getActivity(), MemberCardActivity.class);
        startActivity(intent);
    }

    private void startSettingPage() {
        Intent authIntent = new Intent(getActivity(), SettingActivity.class);
        startActivity(authIntent);
    }

    private void startMyFriendPage() {
        Intent friend = new Intent(getActivity(), MyRelationPersonActivity.class);
        startActivity(friend);
    }

    private void startMyBlackPage() {
        Intent blackIntent = new Intent(getActivity(), ContactListActivity.class);
        // Unlike the other launches, this one reuses ContactListActivity and sets only a type
        // extra of "4".
        blackIntent.putExtra("type","4");
        startActivity(blackIntent);
    }

    private void startMyInfoPage() {
        Intent intent = new Intent(getActivity(), MyInfoActivity.class);
        // This launch also adds a lastPage extra of "mycenter".
        intent.putExtra("lastPage","mycenter");
        startActivity(intent);
    }

    private void startMyNameCardPage() {
        Intent avatarIntent = new Intent(getActivity(), MyNameCardActivity.class);
        startActivity(avatarIntent);
    }

    private void startFootPage() {
        Intent collectIntent = new Intent(getActivity(), CollectCircleActivity.class);
        startActivity(collectIntent);
    }

    private void startAuthListPage() {
        Intent authListIntent = new Intent(getActivity(), MyAuthListActivity.class);
        startActivity(authListIntent);
    }

    private void startMyPocket() {
        Intent redbeanIntent = new Intent(getActivity(), MyBaidouActivity.class);
        startActivity(redbeanIntent);
    }

    private void startMyGiftPage() {
        Intent giftIntent = new Intent(getActivity(), MyGiftActivity.class);
        startActivity(giftIntent);
    }

    private void startLoginPage() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Reloads the header each time the fragment resumes, so a login or logout on another
        // screen is shown on return.
        super.onResume();
        initHeaderViewByUserId();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
       // When fragments are switched with show or hide, onResume is not called, so reloading here
       // when the fragment becomes visible keeps the header current.
       if (!hidden){
           initHeaderViewByUserId();
       }
    }
}

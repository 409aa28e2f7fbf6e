/*
 * Shows the user's personal and company membership cards in a swipeable carousel, lists the
 * membership services that can be bought below it, and lets the user buy one through the Alipay
 * SDK. Membership state comes from SpUtils preferences. getDataFromSp turns the stored kinds,
 * expiry flags and deadlines into the display times that the two cards show. When AliPayHandler
 * reports a successful payment, the profile is fetched again and written back to preferences, and
 * both the cards and the service list are rebuilt from the new values. The bottom bar dials the
 * number shown in tv_tel, and the title's right button opens the purchase history.
 */
package com.cyvonia.elove.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.MemberCardAdapter;
import com.cyvonia.elove.adapter.VipCardListAdapter;
import com.cyvonia.elove.entity.ChatPersonModel;
import com.cyvonia.elove.entity.MemberCardBean;
import com.cyvonia.elove.entity.VipServiceBean;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.cyvonia.elove.util.VipJudgeUtil;
import com.cyvonia.elove.widget.dialog.CustomDialog;
import com.cyvonia.elove.widget.slide_card.DiscreteScrollView;
import com.cyvonia.elove.widget.slide_card.ScaleTransformer;
import com.cyvonia.elove.wxapi.AliPayHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberCardActivity extends ABaseActivity {

    @BindView(R.id.slide_card)
    DiscreteScrollView slide_card;
    @BindView(R.id.ll_person_card)
    LinearLayout ll_person_card;
    @BindView(R.id.ll_company_card)
    LinearLayout ll_company_card;
    @BindView(R.id.rv_member_card)
    RecyclerView rv_member_card;

    @BindView(R.id.tv_tel)
    TextView tv_tel;

    /**
     * After initMemCardData this holds exactly two entries: personal at index 0 and company at
     * index 1. The carousel adapter keeps this same instance, so the list is refilled in place
     * rather than replaced.
     */
    private List<MemberCardBean> mCardList;

    private MemberCardAdapter cardAdapter;
    /**
     * Service cards parsed from the service list response; null until the first successful reply.
     */
    private List<VipServiceBean> mVipList;

    /**
     * payType is set to "1" before every purchase and is sent with it. The two RealTime strings
     * are the card display times computed by VipJudgeUtil.
     */
    private String userid, payType, enterRealTime, personRealTime;
    /**
     * True when either stored membership kind differs from "0"; handed to VipCardListAdapter
     * whenever the service list is built.
     */
    private boolean isVip = false;

    private AliPayHandler mHandler;
    /**
     * Message.what tag for pay results posted to mHandler from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private boolean isTrail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_card,"会员卡",-1,MODE_BACK,HEIGHT_REDBG_WHITEFONT);
        ((TextView) easyFind(R.id.tv_right)).setText("购买记录");
        easyFind(R.id.rl_right_tv).setVisibility(View.VISIBLE);

        // Order matters here. Preferences must be read before initMemCardData builds the cards
        // from them, and the card list must exist before setRvView hands it to the adapter.
        getDataFromSp();
        setAliHandler();
        initMemCardData();
        setRvView();
        getVipServiceData();
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
        //得到个人会员和企业会员超时时间并判读是否超时
        String personTime = SpUtils.getString("vip_person_time");
        String isPersonExpire = SpUtils.getString("vip_person_time_is_in");
        String isPersonVip = SpUtils.getString("vip_person_kind");
        String enterTime = SpUtils.getString("vip_enter_time");
        // The double underscore in this key matches the key written in saveData2Sp, so both must
        // change together.
        String isEnterExpire = SpUtils.getString("vip__enter_time_is_in");
        String isEnterVip = SpUtils.getString("vip_enter_kind");

        personRealTime = VipJudgeUtil.vipRealTime(isPersonVip, isPersonExpire, personTime);
        enterRealTime = VipJudgeUtil.vipRealTime(isEnterVip, isEnterExpire, enterTime);

        // A null kind also counts as a member here, because "0".equals(null) is false.
        isVip = !"0".equals(isEnterVip) || !"0".equals(isPersonVip);

    }

    private void setAliHandler() {
        mHandler = new AliPayHandler();
        // Runs when AliPayHandler treats a pay result as a success; it reloads the profile so the
        // cards show the new membership.
        mHandler.setListener(new AliPayHandler.PayResultListener() {
            @Override
            public void paySuccess() {
                //刷新用户信息
                getHisInfoAndInit();
            }
        });
    }

    /**
     * Fetches the user's profile. Only a retcode of "1" leads to storing it and redrawing; any
     * other reply is dropped without telling the user.
     */
    private void getHisInfoAndInit() {
        String getChatUrl = "http://www.app.example/mobile/hxinfo";
        JSONObject obj = new JSONObject();
        obj.put("userID", userid);
        obj.put("action", "1");
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        okHttpUtil.sendJsonStrByPostAsync(this, false, getChatUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    ChatPersonModel model = JSON.parseObject(result, ChatPersonModel.class);
                    // The steps run in this order on purpose. The profile is saved first so that
                    // getDataFromSp reads the new deadlines. Then the card list is refilled in
                    // place and the adapter is notified. Last, the service list is requested again
                    // so its isVip flag is recomputed.
                    saveData2Sp(model);
                    //更新数据
                    getDataFromSp();
                    initMemCardData();
                    cardAdapter.notifyDataSetChanged();
                    getVipServiceData();
                }
            }
        },null);
    }

    /**
     * Requires the model to carry membership info with both a personal and an enter part; a
     * missing part throws NullPointerException before anything is written.
     */
    private void saveData2Sp(ChatPersonModel model) {
        ChatPersonModel.MembershipCardInfoBean info = model.getMembershipCardInfo();
        ChatPersonModel.MembershipCardInfoBean.PersonalBean person = info.getPersonal();
        ChatPersonModel.MembershipCardInfoBean.EnterBean enter = info.getEnter();

        int redbean = model.getBean();
        int kind = model.getKind();
        String avatar = model.getAvatar();
        String nikeName = model.getNickname();
        String IDCard = model.getRealnametype();
        String youth = model.getYouthLeague();

        //保存用户头像
        SpUtils.setString("avatar", avatar);
        //保存用户昵称
        SpUtils.setString("nikename", nikeName);
        //保存用户类型
        SpUtils.setInt("kind", kind);

        SpUtils.setString("IDCard", IDCard);
        SpUtils.setString("youth", youth);

        //存储t币数量
        SpUtils.setInt("bean", redbean);

        SpUtils.setString("vip_person_kind", person.getMembership());
        SpUtils.setString("vip_person_time_is_in", person.getExpire());
        SpUtils.setString("vip_person_time", person.getDeadline());
        SpUtils.setString("vip_enter_kind", enter.getMembership());
        SpUtils.setString("vip__enter_time_is_in", enter.getExpire());
        SpUtils.setString("vip_enter_time", enter.getDeadline());

        // Long-form membership time derived from both parts, stored under vip_long_time; this
        // class never reads it back.
        String vipTime = VipJudgeUtil.vipLongTime(person, enter);
        SpUtils.setString("vip_long_time", vipTime);
    }

    private void initMemCardData() {
        // After the first call the list is cleared rather than reallocated, because cardAdapter
        // holds a reference to it.
        if (mCardList == null)
            mCardList = new ArrayList<>();
        else mCardList.clear();

        MemberCardBean personBean = new MemberCardBean(R.drawable.vip_person_card, personRealTime);
        MemberCardBean companyBean = new MemberCardBean(R.drawable.vip_company_card, enterRealTime);
        mCardList.add(personBean);
        mCardList.add(companyBean);
    }

    private void setRvView() {
        cardAdapter = new MemberCardAdapter(this, R.layout.item_member_card_layout, mCardList);
        slide_card.setAdapter(cardAdapter);

        // A minimum scale of 0.98 makes the off-centre card only slightly smaller than the centred
        // one.
        slide_card.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.98f)
                .build());

        slide_card.setCurrentItemChangeListener(new DiscreteScrollView.CurrentItemChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                //这里设置下面显示
                if (adapterPosition == 0) {
                    // Position 0 is the personal card added by initMemCardData. Any other
                    // position, which with two cards can only be 1, shows the company panel.
                    ll_company_card.setVisibility(View.GONE);
                    ll_person_card.setVisibility(View.VISIBLE);
                } else {
                    ll_company_card.setVisibility(View.VISIBLE);
                    ll_person_card.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getVipServiceData() {
        String isPersonVip = SpUtils.getString("vip_person_kind");
        String isEnterVip = SpUtils.getString("vip_enter_kind");

        // Recomputed from preferences with the same rule as getDataFromSp, so a refresh after
        // payment passes the new status to the adapter.
        isVip = !"0".equals(isEnterVip) || !"0".equals(isPersonVip);

        String vipServiceUrl = "http://www.app.example/mobile/membershipCardList";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userid);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, vipServiceUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // Replaces any earlier list rather than merging with it.
                    mVipList = JSONArray.parseArray(result, VipServiceBean.class);
                    setVipCardList2View();
                }
            }
        },null);
    }

    private void setVipCardList2View() {
        // Each call builds a new adapter and layout manager, so a refresh replaces the list's
        // contents instead of appending to them.
        if (!mCardList.isEmpty()) {
            VipCardListAdapter adapter = new VipCardListAdapter(this, R.layout.item_vip_card_layout, mVipList, isVip);
            rv_member_card.setLayoutManager(new LinearLayoutManager(this));
            rv_member_card.setAdapter(adapter);
            //设置点击事件的监听,点击特权显示该卡特权,点击购买进行支付
            adapter.setListener(new VipCardListAdapter.VipCardClickListener() {
                @Override
                public void viewQuan(VipServiceBean bean) {
                    //显示该张卡的特权
                    showAuthMsgDialog(bean);
                }
                @Override
                public void buy(VipServiceBean bean) {
                    payType = "1";
                    isTrail = "0".equals(bean.getIsTrial());
                    aliPay(bean);
                }
            });
        }
    }

    /**
     * Asks the server for a signed order string for the chosen service, identified by its recid,
     * and passes that string to the Alipay SDK. On any retcode other than "1", the server's
     * explanation text is shown as a toast.
     */
    private void aliPay(VipServiceBean bean) {
        String getAliSignUrl = "http://www.app.example/mobile/membershipCardAndroidBuy";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("payType", payType);
        obj.put("id", bean.getRecid());
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, getAliSignUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");

                if ("1".equals(rsCode)) {
                    final String signAlipay = jsonObject.getString("message");
                    // payV2 blocks until the payment UI finishes, so it runs on a new thread. The
                    // result map is posted to mHandler, tagged SDK_PAY_FLAG, instead of being
                    // handled on the worker thread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            PayTask payTask = new PayTask(MemberCardActivity.this);
                            // The true argument lets the SDK show its own loading indicator.
                            Map<String, String> result = payTask.payV2(signAlipay, true);

                            Message message = mHandler.obtainMessage();
                            message.what = SDK_PAY_FLAG;
                            message.obj = result;
                            mHandler.sendMessage(message);
                        }
                    };
                    thread.start();
                } else {
                    showToast(explanation);
                }
            }
        },null);
    }

    /**
     * Swaps two icons by the bean's trial flag. "0" shows the offline and weekend icons in their
     * un state; any other value, null included, shows them in their on state.
     */
    private void showAuthMsgDialog(VipServiceBean bean) {
        View view = LayoutInflater.from(MemberCardActivity.this).inflate(R.layout.tequan_layout, null);
        // Scales the inflated view for the current screen before it goes into the dialog.
        SupportMultiScreenUtil.scale(view);

        ImageView offline_service = view.findViewById(R.id.offline_service);
        ImageView weekend_service = view.findViewById(R.id.weekend_service);

        if ("0".equals(bean.getIsTrial())) {
            offline_service.setImageResource(R.drawable.offline_act_service_un);
            weekend_service.setImageResource(R.drawable.weekend_act_service_un);
        } else {
            offline_service.setImageResource(R.drawable.offline_act_service_on);
            weekend_service.setImageResource(R.drawable.weekend_act_service_on);
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("特权说明");
        builder.setContentView(view);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick({R.id.rl_bottom, R.id.rl_right_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bottom:
                    startTelPage();
                break;
            case R.id.rl_right_tv:
                startActivity(new Intent(this, VipCardBuyHistoryActivity.class));
                break;
        }
    }

    private void startTelPage() {
        // ACTION_DIAL only opens the dialer with the tv_tel number filled in, so no call starts
        // without the user and no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_tel.getText().toString().trim()));
        startActivity(intent);
    }
}

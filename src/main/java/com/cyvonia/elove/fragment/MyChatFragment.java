/*
 * Customises a chat library's chat fragment for one conversation. The user's own id, nickname and
 * avatar come from preferences, and the peer's nickname and avatar come from fragment arguments;
 * sendMessage stamps both sets onto every outgoing message. A gift item joins the extended input
 * menu. Gifts are loaded from a server list, picked in a popup and confirmed in a dialog, then
 * sent as a tagged text message; only after that send succeeds is the gift posted to the server
 * and the local bean balance lowered. Camera, picture and location items first pass a
 * runtime-permission check keyed by request codes 17, 18 and 19.
 */
package com.cyvonia.elove.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.OtherPersonCenterActivity;
import com.cyvonia.elove.adapter.GiftAdapter;
import com.cyvonia.elove.entity.GiftBean;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    private static final String TAG = MyChatFragment.class.getSimpleName();
    /**
     * Points at the live fragment from onActivityCreated until onDestroy, which clears it only
     * while it still refers to this object, so a newer fragment's reference survives an older one
     * being destroyed.
     */
    public static MyChatFragment instance;

    /** 我的Id*/
    protected String myId;
    /** 我的头像*/
    protected String myavatar;
    /** 我的昵称*/
    protected String myNike;
    /** 聊天人的昵称*/
    protected String toChatNikeName;
    /** 聊天人的头像*/
    protected String otheravatar;

    protected int flag;

    /**
     * These three fields are overwritten for every received message, so they hold the attributes
     * of the last message handled; a missing attribute becomes an empty string.
     */
    private String receiveOtherNike;

    private String receiveOtherAvatar;

    private String receiveId;

    //item菜单
    static final int ITEM_TAKE_PICTURE = 1;
    /**
     * These ids are dispatched by GridItemClickListener.onClick, which maps the three media items
     * to permission request codes and opens the gift popup for ITEM_GIFT.
     */
    static final int ITEM_PICTURE = 2;
    static final int ITEM_LOCATION = 3;
    static final int ITEM_GIFT = 4;
    /**
     * extend menu items' title
     */
    protected int[] itemStrings = { R.string.attach_take_pic, R.string.attach_picture,
            R.string.attach_location,R.string.attach_gift};
    /**
     * extend menu items' icon resources
     */
    protected int[] itemdrawables = { R.drawable.ease_chat_takepic, R.drawable.ease_chat_image,
            R.drawable.ease_chat_location,R.drawable.ease_chat_takepic };
    /**
     * extend menu item id
     */
    protected int[] itemIds = { ITEM_TAKE_PICTURE, ITEM_PICTURE, ITEM_LOCATION,ITEM_GIFT };

    /**
     * gridview item listener
     */
    protected GridItemClickListener gridItemClickListener;


    private static final int REQUEST_CODE_GROUP_DETAIL = 13;

    /**
     * Shared HTTP helper; onDestroy asks it to cancel requests tagged with the host activity.
     */
    private OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();  //okHttp的实例

    //加载礼物全部列表所需
    private static final int GIFT_INIT = 0;
    /**
     * GIFT_INIT is the silent preload from initView; GIFT_AGAIN is used when the gift item was
     * tapped with no list yet, so a successful reply opens the popup.
     */
    private static final int GIFT_AGAIN = 1;

    /**
     * Local bean balance, read from the "bean" preference in initView, checked against a gift's
     * price before the confirm dialog, and lowered and written back only after the server confirms
     * a gift.
     */
    private int redbean;//百豆数

    /**
     * Assigned each time the popup is built; sendGift updates the balance and this label together,
     * and only once this field has been set.
     */
    private TextView tv_redbean;//百豆数

    /**
     * Null until the first successful list reply and replaced on each later one; when it is null
     * or empty, showGiftPopupWindow fetches again instead of showing.
     */
    private List<GiftBean> giftAllList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read each time the view is created; sendMessage and sendGift build their payloads from
        // these fields.
        myId = SpUtils.getString("userid");
        myavatar = SpUtils.getString("avatar");
        myNike = SpUtils.getString("nikename");
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        // 得到自己所剩的百豆
        redbean = SpUtils.getInt("bean");
        // Preloads the gift list without opening anything, so the popup usually has data by the
        // time the gift item is tapped.
        getAllGiftAvailable(GIFT_INIT);
        // 初始化隐藏式菜单listener
        gridItemClickListener = new GridItemClickListener();
        // 注册隐藏式菜单
        registerExtendMenuItem();
        // 初始化输入菜单
        inputMenu.init(null);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // set click listener
        setChatFragmentListener(this);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // For single chats the title is the peer nickname that onActivityCreated read from the
        // arguments.
        if (chatType == EaseConstant.CHATTYPE_SINGLE) { // 单聊时标题为对方nick_name
            titleBar.setTitle(toChatNikeName);
        }
    }

    /**
     * 设置标题栏标题
     */
    public void refreshGroupTitle(String remark){
        titleBar.setTitle(remark);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // make sure argument passed
        fragmentArgs = getArguments();
        // getArguments must not be null here; a missing key just leaves the field null, which then
        // appears in the title and in outgoing attributes.
        toChatNikeName = fragmentArgs.getString("nikename");//聊天对方的昵称
        otheravatar = fragmentArgs.getString("avatar");//聊天对方的头像
        instance = this;
        // The arguments and the static instance are set before super.onActivityCreated, so the
        // peer fields are ready before the base class continues its setup.
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void sendMessage(EMMessage message) {
        // Every outgoing message, gift messages included, passes through here and gains the
        // sender's id, name and avatar plus the peer's name and avatar as string attributes.
        message.setAttribute("send_id", myId);
        message.setAttribute("send_name", myNike);
        message.setAttribute("send_avatar", myavatar);

        message.setAttribute("receive_name", toChatNikeName);
        message.setAttribute("receive_avatar", otheravatar);
        super.sendMessage(message);
    }


    //收到新的消息（包括图片/文字/位置/语音)
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        for (EMMessage message : messages) {
            // The conversation key is the group or room id (getTo) for group and chat-room
            // messages and the sender id otherwise. For example, a single-chat message from "abc"
            // while toChatUsername is "abc" refreshes the list and plays a tone; one from "xyz"
            // raises a new-message notification instead.
            String username = null;
            // 群组消息
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            }  // 单聊消息
            else {
                username = message.getFrom();
            }
            receiveOtherNike = message.getStringAttribute("receive_name", "");
            receiveOtherAvatar = message.getStringAttribute("receive_avatar", "");
            receiveId = message.getStringAttribute("receive_id", "");
            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(toChatUsername)) {
                messageList.refreshSelectLast();
                // 声音提示
                EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
            } else {
                // 如果消息不是和当前聊天ID的消息
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
        // One fixed id is excluded from opening a profile; any other username is upper-cased
        // before being passed as "otherid".
        if (!"5A698E59E00000212E3230F530FDA55F".equalsIgnoreCase(username)) {
            // 点击进入他人个人中心，单聊
            Intent intent = new Intent(getActivity(), OtherPersonCenterActivity.class);
            intent.putExtra("otherid", username.toUpperCase());
            startActivity(intent);
        }

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // When this fragment is the helper, returning false lets GridItemClickListener fall
        // through to its own switch.
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void registerExtendMenuItem() {

        // itemStrings, itemdrawables and itemIds are parallel arrays read with the same index, so
        // they must keep equal length and matching order; a shorter drawable or id array would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], gridItemClickListener);
        }
    }

    /**
     * 礼物
     */
    private void getAllGiftAvailable(final int flag) {
        String allGiftUrl = "http://www.dating-app.example/mobile/giftList";
        JSONObject obj = new JSONObject();
        //设置版本号
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getContext(), false, allGiftUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Only retcode "1" counts as success; any other code leaves giftAllList as it was.
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    giftAllList = JSONArray.parseArray(result, GiftBean.class);
                    // Only the retry path opens the popup, and only with a non-empty list. An
                    // empty reply therefore stops here instead of looping back through
                    // showGiftPopupWindow's refetch.
                    if (flag == GIFT_AGAIN && giftAllList != null && !giftAllList.isEmpty()) {
                        showGiftPopupWindow();
                    }
                }
            }
        }, null);
    }

    /**
     * 打开popupWindow
     */
    private void showGiftPopupWindow() {
        // No usable list yet, so fetch with GIFT_AGAIN; the popup appears when that reply arrives.
        if (giftAllList == null || giftAllList.isEmpty()) {
            getAllGiftAvailable(GIFT_AGAIN);
        } else {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.gift_popupwindow, null);
            SupportMultiScreenUtil.scale(view);
            // A full-screen popup; tapping the ll_cityblank area dismisses it.
            final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout ll_cityblank = (LinearLayout) view.findViewById(R.id.ll_cityblank);
            tv_redbean = (TextView) view.findViewById(R.id.tv_redbean);
            // The label shows the balance at show time, e.g. redbean 120 gives "百豆:120".
            tv_redbean.setText(String.format("百豆:%s", redbean));
            RecyclerView cusom_swipe_view = (RecyclerView) view.findViewById(R.id.cusom_swipe_view);
            // 设置layoutManager
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            cusom_swipe_view.setLayoutManager(layoutManager);
            final GiftAdapter adapter = new GiftAdapter(getActivity(), giftAllList);
            cusom_swipe_view.setAdapter(adapter);
            // ARGB 0xb0000000 is black at alpha 0xb0 (176 of 255), giving a dimmed backdrop behind
            // the gift list.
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
            ll_cityblank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    window.dismiss();
                }
            });
            adapter.setOnItemClickListener(new GiftAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(final GiftBean model, int position) {
                    // Affordability check against the local balance. With redbean 50, a 30-bean
                    // gift opens the confirm dialog and closes the popup, while an 80-bean gift
                    // shows a toast and keeps the popup open. Nothing is deducted at this point.
                    if (redbean >= model.getBeans()) {
                        createSendGiftDialog(getActivity(), model);
                        window.dismiss();
                    } else {
                        JqStrUtil.showToast(getContext(), "百豆数量不足，请先去我的百豆充值哦~");
                    }
                }
            });
        }
    }

    /**
     * 创建发送礼物的提示框
     */
    public void createSendGiftDialog(final Context context, final GiftBean model) {
        // Builds a dialog showing the gift icon, the bracketed name and the price. Send posts the
        // gift message and then closes the dialog; cancel, the back key or a touch outside only
        // close it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_send, null);
        SupportMultiScreenUtil.scale(view);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        // Both these params and the ones given to setContentView come from getSendGiftLayout,
        // sizing the dialog to 5/8 of the screen width and 1/3 of its height.
        layout.setLayoutParams(getSendGiftLayout());
        ImageView iv_gift = (ImageView) view.findViewById(R.id.iv_gift);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);//礼物价格
        EditText text = (EditText) view.findViewById(R.id.et_saylove);
        CommonUtil.setGiftDrawable(context, model.getName(), iv_gift);
        tv_gift_name.setText("[" + model.getName() + "]");
        tv_price.setText(model.getBeans() + "百豆");
        final Dialog loadingDialog = new Dialog(context, R.style.loading_gift);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setContentView(layout, getSendGiftLayout());
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGiftMsg(model);
                loadingDialog.dismiss();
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

    private void sendGiftMsg(final GiftBean model) {
        // The text body is the gift name in 【】 brackets. The attributes mark the message as a gift
        // and carry its id and both image references; sendMessage then adds the identity
        // attributes.
        EMMessage message = EMMessage.createTxtSendMessage("【" + model.getName() + "】", toChatUsername);
        message.setAttribute("msg_type", "gift");
        message.setAttribute("giftid", model.getRecid());
        message.setAttribute("static_pic", model.getStaticImg());
        message.setAttribute("dy_pic", model.getDynamicImg());
        // The status callback is attached before sendMessage. On success it records the gift on
        // the server; on error it only shows a toast, so the balance is untouched. Both paths
        // return early if the fragment is no longer attached.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The work is moved onto the UI thread before sendGift runs, because the response
                // updates views.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendGift(model);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                JqStrUtil.showToast(context, "赠送失败，未扣除您的百豆");
            }


            @Override
            public void onProgress(int i, String s) {

            }
        });
        sendMessage(message);
    }

    /**
     * 发送礼物以后的后台处理
     */
    private void sendGift(final GiftBean bean) {
        // Posts the user id, the upper-cased peer id, the gift's recid and isPush "1". The
        // server's explanation is toasted whatever retcode comes back.
        String sendGiftUrl = "http://www.dating-app.example/mobile/gift/giftsend";
        JSONObject obj = new JSONObject();
        obj.put("userid", myId);
        obj.put("otherid", toChatUsername.toUpperCase());
        obj.put("recid", bean.getRecid());
        obj.put("isPush", "1");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getContext(), true, sendGiftUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                // On success the price comes off the balance and is saved to the "bean"
                // preference. For example, redbean 120 and a 30-bean gift leave 90 stored and
                // shown.
                if ("1".equals(rsCode)) {
                    if (tv_redbean != null) {
                        redbean = redbean - bean.getBeans();
                        SpUtils.setInt("bean", redbean);
                        tv_redbean.setText(String.format("百豆:%s", String.valueOf(redbean)));
                    }
                }
                JqStrUtil.showToast(getContext(), explanation);
            }
        }, null);
    }



    private LinearLayout.LayoutParams getSendGiftLayout() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels; //得到宽度
        int height = dm.heightPixels;//得到高度
        // Integer arithmetic with the multiply done before the divide. For example, a 1080x1920
        // display gives 1080*5/8 = 675 wide and 1920/3 = 640 high.
        return new LinearLayout.LayoutParams(width * 5 / 8, height / 3);
    }

    /**
     * 6.0 运行时权限处理
     *
     * @param permissions 需要请求的权限
     * @param requestCode 请求权限的请求码
     */
    @Override
    public void requestRuntimePermission(String[] permissions, int requestCode) {
        // Collects only the permissions not yet granted. If any remain, the system is asked and
        // the action continues in onRequestPermissionsResult; otherwise the action runs at once.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // Request codes must match those in GridItemClickListener: 17 opens the camera, 18 opens
        // the map activity for REQUEST_CODE_MAP, and 19 picks a local picture.
        if (!permissionList.isEmpty()) {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), requestCode);
        } else {
            if (requestCode == 17) {
                selectPicFromCamera();
            } else if (requestCode == 18) {
                startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), REQUEST_CODE_MAP);
            } else if (requestCode == 19) {
                selectPicFromLocal();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array does nothing. permissions and grantResults are matched by index,
        // and the action runs only when every requested permission was granted; any denial ends
        // silently.
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String permission = permissions[i];
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (requestCode == 17) {
                    selectPicFromCamera();
                } else if (requestCode == 18) {
                    startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), REQUEST_CODE_MAP);
                } else if (requestCode == 19) {
                    selectPicFromLocal();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with the host activity, then clears the static instance if it
        // still points here.
        okHttpUtil.cancelTag(getActivity());
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 根据gridview的item的id，来实现点击事件
     */
    public class GridItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
        @Override
        public void onClick(int itemId, View view) {

            // If a helper is set and reports the item as handled, the default handling below is
            // skipped.
            if (chatFragmentHelper != null) {
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            // The camera needs CAMERA (code 17), the picture item needs READ_EXTERNAL_STORAGE
            // (code 19), and location needs ACCESS_COARSE_LOCATION (code 18). The gift item needs
            // no permission, and unknown ids do nothing.
            switch (itemId) {
                case ITEM_TAKE_PICTURE:
                    requestRuntimePermission(new String[]{Manifest.permission.CAMERA}, 17);
                    break;
                case ITEM_PICTURE:
                    requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 19);
                    break;
                case ITEM_LOCATION:
                    requestRuntimePermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 18);
                    break;
                case ITEM_GIFT:
                    showGiftPopupWindow();
                    break;
            }
        }
    }
}

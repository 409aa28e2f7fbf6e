/*
 * Shows the current user's contacts in one of four categories (friends, fans, follows or
 * blacklist), chosen by the "type" intent extra, as a pull-to-refresh RecyclerView filled from a
 * JSON POST. onCreate reads the type and the stored user id, derives the title, starts the first
 * load and then registers the refresh listener. Tapping a row opens a chat, or in blacklist mode
 * asks to unblock. A confirmed unblock calls the server, then the Hyphenate client, and then drops
 * the row from the local list. The isshow flag makes only the first load show the loading dialog.
 */
package com.cyvonia.elove.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.ContactAdapter;
import com.cyvonia.elove.entity.ContactPersonModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.dialog.CustomDialog;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.List;

/**
 * 联系人列表
 */
public class ContactListActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.contactRefreshView)
    PullToRefreshLayout contactRefreshView;
    @BindView(R.id.lv_contact)
    RecyclerView lv_contact;
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;
    /**
     * Besides picking the title, the value "4" changes what a row tap does in
     * startChatPageOrShowUnsheild.
     */
    private String contact_type;//1:我的好友 2:我的粉丝 3:我的关注 4我的黑名单
    private String title;//标题
    private String userId;//当前用户id
    /**
     * Replaced on every successful load and handed to the adapter in setAdapter; unShieldingMethod
     * removes from it before notifying the adapter.
     */
    private List<ContactPersonModel> contactList;//当前联系人列表
    /**
     * Passed as the show-loading argument of the request; onRefresh sets it false and nothing sets
     * it back.
     */
    private boolean isshow = true;//判断是不是第一次加载，第一次加载需显示loading弹窗,下拉刷新时不显示
    private ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView because the title it derives is passed there; a missing
        // or unknown type leaves title null.
        getDataFromPrePage();
        setContentView(R.layout.activity_contact_list, title, -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        getContactList();
        setEvents();
    }

    private void getDataFromPrePage() {
        contact_type = getIntent().getStringExtra("type");
        // The current user's id is read from shared preferences under "userid", not from the
        // intent.
        userId = SpUtils.getString("userid");
        if ("1".equals(contact_type)) {
            title = "我的好友";
        } else if ("2".equals(contact_type)) {
            title = "我的粉丝";
        } else if ("3".equals(contact_type)) {
            title = "我的关注";
        } else if ("4".equals(contact_type)) {
            title = "我的黑名单";
        }
    }

    /**
     * Posts userID, type and version, then branches on retcode: "1" parses "message" into the
     * list, "122" shows the empty view, and any other code shows "explanation" as a toast. Every
     * branch calls refreshFinish(0) so the pull header is released.
     */
    private void getContactList() {
        String contactUrl = "http://www.app.example/mobile/contactlist";
        JSONObject obj = new JSONObject();
        obj.put("userID", userId);
        obj.put("version", "3.21");
        obj.put("type", contact_type);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, contactUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    rlay_nodata.setVisibility(View.GONE);
                    contactRefreshView.setVisibility(View.VISIBLE);
                    String contactString = jsonObject.getString("message");
                    contactList = JSON.parseArray(contactString, ContactPersonModel.class);
                    // A success code with a null or empty array still switches to the empty view.
                    if (contactList == null || contactList.isEmpty()) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                        contactRefreshView.setVisibility(View.GONE);
                    } else {
                        // A new adapter and layout manager are built on each non-empty load,
                        // refreshes included.
                        setAdapter();
                    }
                    contactRefreshView.refreshFinish(0);
                } else if ("122".equals(rsCode)) {
                    rlay_nodata.setVisibility(View.VISIBLE);
                    contactRefreshView.setVisibility(View.GONE);
                    contactRefreshView.refreshFinish(0);
                } else {
                    contactRefreshView.refreshFinish(0);
                    JqStrUtil.showToast(ContactListActivity.this, jsonObject.getString("explanation"));
                }
            }
        }, null);
    }

    private void setAdapter() {
        adapter = new ContactAdapter(this, contactList);
        lv_contact.setLayoutManager(new LinearLayoutManager(this));
        lv_contact.setAdapter(adapter);
        // Row taps go to chat or unblock; avatar taps go to the person's profile page.
        adapter.setListener(new ContactAdapter.ContactClickListener() {
            @Override
            public void itemClick(ContactPersonModel model) {
                startChatPageOrShowUnsheild(model);
            }

            @Override
            public void avatarClick(ContactPersonModel model) {
                startOtherCenterPage(model);
            }
        });
    }

    /**
     * 启动个人中心
     */
    private void startOtherCenterPage(ContactPersonModel model) {
        Intent intent = new Intent(this, OtherPersonCenterActivity.class);
        intent.putExtra("otherid", model.getUserID());
        startActivity(intent);
    }

    /**
     * 启动聊天页面，或者取消屏蔽
     */
    private void startChatPageOrShowUnsheild(ContactPersonModel model) {
        // Blacklist mode turns a row tap into the unblock prompt instead of a chat.
        if ("4".equals(contact_type)) {
            showUnShieldingDialog(model.getUserID().toLowerCase(), model);
        } else {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatType", 1);
            // The user id is lowercased before being used as the chat id, so "AbC12" is passed as
            // "abc12"; the unblock path lowercases the same way.
            intent.putExtra("userId", model.getUserID().toLowerCase());
            intent.putExtra("nikeName", model.getNickname());
            intent.putExtra("avatar", model.getAvatar());
            startActivity(intent);
        }
    }

    private void setEvents() {
        contactRefreshView.setOnRefreshListener(this);
    }


    /**
     * Only the positive button leads to unShieldingMethod; the negative button just dismisses.
     */
    private void showUnShieldingDialog(final String userid, final ContactPersonModel model) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("取消屏蔽用户");
        builder.setMessage("确定要取消屏蔽此用户吗?");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                unShieldingMethod(userid, model);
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
     * 取消屏蔽
     */
    private void unShieldingMethod(final String userid, final ContactPersonModel model) {
        // Sends otherID, userID and action "4". On retcode "1" the id is taken off the Hyphenate
        // client's blacklist and the row is removed; other codes only show "explanation".
        String focusUrl = "http://www.app.example/mobile/friendadd";
        JSONObject obj = new JSONObject();
        obj.put("otherID", userid);
        obj.put("userID", userId);
        obj.put("action", "4");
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
                        // A HyphenateException is only printed, so the row is still removed
                        // locally even if the client call fails.
                        EMClient.getInstance().contactManager().removeUserFromBlackList(userid.toLowerCase());
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    // Removal matches by equals against the list, so model must be the element
                    // passed through the adapter's click callback.
                    contactList.remove(model);
                    adapter.notifyDataSetChanged();
                } else {
                    JqStrUtil.showToast(ContactListActivity.this, explanation);
                }
            }
        }, null);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {//下拉刷新
        // A pull refresh reloads without the loading dialog.
        isshow = false;
        getContactList();
    }

    /**
     * Load-more is left empty, so the list is always fetched in full.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

}

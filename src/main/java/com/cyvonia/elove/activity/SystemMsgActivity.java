/*
 * Shows the signed-in user's system messages in a paged, pull-to-refresh list and lets the user
 * clear them. onCreate reads the user id and conversation id, sets up the adapter and fetches page
 * 1. Pull-down refresh, load-more and a successful delete all go through getSysMsg, which posts
 * page and pagesize and appends the parsed page to msgaddlist. page and msgaddlist are the shared
 * paging state, so any restart from page 1 must also replace msgaddlist, or old rows would be
 * appended a second time. onResume marks the messaging conversation read and resets the notifier
 * each time the screen comes back to the front.
 */
package com.cyvonia.elove.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.SystemMsgAdapter;
import com.cyvonia.elove.entity.SysMsgModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.dialog.CustomDialog;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {


    @BindView(R.id.lv_sysmsg)
    ListView lv_sysmsg;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout ptrl;

    /**
     * msglist holds only the page parsed from the latest response, while msgaddlist collects every
     * page fetched since the last reset and is what the adapter displays.
     */
    private List<SysMsgModel> msglist;
    private List<SysMsgModel> msgaddlist;
    private SystemMsgAdapter msgAdapter;

    /**
     * One-based page index sent as pageindex. It is rolled back by one when a load-more returns
     * nothing, so the next load-more asks for the same page again.
     */
    private int page = 1;
    private String pagesize = "10";
    private String userId;

    private EMConversation conversation;
    private String conversationId;
    /**
     * True until the first getSysMsg response arrives, so only the first fetch passes true as the
     * show flag to sendJsonStrByPostAsync.
     */
    private boolean isshow = true;

    private static final String TAG="SystemMsgActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemmsg_layout, "消息中心");

        getDataFromPrePageAndSp();
        initView();
        initListView();
        setListener();
    }

    private void getDataFromPrePageAndSp() {
        userId = SpUtils.getString("userid");

        // Null when the intent carries no conversation extra; onResume then skips marking messages
        // read.
        conversationId = getIntent().getStringExtra("conversation");
    }

    private void initListView() {
        msgAdapter = new SystemMsgAdapter(this);
        lv_sysmsg.setAdapter(msgAdapter);

        // msgaddlist must exist before getSysMsg runs, because its callback calls addAll on it.
        msgaddlist = new ArrayList<>();
        page = 1;
        getSysMsg();
    }

    private void setListener() {
        ptrl.setOnRefreshListener(this);
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectEmpty();
            }
        });
    }

    /**
     * Asks the user to confirm. Only the positive button calls deleteSysMsg, and both buttons
     * dismiss the dialog.
     */
    private void showSelectEmpty() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("清空信息");
        builder.setMessage("确定要清空推送信息么？");
        builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSysMsg();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void deleteSysMsg(){
        String deleMsgUrl = "http://www.matchmaker.example/mobile/infocenterdele";
        JSONObject obj = new JSONObject();
        obj.put("userID", userId);
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        // On retcode "1" the list restarts from page 1 with a fresh msgaddlist, so the refetched,
        // now-empty result brings up the no-data view. Any other code leaves the shown list as it
        // was.
        okHttpUtil.sendJsonStrByPostAsync(this, true, deleMsgUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                Log.d("ok", "onResponse: " + rsCode);
                if ("1".equals(rsCode)) {
                    msgaddlist = new ArrayList<>();
                    page = 1;
                    getSysMsg();
                }
            }
        }, null);
    }

    private void getSysMsg(){
        String msgcenterUrl = "http://www.matchmaker.example/mobile/infocenternew";
        JSONObject obj = new JSONObject();
        obj.put("pageindex", page);
        obj.put("pagesize", pagesize);
        obj.put("userID", userId);
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, msgcenterUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                isshow = false;
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    Log.d(TAG, result);
                    msglist = JSON.parseArray(result, SysMsgModel.class);

                    // Example: with 10 rows shown from page 1, load-more sets page to 2. An empty
                    // reply leaves msgaddlist at 10 rows and skips the first branch. It then falls
                    // to the else, which drops page back to 1 and finishes the load-more with
                    // state 2.
                    msgaddlist.addAll(msglist);
                    // This branch is taken only when nothing has been fetched since the last
                    // reset, so the no-data view appears for an empty first page and never for an
                    // empty later page.
                    if(msgaddlist.isEmpty()){
                        rlay_nodata.setVisibility(View.VISIBLE);
                        msgAdapter.updateListView(msgaddlist);
                        ptrl.refreshFinish(0);
                    }else if (!msglist.isEmpty()) {
                        rlay_nodata.setVisibility(View.GONE);
                        msgAdapter.updateListView(msgaddlist);
                        ptrl.refreshFinish(0);

                    } else {
                        if (page > 1) page--;
                        ptrl.loadmoreFinish(2);
                    }

                }
                // Retcode "114" gets the same rollback as an empty later page and leaves the shown
                // rows untouched.
                if ("114".equals(rsCode)) {
                    if (page > 1) page--;
                    ptrl.loadmoreFinish(2);
                }
            }
        }, null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        msgaddlist = new ArrayList<>();
        page = 1;
        getSysMsg();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Incremented before the request; getSysMsg undoes it when the next page comes back empty
        // or with retcode 114.
        page++;
        getSysMsg();
    }

    private void initView() {
        iv_right.setImageResource(R.drawable.icon_cancle);
        iv_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 将当前conversation 标记为已读（有系统会话时）
        if (conversationId != null) {
            // The conversation is fetched again on every resume, not cached from onCreate, so
            // messages that arrived while away are also marked read.
            conversation = EMClient.getInstance().chatManager().getConversation(conversationId, EaseCommonUtils.getConversationType(1), true);
            conversation.markAllMessagesAsRead();
        }
        // 重置通知栏提醒
        EaseUI.getInstance().getNotifier().reset();
    }
}

/*
 * Shows one circle comment, passed in the intent as "model", as a header and pages its
 * second-level replies from the server into a RecyclerView. onCreate runs the setup steps in a
 * fixed order: views, intent data, header, adapter, then the first page load, because
 * loadSecondComment needs circleid, recid and userid and its callback needs mAddList and adapter.
 * Pull-to-refresh and load-more change page and call the same loader; mAddList collects every page
 * and is what the adapter shows, while mList holds only the latest page. Posting a reply puts it
 * at the top and raises the counter, and the per-item menu either deletes the user's own reply or
 * opens a report screen.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.SecondCommentAdapter;
import com.cyvonia.elove.entity.CircleCommentModel;
import com.cyvonia.elove.entity.CommentModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.dialog.InputDailog;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleCommentDetailActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Parent comment from the intent: its recid identifies the thread and its userid is the target
     * of new replies.
     */
    private CircleCommentModel model;
    private String userid;
    private String recid;
    private String circleid;

    /**
     * 1-based page number, sent to the server as "offset"; reset to 1 on refresh and incremented
     * on load-more.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Passed as the second argument of the page request; true for the first load only, since
     * refresh and load-more set it false.
     */
    private boolean isshow = true;
    /**
     * Kept as text: set from the server's "pageCount" and raised by parsing it as an int after a
     * successful reply, so it has to stay a numeric string.
     */
    private String commentCount = "0";

    /**
     * Only the page parsed by the last successful load; updateRecylerView checks whether it is
     * empty to tell when no more pages came back.
     */
    private List<CircleCommentModel> mList;
    /**
     * Every loaded reply plus locally posted ones, the list handed to the adapter; created in
     * initAdapter, so it is null before that step.
     */
    private List<CircleCommentModel> mAddList;

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.commont_layout)
    RelativeLayout commont_layout;

    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;

    @BindView(R.id.tv_comment)
    TextView tv_comment;

    @BindView(R.id.iv_share)
    ImageView iv_share;

    @BindView(R.id.iv_favor)
    ImageView iv_favor;

    @BindView(R.id.tv_comment_title)
    TextView tv_comment_title;

    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.tv_nike)
    TextView tv_nike;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_content)
    TextView tv_content;

    private SecondCommentAdapter adapter;
    private InputDailog dialog;
    private PopupWindow window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_comment_detail, "评论详情",-1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        setView();
        getDataFromPre();
        initHeaderView();
        initAdapter();
        loadSecondComment();
    }

    private void setView() {
        // The shared comment bar loses its share and favor icons and commont_layout; only the
        // comment entry stays, stretched to full width with 30px side margins.
        commont_layout.setVisibility(View.GONE);
        iv_share.setVisibility(View.GONE);
        iv_favor.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(30, 0, 30, 0);
        tv_comment.setLayoutParams(lp);
    }

    private void getDataFromPre() {
        Intent intent = getIntent();
        // getRecid is called on the model right away, so the caller has to put a
        // CircleCommentModel under "model".
        model = (CircleCommentModel) intent.getSerializableExtra("model");
        circleid = intent.getStringExtra("circleid");
        recid = model.getRecid();
        // Read from SpUtils storage and may be null; the menu check in showMore compares it
        // null-safely.
        userid = SpUtils.getString("userid");
    }

    private void initHeaderView() {
        if (model != null) {
            tv_nike.setText(model.getUserName());
            tv_time.setText(model.getTime());
            tv_content.setText(model.getComment());
            EasyGlide.getInstance().showImage(true, model.getUserAvatar(), iv_avatar, R.drawable.img_hx_avatar);

        }
    }

    private void initAdapter() {
        mAddList = new ArrayList<>();
        adapter = new SecondCommentAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        refresh_view.setOnRefreshListener(this);
        adapter.setCommentClickListener(new SecondCommentAdapter.OnClickComment() {
            @Override
            public void onReplyClick(String type, SecondCommentAdapter.CommentViewHolder holder, final CommentModel model, final int position) {


            }

            @Override
            public void showMore(SecondCommentAdapter.CommentViewHolder holder, final CircleCommentModel model, final int position) {
                // Any earlier popup is dismissed and dropped first, so a new window is built each
                // time and the null check that follows always passes.
                if (window != null) {
                    window.dismiss();
                    window = null;
                }
                View view = LayoutInflater.from(CircleCommentDetailActivity.this).inflate(R.layout.popupwindow_circle, null);
                TextView tv_handle = (TextView) view.findViewById(R.id.tv_handle);
                if (window == null) {
                    window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // A background drawable together with outside-touchable lets a tap outside the
                    // popup close it.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setOutsideTouchable(true);
                    window.setFocusable(true);
                    window.setTouchable(true);
                    window.setAnimationStyle(R.style.circle_anim_style);
                    window.setContentView(view);
                }

                // The user's own reply (stored userid equals the reply's userid) gets the delete
                // action; any other reply, or a null userid, gets the report action.
                if (userid != null && userid.equals(model.getUserid())) {
                    if (tv_handle != null) {
                        tv_handle.setText("删除");
                        tv_handle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both actions dismiss and clear the window before acting, so the
                                // next showMore starts from a fresh popup.
                                window.dismiss();
                                window = null;
                                deleteItem(model, position);
                            }
                        });
                    }
                } else {
                    if (tv_handle != null) {
                        tv_handle.setText("举报");
                        tv_handle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                window.dismiss();
                                window = null;
                                report(model, position);//举报
                            }
                        });
                    }
                }

                // The window was just created and not yet shown, so isShowing is false here and
                // the popup opens.
                if (window.isShowing()) {
                    window.dismiss();
                    window = null;
                } else {

                    // The x offset moves the popup left by half the icon width, e.g. a 48px icon
                    // gives -24.
                    window.showAsDropDown(holder.iv_handle, -holder.iv_handle.getWidth() / 2, 0);
                }
            }
        });
    }

    /**
     * Opens the report screen tagged "comment"; the reply's recid is passed as otherId, and
     * position is not used.
     */
    private void report(CircleCommentModel model, int position) {
        Intent intent = new Intent(this, ReportUserActivity.class);
        intent.putExtra("prepage", "comment");
        intent.putExtra("myId", userid);
        intent.putExtra("otherId", model.getRecid());
        startActivity(intent);
    }


    /*删除评论*/
    private void deleteItem(final CircleCommentModel model, final int position) {
        String delCircleUrl = "https://www.app-server.example/mobile/deleteYuanquanComment";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userid);
        obj.put("recid", model.getRecid());
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(CircleCommentDetailActivity.this, false, delCircleUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    mAddList.remove(model);
                    adapter.updateListView(mAddList);
                } else {
                    CircleCommentDetailActivity.this.showToast(explanation);
                }
            }
        }, null);
    }

    /**
     * Requests one page of replies for this circle and parent comment: limit is pagesize and
     * offset is the page number.
     */
    private void loadSecondComment() {
        String commentUrl = "https://www.app-server.example/mobile/yuanquanComments";
        JSONObject obj = new JSONObject();
        obj.put("titleid", circleid);
        obj.put("userid", userid);
        obj.put("recid", recid);
        obj.put("limit", pagesize);
        obj.put("offset", page);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(CircleCommentDetailActivity.this, isshow, commentUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                // On success "message" is itself a JSON string holding "pageCount", shown as the
                // reply count, and "list", this page's replies, so it is parsed a second time.
                if ("1".equals(rsCode)) {
                    String temp = jsonObject.getString("message");
                    JSONObject obj = JSON.parseObject(temp);
                    commentCount = obj.getString("pageCount");
                    tv_comment_count.setText(commentCount);
                    String result = obj.getString("list");
                    mList = JSONArray.parseArray(result, CircleCommentModel.class);
                    // Appended rather than replaced: refresh clears mAddList before the request,
                    // load-more keeps what is there.
                    mAddList.addAll(mList);
                    updateRecylerView();
                } else {
                    // On failure the refresh state is closed and the explanation toasted; retcode
                    // "0" also closes the screen.
                    refresh_view.refreshFinish(0);
                    CircleCommentDetailActivity.this.showToast(explanation);
                    if ("0".equals(rsCode)) {
                        finish();
                    }
                }
            }
        }, null);
    }

    /*评论/二级评论刷新*/
    private void updateRecylerView() {
        // An empty total list shows the no-data view. Otherwise a non-empty latest page redraws
        // the list, while an empty one only ends load-more with state 2 and leaves the list as is;
        // e.g. 10 replies loaded and page 2 returning none gives loadmoreFinish(2).
        if (mAddList.isEmpty()) {
            rlay_nodata.setVisibility(View.VISIBLE);
            refresh_view.refreshFinish(0);
        } else {
            rlay_nodata.setVisibility(View.GONE);
            if (!mList.isEmpty()) {
                adapter.updateListView(mAddList);
                refresh_view.refreshFinish(0);
            } else {
                refresh_view.loadmoreFinish(2);
            }

        }
    }


    @Override
    protected void onNavigationClicked() {
        // Returns the current reply count as "size" with RESULT_OK before the normal back
        // handling.
        Intent intent = new Intent();
        intent.putExtra("size", mAddList.size());
        setResult(RESULT_OK, intent);
        super.onNavigationClicked();
    } 

    @OnClick({R.id.tv_comment})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                showInputDialog();
                break;
        }
    }

    /**
     * Text from the dialog becomes a reply to the header comment: its userid is sent as parentid
     * and its recid as firstid.
     */
    private void showInputDialog() {
        dialog = new InputDailog("我来说两句：",
                new InputDailog.SendBackListener() {

                    @Override
                    public void sendBack(String inputText) {
                        reply(model.getUserid(), inputText, "", model.getRecid());
                    }
                });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Posts a new reply; on success the server returns the created reply in "message", which is
     * inserted at index 0 so it shows first. The dialog is dismissed only on success, so on an
     * error the input stays open.
     */
    private void reply(String otherid, String content, String othername, final String firstId) {
        String replyUrl = "https://www.app-server.example/mobile/circle/review/publish";
        JSONObject obj = new JSONObject();
        obj.put("titleid", circleid);
        obj.put("parentid", otherid);
        obj.put("userid", userid);
        obj.put("content", content);
        obj.put("firstid", firstId);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(CircleCommentDetailActivity.this, true, replyUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    CircleCommentModel cirmodel = JSON.parseObject(result, CircleCommentModel.class);
                    mAddList.add(0, cirmodel);
                    // E.g. "7" becomes "8".
                    commentCount = String.valueOf(Integer.parseInt(commentCount) + 1);
                    tv_comment_count.setText(commentCount);
                    rlay_nodata.setVisibility(View.GONE);
                    adapter.updateListView(mAddList);
                    dialog.dismiss();
                } else {
                    CircleCommentDetailActivity.this.showToast(explanation);
                }
            }
        }, null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh drops everything loaded and restarts at page 1 with the flag false.
        mAddList.clear();
        page = 1;
        isshow = false;
        loadSecondComment();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the next page; its items are appended when the response arrives.
        page++;
        isshow = false;
        loadSecondComment();
    }
}

/*
 * Shows one circle post in detail: a header with the author, text, topic, images or video, like,
 * favorite and report controls, above a paged list of first-level comments. The post detail is
 * fetched first, and its callback builds the header and then requests the comments. Comment pages
 * are appended to mAddList, and the adapter is always redrawn from that list. Posting or deleting
 * a comment changes both mAddList and a string comment counter that is mirrored on screen and in
 * the post model. The activity also handles pull-to-refresh, load-more, sharing and favorites, and
 * returns the updated model to its caller when the back button is pressed.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.FirstClassCommentAdapter;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.entity.CircleCommentModel;
import com.cyvonia.elove.entity.CircleNewModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.GlideRoundTransform;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.StrUtil;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.cyvonia.elove.widget.dialog.InputDailog;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives pull-to-refresh callbacks from circleRefreshView: onRefresh reloads the first page and
 * onLoadMore fetches the next page.
 */
public class CircleDetailActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {


    /**
     * Holds the live activity from onCreate until onDestroy clears it.
     */
    public static CircleDetailActivity instance;
    /**
     * Set when a comment opens its detail page, and read in onActivityResult to find the row whose
     * reply count should change.
     */
    private int clickPosition;//点击item位置
    @BindView(R.id.circleRefreshView)
    PullToRefreshLayout circleRefreshView;

    /**
     * Sent to the server as "offset" together with pagesize as "limit". It starts at 1, onLoadMore
     * increments it, and loadFirstPageData resets it.
     */
    private int page = 1;//分页标记
    private int pagesize = 10;//每页大小
    /**
     * Holds only the most recently fetched page, so the response handler can tell whether
     * load-more returned anything new.
     */
    private List<CircleCommentModel> mList;//获取评论集合
    private DisplayMetrics dm;
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    private CircleNewModel model;//动态详情数据
    private FirstClassCommentAdapter adapter;
    private String qiyuanid, userid,nikename;
    private InputDailog dialog;//评论输入对话框
    /**
     * Collects every fetched page plus comments added or removed locally. The adapter is always
     * redrawn from this list, so its indexes match adapter positions.
     */
    private List<CircleCommentModel> mAddList;
    /**
     * Passed as the progress flag of the comment request; the first load uses true, and refresh
     * and load-more set it to false.
     */
    private boolean isshow = true;//显示加载progresbar
    /**
     * Starts from the server's "pageCount", then moves by one on each post or delete. It is kept
     * as a string and parsed with Integer.parseInt for each change.
     */
    private String first_class_comment_count = "0";//一级评论数量
    /**
     * Only one popup exists at a time; showMore dismisses and drops any previous one before it
     * builds a new one.
     */
    private PopupWindow window;//评论更多按钮菜单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Layout, title and header style are set through the base activity's overload; the binding
        // fields are used only after this call.
        setContentView(R.layout.activity_circle_detail, "缘圈详情", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT_NOINPUT);
        dm = getResources().getDisplayMetrics();
        // Must run before initAdapter, because loadCircleDetail, started there, sends qiyuanid and
        // userid.
        getDataFromPreAndSp();
        initAdapter();
    }

    private void getDataFromPreAndSp() {
        userid = SpUtils.getString("userid");
        qiyuanid = getIntent().getStringExtra("circleid");
        nikename = SpUtils.getString("nikename");
    }

    private void initAdapter() {
        //实例化线性管理器
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_comment.setLayoutManager(layoutManager);//设置布局管理器
        adapter = new FirstClassCommentAdapter(this);
        rv_comment.setAdapter(adapter);
        mAddList = new ArrayList<>();
        // Starts the chain detail, then header, then comments; the list stays empty until both
        // requests have succeeded.
        loadCircleDetail();//请求动态详情接口
        circleRefreshView.setOnRefreshListener(this);
        //条目点击事件
        adapter.setOnItemClickListener(new FirstClassCommentAdapter.OnItemClickListener() {
            @Override
            public void toCommentDetailPage(CircleCommentModel model, int position) {
                // Remembered so that the reply count returned by the detail page is written to the
                // same row.
                clickPosition = position;

                Intent intent = new Intent(CircleDetailActivity.this, CircleCommentDetailActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("circleid", qiyuanid);
                // Request code 1 is the only code onActivityResult treats as a comment-detail
                // result; any other result goes to the share SDK.
                startActivityForResult(intent, 1);
            }

            @Override
            public void showMore(FirstClassCommentAdapter.CommentViewHolder holder, final CircleCommentModel model, final int position) {
                // Discards any earlier popup, so the null check below is always true and a fresh
                // window is built for this row.
                if (window != null) {
                    window.dismiss();
                    window = null;
                }
                View view = LayoutInflater.from(CircleDetailActivity.this).inflate(R.layout.popupwindow_circle, null);
                TextView tv_handle = (TextView) view.findViewById(R.id.tv_handle);


                if (window == null) {
                    window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setOutsideTouchable(true);
                    window.setTouchable(true);
                    window.setFocusable(true);
                    // A background drawable is set so that outside touches can dismiss the popup.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setAnimationStyle(R.style.circle_anim_style);
                    window.setContentView(view);
                }
                // The single menu entry becomes delete when the comment's userid matches the
                // logged-in user, and report otherwise; a null userid always gets report.
                if (userid != null && userid.equals(model.getUserid())) {
                    //自己的评论
                    if (tv_handle != null) {
                        tv_handle.setText("删除");
                        tv_handle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The window is dismissed and cleared before the action runs, so
                                // the next showMore starts from a clean state.
                                window.dismiss();
                                window = null;
                                deleteItem(model, position);
                            }
                        });
                    }
                } else {
                    //他人的评论
                    if (tv_handle != null) {
                        tv_handle.setText("举报");
                        tv_handle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                window.dismiss();
                                window = null;
                                report(model, position);
                            }
                        });
                    }
                }

                // A newly built window is not showing, so this normally takes the else branch and
                // shows the menu.
                if (window.isShowing()) {
                    window.dismiss();
                    window = null;
                } else {
                    // A negative x offset of half the icon width moves the menu left; for a 60 px
                    // icon it starts 30 px to the left of the icon.
                    window.showAsDropDown(holder.iv_handle, -holder.iv_handle.getWidth() / 2, 0);
                }
            }
        });
    }

    /**
     * 举报圈子
     */
    private void reportCircle() {
        // Opens the report page with prepage "circle" and the post id as otherId.
        Intent intent = new Intent(this, ReportUserActivity.class);
        intent.putExtra("prepage", "circle");
        intent.putExtra("myId", userid);
        intent.putExtra("otherId", qiyuanid);
        startActivity(intent);
    }

    /**
     * 举报 一级评论
     *
     * @param model 评论
     */
    private void report(CircleCommentModel model, int position) {
        // Same report page with prepage "comment", but otherId is the comment's recid instead of
        // the post id.
        Intent intent = new Intent(this, ReportUserActivity.class);
        intent.putExtra("prepage", "comment");
        intent.putExtra("myId", userid);
        intent.putExtra("otherId", model.getRecid());
        startActivity(intent);
    }

    /**
     * 删除一级评论
     *
     * @param cmodel
     * @param position
     */
    private void deleteItem(final CircleCommentModel cmodel, int position) {
        // Asks the server to delete one of the user's own comments by recid. Only on retcode "1"
        // is the local list and counter updated.
        String delCircleUrl = "http://www.circle-site.example/mobile/deleteYuanquanComment";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userid);
        obj.put("recid", cmodel.getRecid());

        String param = obj.toJSONString();

        // False is passed as the progress flag, so no loading indicator is shown for the delete.
        okHttpUtil.sendJsonStrByPostAsync(this, false, delCircleUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    // Removes the comment by object match, not by position, so rows that shifted
                    // after the menu opened still resolve to the right comment.
                    mAddList.remove(cmodel);
                    adapter.updateRecylerView(mAddList);
                    //删除评论成功 总数-1
                    first_class_comment_count = String.valueOf(Integer.parseInt(first_class_comment_count) - 1);
                    // Keeping the model's count in step means the caller gets the new number from
                    // onNavigationClicked.
                    model.setCommentnum(first_class_comment_count);
                    tv_comment_count.setText(first_class_comment_count);
                } else {
                    showToast(explanation);
                }

            }
        }, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the comment detail page changes the list, and a size of 0
        // leaves the row untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int size = data.getIntExtra("size", 0);
            if (size > 0) {
                // Writes the returned reply count onto the row that was opened, using the position
                // saved in clickPosition.
                mAddList.get(clickPosition).setChildCount(String.valueOf(size));
                adapter.updateRecylerView(mAddList);
            }
        } else {
            // Other results are passed to the share SDK, which needs them to finish its login or
            // share flows.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取动态一级评论列表
     */
    private void loadCircleFirstClassComment() {
        // Fetches one page of first-level comments for this post. The response appends to mAddList
        // and tells circleRefreshView which kind of loading has finished.
        String commentUrl = "http://www.circle-site.example/mobile/yuanquanComments";
        JSONObject obj = new JSONObject();
        obj.put("titleid", qiyuanid);
        obj.put("userid", userid);
        // An empty recid is sent with every request.
        obj.put("recid", "");
        obj.put("limit", pagesize);
        obj.put("offset", page);
        obj.put("version", "3.21");

        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, isshow, commentUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    String temp = jsonObject.getString("message");
                    JSONObject obj = JSON.parseObject(temp);
                    // The server's pageCount is used directly as the displayed comment total.
                    first_class_comment_count = obj.getString("pageCount");
                    tv_comment_count.setText(first_class_comment_count);
                    String result = obj.getString("list");
                    mList = JSONArray.parseArray(result, CircleCommentModel.class);
                    // New items are appended, so each load-more extends the existing list.
                    // Reloading the first page relies on loadFirstPageData or refresh having
                    // replaced or cleared the list first.
                    mAddList.addAll(mList);
                    // Nothing at all to show: on page 1 the pull-down refresh is closed, and on
                    // later pages the loader is closed in its no-more-data state.
                    if (mAddList.isEmpty()) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            //下拉刷新完成
                            circleRefreshView.refreshFinish(0);
                        } else {
                            //上拉刷新，没有更多数据
                            circleRefreshView.loadmoreFinish(2);
                        }
                    } else {
                        rl_nodata.setVisibility(View.GONE);
                        // When the list has rows, an empty new page means load-more found nothing
                        // and is closed with state 2. Otherwise refreshFinish(0) is called,
                        // whether the page came from a refresh or a load-more.
                        adapter.updateRecylerView(mAddList);
                        //刷新
                        if (mList.isEmpty()) {
                            //上拉刷新，没有更多数据
                            circleRefreshView.loadmoreFinish(2);
                        } else {
                            //下拉刷新完成
                            circleRefreshView.refreshFinish(0);
                        }
                    }
                } else {
                    showToast(explanation);
                }
            }
        }, null);
    }

    /**
     * 获取详情数据
     */
    private void loadCircleDetail() {
        // Loads the post itself by yuanquanid. Without this response, model stays null and the
        // header, like, share and favorite actions are unusable.
        String detailUrl = "http://www.circle-site.example/mobile/yuanquanDetail";
        JSONObject obj = new JSONObject();
        obj.put("yuanquanid", qiyuanid);
        obj.put("userid", userid);
        obj.put("version", "3.21");

        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, false, detailUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // Replaces model on every load, so refresh() also rebuilds the header from
                    // fresh data.
                    model = JSONObject.parseObject(result, CircleNewModel.class);
                    setHeader();
                    // Comments are requested only after the detail arrives, so the header is set
                    // on the adapter before the first rows are drawn.
                    loadCircleFirstClassComment();
                } else {
                    showToast(explanation);
                    // A retcode of "0" closes the screen after the toast; other failures only show
                    // the toast.
                    if ("0".equals(rsCode)) {
                        finish();
                    }

                }
            }
        }, null);

    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Clears the accumulated comments in place and refetches the detail, which then reloads
        // comments using the current page value.
        mAddList.clear();
        loadCircleDetail();
    }

    /**
     * 设置头部
     */
    private void setHeader() {
        // A new header view is inflated on each detail load and handed to the adapter, so the
        // previous header's images and listeners are not reused.
        View view = LayoutInflater.from(this).inflate(R.layout.circle_detail_header, rv_comment, false);
        SupportMultiScreenUtil.scale(view);
        setData2ViewOrClick(view);
        adapter.setHeaderView(view);
    }

    private void setData2ViewOrClick(View view) {
        // Must run first, because every header field used below is found inside this newly
        // inflated view.
        initView(view);

        EasyGlide.getInstance().showImage(true, model.getAvatar(), iv_avatar, R.drawable.img_hx_avatar);

        //将avatar存下来

        Glide.with(this).load(model.getAvatar()).asBitmap().transform(new GlideRoundTransform(this, 8)).into(new BitmapImageViewTarget(iv_avatar) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imgbitmap = resource;
                iv_avatar.setImageBitmap(imgbitmap);
            }
        });
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startOtherPage();
            }
        });
        tv_nike.setText(model.getNickname());
        tv_time.setText(model.getTime());
        tv_like_num.setText(model.getLikenum());
        tv_addr.setText(model.getPosition());

        //设置文本内容和显示图片
        setMainCircleContent(model);
        // islike is compared as an int, while collection is compared as the string "1"; the two
        // flags come in different types.
        if (1 == model.getIslike()) {
            iv_like.setImageResource(R.drawable.circle_like_on);
        } else {
            iv_like.setImageResource(R.drawable.circle_like);
        }
        if ("1".equals(model.getCollection())) {
            iv_favor.setImageResource(R.drawable.circle_shoucang_true);
        } else {
            iv_favor.setImageResource(R.drawable.circle_shoucang_false);
        }

        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeOrNotThisCircle();
            }
        });
        // The report entry in the header reports the whole post, not a comment.
        ll_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCircle();
            }
        });
    }

    /**
     * Opens the author's profile page using the post's userid.
     */
    private void startOtherPage() {
        Intent intent = new Intent(this, OtherPersonCenterActivity.class);
        intent.putExtra("otherid", model.getUserid());
        startActivity(intent);
    }

    /**
     * 点赞 或是 取消点赞
     */
    private void likeOrNotThisCircle() {
        // Toggles the like on the post. The action code comes from the current islike value: 0
        // sends action 1 (like), and anything else sends action 2 (unlike).
        String circleLikeUrl = "http://www.circle-site.example/mobile/circle/like";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userid);
        obj.put("titleid", model.getYuanquanid());
        if (model.getIslike() == 0) {
            //点赞
            obj.put("action", 1);
        } else {
            //取消点赞
            obj.put("action", 2);
        }

        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, circleLikeUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    // The local state flips only after the server succeeds. Example: islike 0 with
                    // likenum "5" becomes islike 1 with "6" and the filled icon.
                    if (model.getIslike() == 0) {
                        model.setIslike(1);
                        model.setLikenum(String.valueOf(Integer.parseInt(model.getLikenum()) + 1));
                        iv_like.setImageResource(R.drawable.circle_like_on);
                    } else {
                        model.setIslike(0);
                        model.setLikenum(String.valueOf(Integer.parseInt(model.getLikenum()) - 1));
                        iv_like.setImageResource(R.drawable.circle_like);
                    }
                    tv_like_num.setText(model.getLikenum());
                } else {
                    showToast(explanation);
                }
            }
        }, null);
    }

    /**
     * Bound from the activity layout by ButterKnife, unlike the header fields below, which
     * initView looks up in the inflated header.
     */
    @BindView(R.id.iv_favor)
    ImageView iv_favor;
    private ImageView iv_avatar;//头像
    private TextView tv_nike;//昵称
    private TextView tv_time;//时间
    private TextView tv_content;//内容
    private TextView tv_like_num;//赞人数
    private TextView tv_addr;//位置
    private TextView tv_topic;//话题
    private LinearLayout ll_img;
    private RelativeLayout rl_video;
    private LinearLayout ll_jubao;
    private ImageView iv_video;//视频预览图片
    private ImageView iv_like;

    /**
     * Rebinds the header fields to the newest header view; setData2ViewOrClick must call it before
     * it touches any of them.
     */
    private void initView(View view) {
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tv_nike = (TextView) view.findViewById(R.id.tv_nike);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_like_num = (TextView) view.findViewById(R.id.tv_like_num);
        tv_addr = (TextView) view.findViewById(R.id.tv_addr);
        tv_topic = (TextView) view.findViewById(R.id.tv_topic);
        ll_img = (LinearLayout) view.findViewById(R.id.ll_img);
        rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
        ll_jubao = ((LinearLayout) view.findViewById(R.id.ll_jubao));
        iv_video = (ImageView) view.findViewById(R.id.iv_video);
        iv_like = (ImageView) view.findViewById(R.id.iv_like);
    }

    //设置主要文本部分
    private void setMainCircleContent(CircleNewModel model) {
        //设置文本
        StrUtil.setHideText(tv_content, model.getText());
        // An empty topic hides the tag; otherwise the topic is shown as "#topic#" and opens the
        // topic page when tapped.
        if (TextUtils.isEmpty(model.getTopic())) {
            tv_topic.setVisibility(View.GONE);
        } else {
            tv_topic.setText("#" + model.getTopic() + "#");
            tv_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTopicDetailPage();
                }
            });
        }
        // imgstype 0 hides both media areas, 2 shows the image list and 1 shows the video. Any
        // other value leaves both areas as the layout defines them.
        if (model.getImgstype() == 0) {
            ll_img.setVisibility(View.GONE);
            rl_video.setVisibility(View.GONE);
        } else if (2 == model.getImgstype()) {
            setImage2View(model);
        } else if (1 == model.getImgstype()) {
            setVideo2View(model);
        }
    }

    /**
     * Opens the topic page using the post's topicid.
     */
    private void startTopicDetailPage() {
        Intent intent = new Intent(this, TopicDetailActivity.class);
        intent.putExtra("topicid", model.getTopicid());
        startActivity(intent);
    }

    private void setImage2View(final CircleNewModel model) {
        ll_img.setVisibility(View.VISIBLE);
        rl_video.setVisibility(View.GONE);
        // One ImageView is created per picture and added in list order; a tap on any of them opens
        // the preview at its own index.
        final List<CircleNewModel.PicturesBean> mList = model.getPictures();
        for (int i = 0; i < mList.size(); i++) {
            final int position = i;
            CircleNewModel.PicturesBean bean = mList.get(i);
            final ImageView iv = new ImageView(this);
            // Loads asynchronously: the view is added right away with default size, and gets its
            // real size only when the bitmap arrives.
            Glide.with(this).load(bean.getImg()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // The width-to-height ratio of the bitmap sets the height; an 800x600 image
                    // gives a rate of about 1.333.
                    iv.setLayoutParams(getMyLayout((double)width / (double)height));
                    iv.setImageBitmap(bitmap);
                }
            });
            ll_img.addView(iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPic(mList, position);
                }
            });
        }
    }

    /**
     * A single picture opens the one-image preview with its URL. Two or more open the gallery with
     * every URL, in order, and the tapped index.
     */
    private void startPic(List<CircleNewModel.PicturesBean> mList, int position) {
        Intent intent;
        if (mList.size() == 1) {
            intent = new Intent(this, PreviewAvatarActivity.class);
            intent.putExtra("imageUrl", mList.get(0).getImg());
        } else {
            intent = new Intent(this, PreviewImgActivity.class);
            // The tapped index is sent as a string, not an int.
            intent.putExtra("currentItem", String.valueOf(position));
            Bundle bundle = new Bundle();
            String[] imgUrls = new String[mList.size()];
            for (int i = 0; i < mList.size(); i++) {
                imgUrls[i] = mList.get(i).getImg();
            }
            bundle.putStringArray("imgUrls", imgUrls);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Makes the image 60 px narrower than the screen and keeps the ratio. Example: a 1080 px
     * screen and a rate of 1.333 give 1020 x 765, with a 30 px top margin.
     */
    private LinearLayout.LayoutParams getMyLayout(double rate) {
        int width = dm.widthPixels - 60;
        double height = (double) width / rate;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, (int) height);
        lp.setMargins(0, 30, 0, 0);
        return lp;
    }

    /**
     * Same width and height rule as getMyLayout but without the top margin, for the video preview
     * inside a RelativeLayout.
     */
    private RelativeLayout.LayoutParams getRelativeLayout(double rate) {
        int width = dm.widthPixels - 60;
        double height = (double) width / rate;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, (int) height);
        return lp;
    }

    private void setVideo2View(final CircleNewModel model) {
        ll_img.setVisibility(View.GONE);
        rl_video.setVisibility(View.VISIBLE);

        // videoimgwh is used directly as the width-to-height ratio of the preview image.
        iv_video.setLayoutParams(getRelativeLayout(model.getVideo().getVideoimgwh()));
        EasyGlide.getInstance().showImage(false, model.getVideo().getVideoimg(), iv_video, -1);
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo(model.getVideo());
            }
        });
    }

    /**
     * Passes the video path and the preview image to the player page.
     */
    private void startVideo(CircleNewModel.VideoModel model) {
        Intent intent = new Intent(this, PlayCircleVideoActivity.class);
        intent.putExtra("path", model.getVideo());
        intent.putExtra("img", model.getVideoimg());
        startActivity(intent);
    }

    /**
     * ButterKnife routes the three toolbar views here. Each action is skipped while model is null,
     * that is, before the detail request has succeeded.
     */
    @OnClick({R.id.tv_comment, R.id.iv_share, R.id.iv_favor})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_favor:
                // Collection "0" means not yet favorited, so collect() runs; any other value runs
                // cancelCollect().
                if (model == null) {
                    break;
                }
                //收藏 or 取消收藏
                if ("0".equals(model.getCollection())) {
                    //未收藏 ---> 收藏
                    collect();
                } else {
                    //已收藏 ---> 取消收藏
                    cancelCollect();
                }
                break;
            case R.id.iv_share:
                if (model == null) {
                    break;
                }
                //分享
                shareInfo();
                break;
            case R.id.tv_comment:
                if (model == null) {
                    break;
                }
                showInputDialog();

                break;
        }
    }

    /**
     * 分享圈子
     */
    private void shareInfo() {
        // Sharing opens the custom share board; the platform a user picks is handled by
        // mShareBoardlistener.
        initUmengShare();
    }

    /**
     * Stays null until the rounded avatar has loaded; until then, sharing uses the app logo.
     */
    private Bitmap imgbitmap;


    //友盟分享
    private UMShareListener mUmShareListener = new UMShareListener() {
        // Shows a toast for a finished or failed share; a cancelled share shows nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CircleDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CircleDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * Runs when a platform is picked on the share board. It builds a new ShareAction for that
     * platform with the same title, text, link and image that initUmengShare used.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            // Falls back to the app logo when the avatar bitmap has not loaded yet.
            if (imgbitmap == null) {
                image = new UMImage(CircleDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
            } else {
                image = new UMImage(CircleDetailActivity.this, imgbitmap);
            }
            ShareAction action = new ShareAction(CircleDetailActivity.this);
            action.setPlatform(share_media);
            action.setCallback(mUmShareListener);
            String title;
            // Posts with a topic get a title naming the nickname and the #topic#; others get a
            // generic "has a new post" title with the nickname.
            if (!TextUtils.isEmpty(model.getTopic())) {
                title = model.getNickname() + "参加了#" + model.getTopic() + "#话题活动，快来参加吧";
            } else {
                title = model.getNickname() + "有动态了，快来看看呀";
            }
            action.withTitle(title);
            // Empty post text is replaced with the title, so the share text is never blank.
            if (TextUtils.isEmpty(model.getText())) {
                action.withText(title);
            } else {
                action.withText(model.getText());
            }
            // The share link carries the post id as its yuanquanid query parameter.
            action.withTargetUrl("http://www.circle-site.example/mobilesrc/fate_circle?yuanquanid=" + qiyuanid);
            action.withMedia(image);
            action.share();
        }
    };

    /**
     * Builds the share content and opens the share board limited to Constant.DISPLAY_LIST. The
     * board's click callback then builds and sends the actual share.
     */
    private void initUmengShare() {
        UMImage image;
        if (imgbitmap == null) {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
        } else {
            image = new UMImage(this, imgbitmap);
        }
        ShareAction action = new ShareAction(this);

        //调用友盟自定义分享面板
        action.setDisplayList(Constant.DISPLAY_LIST);
        String title;
        if (!TextUtils.isEmpty(model.getTopic())) {
            title = model.getNickname() + "参加了#" + model.getTopic() + "#话题活动，快来参加吧";
        } else {
            title = model.getNickname() + "有动态了，快来看看呀";
        }

        action.withTitle(title);
        if (TextUtils.isEmpty(model.getText())) {
            action.withText(title);
        } else {
            action.withText(model.getText());
        }
        action.withTargetUrl("http://www.circle-site.example/mobilesrc/fate_circle?yuanquanid=" + qiyuanid);
        action.withMedia(image);
        // The board callback handles the actual share, so the action built here is used only to
        // open the board.
        action.setShareboardclickCallback(mShareBoardlistener);
        action.open();

    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        // Removes the favorite; only after the server succeeds do the icon and the model's
        // collection flag change to "0".
        String cancelUrl = "http://www.circle-site.example/mobile/deleteYuanquanCollection";
        JSONObject obj = new JSONObject();
        obj.put("yuanquanid", qiyuanid);
        obj.put("userid", userid);
        obj.put("version", "3.21");

        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, cancelUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String msg = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    iv_favor.setImageResource(R.drawable.circle_shoucang_false);
                    model.setCollection("0");
                } else {
                    showToast(msg);
                }

            }
        }, null);
    }

    /**
     * 添加收藏
     */
    private void collect() {
        // Adds the favorite; on success the icon and the model's collection flag change to "1", so
        // the next tap takes the cancel branch.
        String collectionUrl = "http://www.circle-site.example/mobile/addYuanquanCollection";
        JSONObject obj = new JSONObject();
        obj.put("yuanquanid", qiyuanid);
        obj.put("userid", userid);
        obj.put("version", "3.21");

        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, collectionUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String msg = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    iv_favor.setImageResource(R.drawable.circle_shoucang_true);
                    model.setCollection("1");
                } else {
                    showToast(msg);
                }

            }
        }, null);
    }

    /**
     * Sends the current model back with RESULT_OK before closing, so the caller can see changed
     * like, comment and favorite state.
     */
    @Override
    protected void onNavigationClicked() {
        Intent intent = new Intent();
        intent.putExtra("model", model);
        setResult(RESULT_OK, intent);
        super.onNavigationClicked();
    }

    private void showInputDialog() {
        // The sent text is posted with an empty parent id, so comments from this dialog go to the
        // post itself.
        dialog = new InputDailog("我来说两句：", new InputDailog.SendBackListener() {
            @Override
            public void sendBack(String inputText) {
                reply("", inputText, "");
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 回复评论
     *
     * @param content
     */
    private void reply(String otherid, String content, String othername) {
        // Publishes a comment with an empty firstid. On success the server's returned comment is
        // parsed and put at the top of the list.
        String replyUrl = "http://www.circle-site.example/mobile/circle/review/publish";
        JSONObject obj = new JSONObject();
        obj.put("titleid", qiyuanid);
        obj.put("parentid", otherid);
        obj.put("userid", userid);
        obj.put("content", content);
        obj.put("firstid", "");
        obj.put("version", "3.21");

        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, replyUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    CircleCommentModel cirmodel = JSON.parseObject(result, CircleCommentModel.class);
                    // Put at index 0 so the new comment shows first. This shifts every index by
                    // one, including a saved clickPosition.
                    mAddList.add(0, cirmodel);
                    //添加评论成功 总数+1
                    model.setCommentnum(String.valueOf(Integer.parseInt(model.getCommentnum()) + 1));
                    adapter.updateRecylerView(mAddList);
                    rl_nodata.setVisibility(View.GONE);
                    // Both counters move together. Example: the model count "4" and the displayed
                    // "4" each become "5", and the empty-state view is hidden.
                    first_class_comment_count = String.valueOf(Integer.parseInt(first_class_comment_count) + 1);
                    tv_comment_count.setText(first_class_comment_count);
                    // The dialog closes only on success; on failure it stays open and the error
                    // toast is shown.
                    dialog.dismiss();
                } else {
                    showToast(explanation);
                }
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so it does not outlive this activity.
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down reloads only the comment list, not the post header.
        loadFirstPageData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Moves to the next page and turns off the progress indicator before fetching; the page
        // number goes up even if the request later fails.
        page++;
        isshow = false;
        loadCircleFirstClassComment();
    }

    private void loadFirstPageData() {
        // Uses a new list instance instead of clearing the old one, and the response appends the
        // first page to it.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        loadCircleFirstClassComment();
    }
}

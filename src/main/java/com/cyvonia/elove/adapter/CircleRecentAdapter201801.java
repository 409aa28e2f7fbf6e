/*
 * Shows a feed of recent circle posts in a RecyclerView, with an optional header view at adapter
 * position 0 ahead of the posts. updateRecylerView replaces the adapter's own copy of the posts.
 * Every bind maps the adapter position back to a list index, then fills a CircleViewHolder with
 * avatar, name, time, topic, location, like and comment counts, text, pictures and video cover.
 * Taps and long-presses are not acted on here: they are forwarded with the post and its list index
 * to the listeners set through setOnItemClickListener and setOnItemLongClickListener, and ignored
 * while none is set.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.entity.CircleNewModel;
import com.cyvonia.elove.util.AbDateUtil;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: 最近朋友圈
 * @Package com.cyvonia.elove.adapter
 */
public class CircleRecentAdapter201801 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the header row; it is returned only for position 0 while a header view is set.
     */
    private static final int FIRST_TYPE = 0;
    /**
     * View type of every post row, including position 0 when there is no header.
     */
    private static final int THRID_TYPE = 2;

    /**
     * Receives the user actions of a post row; the int position passed to likeOrNot and comment is
     * the index into the post list, with the header already subtracted.
     */
    public interface OnItemClickListener {
        void enterOtherCenter(String userid);

        void enterTopicDetailPage(CircleNewModel model);

        /**
         * Gets the post's whole picture list and the index of the tapped picture, counted from 0.
         */
        void clickPicOrVideo(List<CircleNewModel.PicturesBean> mList, int position);

        void likeOrNot(CircleNewModel model, int position);

        void comment(CircleNewModel model, int position);

        /**
         * Gets the video address and the address of its cover image for the tapped post.
         */
        void showVideo(String videoUrl,String picUrl);
    }

    /**
     * Receives long-presses on a whole post row, together with the post and its list index.
     */
    public interface OnItemLongClickListener {
        void del(CircleNewModel model, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * The adapter's own list of posts; only updateRecylerView fills it, and it never holds an
     * entry for the header.
     */
    private List<CircleNewModel> mList;
    private LayoutInflater layoutInflater;
    /**
     * Optional view shown as the first row; null means there is no header and no position shift.
     */
    private View mHeaderView;
    private Context context;
    /**
     * Screen metrics that the layout helpers use to size pictures and video covers as fractions of
     * the screen width in pixels.
     */
    private DisplayMetrics dm;

    public CircleRecentAdapter201801(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        dm = context.getResources().getDisplayMetrics();
    }

    /**
     * Copies the given posts into the internal list, so later changes to the caller's list are not
     * seen until this is called again, then redraws everything. A null list makes addAll throw a
     * NullPointerException after the old posts have already been cleared.
     */
    public void updateRecylerView(List<CircleNewModel> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Only announces an insertion at position 0; getItemCount and getItemViewType read the header
     * from the field itself.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * With a header, position 0 is the header and all other positions are posts; without one,
     * every position is a post.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return THRID_TYPE;
        }
        if (position == 0) {
            return FIRST_TYPE;
        }
        return THRID_TYPE;
    }

    /**
     * The header row wraps the same mHeaderView instance instead of inflating a layout; only post
     * rows are inflated, and they are scaled for the screen once, here, so binds change only their
     * content.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == FIRST_TYPE) {
            holder = new BrandViewHolder(mHeaderView);
        } else {
            View view = layoutInflater.inflate(R.layout.item_circle_recent, parent, false);
            SupportMultiScreenUtil.scale(view);
            holder = new CircleViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header when it is set: 5 posts give 6 rows with a header and 5
        // without.
        return mHeaderView == null ? mList.size() : mList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header's content belongs to whoever built mHeaderView, so nothing is bound for it.
        if (getItemViewType(position) == FIRST_TYPE) {
            return;
        }
        handleCircleContent(holder, position);
    }

    /**
     * Converts a holder's current layout position to a post index. With a header, layout position
     * 3 gives index 2, and the header itself at 0 gives -1, which is not a valid index.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /*
     * 加载数据
     */
    private void handleCircleContent(RecyclerView.ViewHolder holder, final int position) {
        // Shifts past the header: with a header, adapter position 4 reads post 3. Position 0 is
        // not shifted, but while a header is set position 0 is the header and never reaches here.
        int postIndex = position;
        if (mHeaderView != null && postIndex > 0) {
            postIndex -= 1;
        }
        final CircleNewModel model = mList.get(postIndex);
        // Every setter below runs on each bind because holders are recycled: each one sets
        // visibility, content and listeners again, so nothing from the post shown before stays on
        // the row.
        handleHeadAndBottom((CircleViewHolder) holder, model);
        handleLikeAndComment((CircleViewHolder) holder, model);
        handleContent((CircleViewHolder) holder, model);
        setIfImgOrVideo2View((CircleViewHolder) holder, model);
        // Click handlers receive postIndex, the list index captured at this bind, not the adapter
        // position.
        like((CircleViewHolder) holder, model, postIndex);
        commentThisCircle((CircleViewHolder) holder, model, postIndex);
        toOtherPage((CircleViewHolder) holder, model);
        itemLongClick((CircleViewHolder) holder, model, postIndex);
    }

    /**
     * Returning true consumes the long-press, so the row's click listener set in commentThisCircle
     * does not also fire when the finger lifts; it returns true even when no long-click listener
     * is set.
     */
    private void itemLongClick(CircleViewHolder holder, final CircleNewModel model, final int position) {
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.del(model, position);
                }
                return true;
            }
        });
    }

    private void handleHeadAndBottom(CircleViewHolder holder, final CircleNewModel model) {
        EasyGlide.getInstance().showImage(true, model.getAvatar(), holder.iv_avatar, R.drawable.img_hx_avatar);

        holder.tv_nike.setText(model.getNickname());
        holder.tv_time.setText(AbDateUtil.formatDateStr2Desc(model.getTime(), Constant.FORMATBEFOR, Constant.FORMATAFTERNOHOUR));

        // The topic is shown, wrapped as #name#, only when both its title and its id are
        // non-empty; otherwise it is hidden so a recycled row does not show the previous post's
        // topic.
        if (!TextUtils.isEmpty(model.getTopic()) && !TextUtils.isEmpty(model.getTopicid())) {
            holder.tv_topic.setVisibility(View.VISIBLE);
            holder.tv_topic.setText("#" + model.getTopic() + "#");
            holder.tv_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.enterTopicDetailPage(model);
                    }
                }
            });
        } else {
            holder.tv_topic.setVisibility(View.GONE);
        }
        // The location line is hidden whenever JqStrUtil reports the position empty, and shown
        // again otherwise.
        if (JqStrUtil.isEmpty(model.getPosition())) {
            holder.tv_address.setVisibility(View.GONE);
        } else {
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(model.getPosition());
        }
    }

    private void handleLikeAndComment(CircleViewHolder holder, final CircleNewModel model) {
        // Any islike value other than 0 shows the filled icon.
        if (model.getIslike() == 0) {
            holder.iv_like.setImageResource(R.drawable.circle_like);
        } else {
            holder.iv_like.setImageResource(R.drawable.circle_like_on);
        }
        holder.tv_like_num.setText(model.getLikenum());
        holder.tv_comment_num.setText(model.getCommentnum());

    }

    private void handleContent(CircleViewHolder holder, final CircleNewModel model) {
        if (JqStrUtil.isEmpty(model.getText())) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(model.getText());
        }
    }

    private void setIfImgOrVideo2View(CircleViewHolder holder, final CircleNewModel model) {

        List<CircleNewModel.PicturesBean> imgList = model.getPictures();
        // Pictures are laid out only when the list is non-empty and imgstype is 2; in every other
        // case both picture rows are hidden, which also clears rows left visible by a recycled
        // holder.
        if (null != imgList && !imgList.isEmpty()) {
            // 类型
            int imgstype = model.getImgstype();
            // 类型为2，图片
            if (2 == imgstype) {
                setImg2View(holder, imgList, model);
            } else {
                holder.ll_img1.setVisibility(View.GONE);
                holder.ll_img2.setVisibility(View.GONE);
            }
        } else {
            holder.ll_img1.setVisibility(View.GONE);
            holder.ll_img2.setVisibility(View.GONE);
        }
        // The video block does not depend on the picture rows: it is shown whenever the post has a
        // video object with a non-empty cover image, even if pictures are shown too.
        if (null == model.getVideo() || JqStrUtil.isEmpty(model.getVideo().getVideoimg())) {
            holder.rl_video.setVisibility(View.GONE);
        } else {
            holder.rl_video.setVisibility(View.VISIBLE);
            // getVideoimgwh is used as a width / height ratio, and the container and the cover get
            // the same size, for example 432 x 288 for ratio 1.5 on a 1080 px screen.
            holder.rl_video.setLayoutParams(getMyLineLayout(model.getVideo().getVideoimgwh()));
            holder.iv_img.setLayoutParams(getMyReLayout(model.getVideo().getVideoimgwh()));
            // Both addresses are held in finals so the click handler forwards the values of this
            // bind.
            final String videoUrl = model.getVideo().getVideo();
            final String picUrl = model.getVideo().getVideoimg();
            Glide.with(context).load(picUrl).dontAnimate().into(holder.iv_img);
            holder.rl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.showVideo(videoUrl, picUrl);
                    }
                }
            });

        }
    }

    // 跳转到他人中心
    private void toOtherPage(CircleViewHolder holder, final CircleNewModel model) {
        // Only the avatar opens the poster's page, passing the post's user id.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.enterOtherCenter(model.getUserid());
                }
            }
        });
    }


    // 点赞
    private void like(CircleViewHolder holder, final CircleNewModel model, final int position) {
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.likeOrNot(model, position);
                }
            }
        });
    }

    private void commentThisCircle(CircleViewHolder holder, final CircleNewModel model, final int position) {
        // Both the comment button and a tap anywhere else on the row open comments for the same
        // post and index.
        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.comment(model, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.comment(model, position);
                }

            }
        });
    }

    /**
     * Size for a single picture from its aspect ratio, width / height. Wide images get 3/5 of the
     * screen width and tall ones 2/5. On a 1080 px screen, ratio 1.5 gives 648 x 432, and ratio 0.75
     * gives 432 x 576.
     */
    private LinearLayout.LayoutParams getMyLayout(double ratio) {
        int width = dm.widthPixels * 3 / 5;
        if (ratio < 1) {
            width = dm.widthPixels * 2 / 5;
        }
        double height = width / ratio;

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, (int) height);
        return ll;
    }


    /**
     * 获得按列等分的 layout
     */
    private LinearLayout.LayoutParams getBeforeEqualLayout(int erase, int number) {
        // Square cell of (screen width - erase) / number pixels with a 10 px right gap, used for
        // every cell of a row except the last. On a 1080 px screen, erase 130 and number 2 give
        // 475 x 475, and erase 140 and number 3 give 313 x 313 after integer division.
        int width = (dm.widthPixels - erase) / number;
        int height = (dm.widthPixels - erase) / number;

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
        ll.setMargins(0, 5, 10, 5);
        return ll;
    }

    /**
     * Same square size as getBeforeEqualLayout but with no right gap, for the last cell in a row.
     */
    private LinearLayout.LayoutParams getEndEqualLayout(int erase, int number) {
        int width = (dm.widthPixels - erase) / number;
        int height = (dm.widthPixels - erase) / number;

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
        ll.setMargins(0, 5, 0, 5);
        return ll;
    }

    /**
     * Square cells a third of the screen width minus 93 dp, with 1 dp top and bottom margins and a
     * 2 dp right margin, all converted to pixels through CommonUtil.
     */
    private LinearLayout.LayoutParams getPerEqualLayout() {
        int width = (dm.widthPixels - CommonUtil.dip2px(context, 93)) / 3;
        int height = (dm.widthPixels - CommonUtil.dip2px(context, 93)) / 3;
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
        ll.setMargins(0, CommonUtil.dip2px(context, 1), CommonUtil.dip2px(context, 2), CommonUtil.dip2px(context, 1));
        return ll;
    }

    /**
     * Video container size: 2/5 of the screen width for ratios of 1 or more and 1/5 for taller
     * ones, with height = width / ratio truncated. On a 1080 px screen ratio 0.5 gives 216 x 432.
     * A 5 dp bottom margin separates it from what follows.
     */
    private LinearLayout.LayoutParams getMyLineLayout(double ratio) {
        int width = dm.widthPixels * 2 / 5;
        if (ratio < 1) {
            width = dm.widthPixels / 5;
        }
        double height = width / ratio;
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, (int) height);
        ll.setMargins(0, 0, 0, CommonUtil.dip2px(context, 5));
        return ll;
    }

    /**
     * Same size as getMyLineLayout but as RelativeLayout params for the cover image inside
     * rl_video, offset 30 px from the top.
     */
    private RelativeLayout.LayoutParams getMyReLayout(double ratio) {
        int width = dm.widthPixels * 2 / 5;
        if (ratio < 1) {
            width = dm.widthPixels / 5;
        }
        double height = width / ratio;
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width, (int) height);
        ll.setMargins(0, 30, 0, 0);
        return ll;
    }

    /**
     * 按照片个数排布：1 张按原比例显示，2 张或 3 张在一行等分，更多时前两张一行、其余放第二行
     *
     * @param holder
     * @param mList
     */
    private void setImg2View(CircleViewHolder holder, final List<CircleNewModel.PicturesBean> mList, CircleNewModel model) {
        // ll_img1 is emptied first because the holder may be recycled and earlier binds added
        // ImageViews to it; ll_img2 is emptied only in the branch that uses it and is hidden in
        // the others.
        holder.ll_img1.setVisibility(View.VISIBLE);
        holder.ll_img1.removeAllViews();
        if (mList.size() == 1) {
            holder.ll_img2.setVisibility(View.GONE);
            // The single picture keeps its own aspect ratio, which is unknown until Glide delivers
            // the bitmap, so the ImageView is added with no layout params of its own and gets its
            // size in onResourceReady through getMyLayout.
            final ImageView iv = new ImageView(context);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.clickPicOrVideo(mList, 0);
                    }
                }
            });
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(mList.get(0).getImg()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int w = resource.getWidth();
                    int h = resource.getHeight();
                    iv.setLayoutParams(getMyLayout((double) w / h));
                    iv.setImageBitmap(resource);
                }
            });
            holder.ll_img1.addView(iv);
        } else if (mList.size() == 2) {
            holder.ll_img2.setVisibility(View.GONE);
            for (int i = 0; i < mList.size(); i++) {
                // count freezes the loop index for the click handler, so each picture reports its
                // own index.
                final int count = i;
                ImageView iv = new ImageView(context);

                if (i == 0) {
                    // Two equal squares: the first carries the right gap and the second does not.
                    iv.setLayoutParams(getBeforeEqualLayout(130, 2));
                } else {
                    iv.setLayoutParams(getEndEqualLayout(130, 2));
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.clickPicOrVideo(mList, count);
                        }
                    }
                });
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(mList.get(i).getImg()).placeholder(R.drawable.img_hx_avatar).dontAnimate().into(iv);
                holder.ll_img1.addView(iv);
            }
        } else if (mList.size() == 3) {
            holder.ll_img2.setVisibility(View.GONE);
            for (int i = 0; i < mList.size(); i++) {
                final int count = i;
                ImageView iv = new ImageView(context);
                // Three squares with 140 px reserved; only the third drops the right gap.
                if (i != 2) {
                    iv.setLayoutParams(getBeforeEqualLayout(140, 3));
                } else {
                    iv.setLayoutParams(getEndEqualLayout(140, 3));
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.clickPicOrVideo(mList, count);
                        }
                    }
                });
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(mList.get(i).getImg()).placeholder(R.drawable.img_hx_avatar).dontAnimate().into(iv);
                holder.ll_img1.addView(iv);
            }
        } else {
            // Four or more pictures: the first row holds exactly two cells and the remaining size
            // - 2 share the second row equally. With 5 pictures on a 1080 px screen, the second
            // row has three 316 x 316 cells, (1080 - 130) / 3.
            holder.ll_img2.setVisibility(View.VISIBLE);
            holder.ll_img2.removeAllViews();
            for (int i = 0; i < 2; i++) {
                final int count = i;
                ImageView iv = new ImageView(context);

                if (i == 0) {
                    iv.setLayoutParams(getBeforeEqualLayout(130, 2));
                } else {
                    iv.setLayoutParams(getEndEqualLayout(130, 2));
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.clickPicOrVideo(mList, count);
                        }
                    }
                });
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(mList.get(i).getImg()).placeholder(R.drawable.img_hx_avatar).dontAnimate().into(iv);
                holder.ll_img1.addView(iv);
            }
            for (int i = 2; i < mList.size(); i++) {
                final int count = i;
                ImageView iv = new ImageView(context);

                if (i == 2) {
                    // Index 2 is the first cell of the second row and the only one there with the
                    // right gap.
                    iv.setLayoutParams(getBeforeEqualLayout(130, mList.size() - 2));
                } else {
                    iv.setLayoutParams(getEndEqualLayout(130, mList.size() - 2));
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.clickPicOrVideo(mList, count);
                        }
                    }
                });
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(mList.get(i).getImg()).placeholder(R.drawable.img_hx_avatar).dontAnimate().into(iv);
                holder.ll_img2.addView(iv);
            }
        }
    }

    /**
     * Holds the views of one post row, looked up once when the holder is created so that binds do
     * not search the layout again.
     */
    public static class CircleViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_nike;
        public TextView tv_like_num;
        public TextView tv_comment_num;
        public TextView tv_topic;
        public TextView tv_content;
        public TextView tv_address;
        public TextView tv_time;
        public LinearLayout ll_like;
        public LinearLayout ll_comment;
        public LinearLayout ll_img1;
        public LinearLayout ll_img2;
        public RelativeLayout rl_video;
        public ImageView iv_avatar;
        public ImageView iv_img;
        public ImageView iv_like;

        public CircleViewHolder(View itemView) {
            super(itemView);
            tv_nike = (TextView) itemView.findViewById(R.id.tv_nike);
            tv_like_num = (TextView) itemView.findViewById(R.id.tv_like_num);
            tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
            tv_topic = (TextView) itemView.findViewById(R.id.tv_topic);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
            ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            ll_img1 = (LinearLayout) itemView.findViewById(R.id.ll_img1);
            ll_img2 = (LinearLayout) itemView.findViewById(R.id.ll_img2);
            rl_video = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
        }
    }

    /**
     * Wraps the header view supplied from outside; it looks nothing up because the adapter binds
     * nothing into it.
     */
    public static class BrandViewHolder extends RecyclerView.ViewHolder {
        public BrandViewHolder(View itemView) {
            super(itemView);
        }
    }


}

/*
 * Binds CommentModel items to comment rows, showing name, time, text and a circular avatar. The
 * flag given at construction selects the mode: "reply" hides the reply button and the
 * view-all-replies link, while any other value shows the reply button and shows the link only when
 * the comment has children. Taps on either control go to an optional OnClickComment, with TV_REPLY
 * or TV_MORE saying which one, together with the holder, model and position. updateListView swaps
 * in a new list and redraws everything.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.CommentModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表Adapter
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Owned by the adapter: updateListView copies the caller's list in, so later changes to that
     * list are not seen until the next call.
     */
    private List<CommentModel> mDatas = new ArrayList<>();
    private Context context;
    //标示位，差分评论和回复评论的场景
    private String flag;
    /**
     * Passed as the type argument of onReplyClick, so a single callback can tell the two tapped
     * controls apart.
     */
    public static final String TV_REPLY = "tv_reply";
    public static final String TV_MORE = "tv_more";
    private OnClickComment onClickComment;

    public CommentAdapter(Context context, String flag) {
        this.context = context;
        this.flag = flag;
    }

    public void setCommentClickListener(OnClickComment onClickComment) {
        this.onClickComment = onClickComment;
    }

    public void updateListView(List<CommentModel> list) {
        mDatas.clear();
        mDatas.addAll(list);
        // Every row is redrawn; an empty list leaves zero rows.
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_layout, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        final CommentModel model = mDatas.get(position);
        holder.tv_nike.setText(model.getUserName());
        holder.tv_time.setText(model.getTime());
        holder.tv_comment.setText(model.getComment());
        EasyGlide.getInstance().showImageCircle(model.getUserAvatar(), holder.iv_avatar);

        if ("reply".equals(flag)) {//评论的回复列表
            // Visibility is set on every bind in both branches because holders are recycled and
            // would otherwise keep the last row's state.
            holder.ll_reply.setVisibility(View.GONE);
            holder.tv_more.setVisibility(View.GONE);
        } else {
            holder.ll_reply.setVisibility(View.VISIBLE);
            holder.tv_more.setVisibility(View.VISIBLE);
        }
        // Outside the reply list, tv_more's visibility is set again here from the child count;
        // in the reply list it stays hidden.
        if (!"reply".equals(flag) && model.getChildCount() > 0) {
            holder.tv_more.setVisibility(View.VISIBLE);
            // For example, a child count of 3 yields 查看全部3条回复>.
            holder.tv_more.setText("查看全部" + model.getChildCount() + "条回复>");
        } else {
            holder.tv_more.setVisibility(View.GONE);
        }
        // Listeners are recreated on each bind so the callback receives this row's model and
        // position rather than those of an earlier binding.
        holder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickComment != null) {
                    onClickComment.onReplyClick(TV_REPLY, holder, model, position);
                }
            }
        });
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickComment != null) {
                    onClickComment.onReplyClick(TV_MORE, holder, model, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView tv_nike, tv_time, tv_comment, tv_more;
        LinearLayout ll_reply;
        ImageView iv_avatar;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Scaling runs before the findViewById calls, once per created holder rather than on
            // each bind.
            SupportMultiScreenUtil.scale(itemView);
            tv_nike = itemView.findViewById(R.id.tv_nike);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_more = itemView.findViewById(R.id.tv_more);
            ll_reply = itemView.findViewById(R.id.ll_reply);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
        }
    }

    public interface OnClickComment {
        public void onReplyClick(String type, CommentViewHolder holder, CommentModel model, int position);
    }
}

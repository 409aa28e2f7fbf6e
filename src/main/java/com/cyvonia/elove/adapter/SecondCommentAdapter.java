/*
 * Shows second-level comments on a circle post: the commenter's name, the time, the text, and an
 * avatar. updateListView swaps in a new set of rows by copying them into the adapter's own list.
 * Tapping a row's handle icon sends the holder, the model and its position to the OnClickComment
 * listener, if one is set. Each holder scales its view with SupportMultiScreenUtil before it looks
 * up its child views.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.CircleCommentModel;
import com.cyvonia.elove.entity.CommentModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SecondCommentAdapter extends RecyclerView.Adapter<SecondCommentAdapter.CommentViewHolder> {
    private Context context;
    /**
     * Starts empty and is only replaced through updateListView, so the caller's list is never
     * kept.
     */
    private List<CircleCommentModel> mDatas = new ArrayList<CircleCommentModel>();

    private OnClickComment onClickComment;

    public SecondCommentAdapter(Context context) {
        this.context = context;
    }

    public void setCommentClickListener(OnClickComment onClickComment) {
        this.onClickComment = onClickComment;
    }

    /**
     * Clears then copies, so the adapter is not tied to the caller's list. A null list makes
     * addAll throw.
     */
    public void updateListView(List<CircleCommentModel> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_second_comment_layout, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        final CircleCommentModel model = mDatas.get(position);
        holder.tv_nike.setText(model.getUserName());
        holder.tv_time.setText(model.getTime());
        holder.tv_comment.setText(model.getComment());
        // Loads the avatar, with img_hx_avatar as the fallback image.
        EasyGlide.getInstance().showImage(true, model.getUserAvatar(), holder.iv_avatar, R.drawable.img_hx_avatar);
        holder.iv_handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickComment != null) {
                    // The position is the one captured at bind time, so it may be out of date if
                    // rows moved without rebinding.
                    onClickComment.showMore(holder, model, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Static, so it keeps no reference to the adapter. iv_handle is public so OnClickComment
     * implementations can reach it through the holder.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_nike, tv_time, tv_comment;
        ImageView iv_avatar;
        public ImageView iv_handle;

        public CommentViewHolder(View itemView) {
            super(itemView);

            SupportMultiScreenUtil.scale(itemView);
            tv_nike = (TextView) itemView.findViewById(R.id.tv_nike);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            iv_handle = (ImageView) itemView.findViewById(R.id.iv_handle);

        }
    }

    /**
     * Only showMore is called from this adapter.
     */
    public interface OnClickComment {
        public void showMore(CommentViewHolder holder, CircleCommentModel model, int position);

        void onReplyClick(String name, CommentViewHolder holder, CommentModel model, int position);
    }
}

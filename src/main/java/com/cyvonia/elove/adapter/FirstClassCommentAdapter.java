/*
 * Lists first-level comments in a RecyclerView, optionally preceded by one header view. When a
 * header is set, position 0 is the header type, and each later adapter position maps to list index
 * position minus one. getItemCount, getItemViewType, handleCircleContent and getRealPosition all
 * rely on this offset. Comment rows show avatar, name, time, text and a link to all replies when
 * the child count is neither empty nor "0". Taps on the row, that link and the handle icon are
 * forwarded with the list index to the OnItemClickListener.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.CircleCommentModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FirstClassCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private static final int FIRST_TYPE = 0;
   private static final int THRID_TYPE = 2;

   private LayoutInflater layoutInflater;
   private Context context;
   private View mHeaderView;
   private OnItemClickListener mOnItemClickListener;
   private List<CircleCommentModel> mList;

   public FirstClassCommentAdapter(Context context) {
      this.context = context;
      layoutInflater = LayoutInflater.from(context);
      mList = new ArrayList<>();
   }

   /**
    * Copies the items into the adapter's own list; passing null makes addAll throw
    * NullPointerException.
    */
   public void updateRecylerView(List<CircleCommentModel> list) {
      mList.clear();
      mList.addAll(list);
      notifyDataSetChanged();
   }

   public void setHeaderView(View headerView) {
      mHeaderView = headerView;
      // Reports the header as a row inserted at position 0, so the existing comment rows shift
      // down by one.
      notifyItemInserted(0);
   }

   public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
      this.mOnItemClickListener = onItemClickListener;
   }

   @Override
   public int getItemViewType(int position) {
      // 头部位置
      if (mHeaderView != null && position == 0) {
         return FIRST_TYPE;
      }
      return THRID_TYPE;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder newHolder;
      if (viewType == FIRST_TYPE) {
         // The holder wraps the caller's header view itself rather than inflating one.
         newHolder = new CircleDetailViewHolder(mHeaderView);
      } else {
         View itemView = layoutInflater.inflate(R.layout.item_circle_comment_layout, parent, false);
         // Each inflated comment row is passed through SupportMultiScreenUtil.scale before it is
         // wrapped in its holder.
         SupportMultiScreenUtil.scale(itemView);
         newHolder = new CommentViewHolder(itemView);
      }
      return newHolder;
   }

   @Override
   public int getItemCount() {
      // For example, 3 comments with a header give 4 positions, and without a header they give 3.
      return mHeaderView == null ? mList.size() : mList.size() + 1;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      int type = getItemViewType(position);
      // The header is bound by whoever built it, so only comment rows are filled here.
      if (type != FIRST_TYPE) {
         handleCircleContent(holder, position);
      }
   }

   public int getRealPosition(RecyclerView.ViewHolder holder) {
      int position = holder.getLayoutPosition();
      // Uses the layout position, so with a header a row at layout position 3 maps to list index
      // 2.
      return mHeaderView == null ? position : position - 1;
   }

   /**
    * 设置圈子内容
    *
    * @param holder   holder
    * @param position 位置
    */
   private void handleCircleContent(RecyclerView.ViewHolder holder, int position) {
      // With a header, adapter position 1 becomes list index 0. Without a header, the position is
      // used unchanged.
      final int p = (mHeaderView != null && position > 0 ? --position : position);
      final CircleCommentModel model = mList.get(p);
      handleContent((CommentViewHolder) holder, model, p);
   }

   private void handleContent(final CommentViewHolder holder, final CircleCommentModel model, final int p) {
      /**头像*/
      EasyGlide.getInstance()
               .showImage(true, model.getUserAvatar(), holder.iv_avatar, R.drawable.img_hx_avatar);
      /**昵称*/
      holder.tv_nike.setText(model.getUserName());
      /**时间*/
      holder.tv_time.setText(model.getTime());
      /**评论*/
      holder.tv_comment.setText(model.getComment());
      /**更多*/
      if (TextUtils.isEmpty(model.getChildCount()) || "0".equals(model.getChildCount())) {
         holder.tv_more.setVisibility(View.GONE);
      } else {
         holder.tv_more.setVisibility(View.VISIBLE);
         holder.tv_more.setText("查看全部" + model.getChildCount() + "条评论>");
         holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mOnItemClickListener != null) {
                  mOnItemClickListener.toCommentDetailPage(model, p);
               }
            }
         });
      }
      // A tap on the whole row calls the same detail callback as the reply link.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (mOnItemClickListener != null) {
               mOnItemClickListener.toCommentDetailPage(model, p);
            }
         }
      });
      holder.iv_handle.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (mOnItemClickListener != null) {
               // Passes the holder itself, whose iv_handle field is public, along with the model
               // and list index.
               mOnItemClickListener.showMore(holder, model, p);
            }
         }
      });
   }

   public static class CircleDetailViewHolder extends RecyclerView.ViewHolder {

      public CircleDetailViewHolder(View itemView) {
         super(itemView);
      }
   }

   public static class CommentViewHolder extends RecyclerView.ViewHolder {
      TextView tv_nike, tv_comment, tv_more, tv_time;
      ImageView iv_avatar;
      public ImageView iv_handle;

      public CommentViewHolder(View itemView) {
         super(itemView);
         tv_nike = (TextView) itemView.findViewById(R.id.tv_nike);
         tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
         tv_more = (TextView) itemView.findViewById(R.id.tv_more);
         tv_time = (TextView) itemView.findViewById(R.id.tv_time);
         iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
         iv_handle = (ImageView) itemView.findViewById(R.id.iv_handle);
      }
   }

   /**
    * Callbacks receive list indices, with the header offset already removed.
    */
   public interface OnItemClickListener {
      void toCommentDetailPage(CircleCommentModel model, int position);

      void showMore(CommentViewHolder holder, CircleCommentModel model, int position);
   }
}

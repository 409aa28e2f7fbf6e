/*
 * Lists received gifts in a RecyclerView, each row showing the gift image and a "[name]*count"
 * label. The adapter itself is the click listener for every row. onBindViewHolder stores the row's
 * position in the view tag, and onClick reads it back and passes it to the registered listener.
 * Gift images share one square size, computed in the constructor from the screen width less
 * CommonUtil.dip2px of 40 and split six ways.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.GiftBean;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EasyGlide;

import java.util.List;

public class HorizontalGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
   private Context mContext;
   private LayoutInflater mInflater;
   private RelativeLayout.LayoutParams layoutParams;
   private List<GiftBean> mList;

   public HorizontalGiftAdapter(Context context, List<GiftBean> names) {
      mContext = context;
      mInflater = LayoutInflater.from(context);
      mList = names;
      layoutParams = getMyLayout();
   }

   @Override
   public void onClick(View v) {
      if (mOnItemClickListener != null) {
         // The cast relies on onBindViewHolder having stored an Integer tag on every bound row
         // view.
         mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
      }
   }

   public static interface OnRecyclerViewItemClickListener {
      void onItemClick(View view, int position);
   }

   /**
    * While this is null, row taps are ignored.
    */
   private OnRecyclerViewItemClickListener mOnItemClickListener;

   public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
      mOnItemClickListener = listener;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      //TextViewHolder 是我们自定义的ViewHolder
      View view = mInflater.inflate(R.layout.item_gift_receive, parent, false);
      TextViewHolder textViewHolder = new TextViewHolder(view);
      //点击事件
      view.setOnClickListener(this);
      return textViewHolder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      GiftBean model = mList.get(position);

      // 点击时通过 tag 取回位置
      holder.itemView.setTag(position);

      EasyGlide.getInstance().showImage(false, model.getStaticImg(), ((TextViewHolder) holder).iv_gift, R.drawable.img_hx_avatar);

      ((TextViewHolder) holder).tv_mounts.setText(String.format("[%s]*%s", model.getName(), model.getNum()));
   }

   @Override
   public int getItemViewType(int position) {
      return super.getItemViewType(position);
   }

   public class TextViewHolder extends RecyclerView.ViewHolder {
      ImageView iv_gift;
      TextView tv_mounts;

      public TextViewHolder(View itemView) {
         super(itemView);
         iv_gift = (ImageView) itemView.findViewById(R.id.iv_gift);
         tv_mounts = (TextView) itemView.findViewById(R.id.tv_mounts);
         // Every holder's image receives the same params object built in the constructor.
         iv_gift.setLayoutParams(layoutParams);
      }
   }

   @Override
   public int getItemCount() {
      return mList.size();
   }


   /**
    * 获取图片的参数
    *
    * @return 图片的布局参数
    */
   private RelativeLayout.LayoutParams getMyLayout() {
      // For example, if dip2px returns 120 on a 1080-pixel screen, each image is (1080 - 120) / 6
      // = 160 pixels square.
      Resources resources = mContext.getResources();
      DisplayMetrics dm = resources.getDisplayMetrics();
      int width = dm.widthPixels - CommonUtil.dip2px(mContext, 40.0F);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 6, width / 6);
      return params;
   }
}

/*
 * Shows gifts in a RecyclerView, each item with its image, its name in brackets and a price in
 * beans. Item views are a fifth of the screen width wide, and each image is a square a fifth of
 * the width less 100 pixels. A tap on an item passes its GiftBean and current layout position to
 * the registered listener. The adapter reads the caller's list directly, so the caller must notify
 * the adapter after changing it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.GiftBean;
import com.cyvonia.elove.util.EasyGlide;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.MyHolder> {
   private Context mContext;
   private LayoutInflater mInflater;
   private List<GiftBean> mList;
   private OnRecyclerViewItemClickListener mOnItemClickListener;

   public GiftAdapter(Context context, List<GiftBean> list) {
      mContext = context;
      mInflater = LayoutInflater.from(context);
      // Keeps the caller's list itself rather than a copy.
      mList = list;
   }

   public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
      mOnItemClickListener = listener;
   }

   @Override
   public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated without a parent, so the params set on the next line decide the item's size.
      View view = mInflater.inflate(R.layout.item_gift, null, false);
      view.setLayoutParams(getItemViewLayout());
      MyHolder myHolder = new MyHolder(view);
      return myHolder;
   }

   @Override
   public int getItemViewType(int position) {
      return super.getItemViewType(position);
   }

   @Override
   public int getItemCount() {
      return mList.size();
   }

   @Override
   public void onBindViewHolder(final MyHolder holder, int position) {
      final GiftBean model = mList.get(position);

      holder.tv_gift.setText("[" + model.getName() + "]");
      // The bean count is followed by the unit text "百豆".
      holder.tv_price.setText(model.getBeans() + "百豆");
      EasyGlide.getInstance().showImage(false, model.getStaticImg(), holder.iv_gift, -1);
      holder.ll_all.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            if (mOnItemClickListener != null) {
               // The position is read at click time, so it reflects the holder's current layout
               // position rather than the one it was bound at.
               mOnItemClickListener.onItemClick(model, holder.getLayoutPosition());
            }
         }
      });
   }

   /**
    * For example, a 1080-pixel screen gives (1080 - 100) / 5 = 196, so each gift image is 196
    * pixels square.
    */
   private RelativeLayout.LayoutParams getItemLayout() {
      Resources resources = mContext.getResources();
      DisplayMetrics dm = resources.getDisplayMetrics();
      int width = dm.widthPixels - 100;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 5, width / 5);
      return params;
   }

   /**
    * For example, a 1080-pixel screen gives 216-pixel-wide items with wrapped height and 10-pixel
    * top and bottom margins.
    */
   private LinearLayout.LayoutParams getItemViewLayout() {
      Resources resources = mContext.getResources();
      DisplayMetrics dm = resources.getDisplayMetrics();
      int width = dm.widthPixels;
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, 10, 0, 10);
      return params;
   }

   public interface OnRecyclerViewItemClickListener {
      void onItemClick(GiftBean data, int position);
   }

   public class MyHolder extends RecyclerView.ViewHolder {
      public ImageView iv_gift;
      public TextView tv_price;
      public TextView tv_gift;
      public LinearLayout ll_all;

      public MyHolder(View itemView) {
         super(itemView);
         iv_gift = (ImageView) itemView.findViewById(R.id.iv_gift);
         tv_price = (TextView) itemView.findViewById(R.id.tv_price);
         tv_gift = (TextView) itemView.findViewById(R.id.tv_gift);
         ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
         // The image size is applied once, when the holder is created, not on each bind.
         iv_gift.setLayoutParams(getItemLayout());
      }
   }
}

/*
 * Shows exchange cards in a list, each row being either an activity card or a money ticket. Items
 * arrive through updateListView, which copies them into the adapter's own list and refreshes. Each
 * row view gets one holder, and both card panels receive a fixed size computed once in the
 * constructor from the screen width. getView then shows the panel chosen by the item's action and
 * marks expired or used items with a grey background and a badge. The panels' original backgrounds
 * are saved in the holder so that a normal card can get them back after a recycled row was greyed.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.ExchangeCardModel;

import java.util.ArrayList;
import java.util.List;

public class ExchangeCardAdapter extends BaseAdapter {
   private Context context;
   /**
    * Owned by the adapter and changed only through updateListView.
    */
   private List<ExchangeCardModel> mList = new ArrayList<>();
   private LayoutInflater inflater;
   private LinearLayout.LayoutParams params;
   private RelativeLayout.LayoutParams rparams;

   public ExchangeCardAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);
      // Both sizes are read from the display width at construction time. A later change of width
      // is not picked up until a new adapter is created.
      params = getItemLayout();
      rparams = getItemRLayout();
   }

   public void updateListView(List<ExchangeCardModel> list) {
      // Clearing and then copying means later edits to the caller's list do not affect the rows.
      // ArrayList.addAll throws NullPointerException if it is passed null.
      mList.clear();
      mList.addAll(list);
      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return mList.size();
   }

   @Override
   public Object getItem(int position) {
      return mList.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      if (convertView == null) {
         viewHolder = new ViewHolder();
         convertView = inflater.inflate(R.layout.item_exchange_card, null);
         viewHolder.rl_card = (RelativeLayout) convertView.findViewById(R.id.rl_card);
         viewHolder.rl_money = (RelativeLayout) convertView.findViewById(R.id.rl_money);
         viewHolder.ll_card = (LinearLayout) convertView.findViewById(R.id.ll_card);
         viewHolder.ll_money = (LinearLayout) convertView.findViewById(R.id.ll_money);
         viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
         viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
         viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
         viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
         viewHolder.tv_time_money = (TextView) convertView.findViewById(R.id.tv_time_money);
         viewHolder.iv_timeout = (ImageView) convertView.findViewById(R.id.iv_timeout);
         viewHolder.iv_timeout_money = (ImageView) convertView.findViewById(R.id.iv_timeout_money);
         viewHolder.iv_used = (ImageView) convertView.findViewById(R.id.iv_used);
         viewHolder.iv_used_money = (ImageView) convertView.findViewById(R.id.iv_used_money);
         // Captured right after inflation, before any setBackgroundResource call, so these hold
         // the backgrounds defined in the layout.
         viewHolder.cardBg = viewHolder.rl_card.getBackground();
         viewHolder.moneyBg = viewHolder.rl_money.getBackground();

         // Each panel gets the shared screen-width by width*9/23 size.
         viewHolder.rl_card.setLayoutParams(params);
         viewHolder.rl_money.setLayoutParams(params);
         viewHolder.ll_money.setLayoutParams(rparams);
         viewHolder.ll_card.setLayoutParams(rparams);

         convertView.setTag(viewHolder);
      } else {
         viewHolder = (ViewHolder) convertView.getTag();
      }

      ExchangeCardModel model = mList.get(position);

      // Only the exact string "1" selects the activity card; any other action, including null,
      // shows the money panel.
      if ("1".equals(model.getAction())) {
         viewHolder.rl_card.setVisibility(View.VISIBLE);
         viewHolder.rl_money.setVisibility(View.GONE);
         // Values 2 and 1 share the greyed background and differ only in which badge is shown. Any
         // other value is treated as a normal card.
         if (2 == model.getIfuse()) { //已过期
            viewHolder.rl_card.setBackgroundResource(R.drawable.card_full_out);
            viewHolder.iv_timeout.setVisibility(View.VISIBLE);
            viewHolder.iv_used.setVisibility(View.GONE);
         } else if (1 == model.getIfuse()) {
            viewHolder.rl_card.setBackgroundResource(R.drawable.card_full_out);
            viewHolder.iv_timeout.setVisibility(View.GONE);
            viewHolder.iv_used.setVisibility(View.VISIBLE);
         } else {
            // Restores the saved background, because a recycled row may still carry the greyed
            // drawable from an earlier item.
            viewHolder.rl_card.setBackgroundDrawable(viewHolder.cardBg);
            viewHolder.iv_timeout.setVisibility(View.GONE);
            viewHolder.iv_used.setVisibility(View.GONE);
         }


         viewHolder.tv_title.setText(model.getActtitle());
         // The labels are prefixed with "activity time:" and "activity venue:" text before the
         // model values.
         viewHolder.tv_time.setText("活动时间:" + model.getActtime());
         viewHolder.tv_address.setText("活动地点:" + model.getActaddress());
      } else {
         viewHolder.rl_card.setVisibility(View.GONE);
         viewHolder.rl_money.setVisibility(View.VISIBLE);
         // Mirrors the card branch with the money panel's own background and badges.
         if (2 == model.getIfuse()) { //已过期
            viewHolder.rl_money.setBackgroundResource(R.drawable.card_money_out);
            viewHolder.iv_timeout_money.setVisibility(View.VISIBLE);
            viewHolder.iv_used_money.setVisibility(View.GONE);
         } else if (1 == model.getIfuse()) {
            viewHolder.rl_money.setBackgroundResource(R.drawable.card_money_out);
            viewHolder.iv_timeout_money.setVisibility(View.GONE);
            viewHolder.iv_used_money.setVisibility(View.VISIBLE);
         } else {
            viewHolder.rl_money.setBackgroundDrawable(viewHolder.moneyBg);
            viewHolder.iv_timeout_money.setVisibility(View.GONE);
            viewHolder.iv_used_money.setVisibility(View.GONE);
         }


         viewHolder.tv_money.setText(model.getMoney());
         // The validity period is shown after a fixed "valid until:" prefix.
         viewHolder.tv_time_money.setText("有效期:" + model.getTickettime());
      }

      return convertView;
   }

   class ViewHolder {
      public RelativeLayout rl_card, rl_money;
      public LinearLayout ll_card, ll_money;
      public TextView tv_title, tv_time, tv_address, tv_money, tv_time_money;
      public ImageView iv_timeout, iv_timeout_money, iv_used, iv_used_money;
      public Drawable cardBg, moneyBg;
   }

   /**
    * Builds the size from integer math. For example, a 1080-pixel-wide screen gives 1080 by
    * 1080*9/23 = 9720/23, which truncates to 422 pixels.
    */
   private LinearLayout.LayoutParams getItemLayout() {
      Resources resources = context.getResources();
      DisplayMetrics dm = resources.getDisplayMetrics();
      int width = dm.widthPixels;
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 9 / 23);
      return params;
   }

   /**
    * Gives the same size as getItemLayout, but as RelativeLayout params, for the inner layouts
    * that sit inside the RelativeLayout panels.
    */
   private RelativeLayout.LayoutParams getItemRLayout() {
      Resources resources = context.getResources();
      DisplayMetrics dm = resources.getDisplayMetrics();
      int width = dm.widthPixels;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 9 / 23);
      return params;
   }
}

/*
 * Shows membership cards in a RecyclerView from a list given at construction. Each holder first
 * gives the card container and image square size params based on the screen width. Each bind then
 * applies MyLayoutManager sizing, loads the card image by resource id through EasyGlide, and
 * writes an expiry line or leaves it blank. There is no update method, so whoever owns the list
 * must notify the adapter of changes.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.res.Resources;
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

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.MemberCardBean;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.MyLayoutManager;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.List;

public class MemberCardAdapter extends RecyclerView.Adapter<MemberCardAdapter.CardViewHolder> {
    private Context context;
    private List<MemberCardBean> mList;
    private int layoutId;

    public MemberCardAdapter(Context context, int layoutId, List<MemberCardBean> mList) {
        this.context = context;
        this.layoutId = layoutId;
        // Held by reference, not copied, so edits to the caller's list change what is shown after
        // the next notify.
        this.mList = mList;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SupportMultiScreenUtil.scale(view);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final MemberCardBean bean = mList.get(position);
        // These layout calls run on every bind, after the holder constructor has already set
        // square params on the same views.
        MyLayoutManager.setImageLayout(context, holder.iv_card, 180, 2, 1, 2);
        MyLayoutManager.setViewLayout(context, holder.rl_all, 180, 1, 1, 2, 1);
        // The card art is a resource id; -1 is passed as the placeholder argument.
        EasyGlide.getInstance().showImage(true, bean.getResId(), holder.iv_card, -1);
        // An empty or null date clears the text so a recycled holder drops the old value;
        // otherwise a date X shows as 到期时间:X.
        if (TextUtils.isEmpty(bean.getDate())) {
            holder.tv_date.setText("");
        } else {
            holder.tv_date.setText(String.format("到期时间:%s", bean.getDate()));
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        ImageView iv_card;
        RelativeLayout rl_all;

        public CardViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            iv_card = (ImageView) itemView.findViewById(R.id.iv_card);
            rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
            // rl_all gets LinearLayout params and iv_card gets RelativeLayout params, so the item
            // layout must put rl_all in a LinearLayout and iv_card in a RelativeLayout.
            rl_all.setLayoutParams(getGravityLayout());
            iv_card.setLayoutParams(getMyLayout());
        }
    }

    private RelativeLayout.LayoutParams getMyLayout() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The side is the screen width minus 120dp; for example, if 120dp converts to 360px on a
        // 1080px screen, the square is 720px.
        int width = dm.widthPixels - CommonUtil.dip2px(context, 120f);
        return new RelativeLayout.LayoutParams(width, width);
    }

    /**
     * Gives the same square size as getMyLayout, but as LinearLayout params to suit rl_all's
     * parent.
     */
    private LinearLayout.LayoutParams getGravityLayout() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels - CommonUtil.dip2px(context, 120f);
        return new LinearLayout.LayoutParams(width, width);
    }
}

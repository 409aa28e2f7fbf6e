/*
 * Shows recommended users as cards: a square avatar, badges, and lines of profile text. The caller
 * sets the rows with updateList, which copies them into the adapter's own list. Each holder's
 * constructor sizes the avatar and the badge strip from the screen width. It reaches the outer
 * context to do so, which is why the holder is an inner class. Binding fills every field on both
 * paths, so a reused card never shows the last user's data. A card tap goes to the listener set
 * with setListener, if there is one.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.entity.RecommendUserInfoModel;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.JqStrUtil;

import java.util.ArrayList;
import java.util.List;

public class RvCardAdapter extends RecyclerView.Adapter<RvCardAdapter.CardViewHolder> {
    private Context context;
    private int layoutId;
    /**
     * Owned by the adapter and refilled only by updateList, so later changes to the caller's list
     * do not reach it.
     */
    private List<RecommendUserInfoModel> mAddList = new ArrayList<RecommendUserInfoModel>();

    /**
     * Read each time a card is tapped, not when it is bound, so setting it after binding still
     * takes effect.
     */
    private OnItemClickListener onItemClickListener;

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(RecommendUserInfoModel recommendUserInfoModel);
    }

    /**
     * Not static, because the constructor calls getMyLayout and getMyLinearLayout, which use the
     * adapter's context.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        TextView tv_match, tv_nike, tv_sex,tv_age,tv_constellation, tv_address, tv_degree, tv_height;
        ImageView iv_o_authstatus, iv_qiyuan_status, ivcard,iv_company_auth;
        LinearLayout ll_auth,ll_sex_age,ll_addr;

        public CardViewHolder(View itemView) {
            super(itemView);
            tv_match = (TextView) itemView.findViewById(R.id.tv_match);
            tv_nike = (TextView) itemView.findViewById(R.id.tv_nike);
            tv_sex = (TextView) itemView.findViewById(R.id.tv_sex);
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            tv_constellation = (TextView) itemView.findViewById(R.id.tv_constellation);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_degree = (TextView) itemView.findViewById(R.id.tv_degree);
            tv_height = (TextView) itemView.findViewById(R.id.tv_height);

            iv_o_authstatus = (ImageView) itemView.findViewById(R.id.iv_o_authstatus);
            iv_qiyuan_status = (ImageView) itemView.findViewById(R.id.iv_qiyuan_status);
            ivcard = (ImageView) itemView.findViewById(R.id.iv_card);
            iv_company_auth = (ImageView) itemView.findViewById(R.id.iv_company_auth);
            ll_auth = (LinearLayout) itemView.findViewById(R.id.ll_auth);
            ll_sex_age = (LinearLayout) itemView.findViewById(R.id.ll_sex_age);
            ll_addr = (LinearLayout) itemView.findViewById(R.id.ll_addr);
            // Sized once per holder, not per bind, since the width depends only on the screen.
            ivcard.setLayoutParams(getMyLayout());
            ll_auth.setLayoutParams(getMyLinearLayout());
            ll_auth.setPadding(0,CommonUtil.dip2px(context, 10),0,CommonUtil.dip2px(context, 10));
        }
    }

    /**
     * Makes a square whose side is the screen width minus 120 dp. For example, if dip2px turns 120
     * dp into 360 px on a 1080 px wide screen, the avatar is 720 by 720 px.
     */
    private RelativeLayout.LayoutParams getMyLayout() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels - CommonUtil.dip2px(context, 120);
        return new RelativeLayout.LayoutParams(width, width);
    }

    /**
     * Same width as the avatar in getMyLayout, so the badge strip lines up with the image. The
     * height wraps its content.
     */
    private FrameLayout.LayoutParams getMyLinearLayout() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels - CommonUtil.dip2px(context, 120);
        return new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * layoutId is the item layout to inflate. It must contain every view id that CardViewHolder
     * looks up, and its avatar's parent must accept RelativeLayout params.
     */
    public RvCardAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Clears then copies, so passing the adapter's own list would empty it. A null list makes
     * addAll throw a NullPointerException.
     */
    public void updateList(List<RecommendUserInfoModel> mList) {
        mAddList.clear();
        mAddList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final RecommendUserInfoModel model = mAddList.get(position);
        String url = model.getAvatar();
        // A sex code of 1 gets the boy placeholder, and any other value gets the girl placeholder.
        if (1 == model.getSex()) {
            Glide.with(context).load(url).placeholder(R.drawable.img_default_boy).into(holder.ivcard);//头像
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.img_default_girl).into(holder.ivcard);//头像
        }
        //匹配度
        if (JqStrUtil.isEmpty(model.getMatch()) || "0".equals(model.getMatch())) {
            holder.tv_match.setVisibility(View.GONE);
        } else {
            holder.tv_match.setVisibility(View.VISIBLE);
            holder.tv_match.setText("匹配度 " + model.getMatch() + "%");
        }
        //地址
        if (!JqStrUtil.isEmpty(model.getLocalplace())) {
            holder.tv_address.setText(model.getLocalplace());
        } else {
            holder.tv_address.setText("");
        }

        //昵称
        if (!JqStrUtil.isEmpty(model.getNickname())) {
            holder.tv_nike.setText(model.getNickname());
        } else {
            holder.tv_nike.setText("");
        }

        //星座
        if (!JqStrUtil.isEmpty(model.getConstellation())) {
            holder.tv_constellation.setText(model.getConstellation());
        } else {
            holder.tv_constellation.setText("");
        }

        //学历
        if (!JqStrUtil.isEmpty(model.getDegree())) {
            // The degree code is turned into display text through CommonDataUtil.degreeMap.
            holder.tv_degree.setText(CommonDataUtil.degreeMap.get(model.getDegree()));
        } else {
            holder.tv_degree.setText("");
        }

        // The sex code is made a string before the lookup, so the map key for code 1 is "1". If
        // there is no entry, the label falls back to the unknown text.
        if (!TextUtils.isEmpty(CommonDataUtil.sexMap.get(String.valueOf(model.getSex())))) {
            holder.tv_sex.setText(CommonDataUtil.sexMap.get(String.valueOf(model.getSex())));
        }else {
            holder.tv_sex.setText("未知");
        }

        if (!TextUtils.isEmpty(String.valueOf(model.getAge()))) {
            holder.tv_age.setText(String.valueOf(model.getAge())+"岁");
        }else {
            holder.tv_age.setText("未知");
        }
        // Sets the sex and age background again on every bind.
        holder.ll_sex_age.setBackground(ContextCompat.getDrawable(context,R.drawable.sex_age_bg));

        if (!TextUtils.isEmpty(model.getHeight())) {
            holder.tv_height.setText(model.getHeight()+"cm");
        }else {
            holder.tv_height.setText("未知");
        }

        //图标状态
        if ("1".equals(model.getRealnametype())) {
            holder.iv_o_authstatus.setImageResource(R.drawable.icon_idcard_on);

        } else {
            holder.iv_o_authstatus.setImageResource(R.drawable.icon_idcard_un);

        }
        if ("1".equals(model.getYouthLeague())) {
            holder.iv_qiyuan_status.setImageResource(R.drawable.icon_qingnian_on);

        } else {
            holder.iv_qiyuan_status.setImageResource(R.drawable.icon_qingnian_un);

        }
        // String.valueOf lets the kind be compared against "1" whether the getter returns a number
        // or a string.
        if ("1".equals(String.valueOf(model.getKind()))) {
            holder.iv_company_auth.setImageResource(R.drawable.icon_company_on);
        } else {
            holder.iv_company_auth.setImageResource(R.drawable.icon_company_un);
        }

        // A new listener is made on every bind, so the model it holds is always the one bound to
        // this card now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAddList.size();
    }
}

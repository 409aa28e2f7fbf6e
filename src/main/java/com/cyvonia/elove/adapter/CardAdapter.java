/*
 * Supplies recommended-user cards to a swipe-card view. The base adapter asks for the count, the
 * layout and the number of visible cards, then calls onBindData with a position and a card view to
 * fill. Binding sizes the photo as a square based on the screen width and loads the avatar with a
 * placeholder chosen by sex. It then maps profile fields and three status flags onto text and
 * icons. setData swaps the list reference that getCount and onBindData read.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huxq17.swipecardsview.BaseCardAdapter;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.entity.RecommendUserInfoModel;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.JqStrUtil;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseCardAdapter {
    /**
     * Holds the caller's list by reference rather than a copy, so edits to that list change what
     * getCount and onBindData see.
     */
    private List<RecommendUserInfoModel> datas = new ArrayList<>();
    private Context context;

    public CardAdapter(List<RecommendUserInfoModel> data, Context context) {
        datas = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.card_item;
    }

    @Override
    public void onBindData(int position, View cardview) {
        // A null or empty list skips binding entirely; otherwise the position is taken to be
        // within the list.
        if (datas == null || datas.size() == 0) {
            return;
        }
        TextView tv_match = cardview.findViewById(R.id.tv_match);
        TextView tv_nike = cardview.findViewById(R.id.tv_nike);
        TextView tv_sex = cardview.findViewById(R.id.tv_sex);
        TextView tv_age = cardview.findViewById(R.id.tv_age);
        TextView tv_constellation = cardview.findViewById(R.id.tv_constellation);
        TextView tv_address = cardview.findViewById(R.id.tv_address);
        TextView tv_degree = cardview.findViewById(R.id.tv_degree);

        ImageView iv_o_authstatus = cardview.findViewById(R.id.iv_o_authstatus);
        ImageView iv_qiyuan_status = cardview.findViewById(R.id.iv_qiyuan_status);
        ImageView ivcard = cardview.findViewById(R.id.iv_card);
        ImageView iv_company_auth = cardview.findViewById(R.id.iv_company_auth);
        //设置图片的大小
        ivcard.setLayoutParams(getMyLayout());

        RecommendUserInfoModel model = datas.get(position);
        String url = model.getAvatar();
        // Sex 1 gets the boy placeholder, and any other value gets the girl placeholder, shown
        // while the avatar URL loads.
        if (1 == model.getSex()) {
            Glide.with(context).load(url).placeholder(R.drawable.img_default_boy).into(ivcard);
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.img_default_girl).into(ivcard);
        }

        //匹配度
        if (JqStrUtil.isEmpty(model.getMatch()) || "0".equals(model.getMatch())) {
            // An empty match or "0" hides the badge; a match of "85" shows "匹配度 85%".
            tv_match.setVisibility(View.GONE);
        } else {
            tv_match.setVisibility(View.VISIBLE);
            tv_match.setText("匹配度 " + model.getMatch() + "%");
        }

        // An empty value skips setText, so the view keeps whatever text it already has.
        if (!JqStrUtil.isEmpty(model.getLocalplace())) {
            tv_address.setText(model.getLocalplace());
        }
        if (!JqStrUtil.isEmpty(model.getNickname())) {
            tv_nike.setText(model.getNickname());
        }
        if (!JqStrUtil.isEmpty(model.getConstellation())) {
            tv_constellation.setText(model.getConstellation());
        }
        if (!JqStrUtil.isEmpty(model.getDegree())) {
            // The raw degree code is used as a key into degreeMap, and only the mapped text is
            // displayed.
            tv_degree.setText(CommonDataUtil.degreeMap.get(model.getDegree()));
        }

        tv_age.setText(String.valueOf(model.getAge()));
        // The int sex is turned into a string key for sexMap, so 1 looks up "1".
        tv_sex.setText(CommonDataUtil.sexMap.get(String.valueOf(model.getSex())));

        //实名状态
        if ("1".equals(model.getRealnametype())) {
            // Only the exact string "1" counts as verified. Null or any other value shows the
            // unverified icon, and the two checks below follow the same rule.
            iv_o_authstatus.setImageResource(R.drawable.rz_name_on);
        } else {
            iv_o_authstatus.setImageResource(R.drawable.rz_name_un);
        }

        //青缘状态
        if ("1".equals(model.getYouthLeague())) {
            iv_qiyuan_status.setImageResource(R.drawable.rz_qiyuan_on);
        } else {
            iv_qiyuan_status.setImageResource(R.drawable.rz_qiyuan_un);
        }

        //企业认证status
        if ("1".equals(model.getKind())) {
            iv_company_auth.setImageResource(R.drawable.icon_company_on);
        } else {
            iv_company_auth.setImageResource(R.drawable.icon_company_un);
        }

    }

    public void setData(List<RecommendUserInfoModel> data) {
        datas = data;
    }

    @Override
    public int getVisibleCardCount() {
        // Tells the swipe view to keep at most three cards stacked at once.
        return 3;
    }


    /**
     * The photo is a square whose side is the screen width minus 70dp. For a 1080px-wide screen
     * where dip2px gives 210, each side is 870px.
     */
    private RelativeLayout.LayoutParams getMyLayout() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int width = screenWidth - CommonUtil.dip2px(context, 70.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        return layoutParams;
    }
}

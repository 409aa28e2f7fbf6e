/*
 * Shows system-recommended users as rows: a round avatar, a nickname, a place, and a joined line
 * of age, height and degree. The flag given to the constructor picks what the album_num view
 * shows. With "recommend" it shows the match percentage, and with any other value it shows the
 * distance. updateListView copies the rows into the adapter's own list. A row tap sends its model
 * and its bind-time position to the listener, if one is set.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.entity.SysRecommendModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.StrUtil;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SysRecommendAdapter extends RecyclerView.Adapter<SysRecommendAdapter.MyViewHolder> {
    private Context context;
    private int resId;
    /**
     * Compared only against "recommend" and case-sensitive, so a null or different value falls
     * back to the distance display.
     */
    private String flag;
    private List<SysRecommendModel> mList;
    /**
     * Read when a row is tapped, so setting it after binding still applies.
     */
    private ItemClickListener mItemClickListener;

    public void setListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public interface ItemClickListener {
        public void onItemClick(SysRecommendModel recommendModel, int position);
    }

    /**
     * resId is the item layout. It must contain every view id that MyViewHolder looks up.
     */
    public SysRecommendAdapter(Context context, int resId, String flag) {
        this.context = context;
        this.resId = resId;
        this.flag = flag;
        mList = new ArrayList<SysRecommendModel>();
    }

    /**
     * Clears then copies, so the caller's list is not kept. A null list makes addAll throw.
     */
    public void updateListView(List<SysRecommendModel> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(resId, parent, false);

        // Scaled here, before the holder looks up its child views, once per created view and not
        // on each bind.
        SupportMultiScreenUtil.scale(view);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SysRecommendModel model = mList.get(position);
        EasyGlide.getInstance().showImageCircle(model.getAvatar(), holder.headPhoto);
        holder.nikeName.setText(model.getNickname());
        holder.txt_address.setText(StrUtil.returnStr(model.getLocalPlace()));
        // Joins three parts with "/": age with its unit, height in cm, and the degree display text
        // looked up by code in CommonDataUtil.degreeMap.
        holder.age_height_degree.setText(StrUtil.returnLinkStr("/",
                StrUtil.returnEmptyOrUnit(model.getAge(), "岁"),
                StrUtil.returnEmptyOrUnit(model.getHeight(), "cm"),
                StrUtil.returnStr(CommonDataUtil.degreeMap.get(model.getDegree()), "学历")));
        if ("recommend".equals(flag)) {
            // Puts the match value into album_num with a title and a "%" unit.
            StrUtil.setTitleContentOrUnit(holder.album_num, model.getMatch(), "匹配度", "%");
        } else {
            StrUtil.setContentUn(holder.album_num, model.getDistance());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is the one captured at bind time, not a live position.
                    mItemClickListener.onItemClick(model, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives the same result as mList.size().
        return mList.isEmpty() ? 0 : mList.size();
    }

    /**
     * Only the views looked up in the constructor are set up; the other fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView leaveMsg;
        public ImageView img_focus;
        ImageView headPhoto;
        TextView nikeName,album_num,age_height_degree,txt_address;
        View view;
        RelativeLayout rlay_focus, rlay_talk;

        public MyViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            headPhoto = (ImageView) itemView.findViewById(R.id.img_avatar);
            nikeName = (TextView) itemView.findViewById(R.id.txt_nickname);
            album_num = (TextView) itemView.findViewById(R.id.album_num);
            age_height_degree = (TextView) itemView.findViewById(R.id.age_height_degree);
            txt_address = (TextView) itemView.findViewById(R.id.txt_address);
        }
    }
}

/*
 * Shows co-organizer avatars in a RecyclerView, loading each image URL with Glide into an
 * ImageView sized from the screen width. The size is computed once in the constructor and applied
 * to every holder's image. The adapter itself is the click listener of every item view, and it
 * reports the bound position, read back from the view's tag, to an optional
 * OnRecyclerViewItemClickListener.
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

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.EActDetailModel2_0_3;
import com.cyvonia.elove.util.CommonUtil;

import java.util.List;

/**
 * @Description: 组织者头像列表Adapter
 */

public class CoOrganizerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<EActDetailModel2_0_3.CoOrganizer> mList;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared by all holders, and built in the constructor, so it exists before RecyclerView
     * creates any TextViewHolder.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * 构造方法,用来接收数据源
     *
     * @param context 上下文
     * @param list    列表数据源
     */
    public CoOrganizerAdapter(Context context, List<EActDetailModel2_0_3.CoOrganizer> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        layoutParams = getMyLayout();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position stored by onBindViewHolder, boxed as an Integer, so the cast
            // unboxes it; nothing is called when no listener is set.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_horizontal_list_layout, parent, false);
        TextViewHolder textViewHolder = new TextViewHolder(view);
        view.setOnClickListener(this);//设置监听
        return textViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EActDetailModel2_0_3.CoOrganizer model = mList.get(position);
        //加载图片
        Glide.with(mContext).load(model.getUrl())
            .placeholder(R.drawable.img_hx_avatar)
            .dontAnimate()
            .into(((TextViewHolder) holder).mImage);
        //点击事件
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;

        public TextViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.img_list_item);
            mImage.setLayoutParams(layoutParams);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    private LinearLayout.LayoutParams getMyLayout() {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int actualWidth = screenWidth - CommonUtil.dip2px(mContext, 30);
        // Width is a third of the screen minus 30dp, and height is that same value times 3/16,
        // giving a 16:9 tile; e.g. a 1080px screen with dip2px returning 90 gives 990, so 330 wide
        // by 185 high after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(actualWidth / 3, actualWidth * 3 / 16);
        return params;
    }
}

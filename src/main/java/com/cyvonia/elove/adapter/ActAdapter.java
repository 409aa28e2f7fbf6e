/*
 * Shows a list of ActBean activities in a RecyclerView, with an optional header view at position
 * 0. When the header is present, every content row maps to list index position minus 1. Each row
 * shows the title, city, capacity and a two-way state label. The poster is loaded with Glide as a
 * rounded bitmap and sized to the screen width less 60 px, keeping the image's aspect ratio. Item
 * clicks go to OnItemClickListener with the ActBean.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.application.EloveApplication;
import com.cyvonia.elove.entity.ActBean;
import com.cyvonia.elove.entity.CircleNewModel;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.GlideRoundTransform;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<ActBean> mList;
    private View mHeaderView;
    private DisplayMetrics dm;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Row types: 0 is the header and 2 is a content row.
     */
    private static final int FIRST_TYPE = 0;//头部
    private static final int THRID_TYPE = 2;//正文


    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void updateRecylerView(List<ActBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The header view itself becomes row 0's item view, and notifyItemInserted(0) moves every
     * content row down by one.
     */
    public void setHeaderView(View header) {
        mHeaderView = header;
        notifyItemInserted(0);
    }

    public ActAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        dm = context.getResources().getDisplayMetrics();

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * With a header, position 0 is FIRST_TYPE and position 3 is content. Without a header, every
     * position is content.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return THRID_TYPE;    //没Head正常情况正文
        }
        if (position == 0) {
            return FIRST_TYPE;
        }


        return THRID_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == FIRST_TYPE) {
            holder = new BrandViewHolder(mHeaderView);//Head
        } else {
            View view = layoutInflater.inflate(R.layout.item_act_layout, parent, false);
            SupportMultiScreenUtil.scale(view);
            holder = new ActViewHolder(view);
        }
        return holder;
    }


    @Override
    public int getItemCount() {
        // The header adds one row, for example 5 items plus a header gives 6 rows.
        return mHeaderView == null ? mList.size() : mList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The header holder has nothing to bind.
        if (type != FIRST_TYPE ) {
            //非头部的（即内容）
            handleCircleContent((ActViewHolder) holder, position);
        }
    }

    private void handleCircleContent(final ActViewHolder holder, int position) {

        // For example, position 3 with a header reads mList index 2.
        if (mHeaderView != null && position > 0) {
            position = position - 1;//因为第一个是Head
        }
        final ActBean model = mList.get(position);

        String state = model.getActState();


        holder.tv_title.setText(model.getTitle());
        holder.tv_addr.setText(model.getCity());

        // A maxNum of "-1" shows the "no limit" text. Any other value is shown with the 人 suffix,
        // for example "20" becomes "20人".
        if ("-1".equals(model.getMaxNum())){
            holder.tv_num.setText("人数不限");
        }else{
            holder.tv_num.setText(String.format("%s人", model.getMaxNum()));
        }

        // States "0", "1" and "2" all show 进行中. Any other value, including null, shows 已结束.
        if ("0".equals(state)) {
            holder.tv_state.setText("进行中");
        } else if ("1".equals(state)) {
            holder.tv_state.setText("进行中");

        } else if ("2".equals(state)) {
            holder.tv_state.setText("进行中");

        } else {
            holder.tv_state.setText("已结束");

        }

        // Clearing the holder's earlier request stops a late bitmap from a previous row being
        // drawn into this recycled row.
        if (holder.posterTarget != null) {
            Glide.clear(holder.posterTarget);
        }
        // into returns the same target, which is kept on the holder so the next bind can cancel
        // it.
        holder.posterTarget = Glide.with(context).load(model.getPoster()).asBitmap().transform(
                new GlideRoundTransform(EloveApplication.getAppContext(), CommonUtil.px2dip(context, 10)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int w_r = resource.getWidth();
                        int h_r = resource.getHeight();

                        // The ratio comes from the loaded bitmap, for example 800x400 gives 2.0.
                        holder.iv_poster.setLayoutParams(getMyLayout((double) w_r / h_r));
                        holder.iv_poster.setImageBitmap(resource);
                    }
                });


        //点击条目
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.itemClick(model);
                }
            }
        });


    }

    public static class ActViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_addr;
        TextView tv_num;
        TextView tv_state;
        ImageView iv_poster;
        SimpleTarget<Bitmap> posterTarget;

        public View view;

        public ActViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            iv_poster = (ImageView) itemView.findViewById(R.id.iv_poster);
        }
    }


    public static class BrandViewHolder extends RecyclerView.ViewHolder {
        public BrandViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickListener {
        void itemClick(ActBean bean);
    }

    public interface OnItemLongClickListener {
        void del(CircleNewModel bean, int position);
    }


    /**
     * For example, a screen 1080 px wide gives a width of 1020. A rate of 2.0 then gives a height
     * of 510, and the 30 px margins on each side fill the full 1080.
     */
    private LinearLayout.LayoutParams getMyLayout(double rate) {
        int width = dm.widthPixels;
        int reWidth = width - 60;
        LinearLayout.LayoutParams temp;
        double high = reWidth / rate;
        temp = new LinearLayout.LayoutParams(reWidth, (int) high);
        temp.setMargins(30, 0, 30, 0);

        return temp;
    }


}

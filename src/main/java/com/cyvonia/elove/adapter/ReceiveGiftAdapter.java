/*
 * Shows received gifts in a RecyclerView. Each cell shows the name in square brackets, the count
 * after "X " and a static image loaded through EasyGlide. The adapter owns its list:
 * updateRecylerView copies the given items in and redraws every cell. One LayoutParams is computed
 * from the screen width in the constructor and shared by every gift image, which makes each image
 * a square of the same size. A click on a cell reports its layout position to an optional
 * listener.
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
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EasyGlide;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGiftAdapter extends RecyclerView.Adapter<ReceiveGiftAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout.LayoutParams params;

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private List<GiftBean> mList;

    /**
     * Clears the list, then copies the given items, so later changes to the caller's list don't
     * reach the adapter. The argument must be non-null, because addAll is called on it.
     */
    public void updateRecylerView(List<GiftBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置item点击事件
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the layout position of the clicked cell, read at the moment of the click.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public ReceiveGiftAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mList=new ArrayList<>();
        // This must run before any holder is created, because the MyViewHolder constructor reads
        // params.
        params=getMyLayout();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gift_sendandreceive, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        GiftBean model = mList.get(position);
        holder.tv_name.setText(String.format("[%s]", model.getName()));
        holder.tv_mounts.setText(String.format("X %s", model.getNum()));
        EasyGlide.getInstance().showImage(false,model.getStaticImg(),holder.iv_gift, R.drawable.img_hx_avatar);

        // A new listener is set on every bind. It reads getLayoutPosition when clicked rather than
        // the bound position, so it reports where the cell sits at that moment.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_mounts, tv_name;
        ImageView iv_gift;
        LinearLayout ll_all;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_mounts = (TextView) itemView.findViewById(R.id.tv_mounts);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_gift = (ImageView) itemView.findViewById(R.id.iv_gift);
            ll_all= (LinearLayout) itemView.findViewById(R.id.ll_all);

            // Every holder receives the same LayoutParams instance, so changing it would resize
            // all gift images.
            iv_gift.setLayoutParams(params);
        }
    }

    // 按屏幕宽度计算礼物图片的正方形尺寸
    private RelativeLayout.LayoutParams getMyLayout() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // Half of the screen width after a 64dp margin gives a two-column square. For example, on
        // a 1080px screen where dip2px returns 192, the result is (1080 - 192) / 2 = 444px per
        // side.
        int width = (dm.widthPixels - CommonUtil.dip2px(context, 64)) / 2;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);

        return params;
    }

    private String value2String(String value) {
        return value == null ? "此值得到为null" : value;
    }
}

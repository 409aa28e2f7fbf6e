/*
 * Shows home-page recommended users in a RecyclerView, using a layout resource chosen by the
 * caller. That layout must contain tv_nike, iv_avatar and ll_total. Each bind sets the nickname,
 * resizes the avatar through MyLayoutManager.setImageLayout and loads the image through EasyGlide.
 * A click on ll_total passes the row's model object to the listener set with setListener. The
 * model list is held by reference, so changes the caller makes show up after the next notify.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.HomePageRecommendModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.MyLayoutManager;

import java.util.List;

public class RecommendItemAdapter extends RecyclerView.Adapter<RecommendItemAdapter.MyRecommendViewHolder> {

    private Context context;

    /**
     * The layout inflated for every cell. The holder looks up its three views by id in it.
     */
    private int layoutId;
    private List<HomePageRecommendModel> mList;
    private OnItemClickListener mOnItemClickListener;

    public void setListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public RecommendItemAdapter(Context context, int layoutId, List<HomePageRecommendModel> list) {
        this.context = context;
        this.layoutId = layoutId;
        // Stored by reference. A null list is allowed and counts as zero items.
        mList = list;
    }

    @Override
    public MyRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                layoutId, parent, false);
        MyRecommendViewHolder vh = new MyRecommendViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyRecommendViewHolder holder, int position) {
        final HomePageRecommendModel model = mList.get(position);
        holder.tv_nike.setText(model.getNickname());

        //显示头像
        MyLayoutManager.setImageLayout(context, holder.iv_avatar, 180, 3, 10, 0, 10, 0);
        EasyGlide.getInstance().showImage(false, model.getAvatar(), holder.iv_avatar, R.drawable.img_hx_avatar);

        // The model is captured at bind time, so the listener receives the object itself rather
        // than a position.
        holder.ll_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Receives the model of the clicked cell. It is called only when a listener has been set.
     */
    public interface OnItemClickListener {
        void onItemClick(HomePageRecommendModel model);
    }


    /**
     * Caches the avatar, the nickname text and the clickable container for one cell.
     */
    class MyRecommendViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;
        TextView tv_nike;
        LinearLayout ll_total;

        public MyRecommendViewHolder(View itemView) {
            super(itemView);
            tv_nike = (TextView) itemView.findViewById(R.id.tv_nike);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            ll_total = (LinearLayout) itemView.findViewById(R.id.ll_total);
        }
    }
}

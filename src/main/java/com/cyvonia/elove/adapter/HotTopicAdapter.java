/*
 * Binds a list of CircleTopicModel entries to topic cards in a RecyclerView. updateRecylerView
 * replaces the whole list and redraws every card. Each bind writes the title wrapped in '#', the
 * hot count and the time. It then shows either the topic image or a one-character label cut from
 * the title. Taps go to an optional listener along with the model and its position.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.CircleTopicModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.MyHolder> {
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    private List<CircleTopicModel> mAddList;

    public HotTopicAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The adapter owns this list; callers fill it only through updateRecylerView, so later
        // changes to the caller's list do not show until the next update.
        mAddList = new ArrayList<>();
    }

    /**
     * Clears and refills in place, so the new list fully replaces the old one; mList must not be
     * null.
     */
    public void updateRecylerView(List<CircleTopicModel> mList) {
        mAddList.clear();
        mAddList.addAll(mList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_hot_topic, parent, false);
        // Scaling runs once per created view, not on each rebind.
        SupportMultiScreenUtil.scale(view);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final CircleTopicModel model = mAddList.get(position);
        String title = model.getTitle();
        // For example, the title Travel is shown as #Travel#.
        holder.tv_topic_title.setText("#" + title + "#");
        holder.tv_count.setText(model.getHot());
        holder.tv_time.setText(model.getTime());
        /**
         * 有图片时显示图片，无图片时显示标签
         */
        if (TextUtils.isEmpty(model.getImg())) {
            // Both views' visibility is set in each branch because a recycled holder may carry the
            // other branch's state.
            holder.iv_topic.setVisibility(View.GONE);
            holder.tv_topic.setVisibility(View.VISIBLE);
            // Uses the first character as the label, so Travel gives T; an empty or null title
            // gives an empty label.
            holder.tv_topic.setText(TextUtils.isEmpty(title) ? "" : title.substring(0, 1));
        } else {
            holder.iv_topic.setVisibility(View.VISIBLE);
            holder.tv_topic.setVisibility(View.GONE);
            // Loads the image URL through EasyGlide, with img_hx_avatar as the fallback drawable.
            EasyGlide.getInstance().showImage(false, model.getImg(), holder.iv_topic, R.drawable.img_hx_avatar);
        }
        // The listener is read at click time, so one set after binding still receives taps; the
        // position passed is the one captured when this row was bound.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(model, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAddList.size();
    }

    /**
     * Caches the card's child views so each bind avoids repeated findViewById lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public View view;
        ImageView iv_topic;
        TextView tv_topic;
        TextView tv_topic_title;
        TextView tv_count;
        TextView tv_time;

        public MyHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            iv_topic = (ImageView) itemView.findViewById(R.id.iv_topic);
            tv_topic = (TextView) itemView.findViewById(R.id.tv_topic);
            tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * 点击事件
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(CircleTopicModel model, int position);
    }
}

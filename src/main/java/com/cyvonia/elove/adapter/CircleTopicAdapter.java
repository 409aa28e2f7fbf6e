/*
 * Lists circle topics in a RecyclerView, one row per topic showing its title as #title#.
 * updateRecylerView replaces the adapter's own copy of the topics and redraws. A tap on a row is
 * forwarded with the topic and its position to the listener set through setOnItemClickListener,
 * and is ignored while none is set.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.CircleTopicModel;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(CircleTopicModel model, int position);
    }

    private List<CircleTopicModel> mAddList;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    private Context mContext;

    public CircleTopicAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAddList = new ArrayList<>();
    }

    /**
     * Copies the topics so the caller's list can change without affecting the rows; a null list
     * throws after the old topics have been cleared.
     */
    public void updateRecylerView(List<CircleTopicModel> mList) {
        this.mAddList.clear();
        this.mAddList.addAll(mList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_topic_layout, parent, false);
        SupportMultiScreenUtil.scale(view);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    /**
     * The click listener is set again on every bind so a recycled row never reports the topic it
     * showed before; the position passed on is the one at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CircleTopicModel model = mAddList.get(position);
        ((MyHolder) holder).tv_topic.setText("#" + model.getTitle() + "#");

        ((MyHolder) holder).rl_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Inner and non-static, so each holder keeps a reference to its adapter; it caches the title
     * text and the clickable row container.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView tv_topic;
        public RelativeLayout rl_topic;

        public MyHolder(View view) {
            super(view);
            tv_topic = (TextView) view.findViewById(R.id.tv_topic);
            rl_topic = (RelativeLayout) view.findViewById(R.id.rl_topic);
        }
    }
}

/*
 * Base RecyclerView adapter in which every row inflates the same layout and a subclass binds each
 * item in convert. Click and long-click listeners are set once per holder and read the row's
 * adapter position at click time, so they report the right item after inserts or removals.
 * ViewHolder caches child views by id so repeated binds skip findViewById.
 */
package com.cyvonia.elove.widget.rvhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView 的通用 adapter：每行用 layoutId 布局，子类在 convert 中绑定一条数据；
 * 行的点击和长按通过 OnItemClickListener 回调（带该行的数据和位置）。
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<MultiItemTypeAdapter.ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    /**
     * The caller's list is stored as given, so later changes to it show after the usual notify
     * calls; a null list counts as empty.
     */
    protected List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    /**
     * 把 position 行的数据 t 绑定到 holder
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses mLayoutId.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is NO_POSITION while the row is being removed or before a pending
                // update is laid out; such clicks are dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, mDatas.get(position), position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener's return value decides whether the long press is consumed;
                    // without a listener it is not consumed.
                    return mOnItemClickListener.onItemLongClick(v, holder, mDatas.get(position), position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes mDatas directly, so the list must hold at least getItemCount entries.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T t, int position);
    }

    /**
     * 按 id 查找并缓存行内的子 View
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The first lookup for an id searches the row and stores the result. A stored null reads
         * back as null, so that id is searched again next time. The cast is unchecked, so a wrong
         * V type fails with ClassCastException at the caller's assignment.
         */
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public void setText(int viewId, String text) {
            // viewId must name a TextView in the row.
            TextView textView = getView(viewId);
            textView.setText(text);
        }
    }
}

/*
 * Renders CommonReasonOrInfoBean entries as rows from a caller-supplied layout, showing each
 * entry's content and a check image when its isSelect field is true. A tap passes the entry to an
 * optional OnItemClickListener. The adapter never changes isSelect itself, so the caller must
 * update the beans and refresh the adapter for the check mark to move.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.CommonReasonOrInfoBean;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.List;

/**
 * @Description: 原因列表RecycleView的适配器
 */
public class CommonReasonAdapter extends RecyclerView.Adapter<CommonReasonAdapter.ReasonHolder> {

    private Context context;
    private List<CommonReasonOrInfoBean> mList;
    /**
     * Any layout passed here must contain views with the ids tv_reason and iv_selected, which
     * ReasonHolder looks up.
     */
    private int layoutId;
    private OnItemClickListener listener;

    public CommonReasonAdapter(Context context, int layoutId, List<CommonReasonOrInfoBean> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.mList = list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        SupportMultiScreenUtil.scale(view);
        return new ReasonHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonHolder holder, int position) {
        CommonReasonOrInfoBean bean = mList.get(position);

        holder.tv_reason.setText(bean.getContent());

        // Both branches set visibility so a recycled row does not keep another entry's check mark.
        if (bean.isSelect) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected.setVisibility(View.GONE);
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.select(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The list reference is kept, so changes the caller makes
        // show up after a notify call.
        return mList == null ? 0 : mList.size();
    }

    public class ReasonHolder extends RecyclerView.ViewHolder {

        public View view;
        TextView tv_reason;
        ImageView iv_selected;

        public ReasonHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_reason = view.findViewById(R.id.tv_reason);
            iv_selected = view.findViewById(R.id.iv_selected);
        }
    }

    public interface OnItemClickListener {
        void select(CommonReasonOrInfoBean bean);
    }
}

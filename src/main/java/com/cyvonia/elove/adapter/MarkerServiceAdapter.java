/*
 * Lists service requests from MarkerServiceBean entries in a RecyclerView, using a layout supplied
 * by the caller. Each row shows the request time, an icon and label chosen by the service type,
 * and a state label mapped from a string code. Tapping a row hands its bean to an optional
 * listener. updateList replaces the contents and refreshes every row.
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
import com.cyvonia.elove.entity.MarkerServiceBean;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkerServiceAdapter extends RecyclerView.Adapter<MarkerServiceAdapter.ConsumeHolder> {
    private Context context;
    private List<MarkerServiceBean> mAddList = new ArrayList<>();
    private int layoutId;
    private OnItemClickListener listener;

    /**
     * The layout must contain views with the ids iv_service, tv_service, tv_time and tv_state,
     * since ConsumeHolder looks each one up.
     */
    public MarkerServiceAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The new list fully replaces the old one; mList must not be null because its entries are
     * copied in.
     */
    public void updateList(List<MarkerServiceBean> mList) {
        mAddList.clear();
        mAddList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public ConsumeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Scaling runs once per created row view.
        SupportMultiScreenUtil.scale(view);
        return new ConsumeHolder(view);
    }

    @Override
    public void onBindViewHolder(ConsumeHolder holder, int position) {
        final MarkerServiceBean bean = mAddList.get(position);

        holder.tv_time.setText(bean.getTime());
        //服务类型
        if ("0".equals(bean.getServiceType())) {
            // The icon is a local drawable loaded through EasyGlide, with img_hx_avatar as the
            // fallback.
            EasyGlide.getInstance().showImage(false, R.drawable.icon_ask_for_marker, holder.iv_service, R.drawable.img_hx_avatar);
            holder.tv_service.setText("求助红娘服务");
        } else {
            EasyGlide.getInstance().showImage(false, R.drawable.icon_person_marker, holder.iv_service, R.drawable.img_hx_avatar);
            holder.tv_service.setText("私人红娘服务");
        }

        String state = bean.getState();
        // State codes map to labels: 0 applying, 1 rejected, 2 and 3 both cancelled, 4 assigning,
        // 5 ended, 6 timed out, 7 in service. Any other code shows no state.
        if ("0".equals(state)) {
            holder.tv_state.setText("申请中");
        } else if ("1".equals(state)) {
            holder.tv_state.setText("已拒绝");
        } else if ("2".equals(state) || "3".equals(state)) {
            holder.tv_state.setText("已取消");
        } else if ("7".equals(state)) {
            holder.tv_state.setText("服务中");
        } else if ("5".equals(state)) {
            holder.tv_state.setText("已结束");
        } else if ("6".equals(state)) {
            holder.tv_state.setText("已超时");
        } else if ("4".equals(state)) {
            holder.tv_state.setText("分配红娘");
        } else {
            // Clearing the text is needed so a recycled row does not keep the previous bean's
            // state label.
            holder.tv_state.setText("");
        }


        // The listener is checked when the tap happens, so a row bound before setListener still
        // reports clicks afterwards.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mAddList == null ? 0 : mAddList.size();
    }

    /**
     * Caches the four child views of one row for reuse across binds.
     */
    public class ConsumeHolder extends RecyclerView.ViewHolder {
        public View view;
        ImageView iv_service;
        TextView tv_service;
        TextView tv_time;
        TextView tv_state;

        public ConsumeHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            iv_service = (ImageView) view.findViewById(R.id.iv_service);
            tv_service = (TextView) view.findViewById(R.id.tv_service);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
        }
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(MarkerServiceBean bean);
    }

}

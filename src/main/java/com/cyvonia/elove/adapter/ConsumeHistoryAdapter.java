/*
 * Shows a billing history. updateList copies BillBean items into the adapter's own list and
 * redraws, and each row shows a title, a time, a signed or currency-marked amount and a status
 * label decoded from a string code. Rows are inflated from the layout id given to the constructor
 * and scaled once on creation. A row tap hands its bill to an optional OnItemClickListener.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.BillBean;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsumeHistoryAdapter extends RecyclerView.Adapter<ConsumeHistoryAdapter.ConsumeHolder> {

    private Context context;
    /**
     * This layout must contain tv_title, tv_time, tv_money and tv_state, which ConsumeHolder looks
     * up and onBindViewHolder writes.
     */
    private int layoutId;
    private List<BillBean> mAddList = new ArrayList<>();
    private OnItemClickListener listener;

    public ConsumeHistoryAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateList(List<BillBean> list) {
        mAddList.clear();
        mAddList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ConsumeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        SupportMultiScreenUtil.scale(view);
        return new ConsumeHolder(view);
    }

    @Override
    public void onBindViewHolder(ConsumeHolder holder, int position) {
        BillBean bean = mAddList.get(position);

        holder.tv_title.setText(bean.getTitle());
        holder.tv_time.setText(bean.getTime());

        // Type "0" is shown as income with a plus sign, so a price of "50" gives +50; any other
        // type, including null, gets a ￥ prefix instead.
        if ("0".equals(bean.getExpenditureIncomType())) {
            holder.tv_money.setText(String.format("+%s", bean.getPrice()));
        } else {
            holder.tv_money.setText(String.format("￥%s", bean.getPrice()));
        }

        // State codes are compared as strings: 0 pending payment, 1 completed, 2 confirming, 3
        // closed, 4 awaiting refund, 5 refunded, 6 timed out. Anything else, null included, shows
        // the error label.
        if ("0".equals(bean.getState())) {
            holder.tv_state.setText("待支付");
        } else if ("1".equals(bean.getState())) {
            holder.tv_state.setText("已完成");
        } else if ("2".equals(bean.getState())) {
            holder.tv_state.setText("确认中");
        } else if ("3".equals(bean.getState())) {
            holder.tv_state.setText("已关闭");
        } else if ("4".equals(bean.getState())) {
            holder.tv_state.setText("待退款");
        } else if ("6".equals(bean.getState())) {
            holder.tv_state.setText("已超时");
        } else if ("5".equals(bean.getState())) {
            holder.tv_state.setText("已退款");
        } else {
            holder.tv_state.setText("错误类型");
        }

        // The listener field is read at click time, not at bind time, so a listener set after
        // binding still receives taps.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // This counts the adapter's own copy, which starts empty, so nothing shows until
        // updateList is called.
        return mAddList.size();
    }

    public class ConsumeHolder extends RecyclerView.ViewHolder {

        public View view;

        TextView tv_title;
        TextView tv_type;
        TextView tv_time;
        TextView tv_money;
        TextView tv_state;

        public ConsumeHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_title = view.findViewById(R.id.tv_title);
            tv_type = view.findViewById(R.id.tv_type);
            tv_time = view.findViewById(R.id.tv_time);
            tv_money = view.findViewById(R.id.tv_money);
            tv_state = view.findViewById(R.id.tv_state);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BillBean bean);
    }
}

/*
 * Shows a list of red-bean balance records, each as a type label, a signed amount and a time. The
 * adapter holds the caller's list directly, so any change to that list shows only after the caller
 * notifies the adapter. Each row's type code picks its label, the sign of the amount and its
 * colour. Type "2" is the only debit, shown with a minus sign in the deep-gray colour. Types "1"
 * and "3" to "6" are credits, shown with a plus sign in the primary colour.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.ConsumeRedbeanModel;

import java.util.List;

public class RedBeanConsumAdapter extends RecyclerView.Adapter<RedBeanConsumAdapter.MyViewHolder> {

    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mInflater;
    /**
     * Not copied, so it is the same list the caller passed in; getItemCount treats null as an
     * empty list.
     */
    private List<ConsumeRedbeanModel> mList;
    private Context mContext;

    public RedBeanConsumAdapter(List<ConsumeRedbeanModel> data, Context context) {
        this.mList = data;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false keeps the layout params from the item
        // XML, while RecyclerView attaches the view itself.
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_consume_redbean, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ConsumeRedbeanModel model = mList.get(position);
        // The type is compared as a string, and the constant comes first so a null type falls to
        // the final else instead of throwing. Every branch sets both the label and the amount
        // because holders are reused for other records.
        if ("1".equals(model.getType())) {
            holder.tv_consumetype.setText("充值");
            holder.tv_consumemoney.setText("+" + model.getRedbean());
            holder.tv_consumemoney.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else if ("2".equals(model.getType())) {
            holder.tv_consumetype.setText("消费");
            holder.tv_consumemoney.setText("-" + model.getRedbean());
            holder.tv_consumemoney.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
        } else if ("3".equals(model.getType())) {
            holder.tv_consumetype.setText("点赞");
            holder.tv_consumemoney.setText("+" + model.getRedbean());
            holder.tv_consumemoney.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else if ("4".equals(model.getType())) {
            holder.tv_consumetype.setText("退款");
            holder.tv_consumemoney.setText("+" + model.getRedbean());
            holder.tv_consumemoney.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else if ("5".equals(model.getType())) {
            holder.tv_consumetype.setText("打赏");
            holder.tv_consumemoney.setText("+" + model.getRedbean());
            holder.tv_consumemoney.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else if ("6".equals(model.getType())) {
            holder.tv_consumetype.setText("任务奖励");
            holder.tv_consumemoney.setText("+" + model.getRedbean());
            holder.tv_consumemoney.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            // unknown types show no label or amount, only the record's time
            holder.tv_consumetype.setText("");
            holder.tv_consumemoney.setText("");
            holder.tv_consumetime.setText(model.getCtime());
            return;
        }
        // The known-type branches share this single time assignment, while the else branch sets
        // the time itself before returning early.
        holder.tv_consumetime.setText(model.getCtime());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * A non-static inner class that caches the three text views, so binding does no repeated
     * findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_consumetype,tv_consumetime,tv_consumemoney;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_consumetype = (TextView) itemView.findViewById(R.id.tv_consumetype);
            tv_consumetime = (TextView) itemView.findViewById(R.id.tv_consumetime);
            tv_consumemoney = (TextView) itemView.findViewById(R.id.tv_consumemoney);
        }
    }
}

/*
 * Lists bean packages, each row showing a bean count and a price with a ￥ prefix. Only a tap on
 * the price text reports the row's BaidouSetMeatBean to the registered buy listener; the rest of
 * the row does nothing.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.BaidouSetMeatBean;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.List;

public class BaiDouSetMealAdapter extends RecyclerView.Adapter<BaiDouSetMealAdapter.BaidouSetMealHolder>{

    private Context context;
    private int layoutId;
    private List<BaidouSetMeatBean> mList;
    private OnItemClickListener listener;

    /**
     * The list is kept by reference and not copied. The layout must contain tv_count and tv_price.
     */
    public BaiDouSetMealAdapter(Context context, int layoutId, List<BaidouSetMeatBean> mList){
        this.context=context;
        this.layoutId=layoutId;
        this.mList=mList;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaidouSetMealHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(layoutId, parent, false);
        SupportMultiScreenUtil.scale(view);
        BaidouSetMealHolder holder=new BaidouSetMealHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaidouSetMealHolder holder, int position) {

        final BaidouSetMeatBean bean=mList.get(position);
        // The %s format turns any value into text, for example a count of 100 shows "100" and a
        // price of 6 shows "￥6".
        holder.tv_count.setText(String.format("%s", bean.getBeanNum()));
        holder.tv_price.setText(String.format("￥%s", bean.getPrice()));

        // Only the price view is clickable. A null listener makes taps do nothing.
        holder.tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.buy(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    public class  BaidouSetMealHolder extends RecyclerView.ViewHolder{

        TextView tv_count;
        TextView tv_price;

        public BaidouSetMealHolder(View itemView) {
            super(itemView);
            tv_count=(TextView)itemView.findViewById(R.id.tv_count);
            tv_price=(TextView)itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Receives the package whose price text was tapped.
     */
    public interface OnItemClickListener{
        void buy(BaidouSetMeatBean bean);
    }
}

/*
 * Binds bill records into a RecyclerView, one row per record, inflated from the layout id given at
 * construction. Callers replace the whole list through updateList, which refills the adapter's own
 * list and rebinds every row. Each row shows a title, a time and a signed amount whose color and
 * sign depend on the record's type.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.BillBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 海贝消费记录的适配器
 */

public class BaidouDetailAdapter extends RecyclerView.Adapter<BaidouDetailAdapter.ConsumeHolder>{

    private Context context;

    /**
     * This is the adapter's own list. updateList clears and refills it, so later changes to the
     * caller's list only show after the next updateList call.
     */
    private List<BillBean> mAddList = new ArrayList<>();
    private int layoutId;

    public BaidouDetailAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Replaces every row at once, and notifyDataSetChanged rebinds all visible rows rather than
     * only the changed ones.
     */
    public void updateList(List<BillBean> mList){
        mAddList.clear();
        mAddList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public ConsumeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params
        // without attaching it, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(layoutId,parent,false);
        return new ConsumeHolder(view);
    }

    @Override
    public void onBindViewHolder(ConsumeHolder holder, int position) {
        BillBean bean = mAddList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_time.setText(bean.getTime());
        //"0"：代表朝我加海贝；"1"：代表我取出
        if("0".equals(bean.getExpenditureIncomType())){
            //加号
            holder.tv_money.setTextColor(ContextCompat.getColor(context,R.color.orange));
            // For type "0", a beans value of "20" shows as "+20" in orange.
            holder.tv_money.setText(String.format("+%s",bean.getBeans()));
        }else{
            // Any type other than "0", including null, lands here, so a beans value of "20" shows
            // as "-20" in the dark font color.
            holder.tv_money.setTextColor(ContextCompat.getColor(context,R.color.blackFont));
            holder.tv_money.setText(String.format("-%s",bean.getBeans()));
        }
    }

    @Override
    public int getItemCount() {
        return mAddList==null?0:mAddList.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets their content.
     */
    public class ConsumeHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_time;
        TextView tv_money;

        public ConsumeHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
        }

    }
}

/*
 * Lists recharge amounts as text cells reading "<money>元". Each cell is styled as selected or
 * unselected from its model's ischeck flag. The model list is held by reference, so the caller
 * changes the flags and notifies the adapter to restyle the cells. Clicks reach the listener by
 * two paths. The item root uses this adapter's onClick with the position stored in its tag at bind
 * time. The amount text view uses a listener set at each bind, with the holder's layout position.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.RechargeModel;

import java.util.List;

/**
 * 文件描述：用于作为充值的Adapter
 */
public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<RechargeModel> mList;
    private LayoutInflater mInflater;
    private final int lastType = 1;
    private final int otherType = 0;


    /**
     * Receives the clicked view, either the item root or the amount text, together with a
     * position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * The tag is set in onBindViewHolder, so it holds the position from the most recent bind of
     * that item view.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 设置item点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public RechargeAdapter(Context context, List<RechargeModel> rechargeModels) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = rechargeModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_chose_recharge, null, false);
        TextViewHolder textViewHolder = new TextViewHolder(view);
        //设置监听
        view.setOnClickListener(this);
        return textViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
        RechargeModel rechargeModel = mList.get(position);
        // onClick above reads this tag back as the row's position.
        holder.itemView.setTag(position);
        ((TextViewHolder) holder).tv_recharge.setText(rechargeModel.getMoney() + "元");
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the other style.
        if(rechargeModel.ischeck()){
            ((TextViewHolder) holder).tv_recharge.setBackground(  mContext.getResources().getDrawable(R.drawable.item_recharge_bg_select));
            ((TextViewHolder) holder).tv_recharge.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            ((TextViewHolder) holder).tv_recharge.setBackground( mContext.getResources().getDrawable(R.drawable.item_recharge_bg_unselect));
            ((TextViewHolder) holder).tv_recharge.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));

        }
        ((TextViewHolder) holder).tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(((TextViewHolder) holder).tv_recharge, layoutPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the other counts here, this has no null check, so the constructor's list must be
        // non-null.
        return mList.size();
    }


    /**
     * The base implementation gives the same type for every position, so every row is created as a
     * TextViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the single amount text view looked up in item_chose_recharge.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        TextView tv_recharge;

        public TextViewHolder(View itemView) {
            super(itemView);
            tv_recharge = (TextView) itemView.findViewById(R.id.tv_recharge);

        }
    }

    public static class EditTextViewHolder extends RecyclerView.ViewHolder {

        EditText et_recharge;

        public EditTextViewHolder(View itemView) {
            super(itemView);
            et_recharge = (EditText) itemView.findViewById(R.id.et_recharge);

        }
    }
}

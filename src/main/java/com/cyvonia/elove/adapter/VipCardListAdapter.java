/*
 * Binds VIP service cards in a RecyclerView, showing each card's name and price and a button whose
 * label depends on whether the user is already a VIP. Taps on a card's two buttons are passed,
 * with that card's bean, to a VipCardClickListener set through setListener. The adapter keeps the
 * caller's list object rather than a copy, so the caller changes that list and then notifies the
 * adapter.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.VipServiceBean;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.List;

/**
 * 类描述：VIP会员卡
 */
public class VipCardListAdapter extends RecyclerView.Adapter<VipCardListAdapter.CardViewHolder> {

    private Context context;
    private int layoutId;
    private VipCardClickListener mListener;
    private List<VipServiceBean> mList;
    /**
     * Fixed at construction: true labels every card's button as renewal and false as purchase.
     */
    private boolean isVip;

    public VipCardListAdapter(Context context, int layoutId, List<VipServiceBean> mList, boolean isVip) {
        this.context = context;
        this.layoutId = layoutId;
        this.mList = mList;
        this.isVip = isVip;
    }

    /**
     * Can be called after cards are bound, because each click reads mListener only when it
     * happens; with no listener set, taps do nothing.
     */
    public void setListener(VipCardClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is given for layout params, but the view is not attached because RecyclerView
        // attaches it itself; the view then goes to SupportMultiScreenUtil.scale before it is
        // wrapped.
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SupportMultiScreenUtil.scale(v);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {
        final VipServiceBean bean = mList.get(position);

        holder.tv_name.setText(bean.getName());
        // The present price follows a yuan sign, so a present price of 30 shows as ￥30.
        holder.tv_price.setText("￥" + bean.getPresentPrice());
        if (isVip) {
            //已经是VIP-------续费
            holder.tv_buy.setText("续费");
        } else {
            //非VIP-------购买
            holder.tv_buy.setText("购买");
        }

        holder.tv_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.viewQuan(bean);
                }
            }
        });
        //购买
        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.buy(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no cards.
        return mList == null ? 0 : mList.size();
    }

    public interface VipCardClickListener {
        void viewQuan(VipServiceBean bean);

        void buy(VipServiceBean bean);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_price;
        TextView tv_quan;
        TextView tv_buy;

        public CardViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_quan = (TextView) itemView.findViewById(R.id.tv_quan);
            tv_buy = (TextView) itemView.findViewById(R.id.tv_buy);
        }
    }
}

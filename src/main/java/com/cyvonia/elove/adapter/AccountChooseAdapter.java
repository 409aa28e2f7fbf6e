/*
 * Lists CompanyInfoModel entries as rows showing the enterprise name and a selected or unselected
 * icon taken from each item's isSelect flag. The adapter never changes isSelect itself. A tap only
 * passes the item and its bound position to the registered listener, which must update the flags
 * and refresh the adapter for the icons to change.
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
import com.cyvonia.elove.entity.CompanyInfoModel;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.List;

public class AccountChooseAdapter extends RecyclerView.Adapter<AccountChooseAdapter.TextViewHolder>{

    public interface MyOnItemClickListener{
        void click(CompanyInfoModel bean, int pos);
    }

    private Context context;
    private List<CompanyInfoModel> mList;
    private int layout;
    private MyOnItemClickListener mListener;

    public void setListener(MyOnItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * The list is kept by reference, so the caller's later changes show up after a notify call.
     * The layout must contain tv_account and iv_choose.
     */
    public AccountChooseAdapter(Context oneContext, List<CompanyInfoModel> list, int oneLayout){

        this.context = oneContext;
        this.mList = list;
        this.layout = oneLayout;

    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the layout parameters declared on the item's root
        // element.
        View view = LayoutInflater.from(context).inflate(layout,null);
        SupportMultiScreenUtil.scale(view);
        TextViewHolder holder = new TextViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {

        final CompanyInfoModel bean = mList.get(position);

        holder.tv.setText(bean.getEnterName());


        // Both branches set the icon, so a recycled holder never keeps the previous row's state.
        if (bean.isSelect){
            holder.iv_choose.setImageResource(R.drawable.icon_selected);
        }else{
            holder.iv_choose.setImageResource(R.drawable.icon_unselect);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.click(bean,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv_choose;

        public TextViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_account);
            iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
        }

    }
}

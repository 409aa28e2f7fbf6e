/*
 * Shows a list of company names to pick from, and passes a tapped row's holder and model to the
 * ItemClickListener. The rows come in through updateList, which copies them into a list the
 * adapter owns. layoutId picks the item layout, which must contain tv_company_name.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.CompanyModel;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCompanyAdapter extends RecyclerView.Adapter<SelectCompanyAdapter.CompanyHolder> {
    private Context context;
    private int layoutId;
    private List<CompanyModel> mList;

    private ItemClickListener listener;

    public SelectCompanyAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // Set up here so updateList and getItemCount can use the list without a null check.
        mList = new ArrayList<CompanyModel>();
    }

    /**
     * Clears then copies, so the caller's list may be reused afterwards. A null list makes addAll
     * throw.
     */
    public void updateList(List<CompanyModel> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(CompanyHolder holder, CompanyModel model);
    }

    @Override
    public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent view.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        return new CompanyHolder(view);
    }

    @Override
    public void onBindViewHolder(final CompanyHolder holder, int position) {
        final CompanyModel model = mList.get(position);
        holder.tv_company_name.setText(model.getEnterpriseName());
        // Rebuilt on every bind, so the model it holds always matches the row shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives the same result as mList.size(); an empty list counts 0.
        return mList.isEmpty() ? 0 : mList.size();
    }

    public class CompanyHolder extends RecyclerView.ViewHolder {
        TextView tv_company_name;

        public CompanyHolder(View itemView) {
            super(itemView);
            // Scaled before the lookup, in the holder's constructor, so every inflated row is
            // adjusted once.
            SupportMultiScreenUtil.scale(itemView);
            tv_company_name = (TextView) itemView.findViewById(R.id.tv_company_name);
        }
    }
}

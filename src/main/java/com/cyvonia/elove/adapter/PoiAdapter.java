/*
 * Lists Baidu map search results (PoiInfo) in a RecyclerView, with each row showing a place's name
 * above its address. Tapping a row passes its PoiInfo to an optional listener. The list is the
 * caller's own, held by reference and not copied.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiHolder> {
    /**
     * The caller's list; after changing it, the caller must notify the adapter. It may be null, in
     * which case no rows show.
     */
    private List<PoiInfo> mlist;

    private LayoutInflater inflater;

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public PoiAdapter(Context context, List<PoiInfo> list) {
        mlist = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always inflates item_poi_layout, whatever the viewType.
        View view = inflater.inflate(R.layout.item_poi_layout, parent, false);
        SupportMultiScreenUtil.scale(view);
        return new PoiHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {

        final PoiInfo model = mlist.get(position);
        // The name field goes to simpleadd and the address field to detailadd.
        holder.simpleadd.setText(model.name);
        holder.detailadd.setText(model.address);
        //set item listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // A new listener is bound each time so a recycled row reports the place it now shows.
            // The listener field is read at tap time.
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mlist == null ? 0 : mlist.size();
    }

    class PoiHolder extends RecyclerView.ViewHolder {
        /**
         * Hides RecyclerView.ViewHolder's itemView but is set to the same view, so either
         * reference reaches the row.
         */
        public View itemView;
        TextView simpleadd, detailadd;

        public PoiHolder(View view) {
            super(view);
            itemView = view;
            simpleadd = (TextView) view.findViewById(R.id.simpleadd);
            detailadd = (TextView) view.findViewById(R.id.detailadd);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(PoiInfo info);
    }
}

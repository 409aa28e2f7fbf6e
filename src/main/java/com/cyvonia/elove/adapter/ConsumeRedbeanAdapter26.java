/*
 * Backs a ListView-style BaseAdapter with red bean records. updateListView copies the records into
 * an owned list and refreshes, and getView shows the date, type and amount for each row. Rows
 * whose type is 消费 show the amount with a minus sign in the primary color; every other type shows
 * a plus sign in deep gray.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.ConsumeRedbeanModel;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRedbeanAdapter26 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ConsumeRedbeanModel> mList = new ArrayList<>();

    public ConsumeRedbeanAdapter26(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void updateListView(List<ConsumeRedbeanModel> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to reuse, so one is inflated and its three
        // TextViews are cached in a tag holder. Otherwise the cached holder is reused and
        // findViewById is skipped.
        if(convertView == null){
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_redbean_consume,null);
            vh.tv_date = convertView.findViewById(R.id.tv_date);
            vh.tv_handle = convertView.findViewById(R.id.tv_handle);
            vh.tv_redbean = convertView.findViewById(R.id.tv_redbean);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        ConsumeRedbeanModel model = mList.get(position);
        vh.tv_date.setText(model.getCtime());
        vh.tv_handle.setText(model.getType());
        // Both text and color are set in each branch so a reused row never keeps the sign or color
        // of its previous record.
        if("消费".equals(model.getType())){
            vh.tv_redbean.setText("-"+model.getRedbean());
            vh.tv_redbean.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            vh.tv_redbean.setText("+"+model.getRedbean());
            vh.tv_redbean.setTextColor(context.getResources().getColor(R.color.gray_deep));
        }
        return convertView;
    }

    class ViewHolder{
        public TextView tv_date,tv_handle,tv_redbean;
    }
}

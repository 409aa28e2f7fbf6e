/*
 * Shows search results as a plain list of province names using the province row layout; the result
 * list can be swapped at any time through changeData.
 */
package com.cyvonia.elove.widget.cityPicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.elove.R;

import java.util.List;

/**
 * 省份搜索结果列表，点击由 ListView 的 OnItemClickListener 处理
 */
public class ResultListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<City> mResults;

    public ResultListAdapter(Context context, List<City> results) {
        inflater = LayoutInflater.from(context);
        // 可为 null，之后由 changeData 传入
        mResults = results;
    }

    /**
     * Stores the given list itself and redraws; passing null empties the list.
     */
    public void changeData(List<City> results) {
        mResults = results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getItem is not reached
        // before data arrives.
        return mResults == null ? 0 : mResults.size();
    }

    @Override
    public City getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_name, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(getItem(position).getName());
        return convertView;
    }
}

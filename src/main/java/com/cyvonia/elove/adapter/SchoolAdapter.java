/*
 * Binds each school name into the tv_school text view of a row built from the given layout; row
 * creation is left to the MultiItemTypeAdapter base.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.rvhelper.adapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * 选择学校列表Adapter：每行显示一个学校名
 */
public class SchoolAdapter extends MultiItemTypeAdapter<String> {

    public SchoolAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String school, int position) {
        holder.setText(R.id.tv_school, school);
    }
}

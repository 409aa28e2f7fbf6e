/*
 * Fills a list of professions in which each row pairs a title and a content string taken from two
 * parallel arrays at the same index. The row count comes from professionList alone, so
 * professionTitleList must be at least as long. Rows are recycled through a ViewHolder kept in the
 * view tag. The position range picks the title's background drawable, and the row whose index
 * equals location shows a selected marker.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;

public class ProfessionAdapter extends BaseAdapter {

    private String[] professionTitleList,professionList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Index of the row that shows the selected marker. A value that matches no position, such as
     * -1, leaves every marker hidden.
     */
    private int location;

    public ProfessionAdapter(Context context, String[] professionTitleList, String[] professionList, int location) {
        this.professionTitleList = professionTitleList;
        this.professionList = professionList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.location=location;
    }

    @Override
    public int getCount() {
        // Every index below this length is also read from professionTitleList in getView.
        return professionList.length;
    }

    @Override
    public Object getItem(int position) {
        return professionList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        String title = professionTitleList[position];
        String content = (String) getItem(position);

        // The child views are looked up only once, when the row is first inflated. Reused rows
        // take them from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_profession_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_background_it = (TextView) convertView.findViewById(R.id.tv_background_it);
            viewHolder.tv_it = (TextView) convertView.findViewById(R.id.tv_it);
            viewHolder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position 12 gets an empty title. It also falls into the final branch below, where the
        // title view is made invisible.
        if(position!=12) {
            viewHolder.tv_background_it.setText(title);

        }else{
            viewHolder.tv_background_it.setText("");
        }
        viewHolder.tv_it.setText(content);

        //每行边框不相同
        if (position <= 2) {
            viewHolder.tv_background_it.setVisibility(View.VISIBLE);
            viewHolder.tv_background_it.setBackground(mContext.getResources().getDrawable(R.drawable.profession_blue_solid_border5));
        } else if (position > 2 && position <= 4) {
            viewHolder.tv_background_it.setVisibility(View.VISIBLE);
            viewHolder.tv_background_it.setBackground(mContext.getResources().getDrawable(R.drawable.profession_border_solid_radius5));
        } else if (position > 4 && position <= 6) {
            viewHolder.tv_background_it.setVisibility(View.VISIBLE);
            viewHolder.tv_background_it.setBackground(mContext.getResources().getDrawable(R.drawable.profession_orange_border));
        } else if (position > 6 && position <= 9) {
            viewHolder.tv_background_it.setVisibility(View.VISIBLE);
            viewHolder.tv_background_it.setBackground(mContext.getResources().getDrawable(R.drawable.profession_green_solid_border5));
        } else if (position > 9 && position <= 11) {
            viewHolder.tv_background_it.setVisibility(View.VISIBLE);
            viewHolder.tv_background_it.setBackground(mContext.getResources().getDrawable(R.drawable.profession_purple_solid_border5));
        }else{
            viewHolder.tv_background_it.setVisibility(View.INVISIBLE);

        }
        // Both branches set the marker's visibility, so a recycled row never keeps a marker from
        // its previous position.
        if(position==location){
            viewHolder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_selected.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the two text views and the marker image for one inflated row.
     */
    class ViewHolder {
        public TextView tv_background_it, tv_it;
        public ImageView iv_selected;
    }
}

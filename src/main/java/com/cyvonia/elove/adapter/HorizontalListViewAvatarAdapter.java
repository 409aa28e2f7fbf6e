/*
 * Supplies square avatar tiles to an adapter-backed list. Each position shows the drawable
 * resource at that index, loaded with Glide over a placeholder, with a caption from the string
 * array at the same index. Tile and caption sizes are computed once in the constructor from the
 * screen width, and every inflated row shares them.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.CommonUtil;

public class HorizontalListViewAvatarAdapter extends BaseAdapter {
    private int[] mIconIDs;
    private Context mContext;
    /**
     * Captions are read by the same position as mIconIDs, so this array needs at least as many
     * entries as the icon array.
     */
    private String[] types;
    private LayoutInflater mInflater;
    private int selectIndex = -1;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout.LayoutParams textlayoutParams;

    public HorizontalListViewAvatarAdapter(Context itemImages, int[] imgIDs, String[] type) {
        mContext = itemImages;
        mIconIDs = imgIDs;
        types = type;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Built once here and shared by every row, so rows use the screen width as it was at
        // construction.
        layoutParams = getMyLayout();
        textlayoutParams = getMyTextLayout();
    }


    @Override
    public int getCount() {
        // The item count comes only from the icon array; the caption array does not affect it.
        return mIconIDs.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the drawable id, so callers must look up mIconIDs
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Layout params and padding are applied only when a row is first inflated, because a
        // recycled row keeps them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_horizontal_avatar_layout, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_list_item);
            holder.tv_avatar = (TextView) convertView.findViewById(R.id.tv_avatar);
            holder.mImage.setLayoutParams(layoutParams);
            // Padding values are raw pixels, not dp.
            holder.tv_avatar.setPadding(0, 5, 0, 5);
            holder.tv_avatar.setLayoutParams(textlayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reloads on every bind because a recycled row may still show another position's icon; the
        // placeholder shows until the load finishes.
        Glide.with(mContext)
                .load(mIconIDs[position])
                .placeholder(R.drawable.img_hx_avatar)
                .dontAnimate()
                .into(holder.mImage);
        holder.tv_avatar.setText(types[position]);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mImage;
        private TextView tv_avatar;
    }

    public void setSelectIndex(int i) {
        selectIndex = i;
    }

    private RelativeLayout.LayoutParams getMyLayout() {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Fits six tiles across the screen after a 14dp margin; for example, if the margin
        // converts to 42px on a 1080px screen, each tile is (1080 - 42) / 6 = 173px square.
        int width = (dm.widthPixels - CommonUtil.dip2px(mContext, 14));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 6, width / 6);
        return layoutParams;
    }

    private RelativeLayout.LayoutParams getMyTextLayout() {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = (dm.widthPixels - CommonUtil.dip2px(mContext, 14));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 6, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The caption is as wide as the icon above it and pinned to the bottom of its
        // RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }
}

/*
 * Shows a profile's photos as a horizontal strip of square thumbnails loaded from each picture's
 * cut URL. The square size is worked out once in the constructor from the screen width and applied
 * to each newly inflated image, so all thumbnails share it. Rows are reused through a holder kept
 * in the view tag.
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
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.OtherInfoCenterModel;
import com.cyvonia.elove.util.CommonUtil;

import java.util.List;

/**
 * 个人资料页横向照片列表的Adapter：显示每张照片的缩略图
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<OtherInfoCenterModel.PicturesBean> mList;
    private LayoutInflater mInflater;
    /**
     * Square size shared by every thumbnail, built once by getMyLayout.
     */
    private LinearLayout.LayoutParams layoutParams;

    public HorizontalListViewAdapter(Context context, List<OtherInfoCenterModel.PicturesBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        layoutParams = getMyLayout();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_horizontal_list_layout, parent, false);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_list_item);
            // Applied only when a row is first inflated; a recycled row already carries the same
            // params.
            holder.mImage.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide loads into a possibly recycled ImageView and shows the placeholder until the image
        // arrives; dontAnimate skips the fade-in when rows are rebound.
        OtherInfoCenterModel.PicturesBean model = mList.get(position);
        //缩略图
        Glide.with(mContext)
                .load(model.getPicUrlcut())
                .placeholder(R.drawable.pictures_no)
                .dontAnimate()
                .into(holder.mImage);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mImage;
    }

    /**
     * 一屏显示4张正方形缩略图
     */
    private LinearLayout.LayoutParams getMyLayout() {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Screen width less 16dp of side margin, e.g. a 1080px screen at density 3 leaves 1080 -
        // 48 = 1032px.
        int width = dm.widthPixels - CommonUtil.dip2px(mContext, 16);
        // A quarter of that, less 6dp of spacing, so four squares fit across: 1032 / 4 = 258,
        // minus 18 gives 240px per side.
        int size = width / 4 - CommonUtil.dip2px(mContext, 6);
        return new LinearLayout.LayoutParams(size, size);
    }
}

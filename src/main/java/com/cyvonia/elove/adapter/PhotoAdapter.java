/*
 * Drives a grid for picking images from one folder: each cell shows the image file and a select
 * button, and tapping either one toggles whether the image's full path is in a static selection
 * list. Because that list outlives each adapter instance, a new adapter built for another folder
 * keeps the picks. getView first compares the grid's context with a weakly held owner and clears
 * the picks when a different page starts showing cells. A quota taken from the constructor stops
 * new picks once reached, and getmSelectedImage hands out a copy.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JqStrUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册图片的Adapter：显示一个文件夹中的图片，点击选中/取消。
 * 选中的图片（完整路径）保存在静态列表中，切换文件夹重建Adapter后仍然保留；
 * 换了一个选图页面（GridView 所在的界面不同）时清空。
 */
public class PhotoAdapter extends BaseAdapter {
    //选中的图片路径
    private static ArrayList<String> mSelectedImage = new ArrayList<>();
    //选中的图片所属的选图页面
    private static WeakReference<Context> mSelectOwner;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDatas;
    private int mLayoutId;
    private String mDirPath;
    //还可以选择的张数，conditionTotal 不大于 0 时不限
    private int mMaxCount;
    /**
     * False when conditionTotal is zero or negative, which turns the quota check off.
     */
    private boolean hasLimit;

    /**
     * @param datas          文件夹中的图片文件名
     * @param dirPath        文件夹路径
     * @param currentCount   已有的张数
     * @param conditionTotal 最多的张数
     */
    public PhotoAdapter(Context context, List<String> datas, int layoutId, String dirPath,
                        int currentCount, int conditionTotal) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mLayoutId = layoutId;
        mDirPath = dirPath;
        hasLimit = conditionTotal > 0;
        // Remaining quota, e.g. a total of 9 with 3 already present leaves 6; it is zero or
        // negative when the caller already has the total, and then every new pick is refused.
        mMaxCount = conditionTotal - currentCount;
    }

    /**
     * 选中的图片的完整路径
     */
    public ArrayList<String> getmSelectedImage() {
        // A copy, so callers cannot change the shared selection through the returned list.
        return new ArrayList<>(mSelectedImage);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs before anything is bound, so a grid on a different page drops the old page's picks
        // before any selection state is shown.
        keepSelectionOf(parent.getContext());
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(mLayoutId, parent, false);
            vh.id_item_image = (ImageView) convertView.findViewById(R.id.id_item_image);
            vh.id_item_select = (ImageButton) convertView.findViewById(R.id.id_item_select);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The full path is the selection key, so files with the same name in different folders
        // count as different picks.
        final String path = mDirPath + File.separator + mDatas.get(position);
        Glide.with(mContext)
                .load(new File(path))
                .placeholder(R.drawable.pictures_no)
                .centerCrop()
                .dontAnimate()
                .into(vh.id_item_image);
        // Set on every bind because a recycled cell may still show the selection of the image it
        // showed before.
        showSelectState(vh, mSelectedImage.contains(path));

        // A new listener per bind captures this cell's path and holder, replacing the one left
        // from the cell's previous image.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting is checked first, so it always works even when the quota is already
                // used up.
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                    showSelectState(vh, false);
                } else if (hasLimit && mSelectedImage.size() >= mMaxCount) {
                    // The count shown is floored at 0, so a quota of -1 reads as 0.
                    JqStrUtil.showToast(mContext, "最多只能选择" + Math.max(mMaxCount, 0) + "张图片");
                } else {
                    mSelectedImage.add(path);
                    showSelectState(vh, true);
                }
            }
        };
        // Both the image and the small button share one listener, so a tap on either toggles the
        // same path.
        vh.id_item_image.setOnClickListener(listener);
        vh.id_item_select.setOnClickListener(listener);
        return convertView;
    }

    private void showSelectState(ViewHolder vh, boolean selected) {
        if (selected) {
            vh.id_item_select.setImageResource(R.drawable.pictures_selected);
            // Selected images are dimmed with a translucent black filter; a null filter restores
            // them.
            vh.id_item_image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            vh.id_item_select.setImageResource(R.drawable.picture_unselected);
            vh.id_item_image.setColorFilter(null);
        }
    }

    /**
     * 同一个选图页面中切换文件夹时保留选择，新打开的选图页面从空选择开始
     */
    private static void keepSelectionOf(Context owner) {
        // Compares references: a different page context, or an owner that has been collected so
        // get() returns null, starts a fresh selection.
        if (mSelectOwner == null || mSelectOwner.get() != owner) {
            mSelectedImage.clear();
            mSelectOwner = new WeakReference<>(owner);
        }
    }

    class ViewHolder {
        ImageView id_item_image;
        ImageButton id_item_select;
    }
}

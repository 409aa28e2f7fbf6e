/*
 * Shows a popup that lists image folders, with each row showing the folder's first image as a
 * thumbnail, its name and its image count. Tapping a row passes that folder's model to the
 * listener set through setOnImageDirSelected. The constructor takes an already inflated content
 * view, finds the list inside it and binds an inner adapter. The adapter reads the same list that
 * the click handler indexes, so row positions line up with list indices. The list is kept by
 * reference, not copied.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.ImageFloderModel;

import java.io.File;
import java.util.List;

/**
 * 选图时切换文件夹的弹窗：每行是文件夹的第一张图、文件夹名和图片数，点一行回调 OnImageDirSelected。
 */
public class ListImageDirPopupWindow extends PopupWindow {

    private List<ImageFloderModel> mDatas;
    private OnImageDirSelected mImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, List<ImageFloderModel> datas, View convertView) {
        // The final true makes the popup focusable, so it takes focus while shown and the back key
        // dismisses it.
        super(convertView, width, height, true);
        mDatas = datas;
        // 有背景才能点外面关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setOutsideTouchable(true);

        ListView listDir = (ListView) convertView.findViewById(R.id.id_list_dir);
        listDir.setAdapter(new DirAdapter(convertView.getContext()));
        listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps are ignored. The popup does not dismiss itself on
                // selection, so closing it is left to the listener.
                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        mImageDirSelected = imageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(ImageFloderModel floder);
    }

    /**
     * An inner class, so it reads the outer mDatas directly. Item ids are simply the row
     * positions.
     */
    private class DirAdapter extends BaseAdapter {

        private Context mContext;

        DirAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mDatas.size();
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
            ViewHolder holder;
            // Rows are recycled. A row is inflated only when the ListView has none to reuse, and
            // its three child views are cached in a ViewHolder tag so reused rows skip
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_dir_item, parent, false);
                holder = new ViewHolder();
                holder.mImg = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
                holder.mDirName = (TextView) convertView.findViewById(R.id.id_dir_item_name);
                holder.mDirCount = (TextView) convertView.findViewById(R.id.id_dir_item_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageFloderModel floder = mDatas.get(position);
            // The folder's first image path is loaded as a File and center-cropped to fill the
            // thumbnail.
            Glide.with(mContext).load(new File(floder.getFirstImagePath())).centerCrop().into(holder.mImg);
            holder.mDirName.setText(floder.getName());
            // The count gets the suffix 张, so a folder of 12 images shows "12张".
            holder.mDirCount.setText(floder.getCount() + "张");
            return convertView;
        }

        private class ViewHolder {
            ImageView mImg;
            TextView mDirName;
            TextView mDirCount;
        }
    }
}

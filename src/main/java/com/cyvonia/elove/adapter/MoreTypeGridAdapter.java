/*
 * Drives a photo-album grid. Position 0 is always an add tile with a fixed icon, and later
 * positions show the photos at the same list index, so entry 0 of the list stands in for that
 * tile. A model in edit mode toggles its photo id in the shared selection list when tapped and
 * dims the tile. Otherwise a tap opens a single-avatar preview or a multi-image preview. Callers
 * read the selection through getmSelectedId or the public field.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.PreviewAvatarActivity;
import com.cyvonia.elove.activity.PreviewImgActivity;
import com.cyvonia.elove.entity.MyPhotoModel;
import com.cyvonia.elove.util.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 相册管理Adapter
 */
public class MoreTypeGridAdapter extends BaseAdapter {
    /**
     * ADD_TYPE - 1 (that is, 0) is the add tile's position in getView's switch.
     */
    public static final int ADD_TYPE = 1;
    /**
     * PIC_TYPE is also the highest view type, which every position from 2 onward shares.
     */
    public static final int PIC_TYPE = 2;
    /**
     * The number of view types reported to the list.
     */
    public static final int TYPENUM_CONTENT = 3;
    //选中的ID集合
    public List<String> mSelectedId = new LinkedList<String>();
    /**
     * Entry 0 is taken by the add tile; getView never reads it, though getItem(0) still returns
     * it.
     */
    private List<MyPhotoModel> mlist = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private RelativeLayout.LayoutParams layoutParams;

    public MoreTypeGridAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Replaces the list created by the field initializer with a new empty one.
        mSelectedId = new LinkedList<String>();
        layoutParams = getMyLayout();
    }

    /**
     * Returns the live selection list, not a copy, so later taps show up in it.
     */
    public List<String> getmSelectedId() {
        return mSelectedId;
    }

    /**
     * Replaces the selection rather than merging it, and rebuilds the tile params so they match
     * the current screen width; a null selectedId leaves nothing selected.
     */
    public void updateListView(List<MyPhotoModel> list, List<String> selectedId) {
        mSelectedId.clear();
        layoutParams = getMyLayout();
        mlist.clear();
        mlist.addAll(list);
        if (selectedId != null)
            mSelectedId.addAll(selectedId);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 keep their own types 0 and 1, and every later position maps to 2; for
        // example, position 5 gets type 2.
        return position >= PIC_TYPE ? PIC_TYPE : position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPENUM_CONTENT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Converts the grid position into an index in the preview array, which leaves out entry 0;
        // position 3 gives index 2.
        final int index = position - 1;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_imagechoice_layout,
                    null);
            vh.id_item_image = (ImageView) convertView
                    .findViewById(R.id.id_item_image);
            vh.id_item_select = (ImageButton) convertView
                    .findViewById(R.id.id_item_select);
            // Applied only on inflate; recycled views keep their params.
            vh.id_item_image.setLayoutParams(layoutParams);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        switch (position) {
            case ADD_TYPE - 1:
                vh.id_item_image
                        .setImageResource(R.drawable.icon_add_with_border);
                vh.id_item_select.setVisibility(View.GONE);
                break;
            default:
                // Grid position is used directly as the list index, which is why entry 0 is
                // reserved for the add tile.
                final MyPhotoModel model = mlist.get(position);
                Glide.with(mContext)
                        .load(model.getPicUrlcut())
                        .placeholder(R.drawable.pictures_no)
                        .dontAnimate()
                        .into(vh.id_item_image);
                //判断是否处于编辑模式
                if (model.isEidtFlag()) {
                    // Resets the tile to its unselected look before wiring the toggle; the check
                    // after the switch then restores the selected look for ids already chosen.
                    vh.id_item_select.setVisibility(View.VISIBLE);
                    vh.id_item_select
                            .setImageResource(R.drawable.picture_unselected);
                    vh.id_item_image.setColorFilter(null);
                    vh.id_item_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("MyPhotoActivity", "onClick: " + model.getPhotosId());
                            // Each tap flips membership: an unselected id is added and dimmed, and
                            // tapping again removes it and clears the dim.
                            if (mSelectedId.contains(model.getPhotosId())) {
                                mSelectedId.remove(model.getPhotosId());
                                vh.id_item_select
                                        .setImageResource(R.drawable.picture_unselected);
                                vh.id_item_image.setColorFilter(null);
                            } else {
                                mSelectedId.add(model.getPhotosId());
                                vh.id_item_select
                                        .setImageResource(R.drawable.pictures_selected);
                                // Overlays semi-transparent black to mark the photo as selected.
                                vh.id_item_image
                                        .setColorFilter(Color.parseColor("#77000000"));
                            }
                        }
                    });
                } else {
                    // Outside edit mode the select button is hidden and any dim is cleared before
                    // the preview click is set up.
                    vh.id_item_select.setVisibility(View.GONE);
                    vh.id_item_select
                            .setImageResource(R.drawable.picture_unselected);
                    vh.id_item_image.setColorFilter(null);
                    vh.id_item_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A list size of 2 means the add entry plus one photo, so that single
                            // photo opens in the avatar preview.
                            if (mlist.size() == 2) {
                                //预览头像
                                Intent intent = new Intent(mContext, PreviewAvatarActivity.class);
                                intent.putExtra("imageUrl", mlist.get(1).getPicUrl());
                                mContext.startActivity(intent);
                            } else {
                                //预览多个图片
                                Intent intent = new Intent(mContext, PreviewImgActivity.class);
                                // The start index is sent as a string, not an int.
                                intent.putExtra("currentItem", String.valueOf(index));
                                // The array skips entry 0; a list of size 4 gives 3 URLs, taken
                                // from positions 1 to 3.
                                String[] imgUrls = new String[mlist.size() - 1];
                                for (int i = 1; i < mlist.size(); i++) {
                                    String url = mlist.get(i).getPicUrl();
                                    imgUrls[i - 1] = url;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("imgUrls", imgUrls);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }

                // Runs after either branch, so a selected id is dimmed even outside edit mode,
                // where its button stays hidden.
                if (mSelectedId.contains(model.getPhotosId())) {
                    Log.d("MyPhotoActivity", "getView: " + position);
                    vh.id_item_select
                            .setImageResource(R.drawable.pictures_selected);
                    vh.id_item_image
                            .setColorFilter(Color.parseColor("#77000000"));
                }
                break;
        }

        return convertView;
    }

    /**
     * Fits four tiles per row after a 12dp margin; for example, if 12dp converts to 36px on a
     * 1080px screen, each side is (1080 - 36) / 4 = 261px.
     */
    private RelativeLayout.LayoutParams getMyLayout() {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = (dm.widthPixels - CommonUtil.dip2px(mContext, 12));
        return new RelativeLayout.LayoutParams(width / 4, width / 4);
    }

    /**
     * Holds the photo view and its select button for reuse when views are recycled.
     */
    class ViewHolder {
        public ImageView id_item_image;
        public ImageButton id_item_select;
    }

}

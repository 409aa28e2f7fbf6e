/*
 * Shows gallery images in a three-column grid, newest first, and lets the user toggle up to
 * maxCount of them. Images load on a background thread only after the storage read permission is
 * granted, and the result is copied into mPaths on the UI thread. Each tap adds or removes a path
 * in mSelected, refreshes the counter in the title bar and redraws the grid. Tapping the counter
 * wraps the selected paths as Photo objects in selection order and passes them to
 * GalleryFinal.deliver. Finishing any other way calls GalleryFinal.cancel.
 */
package com.cyvonia.elove.widget.mediapicker.util;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.ABaseActivity;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.widget.mediapicker.model.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片界面：相册图片按添加时间从新到旧排成网格，点按选中或取消，最多 maxCount 张，
 * 点右上角完成把选中的图片交给 GalleryFinal 的监听。
 */
public class MediaSelectActivity extends ABaseActivity {
    private static final int COLUMNS = 3;

    private GridView gv_media;
    private TextView tv_media_empty;
    private TextView tv_right;

    private int maxCount;
    /**
     * Grid order of image paths; it is replaced only on the UI thread after loading, so the
     * adapter and the click handler only see it from that thread.
     */
    private List<String> mPaths = new ArrayList<>();
    /** 选中的图片路径，按选中的先后 */
    private ArrayList<String> mSelected = new ArrayList<>();
    private MediaAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select, "选择图片");
        // Defaults to one image when the launching intent carries no count.
        maxCount = getIntent().getIntExtra(GalleryFinal.EXTRA_MAX_COUNT, 1);
        gv_media = easyFind(R.id.gv_media);
        tv_media_empty = easyFind(R.id.tv_media_empty);
        tv_right = easyFind(R.id.tv_right);
        easyFind(R.id.rl_right_tv).setVisibility(View.VISIBLE);
        easyFind(R.id.rl_right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        // Shows a zero count before anything is selected, for example 0 of 9 for a limit of nine.
        updateCompleteText();

        mAdapter = new MediaAdapter(this);
        gv_media.setAdapter(mAdapter);
        gv_media.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes mPaths directly, the same way the adapter's getItem
                // does.
                toggle(mPaths.get(position));
            }
        });

        // Without the permission the grid stays empty and only the empty hint is shown.
        requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                loadImages();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                showToast("没有读取相册的权限");
                tv_media_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 在后台查询相册图片，新的在前
     */
    private void loadImages() {
        // The query runs through the application context, and its results reach this screen only
        // through runOnUiThread below.
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                // Only the file path column is read, sorted by DATE_ADDED descending so the newest
                // images come first; rows with a null path are skipped.
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path != null) {
                            paths.add(path);
                        }
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have finished while the query ran; in that case the
                        // results are dropped.
                        if (isFinishing()) {
                            return;
                        }
                        // The whole list is replaced, so a repeated load does not duplicate
                        // entries.
                        mPaths.clear();
                        mPaths.addAll(paths);
                        mAdapter.notifyDataSetChanged();
                        tv_media_empty.setVisibility(mPaths.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Removing a path is always allowed, while adding one stops at maxCount. For example, with
     * maxCount 3 and three already selected, tapping a fourth image only shows the toast and
     * leaves the counter and grid unchanged.
     */
    private void toggle(String path) {
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= maxCount) {
            showToast("最多只能选择" + maxCount + "张图片");
            return;
        } else {
            mSelected.add(path);
        }
        updateCompleteText();
        mAdapter.notifyDataSetChanged();
    }

    private void updateCompleteText() {
        tv_right.setText("完成(" + mSelected.size() + "/" + maxCount + ")");
    }

    /**
     * An empty selection keeps the screen open with a prompt. Otherwise the Photo list keeps
     * selection order, and deliver runs before finish.
     */
    private void complete() {
        if (mSelected.isEmpty()) {
            showToast("请选择图片");
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        for (String path : mSelected) {
            photos.add(new Photo(path));
        }
        GalleryFinal.deliver(photos);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only a real finish releases the listener; a destroy for a configuration change keeps it
        // for the recreated screen. After complete the listener is already null, so this call
        // changes nothing.
        if (isFinishing()) {
            GalleryFinal.cancel();
        }
        super.onDestroy();
    }

    /**
     * Binds mPaths to grid cells and marks the cells whose path is in mSelected.
     */
    private class MediaAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        MediaAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public String getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_media_select, parent, false);
            }
            ImageView iv_media = (ImageView) convertView.findViewById(R.id.iv_media);
            ImageView iv_media_check = (ImageView) convertView.findViewById(R.id.iv_media_check);
            // 正方形格子：边长取列宽
            int size = (parent.getWidth() - gv_media.getHorizontalSpacing() * (COLUMNS - 1)) / COLUMNS;
            // For example, a 1080 px parent with 12 px spacing gives (1080 - 24) / 3 = 352. The
            // size is zero before the grid is measured, so the height is left alone then. It is
            // reset only when it differs, which avoids needless layout requests.
            if (size > 0 && iv_media.getLayoutParams().height != size) {
                iv_media.getLayoutParams().height = size;
                iv_media.setLayoutParams(iv_media.getLayoutParams());
            }
            String path = getItem(position);
            // Glide loads the file into this possibly recycled cell's image view, centre-cropped
            // to fill the square.
            Glide.with(MediaSelectActivity.this).load(new File(path)).centerCrop().into(iv_media);
            // The check icon is set on every bind because a recycled cell may have shown another
            // path.
            iv_media_check.setImageResource(mSelected.contains(path)
                    ? R.drawable.pictures_selected : R.drawable.picture_unselected);
            return convertView;
        }
    }
}

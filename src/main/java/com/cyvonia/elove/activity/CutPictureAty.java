/*
 * Loads an image from the path extra, crops the largest centered region with the requested
 * height-to-width ratio and shows it. On confirm it writes the crop as a JPEG under the cache
 * directory and returns that file's path. onCreate decodes with downsampling through decodeBitmap,
 * then cutCenter builds cutBitmap, which saveAndBack later compresses. A missing path, a failed
 * decode or a non-positive ratio ends the screen with a toast before any crop exists.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：传入图片路径 path 和可选的高宽比 ratio（默认 1，即正方形），按比例取图片中间部分，
 * 确定后保存为缓存目录下的 JPEG，返回其路径 path
 */
public class CutPictureAty extends ABaseActivity {
    /** 解码时图片长边的上限，过大的照片先按 2 的倍数缩小 */
    private static final int MAX_SIDE = 1280;

    @BindView(R.id.iv_picture)
    ImageView iv_picture;

    /**
     * Set in onCreate once cropping succeeds, and read by saveAndBack when the user confirms.
     */
    private Bitmap cutBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_picture, -1, -1, MODE_NONE, HEIGHT_NONE_LIGHT);
        String path = getIntent().getStringExtra("path");
        double ratio = getIntent().getDoubleExtra("ratio", 1.0);
        Bitmap source = path == null ? null : decodeBitmap(path);
        // A non-positive ratio has no meaningful crop, so it is handled the same way as a failed
        // load.
        if (source == null || ratio <= 0) {
            showToast("图片加载失败");
            finish();
            return;
        }
        cutBitmap = cutCenter(source, ratio);
        iv_picture.setImageBitmap(cutBitmap);
    }

    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. The loop then doubles the sample size until
        // the long side fits: 4000x3000 gives 4000, then 2000, then 1000, so sampleSize is 4.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 取中间高宽比为 ratio 的最大区域，如 1000×1000 的图按 0.6 裁出 1000×600
     */
    private Bitmap cutCenter(Bitmap source, double ratio) {
        int width = source.getWidth();
        // Starts from the full width. If the derived height is too tall, the height is capped and
        // the width is recomputed: for a 1000x800 source with ratio 1.0, height 1000 exceeds 800,
        // so the crop is 800x800 taken from x=100, y=0.
        int height = (int) Math.round(width * ratio);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.min(source.getWidth(), (int) Math.round(height / ratio));
        }
        // Rounding very small values can give 0, and createBitmap rejects a zero width or height.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                saveAndBack();
                break;
            default:
                break;
        }
    }

    private void saveAndBack() {
        // The timestamp in the name makes each save a new file.
        File file = new File(getCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // If opening the file throws, the catch shows a toast and the screen stays open with
            // no result set.
            cutBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("图片保存失败");
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is set only after the stream has been closed in finally, so the caller
        // receives a finished file.
        Intent intent = new Intent();
        intent.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Lets the user pick photos from the device and either hand their paths back to the caller or
 * upload them. A worker thread queries MediaStore for jpeg and png images, builds one folder entry
 * per parent directory, and remembers the folder with the most matching files. It then posts
 * message 0x110 so the UI thread can fill the grid and build the folder popup. Picking a folder in
 * the popup swaps the grid's adapter. On confirm, the pre extra decides what happens: the
 * selection is either returned with result code 19, or each image is checked and stored remotely.
 * For an upload, the handler counts per-image completions before posting the collected md5, size
 * and key list to the server and finishing with result code 18.
 */
package com.cyvonia.elove.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.PhotoAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.ImageFloderModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.UploadAliUtil;
import com.cyvonia.elove.widget.ListImageDirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;

public class SelectPhotoActivity extends JqBaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {
    private static final String TAG = "SelectPhotoActivity";
    /**
     * Screen height in pixels, read once in onCreate and used only to size the folder popup.
     */
    private int mScreenHeight;

    private ProgressDialog mProgressDialog;

    /**
     * Folder paths already turned into a folder entry during the scan, so each folder gets exactly
     * one entry; set to null once the scan ends.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * One entry per folder holding a matching image, filled on the scan thread and read by the
     * popup only after message 0x110 reaches the UI thread.
     */
    private List<ImageFloderModel> mImageFloderModels = new ArrayList<ImageFloderModel>();

    private RelativeLayout mBottomLy;

    private TextView mChooseDir;
    private TextView mImageCount;
    /**
     * Sum of matching file counts over every scanned folder; the count label shows this total
     * after the scan, not the count of the folder on screen.
     */
    int totalCount = 0;

    /**
     * Largest per-folder count seen so far; it starts at 0, so a folder becomes mImgDir only if it
     * holds at least one matching file.
     */
    private int mPicsSize;
    /**
     * Folder whose images fill the grid: the biggest one after the scan, then whichever folder the
     * user picks. It stays null when the scan finds no folder with pictures.
     */
    private File mImgDir;
    private List<String> mImgs;

    private GridView mGirdView;
    private PhotoAdapter mAdapter;
    /**
     * Paths selected in the adapter, captured on each confirm tap; its size is the number of
     * per-image completions an upload must reach.
     */
    private ArrayList<String> mList;
    /**
     * One md5, size and path map per image that has been checked or stored remotely, recreated
     * empty at the start of each upload.
     */
    private List<HashMap<String, String>> mapList;
    /**
     * Number of 273 messages received in the current upload; reset to 0 when the batch is posted
     * or any image fails.
     */
    private int sendTimes = 0;
    private String userId;
    /**
     * Taken from the currentCount and conditiontotalCount extras and passed unchanged to every
     * PhotoAdapter built here.
     */
    private int currentCount;
    private int conditionTotal;
    /**
     * Value of the pre extra; only myphoto makes the confirm button upload instead of returning
     * the selection.
     */
    private String flag;
    private TextView tvMore;
    private ImageView tvBack;
    private TextView tvTitle;
    private ListImageDirPopupWindow mListImageDirPopupWindow;

    //上传图片工具类
    private UploadAliUtil uploadAliUtil;

    /**
     * Built on the UI thread with the activity, so handleMessage runs there; the scan thread and
     * the upload callbacks report back only through these message codes.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Scan finished: the grid is filled and the popup is created here, so the bottom bar's
            // popup is only usable after this point.
            if (msg.what == 0x110) {
                mProgressDialog.dismiss();
                //为View绑定数据
                data2View();
                //初始化展示文件夹的popuWindow
                initListDirPopupWindw();

            }
            // Each finished image sends 273. With 3 selected images, the third message makes
            // sendTimes 3; only if mapList also holds 3 entries does the list go to the server and
            // the counter reset.
            if (msg.what == 273) {
                ++sendTimes;
                if (mapList.size() == mList.size() && sendTimes == mList.size()) {
                    sendTimes = 0;
                    uploadMyServer();
                    mProgressDialog.dismiss();
                }
            }
            // Any failed image aborts the batch: the counter resets and the confirm button is
            // re-enabled so the user can retry.
            if (msg.what == 274) {
                sendTimes = 0;
                mProgressDialog.dismiss();
                tvMore.setClickable(true);
                JqStrUtil.showToast(SelectPhotoActivity.this, "网络不太好哦，上传失败，请稍后重试~");

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoselect);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        currentCount = getIntent().getIntExtra("currentCount", 0);
        conditionTotal = getIntent().getIntExtra("conditiontotalCount", 0);
        flag = getIntent().getStringExtra("pre");
        // initView must run first, since data2View and the listeners use the views it looks up.
        initView();
        getImages();
        initEvents();
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListImageDirPopupWindow
                        .setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPhotoActivity.this.finish();
            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is still null when the scan found no folder, so an empty list is
                // used and the tap falls into the "please select" branch.
                mList = mAdapter == null ? new ArrayList<String>() : mAdapter.getmSelectedImage();

                if (mList.isEmpty()) {
                    tvMore.setClickable(true);
                    mProgressDialog.dismiss();
                    JqStrUtil.showToast(SelectPhotoActivity.this, "请选择图片");
                } else {
                    if ("myphoto".equals(flag)) {
                        mProgressDialog = ProgressDialog.show(SelectPhotoActivity.this, null,
                                "请稍候...");
                        // Confirm stays disabled during an upload; message 274 or a rejected
                        // server reply re-enables it.
                        tvMore.setClickable(false);
                        uploadImage();
                    } else {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("mList", mList);
                        // Without upload, the chosen paths go back under the mList extra with
                        // result code 19.
                        setResult(19, intent);
                        finish();
                    }

                }
            }
        });
    }

    private void initView() {
        //toolbar相关
        tvBack = (ImageView) findViewById(R.id.img_leftBtn);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvMore = (TextView) findViewById(R.id.tvMore);
        tvTitle.setText("相册");
        tvMore.setText("确定");
        tvBack.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.VISIBLE);
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        userId = getSharedPreferences("elove", MODE_PRIVATE).getString("userid", "");

    }

    /**
     * 为View绑定数据
     */
    private void data2View() {
        // mImgDir is null here only when the scan found no folder holding a matching file.
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "未找到图片", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The suffix match is case-sensitive, so files ending in .JPG or .PNG are left out of the
        // grid.
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        }));
        mAdapter = new PhotoAdapter(getApplicationContext(), mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath(), currentCount,
                conditionTotal);
        mGirdView.setAdapter(mAdapter);
        // Shows the total over all folders, while selected() later shows the chosen folder's own
        // count.
        mImageCount.setText(totalCount + "张");
    }

    /**
     * 初始化展示文件夹的popuWindow
     */
    private void initListDirPopupWindw() {
        // Width fills the screen and height is 60% of it, e.g. a 2000 px tall screen gives a 1200
        // px popup.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.6),
                mImageFloderModels, LayoutInflater.from(this).inflate(
                R.layout.list_dir, null));

        // Window alpha goes back to 1.0 whenever the popup closes.
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mListImageDirPopupWindow
                .setOnImageDirSelected(this);
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得图片最多的那个文件夹
     */
    private void getImages() {
        // Without mounted storage this returns before the spinner and the thread start, so no
        // 0x110 arrives and the grid and popup are never built.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        // The query and the disk listings run off the UI thread; results reach the UI only through
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = SelectPhotoActivity.this
                        .getContentResolver();
                //只查询jpg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
                Log.e("TAG", mCursor.getCount() + "");
                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    Log.e("TAG", path);
                    //拿到第一张图片的路径
                    if (firstImage == null)
                        firstImage = path;
                    //获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null)
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    // Folders already seen are skipped, so each is listed and counted only once
                    // however many rows it has.
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    }
                    mDirPaths.add(dirPath);
                    //初始化imageFloder
                    ImageFloderModel imageFloderModel = new ImageFloderModel();
                    imageFloderModel.setDir(dirPath);
                    imageFloderModel.setFirstImagePath(path);
                    // The count comes from listing the folder on disk, not from cursor rows; a
                    // null listing, as for an unreadable directory, counts as 0.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg")
                                    || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    }) == null ? 0 : parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg")
                                    || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    }).length;
                    totalCount += picSize;

                    imageFloderModel.setCount(picSize);
                    mImageFloderModels.add(imageFloderModel);

                    // The strict comparison keeps the earlier folder on a tie: with A=5, B=12 and
                    // C=12, B stays, because its newest image came first in the cursor.
                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                    }
                }
                mCursor.close();

                //扫描完成，辅助的hashSet释放内存
                mDirPaths = null;

                //通知handler
                mHandler.sendEmptyMessage(0x110);

            }
        }).start();

    }

    /**
     * 点击之后选中文件夹，展示图片
     */
    @Override
    public void selected(ImageFloderModel floder) {
        // Switching folders builds a fresh adapter over the new folder's matching files, using the
        // same suffix filter as data2View.
        mImgDir = new File(floder.getDir());
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        }));

        mAdapter = new PhotoAdapter(getApplicationContext(), mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath(), currentCount,
                conditionTotal);
        mGirdView.setAdapter(mAdapter);

        mImageCount.setText(floder.getCount() + "张");
        mChooseDir.setText(floder.getName());
        mListImageDirPopupWindow.dismiss();
    }

    //上传图片
    private void uploadImage() {
        // A new helper is made and mapList is emptied on every confirm tap, so a retry starts from
        // no recorded images.
        uploadAliUtil = new UploadAliUtil(this);
        mapList = new ArrayList<>();
        // Completion results are turned into handler messages, so counting and dialog changes
        // happen on the UI thread.
        uploadAliUtil.setCompletePutAli(new UploadAliUtil.OnCompletePutAli() {
            @Override
            public void onFailure() {
                mHandler.sendEmptyMessage(274);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(273);
            }
        });
        //接口回调给与操作阿里上的状态,检查阿里是否有照片
        uploadAliUtil.setAliInterface(new UploadAliUtil.OnUpLoadAli() {
            @Override
            public void upLoadHandle(final JSONObject obj, final byte[] bytes, String param) {
                String rsCode = obj.getString("retcode");
                String key = obj.getString("key");
                // Code 1 means the image is not stored yet; its bytes are put to the returned url
                // before the entry is recorded.
                if ("1".equals(rsCode)) {
                    //阿里云不存在
                    final String putaliUrl = obj.getString("url");
                    Log.d(TAG, "run:阿里云不存在，给出上传路 " + putaliUrl);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                uploadAliUtil.put(MediaType.parse(""), putaliUrl, bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // run() is called directly, not on a new thread, so the put finishes before
                    // setParamList records the image.
                    runnable.run();
                    setParamList(param, key);
                } else if ("0".equals(rsCode)) {
                    setParamList(param, key);
                    mHandler.sendEmptyMessage(273);
                }
            }
        });

        // Starts one check per selected path; the 2 is passed as it stands.
        for (int i = 0; i < mList.size(); i++) {
            Log.d(TAG, "uploadImage:选中的图片url的集合mList的item " + mList.get(i));
            uploadAliUtil.uploadFile2Ali(mList.get(i), 2);
        }
    }

    /**
     * Turns one image's param JSON into a map whose path is the remote key; each call adds one
     * entry toward mList's size.
     */
    private void setParamList(String param, String key) {
        JSONObject object = (JSONObject) JSONObject.parse(param);
        String md5 = object.getString("md5");
        String size = object.getString("size");
        HashMap<String, String> updateParamMap = new HashMap<>();
        updateParamMap.put("md5", md5);
        updateParamMap.put("size", String.valueOf(size));
        updateParamMap.put("path", key);
        mapList.add(updateParamMap);
    }

    private void uploadMyServer() {
        String avatarUrl = "http://www.service.example/mobile/myphotoup";
        JSONObject obj = new JSONObject();
        obj.put("userID", userId);
        // Serialising and reparsing turns the list of HashMaps into a JSONArray, giving a body of
        // userID, pictures and version.
        String picstr = JSON.toJSONString(mapList);
        JSONArray pictures = JSONArray.parseArray(picstr);
        obj.put("pictures", pictures);
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        Log.d(TAG, "uploadMyServer: paramurl" + param);
        okHttpUtil.sendJsonStrByPostAsync(this, false, avatarUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        // On retcode 1 the screen closes with result code 18; any other code
                        // leaves it open with confirm re-enabled.
                        if ("1".equals(rsCode)) {
                            mapList.clear();
                            Intent intent = new Intent();
                            setResult(18, intent);
                            finish();
                        } else {
                            tvMore.setClickable(true);
                            JqStrUtil.showToast(SelectPhotoActivity.this, "上传失败");
                        }
                    }
                }, null);
    }
}

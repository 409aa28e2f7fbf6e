/*
 * Shows the user's photo album in a grid, lets them select and delete photos, and adds new ones
 * from the camera or gallery. Each album load posts the stored user ID and rebuilds mList with a
 * blank model at index 0 that the grid treats as the add-photo cell. Adding runs from a permission
 * request to an action sheet, then to camera or gallery, then to uploadImage. uploadImage hands
 * each file to UploadAliUtil, whose callbacks fill mapList and post messages to mHandler. Once
 * every file has reported, mHandler calls uploadMyServer, and a successful registration or
 * deletion reloads the album.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.MoreTypeGridAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.entity.MyPhotoModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.UploadAliUtil;
import com.cyvonia.elove.widget.mediapicker.model.Photo;
import com.cyvonia.elove.widget.mediapicker.util.GalleryFinal;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;

/**
 * 我的相册
 */
public class MyPhotoActivity extends JqBaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

    private static final String TAG = "MyPhotoActivity";
    private ProgressDialog mProgressDialog;
    /**
     * Grid items, where index 0 is always a blank placeholder, so real photos occupy indexes 1 and
     * up; null until the first load response arrives.
     */
    private List<MyPhotoModel> mList;
    private ImageView tvBack;
    private TextView tvTitle, tvEdit, del, choseAll;
    private LinearLayout ll_edit;
    private GridView gv;
    private MoreTypeGridAdapter adapter;
    /**
     * Request code that onActivityResult matches to recognise the camera's return.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * Album cap; the gallery may pick only TOTAL_COUNT - currentCount files, so 6 stored photos
     * leave room for 3.
     */
    private final int TOTAL_COUNT = 9;
    /**
     * Number of stored photos, not counting the placeholder.
     */
    private int currentCount;
    private List<String> allIdList;
    /**
     * One md5/size/path map per file in the current batch; its size is compared with mReadyList to
     * detect batch completion.
     */
    private List<HashMap<String, String>> mapList;
    /**
     * Count of success messages handled for the current batch; reset to 0 when the batch finishes
     * or any file fails.
     */
    private int sendTimes;
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    /**
     * Absolute path of the camera output file, reused in onActivityResult as the batch's only
     * entry.
     */
    private String temPhonename = "", dirPath;
    private Uri imgUri = null;
    /**
     * Local file paths queued for the current upload batch.
     */
    private List<String> mReadyList = new ArrayList<>();
    /**
     * True while grid items carry the edit flag; photoEdit toggles it and showRefreshView forces
     * it false.
     */
    private boolean picEditFlg = false;
    /**
     * FileProvider authority used to build the camera output URI on API 24 and above.
     */
    public static final String PROVIDER_IMG = "com.cyvonia.elove.fileprovider";

    /**
     * Views are bound first because initEvents and detailPhoto attach listeners and the adapter to
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myphoto);
        initView();
        initEvents();
        detailPhoto();
    }


    private void initView() {
        tvBack = (ImageView) findViewById(R.id.img_leftBtn);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvEdit = (TextView) findViewById(R.id.tvMore);
        del = (TextView) findViewById(R.id.del);
        choseAll = (TextView) findViewById(R.id.choseAll);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        gv = (GridView) findViewById(R.id.gridview);
        tvTitle.setText("我的相册");
        tvEdit.setText("编辑");
        tvBack.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.VISIBLE);


    }

    /**
     * The adapter is created before initDataAndView so the asynchronous response has a grid
     * adapter to update.
     */
    private void initEvents() {
        tvBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        del.setOnClickListener(this);
        choseAll.setOnClickListener(this);
        adapter = new MoreTypeGridAdapter(this);
        gv.setAdapter(adapter);
        tvEdit.setText("编辑");
        ll_edit.setVisibility(View.GONE);
        initDataAndView();
    }

    /**
     * Posts the user ID to fetch the album. A null response is ignored and leaves the previous
     * list shown.
     */
    private void initDataAndView() {
        String photoUrl = "http://www.lovesite.example/mobile/myphoto";
        JSONObject obj = new JSONObject();
        obj.put("userID", SpUtils.getString("userid"));
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, photoUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    String rsCode = jsonObject.getString("retcode");
                    // Only retcode "1" carries photos; any other code is treated as an empty
                    // album, leaving just the upload cell.
                    if ("1".equals(rsCode)) {
                        String result = jsonObject.getString("message");
                        Log.d(TAG, "onResponse: result" + jsonObject);
                        mList = JSON.parseArray(result, MyPhotoModel.class);
                        // Counted before the placeholder is inserted, so 4 returned photos give
                        // currentCount 4 and an mList of size 5.
                        currentCount = mList.size();
                        MyPhotoModel firstmodel = new MyPhotoModel();
                        mList.add(0, firstmodel);
                        adapter.updateListView(mList, null);
                    } else {
                        //没有相册，只有上传入口
                        currentCount = 0;
                        mList = new ArrayList<>();
                        MyPhotoModel firstmodel = new MyPhotoModel();
                        mList.add(0, firstmodel);
                        adapter.updateListView(mList, null);
                    }
                    // Called on both branches so a reload always leaves edit mode with the bottom
                    // bar hidden.
                    showRefreshView();
                }
            }
        }, null);
    }

    /**
     * Selects every photo by passing all IDs to the adapter as the selection; returns quietly
     * before the first load.
     */
    private void choseAllPhoto() {
        if (mList == null) {
            return;
        }
        allIdList = new ArrayList<>();
        // Starts at 1 to skip the placeholder, which has no photo ID.
        for (int i = 1; i < mList.size(); i++) {
            Log.d(TAG, "choseAllPhoto: id" + mList.get(i).getPhotosId());
            allIdList.add(mList.get(i).getPhotosId());
        }
        Log.d(TAG, "choseAllPhoto: " + allIdList.size());
        if (adapter != null) {
            adapter.updateListView(mList, allIdList);
        }
    }


    /**
     * Sends the adapter's selected IDs for deletion; with nothing selected only a toast is shown.
     */
    private void delPhoto() {
        String delPhotoUrl = "http://www.lovesite.example/mobile/myphotodl";
        JSONObject obj = new JSONObject();
        obj.put("userID", SpUtils.getString("userid"));
        obj.put("version", "3.21");
        if (adapter != null && adapter.getmSelectedId().size() > 0) {
            String picstr = JSON.toJSONString(adapter.getmSelectedId());
            Log.d(TAG, "uploadMyServer: " + picstr);
            // The ID list is written into the body as JSON text, so "pictures" arrives as a quoted
            // string, not a nested array.
            obj.put("pictures", JSON.toJSONString(JSONArray.parseArray(picstr)));
            String param = JSON.toJSONString(obj);
            okHttpUtil.sendJsonStrByPostAsync(this, true, delPhotoUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    Log.d(TAG, "onResponse: " + rsCode);
                    if ("1".equals(rsCode)) {
                        //删除成功，刷新列表
                        initDataAndView();
                    }
                }
            }, null);
        } else {
            JqStrUtil.showToast(MyPhotoActivity.this, "未选中任何图片");
        }
    }


    /**
     * Switches the bottom bar and button label, then sets or clears the edit flag on every item,
     * placeholder included, and redraws.
     */
    private void photoEdit() {
        if (ll_edit.getVisibility() == View.GONE) {
            ll_edit.setVisibility(View.VISIBLE);
            tvEdit.setText("取消");
        } else {
            ll_edit.setVisibility(View.GONE);
            tvEdit.setText("编辑");
        }
        if (!picEditFlg) {
            if(mList != null) {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setEidtFlag(true);
                }
                picEditFlg = true;
                adapter.updateListView(mList,null);
            }
        }else if(mList != null){
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setEidtFlag(false);
            }
            picEditFlg = false;
            adapter.updateListView(mList,null);
        }
    }

    /**
     * Requires mList to be non-null; it is only called after a load response has assigned it.
     */
    private void showRefreshView() {
        tvEdit.setText("编辑");
        picEditFlg = false;
        ll_edit.setVisibility(View.GONE);
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setEidtFlag(false);
        }
        adapter.updateListView(mList,null);
    }

    /**
     * Index follows setOtherButtonTitles order: 0 is the camera, 1 is the gallery.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:// 拍照
                // A timestamped file in the external cache is created up front so the camera has
                // an existing target to write into.
                temPhonename = System.currentTimeMillis() + ".jpg";
                dirPath = getExternalCacheDir() + File.separator + temPhonename;
                File file = new File(dirPath);
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    imgUri = FileProvider.getUriForFile(this, PROVIDER_IMG, file);
                } else {
                    imgUri = Uri.fromFile(file);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case 1:// 从相册中选择
                // Caps the selection at the free slots, so the album cannot go past TOTAL_COUNT
                // through the gallery.
                GalleryFinal.selectMedias(this, 1, TOTAL_COUNT - currentCount, new GalleryFinal.OnSelectMediaListener() {
                    @Override
                    public void onSelected(ArrayList<Photo> photoArrayList) {
                        mReadyList.clear();
                        for (int i = 0; i < photoArrayList.size(); i++) {
                            mReadyList.add(photoArrayList.get(i).getPath());
                        }
                        // The dialog stays up until mHandler sees the batch finish or fail.
                        mProgressDialog = ProgressDialog.show(MyPhotoActivity.this, null, "请稍候...");
                        uploadImage();
                    }
                });
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Handles only the camera request; a cancelled capture does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "onActivityResult: " + imgUri);
                    if (imgUri != null) {
                        //摄像头
                        mProgressDialog = ProgressDialog.show(MyPhotoActivity.this, null, "请稍候...");
                        mapList = new ArrayList<>();
                        mReadyList.clear();
                        mReadyList.add(dirPath);
                        uploadImage();
                    }
                }
                break;
        }
    }

    /**
     * Uploads each path in mReadyList through a fresh UploadAliUtil. The helper reports each file
     * to upLoadHandle with the server's reply, the file bytes and a JSON param holding md5 and
     * size.
     */
    private void uploadImage() {
        final UploadAliUtil uploadAliUtil = new UploadAliUtil(this);
        mapList = new ArrayList<>();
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
        uploadAliUtil.setAliInterface(new UploadAliUtil.OnUpLoadAli() {
            @Override
            public void upLoadHandle(JSONObject obj, final byte[] bytes, final String param) {
                String rsCode = obj.getString("retcode");
                // Retcode "1" supplies an upload URL and key, so the bytes are PUT there; retcode
                // "0" supplies only a key, and the file counts as done at once.
                if ("1".equals(rsCode)) {
                    final String putaliUrl = obj.getString("url");
                    final String key = obj.getString("key");
                    Log.d(TAG, "run:阿里云不存在，给出上传路 " + putaliUrl);
                    // The Runnable is called with run(), so the PUT happens on the thread running
                    // upLoadHandle, before setParamList records the entry.
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!TextUtils.isEmpty(putaliUrl)) {
                                    uploadAliUtil.put(MediaType.parse(""), putaliUrl, bytes);
                                } else {
                                    //url为空，不需要上传操作
                                    mHandler.sendEmptyMessage(273);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(274);
                            }
                        }
                    }.run();
                    //配置参数
                    setParamList(param, key);
                } else if ("0".equals(rsCode)) {
                    setParamList(param, obj.getString("key"));
                    mHandler.sendEmptyMessage(273);
                }
            }
        });
        for (int i = 0; i < mReadyList.size(); i++) {
            Log.d(TAG, "uploadImage:选中的图片url的集合mList的item " + mReadyList.get(i));
            uploadAliUtil.uploadFile2Ali(mReadyList.get(i), 2);
        }
    }

    /**
     * Builds this file's entry for mapList from the helper's param JSON plus the storage key
     * returned by the server, which becomes "path".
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

    //停留在UI线程的Handler----可以更新UI
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 273 marks one finished file. With 3 files, the third success sees mapList and
            // sendTimes both at 3, resets the counter and registers the batch.
            if (msg.what == 273) {
                sendTimes++;
                if ((mapList.size() == mReadyList.size()) && (sendTimes == mReadyList.size())) {
                    sendTimes = 0;
                    //上传自己的服务器
                    uploadMyServer();
                    mProgressDialog.dismiss();
                }
            }
            // 274 marks any failed file; the batch is abandoned, the counter reset and the dialog
            // closed.
            if (msg.what == 274) {
                sendTimes = 0;
                mProgressDialog.dismiss();
                JqStrUtil.showToast(MyPhotoActivity.this,"网络不太好哦，上传失败，请稍后重试~");
            }
        }
    };

    /**
     * Registers the batch with the app server, sending mapList serialized as a JSON string under
     * "pictures".
     */
    private void uploadMyServer() {
        String avatarUrl = "http://www.lovesite.example/mobile/myphotoup";
        JSONObject obj = new JSONObject();
        obj.put("userID", SpUtils.getString("userid"));
        Log.d(TAG, "uploadMyServer: " + mapList.get(0).get("md5"));
        String picstr = JSON.toJSONString(mapList);
        obj.put("pictures", picstr);
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        Log.d(TAG, "uploadMyServer: paramurl" + param);
        okHttpUtil.sendJsonStrByPostAsync(this, false, avatarUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    //上传成功
                    uploadSuccess();
                } else {
                    JqStrUtil.showToast(MyPhotoActivity.this, "上传失败");
                }
            }
        }, null);
    }

    /**
     * 上传相册图片成功，重新加载相册
     */
    private void uploadSuccess() {
        // A new adapter discards the previous selection before the album reloads.
        adapter = new MoreTypeGridAdapter(this);
        gv.setAdapter(adapter);
        if (adapter != null){
              if (adapter.getmSelectedId().size() > 0){
                  adapter.getmSelectedId().clear();
              }
          }
        initDataAndView();
        // Clearing after the reload request is fine because the reload path does not read mapList.
        mapList.clear();
    }

    /**
     * Routes title-bar and edit-bar clicks; the back button closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.choseAll:
                //选中全部图片
                choseAllPhoto();
                break;
            case R.id.tvMore:
                photoEdit();
                break;
            case R.id.del:
                delPhoto();
                break;

        }
    }

    /**
     * The theme is set before building so the sheet takes its style; this activity receives the
     * sheet's button callbacks.
     */
    public void showActionSheet() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    /**
     * Only position 0, the placeholder cell, reacts to clicks; taps on photos do nothing here.
     */
    private void detailPhoto() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * item 点击事件，第一项为添加图片
             */

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    //添加图片
                    if (currentCount >= TOTAL_COUNT) {
                        JqStrUtil.showToast(MyPhotoActivity.this, "相册图片达到上限");
                    } else {
                        uploadPic();
                    }
                }
            }
        });
    }

    /**
     * 申请权限后选择图片来源
     */
    private void uploadPic() {
        // Camera and storage access are both needed before either source is offered; on denial
        // nothing happens.
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        JqBaseActivity.requestRuntimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                showActionSheet();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    /**
     * Asks MyInfoActivity to refresh, if an instance exists, so its view reflects album changes
     * when this screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MyInfoActivity.instance != null) {
            MyInfoActivity.instance.refresh();
        }
    }
}

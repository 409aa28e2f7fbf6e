/*
 * Collects user feedback made of text, an optional image, or both, and posts it to the server.
 * dirPath holds the image path throughout. It starts as a timestamped file that does not exist
 * yet, and it becomes the camera output file or the path of a picked gallery image. Submission
 * counts an image as present only when the file at dirPath exists with nonzero length. With an
 * image, UploadAliUtil uploads it first and stores the returned key, and uploadMyServer then posts
 * the feedback carrying that key. Without an image, the feedback is posted directly with an empty
 * key. isAdd switches the image button between adding and removing.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.UploadAliUtil;
import com.cyvonia.elove.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;

public class FeedBackActivity extends ABaseActivity implements ActionSheet.ActionSheetListener {

    private static final String TAG = "FeedBackActivity";

    @BindView(R.id.edt_feedback)
    EditText edt_feedback;
    @BindView(R.id.txt_num)
    TextView txt_num;
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.iv_addImg)
    ImageView iv_addImg;

    private UploadAliUtil uploadAliUtil;

    private String userId; // 用户Id
    private String feedbackContent;

    /**
     * Baseline for the remaining-character counter. With 15 characters typed, the counter shows
     * 185.
     */
    private int num = 200;
    private Uri imgUri = null;

    private String dirPath;   // 这是上传的图片路径，如果没有点那个＋号，就是默认的空地址。 拍照的话，就是拍那张照片的路径。

    public static final String PROVIDER_IMG = "com.cyvonia.elove.fileprovider"; // 自己起的authority，能随意起
    private static final String IMG_PATH = "/elove"; // 存放图片的资料夹名
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /**
     * Stays empty unless the image upload response supplies a key, and is sent as ideaphoto.
     */
    private String key = "";
    /**
     * True means the image button opens the picker. False means an image is shown and the next tap
     * removes it.
     */
    private boolean isAdd = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback, R.string.feedback);
        getDataFromSp();
        initViewAndData();
        initEvents();
    }

    private void getDataFromSp() {
        userId = SpUtils.getString("userid");
    }

    private void initViewAndData() {

        tv_right.setText(getResources().getString(R.string.feedback_commit));
        rl_right_tv.setVisibility(View.VISIBLE);
        txt_num.setText(String.valueOf(num));

        String temPhonename = System.currentTimeMillis()+".jpg";
        // The strings are joined with no separator after IMG_PATH, so a timestamp of 123 gives the
        // storage root followed by /elove123.jpg. No file is created here; the camera branch
        // creates it later.
        dirPath = Environment.getExternalStorageDirectory() + IMG_PATH+temPhonename;
    }

    private void initEvents() {
        edt_feedback.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the counter follows pasted and deleted text as well as
                // typing.
                int number =  num-s.length();
                txt_num.setText(String.valueOf(number));
            }
        });
    }

    @OnClick({R.id.iv_addImg,R.id.rl_right_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_addImg:
                selectImgAndShow();
                break;
            case R.id.rl_right_tv:
                uploadPicOrFeedBack();
                break;
        }
    }

    /**
     * 选择图片
     */
    private void selectImgAndShow() {
        // In remove mode, tapping restores the add icon. It also points dirPath at a fresh path
        // that has never been created, so the next submission finds no image file.
        if (isAdd) {
            checkPermissionAndShow();
            //删除图片
        } else {
            iv_addImg.setImageResource(R.drawable.icon_add_with_border);
            isAdd = true;
            // 换成一个新的空路径，删除后的图片不再上传
            dirPath = Environment.getExternalStorageDirectory() + IMG_PATH + System.currentTimeMillis() + ".jpg";
        }
    }

    /**
     * 上传反馈。 可以上传图片或者反馈内容。
     */
    private void uploadPicOrFeedBack() {
        feedbackContent = edt_feedback.getText().toString().trim();
        File f = new File(dirPath);
        // 详情和图片，至少要有一个。
        if (JqStrUtil.isEmpty(feedbackContent) || feedbackContent.length() < 10) {
            // Text counts only when it has at least 10 characters after trimming. Shorter text, or
            // none, passes only when an image file with content exists. For example, 9 characters
            // and no image show the toast and stop.
            if(!f.exists() || f.length() == 0) {
                JqStrUtil.showToast(this, getString(R.string.feedback_morecontent));
                return;
            }
        }

        // With an image, the feedback post is deferred until the upload callbacks fire. Without
        // one, it is posted right away.
        if (f.exists() && f.length() > 0) {
            uploadPerPicMethod();
        } else {
            uploadMyServer();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissionAndShow() {
        // The sheet opens only when both camera and storage permissions are granted. A denial does
        // nothing, so tapping the button again asks again.
        requestRuntimePermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                showActionSheet();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }


    private void uploadMyServer() {
        String getPwdUrl = "http://app.example/mobile/idea";
        String version = getVersion();      // APP的版本号
        String phonetype = android.os.Build.MODEL; // 手机型号
        String phoneversion = android.os.Build.VERSION.RELEASE; // 手机操作系统版本号
        JSONObject obj = new JSONObject();
        // Sends both the installed app's versionName and the fixed version_up value, plus device
        // model and OS release. key is empty when no image was uploaded.
        obj.put("userID", userId);
        obj.put("phonetype", phonetype);
        obj.put("phoneversion", phoneversion);
        obj.put("version", version);
        obj.put("version_up", "3.21");
        obj.put("idea", feedbackContent);
        obj.put("ideaphoto", key);
        String param = obj.toJSONString();
        Log.d(TAG, "FeedBackActivity: param"+param);
        okHttpUtil.sendJsonStrByPostAsync(this, true, getPwdUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String retCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                // On success the activity finishes, but the explanation toast still shows. On any
                // other retcode the form stays open with the toast.
                if ("1".equals(retCode)) {
                    finish();
                }
                JqStrUtil.showToast(FeedBackActivity.this, explanation);
            }
        }, null);
    }


    /**
     * Reads versionName from this app's own package info, using flags 0 since no extra data is
     * needed.
     */
    private String getVersion() {
        // 获取packagemanager的实例
        PackageManager manager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        return version;
    }

    /////////////////////选择图片///////////////////////////
    public void showActionSheet() {
        // The theme is set before the sheet is built so the sheet picks up its style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:// 拍照
                // Creates the empty file first so the camera has a target to write into. On API 24
                // and later the file is exposed through the FileProvider authority as a content
                // URI, and on older versions as a plain file URI. If the capture is cancelled the
                // file stays empty, and the length check in uploadPicOrFeedBack treats it as no
                // image.
                File avatarFile = new File(dirPath);
                try {
                    avatarFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //兼容android7.0 使用共享文件的形式
                if (Build.VERSION.SDK_INT >= 24) {
                    imgUri = FileProvider.getUriForFile(FeedBackActivity.this, PROVIDER_IMG, avatarFile);
                } else {
                    imgUri = Uri.fromFile(avatarFile);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case 1:// 相册
                Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
                intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentPhoto, PHOTO_REQUEST_GALLERY);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled pick or capture leaves dirPath and
        // isAdd unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                    if (imgUri != null) {
                        // The camera wrote to the file behind imgUri, which is dirPath, so the
                        // preview loads from that path.
                        Glide.with(this).load(dirPath).into(iv_addImg);
                        isAdd = false;
                    }
                    break;
                case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                    if (data != null) {
                        Uri uri = data.getData();
                        // Queries the media DATA column to turn the picked URI into a filesystem
                        // path. dirPath then points at the gallery file itself, and that file is
                        // what gets uploaded. An empty authority skips the query silently.
                        if (!JqStrUtil.isEmpty(uri.getAuthority())) {
                            Cursor cursor = getContentResolver().query(uri,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null, null, null);
                            if (null == cursor) {
                                JqStrUtil.showToast(this, "图片没找到");
                                return;
                            }
                            cursor.moveToFirst();
                            String path = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            if (path == null) {
                                JqStrUtil.showToast(this, "图片没找到");
                                return;
                            }
                            dirPath = path;
                            Glide.with(this).load(dirPath).into(iv_addImg);
                            isAdd = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 封装的上传图片方法
     */
    private void uploadPerPicMethod() {
        // A fresh util is created on each submission and given two callbacks. upLoadHandle
        // receives the first response: its key is stored whatever the retcode, "1" means the image
        // bytes are PUT to the returned url, and "0" posts the feedback at once. OnCompletePutAli
        // reports the outcome of the PUT, and on success posts the feedback on the UI thread.
        uploadAliUtil = new UploadAliUtil(FeedBackActivity.this);

        //重写提交的方法
        uploadAliUtil.setCompletePutAli(new UploadAliUtil.OnCompletePutAli() {
            @Override
            public void onFailure() {
                showUploadFailed();
            }

            @Override
            public void onSuccess() {
                //进入主线程提交反馈
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadMyServer();
                    }
                });
            }
        });

        uploadAliUtil.setAliInterface(new UploadAliUtil.OnUpLoadAli() {
            @Override
            public void upLoadHandle(JSONObject obj, final byte[] bytes, String param) {
                final String rsCode = obj.getString("retcode");
                key = obj.getString("key");
                if ("1".equals(rsCode)) {
                    final String putaliUrl = obj.getString("url");
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                uploadAliUtil.put(MediaType.parse(""), putaliUrl, bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                                showUploadFailed();
                            }
                        }
                    }.run();

                } else if ("0".equals(rsCode)) {
                    uploadMyServer();
                }
            }
        });
        uploadAliUtil.uploadFile2Ali(dirPath, 2);
    }

    /**
     * Failure can be reported from the upload callbacks, so the toast is posted to the UI thread
     * rather than shown from the calling thread.
     */
    private void showUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JqStrUtil.showToast(FeedBackActivity.this, "图片上传失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any loading dialog that is still open so it does not outlive the activity.
        LoadingDialog.cancelDialog();
    }
}

/*
 * Composes and publishes a post made of text, an optional location, an optional topic, and either
 * up to four pictures or one video. Attachments from the gallery, camera or video recorder are
 * collected as local paths in mAddList, which setData2ImageView redraws as thumbnails, and the
 * edit and preview screens hand back replacement lists through onActivityResult. Publishing with
 * attachments uploads every file through UploadAliUtil, gathers one md5/size/path map per file
 * into mapList, and lets mHandler send the post once every upload has reported; without
 * attachments the post is sent at once. The isVideo and isPic flags are shared by the sheet
 * handler, the redraw and the request builder, and they pick the post's action code.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupai.utils.AppGlobalSetting;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.entity.CircleTopicModel;
import com.cyvonia.elove.entity.VideoRecordResult;
import com.cyvonia.elove.fragment.FindFragment201801;
import com.cyvonia.elove.fragment.HotTopicFragment;
import com.cyvonia.elove.fragment.NewTopicFragment;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.UploadAliUtil;
import com.cyvonia.elove.widget.dialog.LoadingDialog;
import com.cyvonia.elove.widget.mediapicker.model.Photo;
import com.cyvonia.elove.widget.mediapicker.util.GalleryFinal;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;

/**
 * Implements both listener interfaces itself, so one instance handles every view click and every
 * action-sheet choice.
 */
public class PutRecentActivity extends JqBaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

    /**
     * Joined to the external storage root both when the camera file is created and when its path
     * is rebuilt after the camera returns, so both places must use the same folder.
     */
    private static final String PHOTO_PATH = "/elove/";
    private static final int PICTURE_REQUEST = 2;
    private static final int TAKEPHOTO_REQUEST = 3;
    private static final int PICTURE_RESPONSE = 19;
    private static final int ADDRESS_REQUEST = 1;
    private static final int ADDRESS_RESPONSE = 1;
    /**
     * Caps the picture count; the picker gets the remaining slots and the add button is hidden
     * once this many items are shown.
     */
    private static final int TOTAL_COUNT = 4;
    private static final int TAKE_VIDEO_REQUEST = 200;
    /**
     * Must match a FileProvider authority declared for the app, or getUriForFile throws on API 24
     * and above.
     */
    public static final String PROVIDER_IMG = "com.cyvonia.elove.fileprovider";
    /**
     * Request codes for the picture edit screen and the video preview screen; onActivityResult
     * only acts on them with RESULT_OK and non-null data.
     */
    private static final int EDIT_PIC = 5;
    private static final int VIDEO_PRE = 6;

    /**
     * Name of the most recent camera file; set in takePhoto and read again when the camera result
     * arrives, because the result intent is not used for the path.
     */
    private String temPhonename;
    private TextView tvTitle;
    private TextView tv_locate;
    private ImageView imgBack;
    private LinearLayout ll_locate;
    private EditText et_content;
    private ImageView iv_addImg;
    private LinearLayout ll_add;
    private LinearLayout ll_iv;
    private LinearLayout.LayoutParams lp;
    private VideoView video;
    /**
     * isVideo and isPic are never both set by the sheet flow: picture options are ignored while a
     * video is attached, and recording is refused while any picture is listed.
     */
    private boolean isVideo = false;
    private boolean isPic = false;
    private TextView tvMore;
    private String userid;
    /**
     * Ordered local file paths of the current attachments: several pictures, or exactly one video.
     */
    private ArrayList<String> mAddList;
    private String address;
    private UploadAliUtil uploadAliUtil;
    /**
     * Rebuilt on each publish that has attachments; each upload response adds one map, and the
     * list is sent as the imgs field.
     */
    private List<HashMap<String, String>> mapList;
    /**
     * Counts success messages within the current upload round; reset to 0 when the round completes
     * or any upload fails.
     */
    private int sendTimes = 0;
    /**
     * Encoded from the first thumbnail of the recorded video and sent only with video posts.
     */
    private String videoimg;
    private Dialog dialog;
    private String topicid;
    private RelativeLayout rl_topic;
    private String topicTitle;
    private CircleTopicModel topicModel;
    private TextView tv_topic;
    /**
     * Set only in initView when a topic title arrived in the intent; it decides whether the topic
     * list fragments are refreshed after a successful post.
     */
    private boolean isTopicFrom = false;
    private String currentPath;
    private Uri imgUri;
    private int currentCount = 0;
    private ArrayList<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_put_recent);

        // Order matters: initView reads topicTitle loaded here and applies lp built by
        // initListAndParam.
        getDataFromSp();

        initListAndParam();

        initView();

        setEvents();
    }

    private void getDataFromSp() {
        Intent intent = getIntent();
        // The user id comes from shared preferences; topicid and title come from the launching
        // intent and may be absent.
        userid = SpUtils.getString("userid");
        topicid = intent.getStringExtra("topicid");
        topicTitle = intent.getStringExtra("title");
    }

    private void initListAndParam() {
        mAddList = new ArrayList<>();
        // One LayoutParams object is shared by the add button and every thumbnail, so all tiles
        // have the same square size.
        lp = getMyLayoutParam();
    }

    private void setEvents() {
        tvMore.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        ll_locate.setOnClickListener(this);
        iv_addImg.setOnClickListener(this);
        rl_topic.setOnClickListener(this);
    }

    private void initView() {

        tvTitle = easyFind(R.id.tvTitle);
        tvMore = easyFind(R.id.tvMore);

        tv_locate = easyFind(R.id.tv_locate);
        imgBack = easyFind(R.id.img_leftBtn);
        ll_locate = easyFind(R.id.ll_locate);
        et_content = easyFind(R.id.et_content);
        iv_addImg = easyFind(R.id.iv_addImg);
        ll_add = easyFind(R.id.ll_add);
        ll_iv = easyFind(R.id.ll_iv);
        rl_topic = easyFind(R.id.rl_topic);
        tv_topic = easyFind(R.id.tv_topic);

        tvTitle.setText("说点啥");
        tvMore.setText("发送");
        tvMore.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);

        iv_addImg.setLayoutParams(lp);

        // The topic label is filled only when a non-empty title was passed in; otherwise it keeps
        // its layout text until a topic is picked.
        if (!TextUtils.isEmpty(topicTitle)) {
            tv_topic.setText("#" + topicTitle + "#");
            tv_topic.setTextColor(ContextCompat.getColor(this, R.color.circle_topic_blue));
            isTopicFrom = true;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leftBtn:
                sureExit();
                break;
            case R.id.iv_addImg:
                // The sheet opens only after all three permissions are granted; a denial does
                // nothing and shows no message.
                requestRuntimePermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        showActionSheet();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                    }
                });

                break;
            case R.id.ll_locate:
                // Location picking is started only after fine location permission is granted.
                requestRuntimePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startChooseLocateActivity();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                    }
                });

                break;
            case R.id.rl_topic:
                startActivityForBackResult();
                break;
            case R.id.tvMore:
                publish();
                break;
            default:
                break;
        }
    }

    private void startActivityForBackResult() {
        Intent intent = new Intent(this, TopicListActivity.class);
        // The literal 273 is the request code matched in onActivityResult, which expects RESULT_OK
        // and a serialized model extra.
        startActivityForResult(intent, 273);
    }

    /**
     * 显示底部popwindow
     */
    private void showActionSheet() {
        // The theme is applied before the builder runs so the sheet picks up that style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles("相册", "拍照", "录制视频")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * 底部相机相册处理逻辑
     *
     * @param actionSheet
     * @param index
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes follow the order of the button titles: 0 gallery, 1 camera, 2 video recording.
        switch (index) {
            case 0:
                if (!isVideo) {
                    startPictureActivity();
                }
                break;
            case 1:
                if (!isVideo) {
                    takePhoto();
                }
                break;
            case 2:
                if (mAddList.isEmpty()) {
                    startVideo();
                } else {
                    JqStrUtil.showToast(PutRecentActivity.this, "图片和视频不能同时发布哦");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动相册选择图片
     */
    private void startPictureActivity() {
        // Asks for at most TOTAL_COUNT - currentCount items; for example, with one picture listed
        // the picker allows three more. Selected paths are appended, not replacing earlier ones.
        GalleryFinal.selectMedias(PutRecentActivity.this, 1, TOTAL_COUNT - currentCount, new GalleryFinal.OnSelectMediaListener() {
            @Override
            public void onSelected(ArrayList<Photo> photoArrayList) {
                isPic = true;
                for (int i = 0; i < photoArrayList.size(); i++) {
                    mAddList.add(photoArrayList.get(i).getPath());
                }
                setData2ImageView();
            }
        });
    }

    /**
     * 属于拍一个照片处理的
     */
    private void takePhoto() {
        //指定相机界面
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        //指定生成的相片名称并放到遗址目录
        temPhonename = System.currentTimeMillis() + ".jpg";

        // The file is created empty beforehand so the camera has a target; a creation failure is
        // only printed and the camera is still launched.
        File avatarFile = new File(Environment.getExternalStorageDirectory() + PHOTO_PATH, temPhonename);
        try {
            avatarFile.getParentFile().mkdirs();
            avatarFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 适配android 7.0 照片获取路径问题
        if (Build.VERSION.SDK_INT >= 24) {
            this.imgUri = FileProvider.getUriForFile(this, PROVIDER_IMG, avatarFile);
        } else {
            this.imgUri = Uri.fromFile(avatarFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, TAKEPHOTO_REQUEST);
    }

    /**
     * 启动视频录制
     */
    private void startVideo() {
        QupaiService qupaiService = QupaiManager.getQupaiService(this);
        AppGlobalSetting sp = new AppGlobalSetting(getApplicationContext());
        // The stored flag defaults to true and is saved as false right after, so the guide
        // argument is true only on the first recording.
        Boolean isGuideShow = sp.getBooleanGlobalItem("Qupai_has_video_exist_in_user_list_pref", true);
        qupaiService.showRecordPage(this, Constant.RECORDE_SHOW/*key*/, isGuideShow);
        sp.saveGlobalConfigItem("Qupai_has_video_exist_in_user_list_pref", false);
    }

    private void startChooseLocateActivity() {
        Intent intent = new Intent(this, ChooseLocateActivity.class);
        startActivityForResult(intent, ADDRESS_REQUEST);
    }

    /**
     * 确认退出
     */
    private void sureExit() {
        // Same decision as the back key: confirm only when there is text or an attachment to lose.
        if (isContent()) {
            showPrompt();
        } else {
            finish();
        }
    }

    private void showPrompt() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage("退出此次编辑？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        PutRecentActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * 判断是否有输入的内容或者上传了图片
     *
     * @return
     */
    private boolean isContent() {
        // True when the trimmed text is non-empty or any attachment is listed; text of only spaces
        // with no files counts as empty.
        return !(JqStrUtil.isEmpty(et_content.getText().toString().trim()) && mAddList.isEmpty());
    }

    /**
     * 发布
     */
    private void publish() {
        // text
        if (isContent()) {
            // Each publish with files starts a fresh mapList and a fresh uploader, so results from
            // an earlier failed round are not reused.
            if (!mAddList.isEmpty()) {
                mapList = new ArrayList<>();
                createDialogShow();
                uploadAliUtil = new UploadAliUtil(this);
                publishContainPicOrVideo();
            } else {
                publishNoFile(true);
            }
        } else {
            JqStrUtil.showToast(PutRecentActivity.this, "请输入内容在进行发表哦");
        }
    }

    /**
     * 设置dialog
     */
    private void createDialogShow() {
        // The loading dialog is built once and reused on later attempts.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(PutRecentActivity.this, "努力发表中...");
        }
        dialog.show();
    }

    private void publishContainPicOrVideo() {

        // Any single failure posts 274 to stop the round; the success callback posts 273, which
        // counts as one finished upload.
        uploadAliUtil.setCompletePutAli(new UploadAliUtil.OnCompletePutAli() {
            @Override
            public void onFailure() {
                //有一个失败，直接停止
                mHandler.sendEmptyMessage(274);
            }

            @Override
            public void onSuccess() {
                //执行到这里的时候，说明all passed
                mHandler.sendEmptyMessage(273);
            }
        });

        // 还需要监听上传的结果
        uploadAliUtil.setAliInterface(new UploadAliUtil.OnUpLoadAli() {
            @Override
            public void upLoadHandle(JSONObject obj, byte[] bytes, String param) {

                String rsCode = obj.getString("retcode");

                String key = obj.getString("key");

                // Retcode "1" carries an upload URL, and the file bytes are PUT there; because the
                // Runnable is invoked with run(), the PUT executes on the thread delivering this
                // callback, and an IOException is only printed.
                if ("1".equals(rsCode)) {
                    final String putAliUrl = obj.getString("url");
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                uploadAliUtil.put(MediaType.parse(""), putAliUrl, bytes);
                            } catch (IOException e) {
                                e.printStackTrace();

                            }
                        }
                    }.run();
                } else if ("0".equals(rsCode)) {
                    mHandler.sendEmptyMessage(273);
                }

                // 设值 --- 拿到了param
                setParamList(param, key);
            }
        });

        // Type 1 marks video and 2 marks pictures; every listed file is started in this loop, and
        // their results arrive through the callbacks above.
        if (isVideo) {
            //视频
            for (String dirPath : mAddList) {
                uploadAliUtil.uploadFile2Ali(dirPath, 1);
            }
        } else {
            for (String dirPath : mAddList) {
                uploadAliUtil.uploadFile2Ali(dirPath, 2);
            }
        }

    }

    private void setParamList(String param, String key) {
        // The param string must be JSON with md5 and size fields; both are copied as strings into
        // the map.
        JSONObject object = (JSONObject) JSONObject.parse(param);
        String md5 = object.getString("md5");
        String size = object.getString("size");
        HashMap<String, String> updateParamMap = new HashMap<>();
        updateParamMap.put("md5", md5);
        updateParamMap.put("size", String.valueOf(size));
        updateParamMap.put("path", key);
        mapList.add(updateParamMap);
    }

    /**
     * 处理上传结果：全部完成后发表，失败则提示
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 273) {
                ++sendTimes;
                // Both counts must reach the number of files: with two pictures, the post is sent
                // only after two success messages and two collected maps.
                if (mapList.size() == mAddList.size() && sendTimes == mAddList.size()) {
                    sendTimes = 0;
                    // The loading dialog is already on screen here, so false is passed, whereas
                    // the direct text-only path passes true.
                    publishNoFile(false);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            // A failure resets the counter, hides the dialog and re-enables the send button;
            // mapList is left as is until the next publish replaces it.
            if (msg.what == 274) {
                sendTimes = 0;
                if (dialog != null) {
                    dialog.dismiss();
                }
                tvMore.setClickable(true);
                JqStrUtil.showToast(PutRecentActivity.this, "网络不太好哦，上传失败，请稍后重试~");
            }

        }
    };

    /**
     * 判定有文件发送和没有文件发送的情况
     *
     * @param flag
     */
    private void publishNoFile(boolean flag) {
        String putRecentUrl = "https://www.lovecircle.example/mobile/addYuanquan";
        String content = et_content.getText().toString().trim();
        String tempAdd = tv_locate.getText().toString().trim();
        String address;
        // When the location label still shows that fixed text, no location was chosen and an empty
        // address is sent.
        if ("所在位置".equals(tempAdd)) {
            address = "";
        } else {
            address = tempAdd;
        }

        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("version", "3.21");
        obj.put("content", content);
        obj.put("address", address);

        // imgs is a JSON string nested inside the request object, holding the list of
        // md5/size/path maps.
        obj.put("imgs", JSON.toJSONString(mapList));

        obj.put("topicid", topicid);


        // Action codes: 1 for video with its thumbnail, 2 for pictures, 0 for text only; video is
        // checked first.
        if (isVideo) {
            obj.put("action", 1);
            obj.put("videoimg", videoimg);
        } else if (isPic) {
            obj.put("action", 2);
        } else {
            obj.put("action", 0);
        }

        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(PutRecentActivity.this, flag, putRecentUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        String explanation = jsonObject.getString("explanation");

                        // On retcode "1", any live static fragment instances are refreshed before
                        // the screen closes; any other code shows the server's explanation text.
                        if ("1".equals(rsCode)) {

                            if (FindFragment201801.instance != null) {
                                FindFragment201801.instance.refresh();
                            }

                            if (isTopicFrom) {
                                if (HotTopicFragment.instance != null) {
                                    HotTopicFragment.instance.refresh();
                                }
                                if (NewTopicFragment.instance != null) {
                                    NewTopicFragment.instance.refresh();
                                }
                            }

                            finish();
                        } else {
                            JqStrUtil.showToast(PutRecentActivity.this, explanation)
                            ;
                        }
                    }
                }, null);
    }

    /**
     * 返回键退出提示
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, so a held key does not stack dialogs; the event is
        // consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isContent()) {
                showPrompt();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADDRESS_REQUEST && resultCode == ADDRESS_RESPONSE) {
            // The chosen address is stored and shown, but publishNoFile reads the label text, not
            // this field.
            address = data.getStringExtra("address");
            tv_locate.setText(address);
            tv_locate.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (requestCode == 273 && resultCode == RESULT_OK) {
            // A topic picked from the list replaces any topicid passed in the intent.
            topicModel = (CircleTopicModel) data.getSerializableExtra("model");
            topicid = topicModel.getRecid();
            tv_topic.setText("#" + topicModel.getTitle() + "#");
            tv_topic.setTextColor(ContextCompat.getColor(this,R.color.circle_topic_blue));

        } else {


            // The edit screen returns the whole replacement list; if the user removed every
            // picture, isPic is cleared so the post is sent as text only.
            if (requestCode == EDIT_PIC && resultCode == RESULT_OK && data != null) {
                mAddList.clear();
                mAddList = data.getStringArrayListExtra("imgList");
                if (mAddList.isEmpty()) {
                    isPic = false;
                }
            }

            // An OK result from the video preview means the video was removed, so the list and the
            // video flag are cleared.
            if (requestCode == VIDEO_PRE && resultCode == RESULT_OK && data != null) {
                isVideo = false;
                mAddList.clear();
            }

            // The photo path is rebuilt from the stored file name, matching the file created in
            // takePhoto.
            if (requestCode == TAKEPHOTO_REQUEST && resultCode == RESULT_OK) {
                isPic = true;
                // 传递这一张照片的位置
                currentPath = Environment.getExternalStorageDirectory() + PHOTO_PATH + "/" + temPhonename;
                mAddList.add(currentPath);


            }

            // A recorded video replaces whatever was listed, so the list holds exactly one path.
            if (requestCode == TAKE_VIDEO_REQUEST && resultCode == RESULT_OK) {
                // DATA 返回的是VideoRecordResult
                // 这里data 不能为空
                isVideo = true;
                VideoRecordResult result = new VideoRecordResult(data);
                currentPath = result.getPath();
                String[] videoImgs = result.getThumbnail();
                if (videoImgs != null && videoImgs.length > 0) {
                    // Only the first thumbnail is used; it is decoded and encoded with 30 as the
                    // quality argument.
                    videoimg = CommonUtil.bitmap2StrByBase64(BitmapFactory.decodeFile(videoImgs[0]), 30);
                    Log.d("PutRecentActivity", "onActivityResult: " + videoImgs[0]);
                }

                //判定是否为空 针对视频
                if (!mAddList.isEmpty()) {
                    mAddList.clear();
                }
                mAddList.add(currentPath);
            }
            // Every result outside the location and topic branches ends in a redraw, even when
            // nothing matched.
            setData2ImageView();
        }
    }



    /**
     * 设置图片
     */
    private void setData2ImageView() {
        // Recomputed on every redraw because startPictureActivity caps the gallery at TOTAL_COUNT -
        // currentCount. For example, with 3 pictures the picker allows 1 more.
        currentCount = mAddList.size();
        ll_iv.removeAllViews();
        // The add button stays visible below four items unless the single item is a video; for
        // example, two pictures show it, while four pictures or one video hide it.
        if (mAddList.size() < TOTAL_COUNT && !(mAddList.size() == 1 && isVideo)) {
            ll_add.setVisibility(View.VISIBLE);
        } else {
            ll_add.setVisibility(View.GONE);
        }

        for (int i = 0; i < mAddList.size(); i++) {
            String dirpath = mAddList.get(i);
            // isVideo decides the view type for every item, so a video list renders a VideoView
            // and a picture list renders ImageViews.
            if (isVideo) {

                video = new VideoView(this);
                video.setLayoutParams(lp);
                video.setVideoPath(dirpath);
                // Playback starts at once; the prepared listener then mutes the player and loops
                // it, so the thumbnail plays silently.
                if (!video.isPlaying()) {
                    video.start();
                    // 准备就绪监听器
                    video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            mp.setVolume(0f, 0f);
                            mp.start();
                            mp.setLooping(true);
                        }
                    });
                }

                // Any touch on the video opens the preview screen; returning false leaves the
                // event unconsumed.
                video.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        startVideoPre();
                        return false;
                    }
                });

                ll_iv.addView(video);
            } else {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(PutRecentActivity.this).load(dirpath).into(iv);
                // The index is copied to a final local so each click listener opens the editor at
                // its own picture.
                final int j = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startCircleEditImg(j);
                    }
                });
                ll_iv.addView(iv);
            }

        }
    }

    private void startVideoPre() {
        Intent intent = new Intent(this, VideoPreEditActivity.class);
        // The whole list is passed as a serializable extra; an OK result from that screen clears
        // the video.
        intent.putExtra("video", mAddList);
        startActivityForResult(intent, VIDEO_PRE);
    }

    private void startCircleEditImg(int position) {
        Intent intent = new Intent(this, CirclePictureEditActivity.class);
        intent.putExtra("position", position);
        // The editor receives the full list and the tapped position, and sends back the list that
        // replaces mAddList.
        intent.putStringArrayListExtra("imgList", mAddList);
        startActivityForResult(intent, EDIT_PIC);
    }

    /**
     * 设值imageview 的大小
     *
     * @return
     */
    private LinearLayout.LayoutParams getMyLayoutParam() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Side = (screen width × 3/5 − 10 dp in pixels) / 4; for a 1080 px screen where the 10 dp
        // come to 30 px, that is (648 − 30) / 4 = 154 px per square tile.
        int newWidth = dm.widthPixels * 3 / 5 - CommonUtil.dip2px(this, 10);
        int width = newWidth / 4;
        int height = newWidth / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        // Only a right margin is set, giving a 5 dp gap between tiles in the row.
        lp.setMargins(0, 0, CommonUtil.dip2px(this, 5), 0);
        return lp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last created VideoView is suspended so its player resources are released with the
        // activity.
        if (video != null) {
            video.suspend();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only a video that exists and is playing; otherwise it returns early.
        if (video == null || !video.isPlaying()) {
            return;
        }
        video.pause();
    }
}

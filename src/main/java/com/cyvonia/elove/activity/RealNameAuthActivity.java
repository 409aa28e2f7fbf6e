/*
 * Runs an identity-check form in one of two modes, chosen by the "flag" extra: "name" asks for a
 * Chinese name and an 18-digit ID number, and any other value asks for a name and a company name.
 * An existing AuthAllModel, passed in or fetched when "pre" is "edit", pre-fills the form and can
 * lock it. Submitting needs a photo picked from the gallery in this session. uploadPerPicMethod
 * compresses the photo, asks the server where to upload it, PUTs the bytes if needed, and then
 * calls submitIdCardAuth. The fields dirPath, md5, size and idImg carry state from the picking and
 * upload steps to the final submission, so those steps must run in that order.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.entity.AuthAllModel;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 实名认证
 */
public class RealNameAuthActivity extends JqBaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private TextView tvTitle, tv_submit,tvDemo,tv_modify;
    private RelativeLayout rl_demo;
    private ImageView iv_idcard, iv_demo,ivClose;

    private EditText et_name, et_idcard;

    /**
     * File path of the photo picked from the gallery; it stays empty until a pick succeeds, and
     * tv_submit refuses to proceed while it is empty.
     */
    private String dirPath = "";
    /**
     * Base64 MD5 and byte count of the compressed JPEG, set by uploadPerPicMethod and sent again
     * with an enterprise submission.
     */
    private String md5 = "";
    private SharedPreferences.Editor editor;

    private String flag;
    private int size;
    /**
     * Storage key returned by the upload-URL request and sent as "path" in the final submission.
     */
    private String idImg="";

    private AuthAllModel model;
    private RelativeLayout rl_idcard_bg;
    private TextView tv_prompt;

    private String pre;
    private String userId;

    /**
     * Set once the user taps the modify button, and used only to pick which "upload a photo" toast
     * is shown.
     */
    private boolean ismodify=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
        getDataFromSpAndPrePage();
        initView();
        initData2View();
        setEvents();
    }

    @SuppressWarnings("static-access")
    private void getDataFromSpAndPrePage() {
        SharedPreferences sp = getSharedPreferences("elove",
                this.MODE_PRIVATE);
        editor = sp.edit();
        editor.apply();
        userId = sp.getString("userid", "");
        flag = getIntent().getStringExtra("flag");
        // Either extra may be absent; a null model means the form starts empty unless "pre" is
        // "edit".
        model = (AuthAllModel) getIntent().getSerializableExtra("model");
        pre = getIntent().getStringExtra("pre");
    }

    private void initView() {
        tvDemo= (TextView) easyFind(R.id.tvback);
        tvDemo.setText("示例");
        tvDemo.setVisibility(View.VISIBLE);
        ivClose= (ImageView) easyFind(R.id.img_rightBtn);
        ivClose.setImageResource(R.drawable.icon_delete);
        ivClose.setVisibility(View.VISIBLE);
        tvTitle = (TextView) easyFind(R.id.tvTitle);
        rl_idcard_bg = (RelativeLayout) easyFind(R.id.rl_idcard_bg);
        rl_idcard_bg.setLayoutParams(getMyBgLayout());
        et_name = (EditText) easyFind(R.id.et_name);
        et_idcard = (EditText) easyFind(R.id.et_idcard);
        tv_submit = (TextView) easyFind(R.id.tv_submit);
        tv_modify = (TextView) easyFind(R.id.tv_modify);
        rl_demo = (RelativeLayout) easyFind(R.id.rl_demo);
        iv_idcard = (ImageView) easyFind(R.id.iv_idcard);
        iv_demo = (ImageView) easyFind(R.id.iv_demo);
        tv_prompt = (TextView) easyFind(R.id.tv_prompt);
        iv_demo.setLayoutParams(getMyDemoLayout());
        iv_demo.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both branches hide tv_modify; only enter2View can show it again, for an approved
        // enterprise check.
        if ("name".equals(flag)) {
            iv_demo.setImageResource(R.drawable.icon_idcard);
            tvTitle.setText("实名认证");
            et_idcard.setHint("请输入身份证号码");
            tv_modify.setVisibility(View.GONE);
        } else {
            iv_demo.setImageResource(R.drawable.work_card_rz);
            tvTitle.setText("企业认证");
            et_idcard.setHint("请输入企业（公司）全称");
            tv_modify.setVisibility(View.GONE);
        }
    }

    /**
     * A passed-in model is rendered according to flag. A model fetched by getKind is always
     * rendered through enter2View.
     */
    private void initData2View() {
        if(model!=null) {
            if ("name".equals(flag)) {
                nameModel2View();
            } else {
                enter2View();
            }
        }else {
            if("edit".equals(pre))
            getKind();
        }
    }

    /**
     * Asynchronous; if retcode is not "1" or the response is null, the form simply stays empty and
     * editable.
     */
    private void getKind() {
        String authlistUrl = "https://www.app.example/mobile/adultlist";
        final JSONObject obj = new JSONObject();
        obj.put("userid", userId);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, authlistUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    String rsCode = jsonObject.getString("retcode");
                    if("1".equals(rsCode)) {
                        String result = jsonObject.getString("message");
                        model= JSONObject.parseObject(result, AuthAllModel.class);
                        enter2View();
                    }
                }
            }
        }, null);
    }

    private void setEvents() {
        tvDemo.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        rl_demo.setOnClickListener(this);
        rl_idcard_bg.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
    }

    /**
     * Re-opens a locked form for editing. rl_idcard_bg must be re-enabled here, because enter2View
     * disables it when a card photo exists, and a disabled view gets no clicks.
     */
    private void setEnableSubmit() {
        et_name.setEnabled(true);
        et_idcard.setEnabled(true);
        rl_idcard_bg.setEnabled(true);
        tv_modify.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
        ismodify=true;
    }

    /**
     * Expects model.getName() to be non-null, and getIdcard() to be non-null when idcardtype is
     * "1" or "2". Either of those types fills in and locks the fields and hides submit. Type "1"
     * hides tv_prompt and type "2" shows it. Any other type only pre-fills the name and leaves the
     * form editable.
     */
    private void nameModel2View() {
        String name=model.getName().trim();
        if ("1".equals(model.getIdcardtype()) || "2".equals(model.getIdcardtype())) {
            String idcard = model.getIdcard().trim();

            if (!JqStrUtil.isEmpty(model.getIdcardphoto())) {
                iv_idcard.setLayoutParams(getMyIdLayout());
                iv_idcard.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this).load(model.getIdcardphoto()).into(iv_idcard);
                // Locks the photo area so a stored photo cannot be replaced by tapping it.
                rl_idcard_bg.setEnabled(false);
            }
            if (!JqStrUtil.isEmpty(name)) {
                et_name.setText(name);
                et_name.setSelection(name.length());
                et_name.setEnabled(false);
            }
            if (!JqStrUtil.isEmpty(idcard)) {
                et_idcard.setText(idcard);
                et_idcard.setSelection(idcard.length());
                et_idcard.setEnabled(false);
            }
            if("1".equals(model.getIdcardtype())){
                tv_prompt.setVisibility(View.GONE);
            }else{
                tv_prompt.setVisibility(View.VISIBLE);
            }
            tv_submit.setVisibility(View.GONE);
        } else {
            if(!JqStrUtil.isEmpty(name)) {
                et_name.setText(name);
                et_name.setSelection(name.length());
            }
        }
    }
    /**
     * Same pattern as nameModel2View, keyed on getKind() and the company name instead. Expects
     * getName() to be non-null, and getEnterprise() to be non-null for kind "1" or "2". Kind "1"
     * also shows tv_modify, the only way back to an editable form through setEnableSubmit.
     */
    private void enter2View() {
        String name=model.getName().trim();
        if ("1".equals(model.getKind()) || "2".equals(model.getKind())) {
            String company = model.getEnterprise().trim();

            if (!JqStrUtil.isEmpty(model.getCardphoto())) {
                iv_idcard.setLayoutParams(getMyIdLayout());
                iv_idcard.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this).load(model.getCardphoto()).into(iv_idcard);
                rl_idcard_bg.setEnabled(false);
            }
            if (!JqStrUtil.isEmpty(name)) {
                et_name.setText(name);
                et_name.setSelection(name.length());
                et_name.setEnabled(false);
            }
            if (!JqStrUtil.isEmpty(company)) {
                et_idcard.setText(company);
                et_idcard.setSelection(company.length());
                et_idcard.setEnabled(false);
            }
            tv_submit.setVisibility(View.GONE);
            if("1".equals(model.getKind())){
                tv_prompt.setVisibility(View.GONE);
                tv_modify.setVisibility(View.VISIBLE);
            }else{
                tv_prompt.setVisibility(View.VISIBLE);
                tv_modify.setVisibility(View.GONE);
            }
        } else {
            if(!JqStrUtil.isEmpty(name)) {
                et_name.setText(name);
                et_name.setSelection(name.length());
            }
        }
    }

    /**
     * Applied after a submission the server accepted: everything is locked and tv_prompt is shown,
     * the same state as an existing type "2" or kind "2" record.
     */
    private void hideEnableSubmit() {
        rl_idcard_bg.setEnabled(false);
        et_name.setEnabled(false);
        et_idcard.setEnabled(false);
        tv_submit.setVisibility(View.GONE);
        tv_prompt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvback:
                showDemo();
                break;
            case R.id.img_rightBtn:
                finish();
                break;
            case R.id.rl_demo:
                hideDemo();
                break;
            // Decides whether tapping the photo area opens the picker. In name mode, idcardtype
            // "1" or "2" blocks it. In enterprise mode, only kind "2" with a stored card photo
            // blocks it; for example, kind "1" with a photo still opens the picker once tv_modify
            // has re-enabled the view.
            case R.id.rl_idcard_bg:
                if ("name".equals(flag)) {
                    if (model != null && ("1".equals(model.getIdcardtype()) || "2".equals(model.getIdcardtype()))) {

                    }else{
                        checkPermissionAndShow();
                    }
                } else {
                    if(model == null || !"2".equals(model.getKind())){
                        checkPermissionAndShow();
                    }else if(JqStrUtil.isEmpty(model.getCardphoto())){
                            checkPermissionAndShow();
                    }
                }
                break;
            case R.id.tv_modify:
                setEnableSubmit();
                break;
            case R.id.tv_submit:
                // Only a photo picked in this session sets dirPath. A photo shown from the server
                // record does not count, so a resubmission after tv_modify always needs a new
                // pick.
                if(!JqStrUtil.isEmpty(dirPath)) {
                    uploadPerPicMethod();
                }else{
                    if(ismodify){
                        JqStrUtil.showToast(this,"请重新上传证件照");
                    }else {
                        JqStrUtil.showToast(this,"请上传证件照");
                    }
                }
                break;
        }
    }

    /**
     * 展示示例
     */
    private void showDemo() {
        rl_demo.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏示例
     */
    private void hideDemo() {
        rl_demo.setVisibility(View.GONE);
    }

    /**
     * Runs after the photo key is known, and validates before sending. The name must pass
     * isChinese. Name mode then needs a valid 18-digit ID and sends action 6. Enterprise mode
     * needs a non-empty company name and sends action 1 with md5 and size. On retcode "1" the form
     * is locked; otherwise the server's explanation is shown as a toast.
     */
    private void submitIdCardAuth() {
        String nameAuthUrl = "https://www.app.example/mobile/auditphoto";
        String name = et_name.getText().toString().trim();
        String idcard = et_idcard.getText().toString().trim();

        if (!JqStrUtil.isChinese(name)) {
            JqStrUtil.showToast(this, "请输入不多于4位的中文名字");
        } else {
            final JSONObject obj = new JSONObject();
            if ("name".equals(flag)) {
                if (!JqStrUtil.is18Idcard(idcard)) {
                    JqStrUtil.showToast(this, "请输入合法的身份证号");
                    // The early returns leave dirPath, md5 and idImg set, so tapping submit again
                    // repeats the upload before retrying.
                    return;
                } else {
                    obj.put("action", 6);
                    obj.put("idcard", idcard);
                }
            } else {
                if (JqStrUtil.isEmpty(idcard)) {
                    JqStrUtil.showToast(this, "请输入公司名称");
                    return;
                } else {
                    obj.put("md5", md5);
                    obj.put("size", size);
                    obj.put("action", 1);
                    obj.put("e_name", idcard);
                }
            }

            // These fields are sent in both modes, and "path" carries the key from
            // uploadPerPicMethod.
            obj.put("name", name);
            obj.put("path", idImg);
            obj.put("userID", userId);
            obj.put("version", "3.21");
            String params = obj.toJSONString();

            okHttpUtil.sendJsonStrByPostAsync(this, true, nameAuthUrl, params, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    String explanation = jsonObject.getString("explanation");
                    if ("1".equals(rsCode)) {
                        hideEnableSubmit();
                    } else {
                        JqStrUtil.showToast(RealNameAuthActivity.this, explanation);
                    }
                }
            }, null);
        }
    }

    /**
     * Requests only the permissions not yet granted. The sheet opens right away when both are
     * already held, or after a grant; on denial nothing happens.
     */
    private void checkPermissionAndShow() {
        List<String> permissionList = new ArrayList<>();
        //检测是否有拍照的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        //检查是否有文件写入的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 申请权限
        if (!permissionList.isEmpty()) {
            requestRuntimePermission(
                    permissionList.toArray(new String[permissionList.size()]),
                    new PermissionListener() {
                        @Override
                        public void onGranted() {
                            //授权成功后再显示提示框
                            showActionSheet();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                        }
                    }
            );
        } else {
            showActionSheet();
        }


    }

    public void showActionSheet() {
        // The theme must be set before the sheet is built, so that the ActionSheet takes its iOS7
        // style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles( "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {

            case 0://相册选取
                Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
                intentPhoto.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intentPhoto, PHOTO_REQUEST_GALLERY);

                break;
        }
    }

    /**
     * Handles only successful gallery picks. The picked content URI is resolved to a file path
     * through the DATA column, because uploadPerPicMethod decodes the image from a path. URIs with
     * an empty authority are ignored, and dirPath keeps its old value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Cursor c;
            Uri uri;
            switch (requestCode) {

                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        uri = data.getData();
                        if (!JqStrUtil.isEmpty(uri.getAuthority())) {

                            c = getContentResolver().query(uri,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null, null, null);
                            if (c == null) {
                                JqStrUtil.showToast(this, "图片没找到");
                                return;
                            }
                            // The cursor is read without checking moveToFirst's result; the query
                            // is expected to return exactly the picked image's row.
                            c.moveToFirst();

                            dirPath = c.getString(c
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            c.close();
                            iv_idcard.setLayoutParams(getMyIdLayout());
                            iv_idcard.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Previews the picked file at the same size and scale type used for a
                            // photo loaded from the server.
                            Glide.with(this).load(dirPath).into(iv_idcard);

                        }
                    }
                    break;

            }
        }
    }

    /**
     * Compresses the picked image to JPEG at quality 80, then records its byte count and Base64
     * MD5 of exactly those bytes, so the values sent describe the upload. retcode "1" returns an
     * upload URL and a key: the bytes are PUT there, and put() submits on success. retcode "0"
     * means no upload is needed, so the key is used directly. Any other code does nothing.
     */
    private void uploadPerPicMethod() {
        String aliUrl = "https://www.app.example/mobile/getfileupurl";
        Bitmap photo = BitmapFactory.decodeFile(dirPath);
        final JSONObject obj = new JSONObject();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        size = bos.size();
        byte[] bytes;
        try {
            md5 = BinaryUtil.calculateBase64Md5(bos.toByteArray());
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A ByteArrayOutputStream still returns its contents after close, so these are the same
        // bytes the MD5 was computed over.
        bytes = bos.toByteArray();
        obj.put("md5", md5);
        obj.put("size", size);
        obj.put("version", "3.21");

        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, aliUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    final String putaliUrl = jsonObject.getString("url");
                    idImg = jsonObject.getString("key");

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                put(MediaType.parse(""), putaliUrl, bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // run() executes on the current thread; this does not block, because put()
                    // only enqueues the request on OkHttp.
                    r.run();
                }else if("0".equals(rsCode)){
                    idImg = jsonObject.getString("key");
                    submitIdCardAuth();//无需上传，直接提交
                }
            }
        }, null);
    }


    /**
     * OkHttp calls the callback on a background thread, so the toast and the submission are posted
     * with runOnUiThread. The body is closed only to release the connection; success depends
     * solely on the HTTP status. The upload URL passes through OkHttpUtil.serverUrl as well.
     */
    public void put(MediaType mediaType, String uploadUrl, byte[] bytes) throws IOException {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(mediaType, bytes);
        Request request = new Request.Builder()
                .url(OkHttpUtil.serverUrl(uploadUrl))
                .put(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JqStrUtil.showToast(RealNameAuthActivity.this, "上传失败，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                if (response.body() != null) {
                    response.body().close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            submitIdCardAuth();
                        } else {
                            JqStrUtil.showToast(RealNameAuthActivity.this, "上传失败，请重试");
                        }
                    }
                });
            }
        });
    }

    /**
     * Sizes the photo box as screen width minus 32dp, at a 5:3 ratio with integer division. For
     * example, on a 1080-pixel screen where 32dp is 96 pixels, the width is 984 and the height is
     * 984*3/5 = 590.
     */
    private RelativeLayout.LayoutParams getMyBgLayout() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels - CommonUtil.dip2px(this, 32);
        int bgHeight=screenWidth*3/5;

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                screenWidth, bgHeight);
        layout.setMargins(CommonUtil.dip2px(this, 16),
                CommonUtil.dip2px(this, 10), CommonUtil.dip2px(this, 16),
                CommonUtil.dip2px(this, 10));
        layout.addRule(RelativeLayout.BELOW, R.id.title_bar);
        return layout;
    }

    /**
     * Slightly narrower than the box (38dp less than screen width) and centred in it, so the photo
     * sits inside the box's border at the same 5:3 ratio.
     */
    private RelativeLayout.LayoutParams getMyIdLayout() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels - CommonUtil.dip2px(this, 38);
        int bgHeight=screenWidth*3/5;
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                screenWidth, bgHeight);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layout;
    }

    /**
     * Sample image for the demo overlay: 34dp narrower than the screen, 5:3, with an 80dp top
     * margin.
     */
    private RelativeLayout.LayoutParams getMyDemoLayout() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels - CommonUtil.dip2px(this, 34);
        int bgHeight=screenWidth*3/5;
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                screenWidth, bgHeight);
        layout.setMargins(CommonUtil.dip2px(this, 16),
                CommonUtil.dip2px(this, 80), CommonUtil.dip2px(this, 16),
                CommonUtil.dip2px(this, 10));

        return layout;
    }
}

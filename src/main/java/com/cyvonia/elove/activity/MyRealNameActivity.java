/*
 * Shows and submits the signed-in user's real-name verification. On creation it reads the user id,
 * builds the screen, then posts the id to a query endpoint and fills the name, ID number, photo
 * and submit button from the parsed bean. The status string gates editing: while it is "1" or "0"
 * both fields are disabled and clicks on the photo area and on submit do nothing. A photo comes
 * from a permission request, then an action sheet, then the camera or gallery, then a cropping
 * screen whose result path is decoded into bitCard. doAuth validates the inputs and posts name,
 * number and a Base64 copy of bitCard.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.entity.MyRealNameBean;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.FormatUtil;
import com.cyvonia.elove.util.IdcardValidator;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.mediapicker.model.Photo;
import com.cyvonia.elove.widget.mediapicker.util.GalleryFinal;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyRealNameActivity extends ABaseActivity implements ActionSheet.ActionSheetListener {
    private String userid;

    @BindView(R.id.rl_idcard_bg) RelativeLayout rl_idcard_bg;
    @BindView(R.id.iv_idcard) ImageView iv_idcard;
    @BindView(R.id.et_name) EditText et_name;
    @BindView(R.id.et_idcard) EditText et_idcard;
    @BindView(R.id.tv_submit) TextView tv_submit;
    @BindView(R.id.tv_reason) TextView tv_reason;

    /**
     * Review status from the server; it stays null until the query answers, and null is treated
     * like a rejected or new request, so clicks are allowed meanwhile.
     */
    private String status;
    /**
     * Output URI handed to the camera intent; built fresh on every camera launch.
     */
    private Uri imgUri;
    private String dirPath;
    /**
     * The photo that will be submitted, set either from the server's stored photo through Glide or
     * by decoding the cropped file; doAuth refuses to submit while it is null or empty.
     */
    private Bitmap bitCard;
    private MyRealNameBean bean;

    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_ALBUM = 2;
    private IdcardValidator validator;
    public static final String PROVIDER_IMG = "com.cyvonia.elove.fileprovider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout and query so that userid and validator are ready when
        // loadData2View sends the request.
        getDataFromSp();
        setContentView(R.layout.activity_my_real_name, "实名认证", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        initView();
        // Called last because its callback writes into the bound views.
        loadData2View();
    }

    private void initView() {
        rl_idcard_bg.setLayoutParams(getMyBgLayout());
    }

    private void loadData2View() {
        String dataUrl = "http://www.app-server.example/mobile/authQuery";
        JSONObject obj = new JSONObject();
        obj.put("userID", userid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, dataUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String msg = jsonObject.getString("explanation");
                // retcode "1" means success; any other code only shows the server's explanation
                // and leaves the form empty.
                if("1".equals(rsCode)){
                    String result = jsonObject.getString("message");
                    // The message field holds a JSON string that is parsed a second time into the
                    // bean.
                    bean = JSON.parseObject(result, MyRealNameBean.class);
                    handleData2View();
                }else{
                    showToast(msg);
                }
            }
        }, null);
    }

    private void handleData2View() {
        String realName = bean.getRealName();
        String idcard = bean.getCardNo();
        status = bean.getStatus();
        if(!TextUtils.isEmpty(realName)){
            et_name.setText(realName);
            // Moves the cursor to the end of the restored text.
            et_name.setSelection(realName.length());
        }
        if(!TextUtils.isEmpty(idcard)){
            et_idcard.setText(idcard);
            et_idcard.setSelection(idcard.length());
        }

        if(!TextUtils.isEmpty(bean.getPhoto())){
            iv_idcard.setLayoutParams(getMyIdLayout());
            // The image is loaded twice: once for display, and once as a Bitmap into bitCard, so a
            // rejected user can resubmit the stored photo without picking a new one.
            EasyGlide.getInstance().showImage(false, bean.getPhoto(), iv_idcard, -1);
            Glide.with(this).load(bean.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bitCard = resource;
                }
            });
        }

        // "1" is approved and "0" is under review, and both lock the form; any other value,
        // including null, keeps submit active, and only "2" also shows the rejection reason.
        if("1".equals(status)){
            tv_submit.setText("已通过");
            setNoActive();
        }else if("0".equals(status)){
            tv_submit.setText("审核中");
            setNoActive();
        }else{
            if("2".equals(status)){
                tv_reason.setText("未通过原因：" + bean.getReason());
            }
            tv_submit.setText("提交");
        }
    }

    /**
     * Greys the button and disables both fields; it does not remove the click handler, which is
     * why onClick checks the status again.
     */
    private void setNoActive() {
        tv_submit.setBackgroundColor(ContextCompat.getColor(this, R.color.login_register_un));
        et_name.setFocusable(false);
        et_name.setEnabled(false);
        et_idcard.setEnabled(false);
        et_idcard.setFocusable(false);
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
        validator = new IdcardValidator();
    }

    @OnClick({R.id.rl_idcard_bg, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_idcard_bg:
                //获取权限，上传手持证件图片
                if(!"1".equals(status) && !"0".equals(status)){
                    getPermissionAndUpload();
                }
                break;
            case R.id.tv_submit:
                //提交实名认证资料
                if(!"1".equals(status) && !"0".equals(status)){
                    doAuth();
                }
                break;
        }
    }

    private void doAuth() {
        // A Bitmap whose byte count is zero is treated the same as having no photo.
        if(bitCard == null || bitCard.getByteCount() <= 0){
            showToast("请选取一张手持身份证照片");
        }else{
            String name = et_name.getText().toString().trim();
            String idnum = et_idcard.getText().toString().trim();
            // Encodes the photo at quality 80 before the text checks run.
            String base64file = CommonUtil.bitmap2StrByBase64(bitCard, 80);
            //验证姓名和身份证号
            if(TextUtils.isEmpty(name)){
                showToast("请输入姓名");
            }else if(!FormatUtil.checkNameChese(name)){
                showToast("请输入不少于2位且不多于6位中文姓名");
            }else if(TextUtils.isEmpty(name) || !validator.isValidatedAllIdcard(idnum)){
                showToast("请输入合法的身份证号");
            }else{
                String authUrl = "http://www.app-server.example/mobile/authReq";
                JSONObject obj = new JSONObject();
                obj.put("userID", userid);
                obj.put("cardNo", idnum);
                obj.put("realName", name);
                obj.put("photo", base64file);
                String param = obj.toJSONString();
                okHttpUtil.sendJsonStrByPostAsync(this, true, authUrl, param, new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        String explanation = jsonObject.getString("explanation");
                        if("1".equals(rsCode)){
                            //上传成功
                            SpUtils.setString("IDCard", "0");
                            tv_reason.setVisibility(View.GONE);
                            finish();
                        }
                        showToast(explanation);
                    }
                }, null);
            }
        }
    }

    private void getPermissionAndUpload() {
        //获取权限
        String[] permissions={Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both camera and storage access must be granted before the sheet appears; a denial does
        // nothing.
        requestRuntimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                showActionSheet();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    public void showActionSheet() {
        // The theme is set before the sheet is built so that the sheet picks up that style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes follow the order of the other-button titles: 0 for camera, 1 for album.
        switch (index){
            case 0:
                //拍照
                startTookPicture();
                break;
            case 1:
                //相册
                openAlbum2Cut();
                break;
        }
    }

    private void startTookPicture() {
        // The same path expression is rebuilt in onActivityResult to find the captured file, so
        // both must stay the same.
        File avatarFile = new File(getExternalCacheDir() + "feedback.jpg");
        try {
            avatarFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(Build.VERSION.SDK_INT >= 24){
            //如果SDK版本大于等于24,则用FileProvider生成一个content类型的Uri
            imgUri = FileProvider.getUriForFile(this, PROVIDER_IMG, avatarFile);
        }else{
            imgUri = Uri.fromFile(avatarFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private void openAlbum2Cut() {
        GalleryFinal.selectMedias(this, 1, 1, new GalleryFinal.OnSelectMediaListener() {
            @Override public void onSelected(ArrayList<Photo> photoArrayList) {
                // Only the first selected item is used.
                dirPath = photoArrayList.get(0).getPath();
                startCutImg(dirPath);
            }
        });
    }

    private void startCutImg(String path) {
        Intent intent = new Intent(this, CutPictureAty.class);
        intent.putExtra("path", path);
        // 0.6 matches the 3/5 height-to-width ratio used by both layout helpers.
        intent.putExtra("ratio", 0.6);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so an aborted camera shot never reaches the
        // cropper.
        if(resultCode != RESULT_OK)return;
        switch (requestCode) {
            case TAKE_PHOTO:
                // A camera shot goes through the same cropping step as a gallery pick.
                startCutImg(getExternalCacheDir() + "feedback.jpg");
                break;
            case 6:
                // Request code 6 is the cropper's result; its "path" extra points to the cropped
                // file that becomes the submitted photo.
                if(data != null){
                    String dirPath = data.getStringExtra("path");
                    bitCard = BitmapFactory.decodeFile(dirPath);
                    iv_idcard.setLayoutParams(getMyIdLayout());
                    iv_idcard.setImageBitmap(bitCard);
                }
                break;
        }
    }

    //返回图片容器的宽高
    private LinearLayout.LayoutParams getMyBgLayout(){
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Example: a 1080 px wide screen where 32 dp is 96 px gives width 984 and height 984 * 3 /
        // 5 = 590 after integer division.
        int width = dm.widthPixels - CommonUtil.dip2px(this, 32);//得到宽度
        int height = width * 3 / 5;//得到高度
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, height);
        params.setMargins(CommonUtil.dip2px(this,16), CommonUtil.dip2px(this,10),
                CommonUtil.dip2px(this,16), CommonUtil.dip2px(this,10));
        return params;
    }

    private RelativeLayout.LayoutParams getMyIdLayout(){
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 6 dp narrower than the container, so the image sits inside it; at 3 px per dp, 1080 -
        // 114 = 966 wide and 579 high.
        int width = dm.widthPixels - CommonUtil.dip2px(this, 38);//得到宽度
        int height = width * 3 / 5;//得到高度
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not touch views after
        // destroy.
        okHttpUtil.cancelTag(this);
    }
}

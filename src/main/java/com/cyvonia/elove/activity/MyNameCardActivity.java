/*
 * Lets the signed-in user view and edit their dating name card and replace its avatar, which the
 * server scores for faces. On create it reads the user id and real-name status from SpUtils, then
 * fills the picker lists and posts a query whose reply seeds the labels and the code fields
 * degree, profession and salary. Pickers, the nickname editor and the profession page change those
 * labels and codes, and submit reads them back for the update request. The avatar path runs from a
 * permission request to a popup, then to the camera or gallery, then to crop page request 6, and
 * ends in a Base64 upload.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.HorizontalListViewAvatarAdapter;
import com.cyvonia.elove.application.EloveApplication;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.entity.ConditionBean;
import com.cyvonia.elove.entity.FaceModel;
import com.cyvonia.elove.entity.NameCardModel;
import com.cyvonia.elove.entity.ProvinceBean;
import com.cyvonia.elove.entity.ThridAreaBean;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.MyLayoutManager;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.StrUtil;
import com.cyvonia.elove.widget.HorizontalListView;
import com.cyvonia.elove.widget.mediapicker.model.Photo;
import com.cyvonia.elove.widget.mediapicker.util.GalleryFinal;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyNameCardActivity extends ABaseActivity {
    /**
     * Request codes for startActivityForResult; the camera result is matched as 1 and the crop
     * page uses a literal 6.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_necessary_age)
    ImageView iv_necessary_age;
    @BindView(R.id.iv_age_next)
    ImageView iv_age_next;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.rl_nike)
    RelativeLayout rl_nike;
    @BindView(R.id.tv_nike)
    TextView tv_nike;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_height)
    TextView tv_height;
    @BindView(R.id.tv_degree)
    TextView tv_degree;
    @BindView(R.id.tv_profession)
    TextView tv_profession;
    @BindView(R.id.tv_salary)
    TextView tv_salary;
    @BindView(R.id.tv_live)
    TextView tv_live;
    @BindView(R.id.tv_count)
    TextView tv_count;
    /**
     * Read once from SpUtils in getDataFromSp, before initView and the first request use them.
     */
    private String userid;
    /**
     * The text "1" means verified; isVerify, initView and the age click all test this value.
     */
    private String realNameStatus;
    /**
     * Set only by a successful query reply, so handleModel2View runs only after model is non-null.
     */
    private NameCardModel model;
    /**
     * Taken from EloveApplication in initData; cityItems holds the bean objects and cityItemsName
     * their display names, both indexed the same way by province and then by entry.
     */
    private List<ProvinceBean> provinceItems;
    private List<List<Object>> cityItems;
    private List<List<String>> cityItemsName;

    //pick view data
    private String selectTitle;
    /**
     * These hold server codes rather than display text; the labels show the mapped names, and
     * submit sends these codes.
     */
    private String degree;
    private String profession;
    private String salary;
    private String province;
    private String city;
    private String age;
    /**
     * Base64 text of the current avatar at quality 80, filled when the remote avatar loads or a
     * new photo is uploaded.
     */
    private String base64file;
    private String faceScore;
    private Uri imgUri;
    public static final String PROVIDER_IMG = "com.cyvonia.elove.fileprovider";
    /**
     * Message codes for the handler, kept apart from the request codes above.
     */
    private static final int TAKE_PHOTO = 17;
    //打开图库
    private static final int SELECT_PHOTO = 18;
    private PopupWindow window;
    private static final int CLOSE_WINDOW = 19;
    //剪切对象
    private String dirPath;
    /**
     * Latest avatar bitmap, either loaded from the model URL or decoded from the cropped file.
     */
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_name_card,"我的名片",-1,MODE_BACK,HEIGHT_REDBG_WHITEFONT);
        // Must run first, because initView and loadData2View both read userid and realNameStatus.
        getDataFromSp();
        initData();
        initView();
        // Sends the query asynchronously; the labels stay empty until the reply arrives.
        loadData2View();
    }

    private void initData() {
        // Builds the shared lists in CommonDataUtil that setData2View and handleSelect index by
        // picker position.
        CommonDataUtil.setHeightList();
        CommonDataUtil.setAgeList();
        CommonDataUtil.setSexList();
        CommonDataUtil.setDegreeList();
        CommonDataUtil.setIncomeList();
        provinceItems = EloveApplication.provinceItems;
        cityItems = EloveApplication.province_city_or_area;
        cityItemsName = EloveApplication.province_city_or_area_name;

    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
        realNameStatus = SpUtils.getString("IDCard");
    }

    private void initView() {
        iv_right.setImageResource(R.drawable.icon_card_explanation);
        rl_right.setVisibility(View.VISIBLE);
        MyLayoutManager.setImageLayout(this,iv_avatar,120,1,1,1);
        // A verified user cannot change age, so the age row shows a required marker in place of
        // the next arrow.
        if ("1".equals(realNameStatus)){
            iv_necessary_age.setVisibility(View.VISIBLE);
            iv_age_next.setVisibility(View.GONE);
        }else {
            iv_necessary_age.setVisibility(View.INVISIBLE);
            iv_age_next.setVisibility(View.VISIBLE);
        }
    }

    private void startEditPage() {
        Intent intent = new Intent(this,EditSingleActivity.class);
        intent.putExtra("title","编辑昵称");
        // 272 is matched in onActivityResult, which copies the "result" extra into the nickname
        // label.
        startActivityForResult(intent,272);
    }

    private void loadData2View() {
        String queryUrl = "http://www.lovecard.example/mobile/cardquery";
        JSONObject obj = new JSONObject();
        obj.put("userID",userid);
        obj.put("version","3.21");
        String param = obj.toJSONString();
        // The callback only shows data when retcode is "1"; in every other case it shows the
        // server's explanation as a toast.
        okHttpUtil.sendJsonStrByPostAsync(this, true, queryUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String msg = jsonObject.getString("explanation");
                if ("1".equals(rsCode)){
                    String result = jsonObject.getString("message");
                    // The "message" field is itself a JSON string and is parsed a second time into
                    // the model.
                    model = JSON.parseObject(result,NameCardModel.class);
                    handleModel2View();
                }else {
                    showToast(msg);
                }
            }
        },null);
    }
    /**
     * Copies the code fields from the model first, because updateNameCard later submits them
     * without reading the labels.
     */
    private void handleModel2View() {
        profession = model.getProfession();
        salary = model.getIncome();
        faceScore = model.getFacescore();
        degree = model.getDegree();
        showAvatar();
        CommonUtil.setSex(tv_sex,model.getSex());
        tv_nike.setText(model.getNickname());
        tv_sex.setText(CommonDataUtil.sexMap.get(model.getSex()));
        // Adds the unit suffix here; updateNameCard strips "岁" and "cm" again before sending.
        tv_age.setText(StrUtil.returnEmptyOrUnit(model.getAge(),"岁"));
        tv_height.setText(StrUtil.returnEmptyOrUnit(model.getHeight(),"cm"));
        // The degree, profession and income maps turn a server code into display text, so an
        // unknown code gives a null lookup.
        tv_degree.setText(CommonDataUtil.degreeMap.get(degree));
        tv_profession.setText(CommonDataUtil.professionMap.get(profession));
        tv_salary.setText(CommonDataUtil.incomeMap.get(salary));
        tv_live.setText(model.getLocalplace());
        tv_count.setText(model.getFacescore()+"%");
        // Maps a 0–100 percentage onto five stars, so a face score of "80" gives 80 / 100 × 5 =
        // 4.0; faceScore has to be numeric text for Float.valueOf.
        ratingBar.setRating(Float.valueOf(faceScore) / 100.0f * 5);
        // Sex can be changed only while the user is not verified.
        if (!isVerify()){
            tv_sex.setEnabled(true);
        }else {
            tv_sex.setEnabled(false);
        }
    }

    private void showAvatar() {
        // With no avatar URL the default picture follows sex: "0" gets the girl image, and any
        // other value, including null, gets the boy image.
        if (TextUtils.isEmpty(model.getAvatar())){
            if ("0".equals(model.getSex())) {
                EasyGlide.getInstance().showImage(true,R.drawable.img_default_girl,iv_avatar,-1);
            } else {
                EasyGlide.getInstance().showImage(true,R.drawable.img_default_boy,iv_avatar,-1);
            }
        }else {
            // Loads the same URL a second time as a raw bitmap so that photo and base64file are
            // available, apart from the display load below.
            Glide.with(this).load(model.getAvatar())
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    photo = resource;
                    base64file = CommonUtil.bitmap2StrByBase64(photo,80);
                }
            });
            EasyGlide.getInstance().showImage(true,model.getAvatar(),iv_avatar,-1);
        }
    }

    private boolean isVerify(){
        return "1".equals(realNameStatus);
    }
    /**
     * Reads the labels rather than the fields for nickname, age, height and place, so a picker
     * only needs to update the label for those values to be submitted.
     */
    private void updateNameCard() {
        String nike = CommonUtil.getStrFromTv(tv_nike);
        // This local age hides the field of the same name, so the value sent always comes from the
        // label text.
        String age = CommonUtil.getStrFromTv(tv_age).replace("岁", "").trim();
        String height = CommonUtil.getStrFromTv(tv_height).replace("cm", "").trim();
        String live = CommonUtil.getStrFromTv(tv_live);
        //验证数据的合法性
        if (TextUtils.isEmpty(nike)){
            showToast("请输入昵称");
        }else if (TextUtils.isEmpty(age)){
            showToast("请选择年龄");
        }else if (TextUtils.isEmpty(height)){
            showToast("请选择身高");
        }else if (TextUtils.isEmpty(degree)){
            showToast("请选择学历");
        }else if (TextUtils.isEmpty(profession)){
            showToast("请选择职业");
        }else  if (TextUtils.isEmpty(salary)){
            showToast("请选择月薪");
        }else if (TextUtils.isEmpty(live)){
            showToast("请选择居住地");
        }else {
            //提交数据到服务器
            String updateUrl = "http://www.lovecard.example/mobile/cardupdate";
            JSONObject obj = new JSONObject();
            obj.put("userID",userid);
            obj.put("nickname",nike);
            obj.put("age",age);
            obj.put("height",height);
            obj.put("degree",degree);
            obj.put("profession",profession);
            obj.put("income",salary);
            obj.put("localplace",live);
            obj.put("version","3.21");
            String param = obj.toJSONString();
            okHttpUtil.sendJsonStrByPostAsync(this, true, updateUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    String msg = jsonObject.getString("explanation");
                    // On success the info page is refreshed if its static instance exists, and
                    // this page closes; the explanation toast is shown on success and on failure.
                    if ("1".equals(rsCode)){
                        if (MyInfoActivity.instance !=null){
                          MyInfoActivity.instance.refresh();
                        }
                        finish();
                    }
                    showToast(msg);
                }
            },null);
        }
    }

    private void getPermissionAndUpload() {
        //动态申请权限
        requestRuntimePermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                //创建一个pop 来帮助用户选择上传的图片资源
                createPopWindow();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });

    }
    private void createPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.submit_popwindow_layout, null);
        // The popup fills the screen; ll_blank is the dimmed area, and tapping it closes the popup
        // the same way cancel does.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_takeavatar = (TextView) view.findViewById(R.id.tv_takeavatar);
        TextView tv_selectavatar = (TextView) view.findViewById(R.id.tv_selectavatar);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        HorizontalListView hlist_avatar = (HorizontalListView) view.findViewById(R.id.hlist_avatar);
        LinearLayout ll_blank = (LinearLayout) view.findViewById(R.id.ll_blank);
        // Sizes the strip of sample images to six across the screen width; see getMyLayout.
        hlist_avatar.setLayoutParams(getMyLayout());
        //监听
        tv_takeavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap posts a delayed message from a short-lived thread, and the handler then
                // does the work on the thread that created it.
                new Thread()
                {
                    @Override
                    public void run() {
                        handler.sendEmptyMessageDelayed(TAKE_PHOTO, 100);
                    }
                }.start();
            }
        });
        tv_selectavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread()
                {
                    @Override
                    public void run() {
                        handler.sendEmptyMessageDelayed(SELECT_PHOTO, 100);
                    }
                }.start();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread()
                {
                    @Override
                    public void run() {
                        handler.sendEmptyMessageDelayed(CLOSE_WINDOW, 100);
                    }
                }.start();
            }
        });
        ll_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread()
                {
                    @Override
                    public void run() {
                        handler.sendEmptyMessageDelayed(CLOSE_WINDOW, 100);
                    }
                }.start();
            }
        });
        // Six sample images with labels for kinds of avatar photo: not a person, covered features,
        // blurry, improper clothing, tilted or upside down, not a head shot.
        HorizontalListViewAvatarAdapter imgAdapter = new HorizontalListViewAvatarAdapter(this,
                new int[]{R.drawable.icon_feiren, R.drawable.icon_zhedang,
                        R.drawable.icon_mohu, R.drawable.icon_baolu, R.drawable.icon_qingxie, R.drawable.icon_feitou},
                new String[]{"非人物照", "五官遮挡", "模糊不清", "衣着不当", "倾斜颠倒", "非头部照"});
        hlist_avatar.setAdapter(imgAdapter);
        window.setFocusable(true);
        // Semi-transparent black backdrop, 0xb0 alpha over black.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Created with the activity, so it is bound to the main thread's looper and can start
     * activities and dismiss the popup.
     */
    private  Handler handler =new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case TAKE_PHOTO:
                    takePhoto();
                    // The popup is dismissed after the camera or gallery is launched; window is
                    // always set, because these messages come only from listeners created in
                    // createPopWindow.
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                    break;
                case SELECT_PHOTO:
                    selectPhoto();
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                    break;
                case CLOSE_WINDOW:
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //通过拍照上传个人照片
    private void takePhoto() {
        //在应用关联缓存目录下创建拍照文件
        File avatarFile = new File(getExternalCacheDir() + "avatar.jpg");
        try {
            // A failed create is only logged, and the camera is still started.
            avatarFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 24){
            imgUri= FileProvider.getUriForFile(this,PROVIDER_IMG,avatarFile);
        }else {
            imgUri = Uri.fromFile(avatarFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);
        startActivityForResult(intent,PHOTO_REQUEST_TAKEPHOTO);

    }

    private void selectPhoto() {
        GalleryFinal.selectMedias(this,1,1,new GalleryFinal.OnSelectMediaListener() {
            @Override
            public void onSelected(ArrayList<Photo> photoArrayList) {
                // Only the first selected item is used, and it is sent to the crop page.
                dirPath = photoArrayList.get(0).getPath();
                startCutImg(dirPath);
            }
        });
    }

    private void startCutImg(String path) {
        Intent intent1 = new Intent(this,CutPictureAty.class);
        intent1.putExtra("path",path);
        // 6 is the crop request; its result carries the cropped file in the "path" extra.
        startActivityForResult(intent1,6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored here but still passed to super below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // The camera writes to the file given as EXTRA_OUTPUT, so the cropper is fed
                    // that same path rather than anything from data.
                    startCutImg(getExternalCacheDir() + "avatar.jpg");
                    break;
                case 6:
                    if (data != null) {
                        String dirPath = data.getStringExtra("path");
                        photo = BitmapFactory.decodeFile(dirPath);//加载保存在本地的
                        uploadPerPicMethod();
                    }
                    break;
                case 272:
                    //edit nickname
                    String nike =  data.getStringExtra("result");
                    tv_nike.setText(nike);
                    break;
                case 273:
                    // The profession page returns a code; the label shows its mapped name, and the
                    // code is what gets submitted.
                    profession = data.getStringExtra("profession");
                    tv_profession.setText(CommonDataUtil.professionMap.get(profession));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadPerPicMethod() {
        //上传个人照片
        String urlserver = "http://www.lovecard.example/mobile/faceinfo";
        // Encodes at quality 80, the same as the remote avatar path, and keeps base64file current.
        base64file = CommonUtil.bitmap2StrByBase64(photo,80);
        // Computed before the request so the callback can show the uploaded image only once the
        // server accepts it.
        byte[] bytes = CommonUtil.bitmap2Byte(photo,80);
        JSONObject obj = new JSONObject();
        obj.put("userid",userid);
        obj.put("version","3.21");
        obj.put("file",base64file);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, urlserver, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String msg = jsonObject.getString("explanation");
                if ("1".equals(rsCode)){
                    String message = jsonObject.getString("message");
                    FaceModel model = JSON.parseObject(message,FaceModel.class);
                    //加载头像数据，并且设置到界面
                    EasyGlide.getInstance().showImage(true,bytes,iv_avatar,-1);
                    faceScore = model.getFacescore();
                    tv_count.setText(faceScore+"%");
                    ratingBar.setRating(Float.valueOf(faceScore) / 100.0f * 5);
                }else {
                    showToast(msg);
                }
            }
        },null);

    }
    private void startCommonH5Page() {
        Intent intent = new Intent(this,CommonH5Activity.class);
        intent.putExtra("title","名片介绍");
        startActivity(intent);
    }
    /**
     * ButterKnife routes every listed view here; each id maps to one action.
     */
    @OnClick({R.id.iv_avatar,R.id.tv_submit,R.id.rl_nike,
            R.id.rl_profession, R.id.rl_degree,R.id.rl_salary,
            R.id.rl_live,R.id.rl_age,R.id.rl_height,
            R.id.rl_right})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_avatar:
                getPermissionAndUpload();
                break;
            case R.id.tv_submit:
                updateNameCard();
                break;
            case R.id.rl_nike:
                startEditPage();
                break;
            case R.id.rl_profession:
                startProfessionPage();
                break;
            case R.id.rl_degree:
                showPickerView("degree");
                break;
            case R.id.rl_salary:
                showPickerView("income");
                break;
            case R.id.rl_live:
                showPickerView("live");
                break;
            case R.id.rl_age:
                // Age is locked for verified users, matching the marker set in initView.
                if (isVerify()){
                    showToast("认证中或者认证通过后年龄不可更改");
                    return;
                }
                showPickerView("age");
                break;
            case R.id.rl_height:
                showPickerView("height");
                break;
            case R.id.rl_right:
                startCommonH5Page();
                break;
        }
    }

    private void startProfessionPage() {
        Intent intent = new Intent(this,SelectProfessionActivity.class);
        intent.putExtra("profession",profession);
        // 273 returns the chosen profession code; the current code is passed in.
        startActivityForResult(intent,273);
    }

    private void showPickerView(String flag) {
        // Must run before the builder, since setTitleText reads selectTitle at build time.
        setSelectTitle(flag);
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                       // The flag chosen for this picker is captured so the selection is handled
                       // with the same list that filled it.
                       handleSelect(options1,options2,flag);
                    }
                })
                .setTitleText(selectTitle)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .setDecorView(null)
                .build();
        setData2View(pvOptions,flag);
        pvOptions.show();
    }

    private void setData2View(OptionsPickerView pvOptions, String flag) {
        if ("sex".equals(flag)){
            pvOptions.setPicker(CommonDataUtil.mSexList);
        }else if ("live".equals(flag)){
            // Two linked columns: the province list and, for each province, its list of city or
            // area names.
            pvOptions.setPicker(provinceItems,cityItemsName);
        }else if ("age".equals(flag)){
            pvOptions.setPicker(CommonDataUtil.ageList);
        }else if ("height".equals(flag)){
            pvOptions.setPicker(CommonDataUtil.heightList);
        }else if ("degree".equals(flag)){
            pvOptions.setPicker(CommonDataUtil.degreeList);
        }else if ("income".equals(flag)){
            // An unknown flag sets no data, and the picker then shows empty.
            pvOptions.setPicker(CommonDataUtil.incomeList);
        }
    }

    private void setSelectTitle(String flag) {
        if ("sex".equals(flag)){
            selectTitle = "选择性别";
        }else if ("live".equals(flag)){
            selectTitle = "选择居住地";
        }else if ("age".equals(flag)){
            selectTitle = "选择年龄";
        }else if ("height".equals(flag)){
            selectTitle = "选择身高";
        }else if ("degree".equals(flag)){
            selectTitle = "选择学历";
        }else if ("income".equals(flag)){
            selectTitle = "选择收入";
        }
    }

    /**
     * Picker positions index the same lists setData2View used; for example, position 2 under
     * "degree" reads degreeList.get(2), shows its msg and stores its code.
     */
    private void handleSelect(int options1, int options2, String flag) {
        if ("live".equals(flag)){
            ProvinceBean proBean = provinceItems.get(options1);
            // cityItems is indexed like cityItemsName, and each entry is either a city bean or a
            // third-level area bean, both giving a display name.
            Object obj = cityItems.get(options1).get(options2);
            if (obj instanceof ProvinceBean.CityBean){
                ProvinceBean.CityBean cityBean = (ProvinceBean.CityBean) obj;
                //1/2城市
                city = cityBean.getName();
            }else{
                ThridAreaBean bean = (ThridAreaBean) obj;
                //3 区域
                city = bean.getName();
            }
             province = proBean.getName();
            // Shown as "province-city"; updateNameCard sends this label text as localplace.
            tv_live.setText(province + "-"+city);
        }else if ("age".equals(flag)){
            age = CommonDataUtil.ageList.get(options1);
            tv_age.setText(age);
        }else if ("height".equals(flag)){
            // Height keeps no field, since submit reads the label.
            tv_height.setText(CommonDataUtil.heightList.get(options1));
        }else if ("degree".equals(flag)){
            ConditionBean bean = CommonDataUtil.degreeList.get(options1);
            tv_degree.setText(bean.getMsg());
            degree = bean.getCode();
        }else if ("income".equals(flag)){
            ConditionBean bean = CommonDataUtil.incomeList.get(options1);
            tv_salary.setText(bean.getMsg());
            salary = bean.getCode();
        }
    }

        //认证头像的布局
    private LinearLayout.LayoutParams getMyLayout() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        // Height is (width − 14) / 6 with integer division, so a 1080-pixel-wide screen gives 1066
        // / 6 = 177 pixels per row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,(width-14)/6);
        layoutParams.setMargins(0, CommonUtil.dip2px(this,20),0,CommonUtil.dip2px(this,20));
        return layoutParams;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each post passed this activity as its first argument, and cancelling by it here stops
        // pending replies from updating views after destroy.
        okHttpUtil.cancelTag(this);
    }
}

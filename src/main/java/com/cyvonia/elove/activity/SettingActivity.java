/*
 * Settings screen that shows the masked phone number, the cache size and the WeChat, QQ and Weibo
 * binding state, and handles password, permission, phone, about, feedback, cache-clearing and
 * logout actions. On create it reads the user id and phone from SpUtils, fills the rows and asks
 * the server for binding flags. Those flags are kept in the wechat, qq and weibo strings, where
 * "1" means bound. Tapping an unbound row starts authorization through UMShareAPI, whose listener
 * stores the platform id in usID and calls bound(2). Tapping a bound row asks for confirmation and
 * calls bound(3). Activity results are forwarded to UMShareAPI so the authorization it launched
 * can report back.
 */
package com.cyvonia.elove.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.db.DemoDBManager;
import com.cyvonia.elove.fragment.HomePageFragment;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.JpushUtil;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.dialog.CustomDialog;
import com.belratix.newssdk.NewsAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 设置页面
 */
public class SettingActivity extends ABaseActivity {
    @BindView(R.id.tv_cache) TextView tv_cache;
    @BindView(R.id.txt_phonenum) TextView txt_phonenum;
    /**
     * The binding rows are also the click targets; their text switches between 已绑定 and 未绑定, and
     * their color between gray_normal and adds_blue.
     */
    @BindView(R.id.txt_weixin) TextView txt_weixin;
    @BindView(R.id.txt_qq) TextView txt_qq;
    @BindView(R.id.txt_weibo) TextView txt_weibo;

    /**
     * Read from SpUtils under "userid" and sent in every request this screen makes.
     */
    private String userID;
    private String mobile;
    /**
     * Binding flags from the thirdlist reply. Only "1" counts as bound; anything else, including
     * the initial empty string, is treated as unbound and makes a tap start authorization.
     */
    private String wechat = "";
    private String qq = "";
    private String weibo = "";
    private UMShareAPI umShareAPI;        //第三方授权对象
    /**
     * Set when a binding row is tapped and read later by the authorization callback; bound
     * captures it when it sends, so the bind answer updates the row that was tapped.
     */

    private int thirdType;    //第三方类型（1微信2QQ3微博）
    /**
     * Platform user id from the last completed authorization, openid for WeChat and uid otherwise;
     * sent in every bind and unbind request and null until an authorization completes.
     */
    private String usID = null;          //第三方平台id
    /**
     * Platform handed to doOauthVerify for the row that was tapped.
     */
    private SHARE_MEDIA platform = null;

    private static final String TAG = "SettingActivity";
    private static final int CLEAR_SUCCESS = 1;
    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity;
     * clearCache posts CLEAR_SUCCESS to it one second after both removals succeed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_SUCCESS:
                    showToast("清除缓存成功！");
                    tv_cache.setText("0kb");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting, "设置", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        // Created before any row can be tapped; every authorization call and onActivityResult use
        // this one instance.
        umShareAPI = UMShareAPI.get(this);
        // Order matters: userID and mobile must be loaded before initView masks the number and
        // before reqThirdBound sends userID.
        getDataFromSp();
        initView();
        reqThirdBound();
    }

    private void getDataFromSp() {
        userID = SpUtils.getString("userid");
        mobile = SpUtils.getString("mobilephone");
    }

    private void initView() {
        txt_phonenum.setText(JqStrUtil.returnStarPhone(mobile));
        setCache();
    }

    private void setCache() {
        // The total covers the external elove folder plus the image_manager_disk_cache folder in
        // the app cache dir.
        long size = getCacheFileSize();
        String sizeWithUnit = CommonUtil.FormetFileSize(size);
        // An empty formatted size or ".00B" counts as no cache and shows 0kb, the same text the
        // clear handler writes.
        if (JqStrUtil.isEmpty(sizeWithUnit) || ".00B".equals(sizeWithUnit)) {
            tv_cache.setText("0kb");
        } else {
            tv_cache.setText(sizeWithUnit);
        }
    }

    /**
     * One handler for every clickable row; each case keys off the view id.
     */
    @OnClick({R.id.btn_exit, R.id.rl_clean, R.id.rlay_aboutus, R.id.rlay_feedback, R.id.rlay_phone,
            R.id.rlay_updatePwd, R.id.rlay_authority, R.id.txt_weibo, R.id.txt_weixin, R.id.txt_qq})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rlay_updatePwd:   //修改密码
                Intent passwordIntent = new Intent(SettingActivity.this, UpdatePwdActivity.class);
                startActivity(passwordIntent);
                break;
            case R.id.rlay_authority:   //权限设置
                Intent authorityIntent = new Intent(SettingActivity.this, SetAuthorityActivity.class);
                startActivity(authorityIntent);
                break;
            case R.id.rlay_phone:   //手机号码
                // Opens the verify flow with the current number; onResume re-reads mobilephone, so
                // a changed number shows on return.
                Intent i = new Intent(SettingActivity.this, GetVerifyCodeActivity.class);
                i.putExtra("mobile", mobile);
                i.putExtra("flag", "verify");
                startActivity(i);
                break;
            case R.id.rl_clean:     //清除缓存
                // Clearing runs only after the storage permission is granted; on denial nothing
                // happens.
                requestClearPermission();//申请读写sd卡权限
                break;
            case R.id.btn_exit:     //退出登录
                unlogin();
                break;
            case R.id.rlay_aboutus: //关于我们
                Intent aboutusIntent = new Intent(SettingActivity.this, CommonH5Activity.class);
                aboutusIntent.putExtra("title", "关于我们");
                startActivity(aboutusIntent);
                break;
            case R.id.rlay_feedback: //问题反馈
                Intent feedbackIntent = new Intent(SettingActivity.this, FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.txt_weixin:   //微信
                // Example: tapping WeChat while wechat is "1" opens the dialog, and confirming
                // calls bound(3) with type 1. When wechat is "0", doOauthVerify runs on WEIXIN,
                // and onComplete then reads openid and calls bound(2).
                thirdType = 1;
                if ("1".equals(wechat)) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle("解除绑定");
                    builder.setMessage("确定要解除微信绑定吗？");
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Action 3 asks the server to unbind; the row and flag change only
                            // when the reply has retcode "1".
                            bound(3);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    platform = SHARE_MEDIA.WEIXIN;
                    umShareAPI.doOauthVerify(this, platform, umAuthListener);
                }
                break;
            case R.id.txt_qq:       //QQ
                // Same flow as WeChat, with type 2 and the QQ platform.
                thirdType = 2;
                if ("1".equals(qq)) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle("解除绑定");
                    builder.setMessage("确定要解除QQ绑定吗？");
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            bound(3);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    platform = SHARE_MEDIA.QQ;
                    umShareAPI.doOauthVerify(this, platform, umAuthListener);
                }
                break;
            case R.id.txt_weibo:    //微博
                // Same flow as WeChat, with type 3 and the SINA platform.
                thirdType = 3;
                if ("1".equals(weibo)) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle("解除绑定");
                    builder.setMessage("确定要解除微博绑定吗？");
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            bound(3);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    platform = SHARE_MEDIA.SINA;
                    umShareAPI.doOauthVerify(this, platform, umAuthListener);
                }
                break;
        }
    }

    /**
     * 查询第三方绑定情況
     */
    private void reqThirdBound() {
        String thirdBoundUrl = "https://www.service-host.example/mobile/thirdlist";
        JSONObject obj = new JSONObject();
        obj.put("userID", userID);
        // Every request on this screen sends version "3.21" alongside the user id.
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, thirdBoundUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A retcode of "1" means success; any other value only shows the
                        // explanation as a toast.
                        String rsCode = jsonObject.getString("retcode");
                        String explanation = jsonObject.getString("explanation");
                        if ("1".equals(rsCode)) {
                            String message = jsonObject.getString("message");
                            // The message field is itself a JSON string, so it is parsed a second
                            // time to read the three flags.
                            JSONObject obj = JSON.parseObject(message);
                            wechat = obj.getString("wechat");
                            qq = obj.getString("qq");
                            weibo = obj.getString("weibo");
                            Log.d(TAG, "wechat: " + wechat);
                            Log.d(TAG, "qq: " + qq);
                            Log.d(TAG, "weibo: " + weibo);
                            // Each platform is decided on its own; any value other than "1",
                            // including null from a missing key, shows the row as unbound.
                            if ("1".equals(wechat)) {
                                txt_weixin.setText("已绑定");
                                txt_weixin.setTextColor(getResources().getColor(R.color.gray_normal));
                            } else {
                                txt_weixin.setText("未绑定");
                                txt_weixin.setTextColor(getResources().getColor(R.color.adds_blue));
                            }
                            if ("1".equals(qq)) {
                                txt_qq.setText("已绑定");
                                txt_qq.setTextColor(getResources().getColor(R.color.gray_normal));
                            } else {
                                txt_qq.setText("未绑定");
                                txt_qq.setTextColor(getResources().getColor(R.color.adds_blue));
                            }
                            if ("1".equals(weibo)) {
                                txt_weibo.setText("已绑定");
                                txt_weibo.setTextColor(getResources().getColor(R.color.gray_normal));
                            } else {
                                txt_weibo.setText("未绑定");
                                txt_weibo.setTextColor(getResources().getColor(R.color.adds_blue));
                            }
                        } else {
                            JqStrUtil.showToast(SettingActivity.this, explanation);
                        }
                    }
                }, null);
    }

    /**
     * 第三方绑定（action为2）或解绑（action为3）
     */
    private void bound(final int action) {
        // One endpoint serves both binding and unbinding; the action field selects which.
        String thirdBoundUrl = "https://www.service-host.example/mobile/third_unwrap";
        JSONObject obj = new JSONObject();
        obj.put("userID", userID);
        obj.put("action", action);
        obj.put("usID", usID);
        obj.put("type", thirdType);
        final int type = thirdType;
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(SettingActivity.this, true, thirdBoundUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        String explanation = jsonObject.getString("explanation");
                        Log.d(TAG, "onResponse: " + rsCode);
                        // Rows and flags change only on retcode "1" with action 2 or 3; other
                        // actions leave them untouched.
                        if ("1".equals(rsCode)) {
                            if (action == 2) {  //绑定成功
                                // The type captured when the request was sent picks the
                                // row.
                                switch (type) {
                                    case 1:
                                        txt_weixin.setText("已绑定");
                                        txt_weixin.setTextColor(getResources().getColor(R.color.gray_normal));
                                        wechat = "1";
                                        break;
                                    case 2:
                                        txt_qq.setText("已绑定");
                                        txt_qq.setTextColor(getResources().getColor(R.color.gray_normal));
                                        qq = "1";
                                        break;
                                    case 3:
                                        txt_weibo.setText("已绑定");
                                        txt_weibo.setTextColor(getResources().getColor(R.color.gray_normal));
                                        weibo = "1";
                                        break;
                                }
                            } else if (action == 3) {   //解绑成功
                                switch (type) {
                                    case 1:
                                        txt_weixin.setText("未绑定");
                                        txt_weixin.setTextColor(getResources().getColor(R.color.adds_blue));
                                        wechat = "0";
                                        break;
                                    case 2:
                                        txt_qq.setText("未绑定");
                                        txt_qq.setTextColor(getResources().getColor(R.color.adds_blue));
                                        qq = "0";
                                        break;
                                    case 3:
                                        txt_weibo.setText("未绑定");
                                        txt_weibo.setTextColor(getResources().getColor(R.color.adds_blue));
                                        weibo = "0";
                                        break;
                                }
                            }
                        }
                        // The explanation toast is shown for success and failure alike.
                        JqStrUtil.showToast(SettingActivity.this, explanation);
                    }
                }, null);
    }

    private void requestClearPermission() {
        requestRuntimePermission(new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"
        }, new PermissionListener() {
            @Override
            public void onGranted() {
                clearCache();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

    private void clearCache() {
        // External storage root, used to build the same elove folder path that getCacheFileSize
        // measures.
        File path = Environment.getExternalStorageDirectory();
        // The size is measured again rather than taken from the label, so an empty cache gives the
        // 暂无缓存 toast without any deletion.
        long size = getCacheFileSize();
        String sizeWithUnit = CommonUtil.FormetFileSize(size);
        if (JqStrUtil.isEmpty(sizeWithUnit) || ".00B".equals(sizeWithUnit)) {
            showToast("暂无缓存！");
        } else {
            tv_cache.setText("正在清理缓存...");
            // Both removals are always attempted; if either fails the retry message is shown.
            if (CommonUtil.removeFileCache(new File(path.getAbsolutePath() + "/elove/"))
                    & CommonUtil.removeFileCache(new File(getCacheDir(), "image_manager_disk_cache"))) {
                // The success toast and the 0kb label arrive one second later through handler.
                handler.sendEmptyMessageDelayed(CLEAR_SUCCESS, 1000);
            } else {
                showToast("请稍后再试！");
            }
        }
    }

    /**
     * 退出登录
     */
    private void unlogin() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("注销");
        builder.setMessage("确定要退出登录吗?");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Kept preferences are rebuilt first. Then the message table is deleted and the
                // push, chat and news sessions are closed. Finally the activity finishes and the
                // home page refreshes if its static instance is set.
                exitHandleSp();//处理需要保留的缓存
                // 删除消息列表
                DemoDBManager.getInstance().deleteMessage();
                dialog.dismiss();
                //关闭推送
                JpushUtil.shutPush();
                //注销环信
                EaseHxHelper.hxLogout();
                //登出新闻
                NewsAgent.logOutComment();
                SettingActivity.this.finish();
                if (HomePageFragment.instance != null)
                    HomePageFragment.instance.refresh();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 处理需要保留缓存
     */
    private void exitHandleSp() {
        // The values to keep are read before clearSp wipes everything, then written back. Example:
        // adtype 2 and adid "x" are read, all keys are cleared, and both return together with
        // versonCode, isGetAuth and isFirst set to false.
        int adtype = SpUtils.getInt("adtype");
        String adid = SpUtils.getString("adid");
        String versonCode = SpUtils.getString("versonCode");
        String isGetAuth = SpUtils.getString("isGetAuth");
        SpUtils.clearSp();
        SpUtils.setBoolean("isFirst", false);
        SpUtils.setString("versonCode", versonCode);
        SpUtils.setString("adid", adid);
        SpUtils.setInt("adtype", adtype);
        SpUtils.setString("isGetAuth", isGetAuth);
    }

    //微信、qq、微博授权回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // WeChat returns the id under openid, while QQ and Weibo use uid; thirdType, set at
            // tap time, picks the key.
            if (thirdType == 1) {   //微信
                usID = data.get("openid");
            } else {
                usID = data.get("uid");
            }
            // A bind is sent only with a non-empty id; otherwise the user is asked to retry.
            if (!JqStrUtil.isEmpty(usID)) {
                Log.d(TAG, "usID:" + usID);
                bound(2);
            } else {
                JqStrUtil.showToast(SettingActivity.this, "获取信息失败，请重试");
            }
            Log.d(TAG, "user info keys:" + data.keySet());
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            JqStrUtil.showToast(SettingActivity.this, "授权失败...");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the UMShareAPI authorization started from this screen would not
        // get its result.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 手机号码
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return to the screen, so a number changed in GetVerifyCodeActivity
        // shows without recreating the activity.
        mobile = SpUtils.getString("mobilephone");
        txt_phonenum.setText(JqStrUtil.returnStarPhone(mobile));
    }

    /**
     * 获取缓存
     *
     * @return 缓存文件大小
     */
    private Long getCacheFileSize() {
        long glideSize = 0;
        long otherSize = 0;
        // If the first measurement throws, the second is skipped and the total is 0; if only the
        // second throws, the elove size alone is returned.
        try {
            otherSize = CommonUtil.getFileSize(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/elove/"));
            glideSize = CommonUtil.getFileSize(new File(getCacheDir(), "image_manager_disk_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        long totalSize = glideSize + otherSize;
        return totalSize;
    }

}

/*
 * Sets up the app process: it initialises the screen, chat, map, push, ad and sharing SDKs on the
 * main thread, then starts a background thread that loads province, city and district data. That
 * thread turns the flat lists into nested lists indexed by province, and by city within a
 * province, and publishes them through public static volatile fields for picker screens to read.
 * The flat lists must be loaded before the nested lists are built, because both build methods read
 * them. A video recording setup method builds a square-video session from the instance's quality
 * fields.
 */
package com.cyvonia.elove.application;

import android.content.Context;
import android.hardware.Camera;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.belratix.adagent.AdAgent;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.entity.ProvinceBean;
import com.cyvonia.elove.entity.ThridAreaBean;
import com.cyvonia.elove.util.AuthTest;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.PickerViewDataUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class EloveApplication extends MultiDexApplication {

    private static final String TAG = "EloveApplication";

    /**
     * Assigned in onCreate, so getInstance returns null before the application is created.
     */
    private static EloveApplication instance;

    /**
     * Holds the application context rather than this instance; getAppContext reads it.
     */
    private static Context context;

    private int beautySkinProgress;     //视频美化系数
    private int mVideoBitrate;          //视频比特率
    private float mDurationLimit;
    private float mMinDurationLimit;    //最小时长

    /**
     * These flat lists start empty and are replaced by the loader thread. A reader that runs
     * before the thread finishes sees the empty lists.
     */
    public static volatile List<ProvinceBean.CityBean> onlyCity = new ArrayList<ProvinceBean.CityBean>();
    public static volatile List<ThridAreaBean> onlyAreaCity = new ArrayList<ThridAreaBean>();
    public static volatile List<ProvinceBean> provinceItems = new ArrayList<ProvinceBean>();
    /**
     * Index i matches provinceItems index i. The entry holds either CityBean or ThridAreaBean
     * objects, depending on the province name, so readers must check the type of each element.
     */
    public static volatile List<List<Object>> province_city_or_area = new ArrayList<List<Object>>();
    public static volatile List<List<String>> province_city_or_area_name = new ArrayList<List<String>>();

    /**
     * cityItems.get(i) holds the cities of provinceItems.get(i), in the order they appear in
     * onlyCity.
     */
    public static volatile List<List<ProvinceBean.CityBean>> cityItems = new ArrayList<List<ProvinceBean.CityBean>>();   //所有的市
    public static volatile List<List<String>> cityItemsName = new ArrayList<List<String>>();      //所有的市的名字

    /**
     * Entry [i][j] holds the districts of the j-th city of the i-th province, so it lines up with
     * cityItems.get(i).get(j).
     */
    public static volatile List<List<List<ThridAreaBean>>> province_city_area_items = new ArrayList<List<List<ThridAreaBean>>>();
    public static volatile List<List<List<String>>> province_city_area_itemsName = new ArrayList<List<List<String>>>();

    public static Context getAppContext() {
        return EloveApplication.context;
    }

    public static boolean foreground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Runs first so the helpers below can rely on screen metrics, and so can any later UI
        // code.
        SupportMultiScreenUtil.init(context);
        EaseHxHelper.getInstance().init(this);
        SDKInitializer.initialize(this);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        AdAgent.init(this);

        // Preferences are ready before the sharing setup and data mapping that follow.
        initSp();

        /*微信 appid appsecret*/
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        /*新浪微博 appkey appsecret*/
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        /*QQ和Qzone appid appkey*/
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        Config.REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

        CommonDataUtil.setDataMapper();
        // Returns at once. The address lists fill in later on a separate thread.
        initAddressData();
    }

    private static void initAddressData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both build steps below read these three fields, so all three are assigned before
                // either build starts.
                provinceItems = PickerViewDataUtil.getProvinceList();        //所有的省
                onlyCity = PickerViewDataUtil.getCityOnlyList();             //所有的市
                onlyAreaCity = PickerViewDataUtil.getAreaOnlyList();         //所有的区

                // Each call builds complete new lists and then replaces the published ones, so
                // readers never see a list while it is being filled.
                createCityItems();
                createProvinceCityOrCityArea();
            }
        }).start();
    }


    //处理一些直辖市直接没有区的问题
    private static void createProvinceCityOrCityArea(){
        List<List<Object>> orAreaList = new ArrayList<List<Object>>();
        List<List<String>> orAreaNameList = new ArrayList<List<String>>();
        // Scans every city or district once per province, so the cost is provinces times entries.
        for (int i =0; i < provinceItems.size(); i++){
            List<Object> mList = new ArrayList<Object>();
            List<String> mCityNameList = new ArrayList<String>();
            String proId = provinceItems.get(i).getProID();
            // If the province name contains 市, its second level is filled with districts whose
            // area sort equals the province id, instead of with cities. This gives pickers for
            // such provinces a district level directly.
            if (!provinceItems.get(i).getName().contains("市")){
                for (int j = 0; j < onlyCity.size(); j++){
                    if (proId.equals(onlyCity.get(j).getProID())){
                        mList.add(onlyCity.get(j));
                        mCityNameList.add(onlyCity.get(j).getName());
                    }
                }
            }else {
                for (int m = 0; m < onlyAreaCity.size(); m++){
                    if (proId.equals(onlyAreaCity.get(m).getAreaSort())){
                        mList.add(onlyAreaCity.get(m));
                        mCityNameList.add(onlyAreaCity.get(m).getName());
                    }
                }
            }
            // An empty list is added even when nothing matches, which keeps index i aligned with
            // provinceItems.
            orAreaList.add(mList);
            orAreaNameList.add(mCityNameList);
        }
        // The name list is published before the object list, so a reader may briefly see a new
        // name list paired with the old object list.
        province_city_or_area_name = orAreaNameList;
        province_city_or_area = orAreaList;
    }

    /**
     * Builds the city level and the district level together in one pass, so the two levels share
     * the same j index for each city.
     */
    private static void createCityItems(){
        List<List<List<ThridAreaBean>>> cityAreaItems = new ArrayList<List<List<ThridAreaBean>>>();
        List<List<List<String>>> cityAreaItemsName = new ArrayList<List<List<String>>>();
        List<List<ProvinceBean.CityBean>> newCityItems = new ArrayList<List<ProvinceBean.CityBean>>();
        List<List<String>> newCityItemsName = new ArrayList<List<String>>();
        for (int i =0; i < provinceItems.size(); i++){
            List<ProvinceBean.CityBean> mList = new ArrayList<ProvinceBean.CityBean>();                 //该省所有的市
            List<String> mCityNameList = new ArrayList<String>();                         //循环出所有市名字
            String proId = provinceItems.get(i).getProID();

            List<List<String>> city_areaNameList = new ArrayList<List<String>>();
            List<List<ThridAreaBean>> city_areaList = new ArrayList<List<ThridAreaBean>>();
            for (int j = 0; j < onlyCity.size(); j++){
                if (proId.equals(onlyCity.get(j).getProID())){
                    mList.add(onlyCity.get(j));
                    mCityNameList.add(onlyCity.get(j).getName());

                    List<String> areaNameList = new ArrayList<String>();
                    List<ThridAreaBean> areaList = new ArrayList<ThridAreaBean>();
                    // For every matching city this scans all districts again. Districts are
                    // matched by city id, so a city with no districts gets an empty list at its
                    // index.
                    for (int m = 0; m < onlyAreaCity.size(); m++){
                        if (onlyCity.get(j).getCityID().equals(onlyAreaCity.get(m).getCityID())){
                            areaList.add(onlyAreaCity.get(m));
                            areaNameList.add(onlyAreaCity.get(m).getName());
                        }
                    }
                    city_areaList.add(areaList);
                    city_areaNameList.add(areaNameList);
                }
            }
            cityAreaItems.add(city_areaList);
            cityAreaItemsName.add(city_areaNameList);
            newCityItems.add(mList);
            newCityItemsName.add(mCityNameList);
        }
        // The nested area lists are published before the city lists, each name list just before
        // its object list.
        province_city_area_itemsName = cityAreaItemsName;
        province_city_area_items = cityAreaItems;
        cityItemsName = newCityItemsName;
        cityItems = newCityItems;
    }


    private void initSp() {
        SpUtils.init();
    }

    public static EloveApplication getInstance() {
        return EloveApplication.instance;
    }

    /**
     * MultiDex is installed here so that classes in secondary dex files can be loaded before
     * onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 初始化视频录制插件
     */
    private void initQuPaiRecord() {
        // Authentication comes first. The service lookup below follows it, and if that lookup
        // returns null the method shows a long toast and gives up.
        AuthTest.getInstance().initAuth(
                getApplicationContext(),
                "YOUR_QUPAI_APP_KEY",
                "YOUR_QUPAI_APP_SECRET",
                Constant.space);

        QupaiService qupaiService = QupaiManager.getQupaiService(this);
        if (qupaiService == null) {
            Toast.makeText(this,"视频录制插件没有初始化",Toast.LENGTH_LONG).show();
            return;
        }
        // The editor and the beauty control are turned off. The importer and the guide are turned
        // on.
        UISettings _UISettings = new UISettings() {
            @Override
            public boolean hasEditor() {
                return false;
            }

            @Override
            public boolean hasImporter() {
                return true;
            }

            @Override
            public boolean hasGuide() {
                return true;
            }

            @Override
            public boolean hasSkinBeautifer() {
                return false;
            }
        };
        // The +faststart muxer flag moves the MP4 index to the front of the file, so playback can
        // begin before the whole file is read.
        MovieExportOptions movie_options = new MovieExportOptions.Builder()
                .setVideoBitrate(mVideoBitrate)
                .configureMuxer("movflags", "+faststart")
                .build();
        //设置导出的视频分辨率
        ProjectOptions projectOptions = new ProjectOptions.Builder()
                .setVideoSize(480, 480)
                .setVideoFrameRate(30)
                .setDurationRange(mMinDurationLimit, mDurationLimit)
                .get();
        // Only one thumbnail is exported per recording.
        ThumbnailExportOptions thumbnailExportOptions = new ThumbnailExportOptions.Builder().setCount(1).get();

        // Recording starts on the front camera with beauty filtering switched off, though the
        // stored beauty progress value is still passed in.
        VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setBeautyProgress(beautySkinProgress)
                .setBeautySkinOn(false)
                .setMovieExportOptions(movie_options)
                .setThumbnailExportOptions(thumbnailExportOptions)
                .build();
        // The session info, project options and UI settings are handed to the service together,
        // and recording uses them from then on.
        qupaiService.initRecord(info, projectOptions, _UISettings);
    }
}

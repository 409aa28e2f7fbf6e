/*
 * Reads the running app's version from PackageManager. getVersionCode returns the versionCode as a
 * string through the application context; getVersion returns the versionName prefixed with "v"
 * through a given context. Either falls back to the version_error string resource when the lookup
 * throws.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyvonia.elove.R;
import com.cyvonia.elove.application.EloveApplication;

public class AppPhoneUtil {


    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static String getVersionCode()
    {
        String versionCode = null;
        try {

            PackageManager manager = EloveApplication.getAppContext().getPackageManager();
            // Flags 0 are enough because only the version fields are read.
            PackageInfo info = manager.getPackageInfo(EloveApplication.getAppContext().getPackageName(), 0);
            // e.g. versionCode 20 gives "20".
            versionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();


           // Any exception lands here, not only NameNotFoundException.
           versionCode = EloveApplication.getAppContext().getString(R.string.version_error);
        }

        return versionCode;
    }

    //获取版本名称
    public static String getVersion(Context mConext) {
        String version = null;
        try {
            PackageManager manager = mConext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mConext.getPackageName(), 0);
            // e.g. versionName "2.1.0" gives "v2.1.0"; a null versionName gives "vnull".
            version = "v"+info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = mConext.getString(R.string.version_error);
        }
        return version;
    }
}

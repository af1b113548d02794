/*
 * Holds app-wide static values: the package name and version data, read lazily from the package
 * manager of the application singleton and cached; storage directory paths; and the flow and log
 * flags that ApplicationBase refreshes. Each getter queries only while its cache still holds the
 * unset value (null, or -1 for the version code). A lookup failure prints the stack trace and
 * leaves the cache unset, so the next call tries again.
 */
package com.welravia.common.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * 描述: 应用程序信息
 * */
public class AppInfo {
    private static String packageName;
    private static int versionCode=-1;
    private static String versionName;

    public static ApplicationBase getApp() {
        return ApplicationBase.getInstance();
    }

    /**
     * Read once, when the class is loaded.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().getPath();

    public static String phoneDir = "phone";
    public static String baseDir = storageRoot + "/" + phoneDir + "/";

    /**
     * Strings are joined as is: with storageRoot /sdcard this returns /sdcard/phone//log/.
     */
    public static String getLogDir() {
        return baseDir + "/log/";
    }

    /**
     * Written by ApplicationBase at startup and again whenever its watched settings change.
     */
    public static boolean isFlowEnabled;
    public static boolean isLogEnabled;

    public static String getPackageName2() {
        if (packageName == null) {
            try {
                PackageInfo packageInfo = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
                packageName = packageInfo.packageName;
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
        }
        return packageName;
    }

    public static int getVersionCode() {
       if(versionCode == -1) {
            try {
                PackageInfo packageInfo = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
        }
        return versionCode;
    }

    public static String getVersionName() {
        if(versionName == null){
            try {
                PackageInfo packageInfo = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
        }
        return versionName;
    }
}

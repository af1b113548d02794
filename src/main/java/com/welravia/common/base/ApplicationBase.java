/*
 * Application subclass that publishes itself as a static instance and turns any uncaught exception
 * into a logged error followed by killing the process. It also keeps AppInfo's flow and log flags
 * and LogWriter's levels in step with system settings. onCreate sets the instance before
 * registering observers because AppInfo.getPackageName2 reaches the package manager through that
 * instance.
 */
package com.welravia.common.base;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.welravia.common.util.LogWriter;
import com.welravia.common.util.NetworkUtil;

public class ApplicationBase extends Application implements Thread.UncaughtExceptionHandler {
    private static String TAG = "ApplicationBase";
    private static ApplicationBase instance;
    private ContentObserver packageObserver;
    private ContentObserver flowObserver;
    private ContentObserver logObserver;
    public static BluetoothSocket bluetoothSocket;

    /**
     * Returns the object assigned in onCreate; if called earlier, it constructs a new
     * ApplicationBase that has not gone through onCreate.
     */
    public synchronized static ApplicationBase getInstance() {
        if (null == instance) {
            instance = new ApplicationBase();
        }
        return instance;
    }

    /**
     * Watches the "open_log" system setting; levels are also reset once right away so they match
     * the current value.
     */
    private void registerLogObserver() {
        logObserver = new LogSettingObserver(new Handler());
        getContentResolver().registerContentObserver(Settings.System.getUriFor("open_log"), false, logObserver);
        LogWriter.resetLevels();
    }


    /**
     * Both observers watch exact keys, the package name and the package name plus ".flow", and a
     * change to either rereads both flags. The flags are also set once here so they hold valid
     * values before any change arrives.
     */
    private void registerPackageObservers() {
        //注册应用程序是否有效Observer
        packageObserver = new FlowSettingObserver(new Handler());
        getContentResolver().registerContentObserver(Settings.System.getUriFor(AppInfo.getPackageName2()), false, packageObserver);

        //注册流量是否打开Observer
        flowObserver = new FlowSettingObserver(new Handler());
        getContentResolver().registerContentObserver(Settings.System.getUriFor(AppInfo.getPackageName2() + ".flow"), false, flowObserver);

        AppInfo.isFlowEnabled = NetworkUtil.isFlowEnabled(AppInfo.getPackageName2());
        AppInfo.isLogEnabled = NetworkUtil.isLogEnabled(AppInfo.getPackageName2());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogWriter.allowTag(TAG);
        this.instance = this;
        // Replaces the default handler for all threads, so every crash goes to uncaughtException
        // below.
        Thread.setDefaultUncaughtExceptionHandler(this);
        registerPackageObservers();
        registerLogObserver();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogWriter.error(TAG, "系统错误", ex);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private class FlowSettingObserver extends ContentObserver {

        public FlowSettingObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AppInfo.isFlowEnabled = NetworkUtil.isFlowEnabled(AppInfo.getPackageName2());
            AppInfo.isLogEnabled = NetworkUtil.isLogEnabled(AppInfo.getPackageName2());
        }
    }

    private class LogSettingObserver extends ContentObserver {

        public LogSettingObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogWriter.resetLevels();
        }
    }

}

package com.welravia.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.welravia.common.base.AppInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state, the phone's address, and the system switches that ApplicationBase watches.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The system setting "<package>.flow": data use is on unless it is set to 0.
     */
    public static boolean isFlowEnabled(String packageName) {
        return Settings.System.getInt(AppInfo.getApp().getContentResolver(), packageName + ".flow", 1) != 0;
    }

    /**
     * The system setting "open_log": logging is on when it is set to 1.
     */
    public static boolean isLogEnabled(String packageName) {
        return Settings.System.getInt(AppInfo.getApp().getContentResolver(), "open_log", 0) == 1;
    }

    /**
     * The first IPv4 address of an interface that is not loopback, or 127.0.0.1.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogWriter.warn("NetworkUtil", "getIpAddress", e);
        }
        return "127.0.0.1";
    }
}

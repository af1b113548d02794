/*
 * Reads and writes single values in the SharedPreferences file named "common". Each type has a
 * Context overload that does the work and a shorter overload that passes the application from
 * AppInfo.getApp. Writes use apply, which updates the in-memory map at once and persists to disk
 * in the background, so a read straight after a put already sees the new value.
 */
package com.welravia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welravia.common.base.AppInfo;

public class SpUtils {

    /**
     * Public and mutable, and read on every call, so changing it affects the mode passed to every
     * later getSharedPreferences call.
     */
    public static int mode = Context.MODE_PRIVATE;

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("common", mode);
        // Throws ClassCastException if the key holds a value of another type; the other typed
        // getters behave the same way.
        return sharedPreferences.getLong(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getLong(AppInfo.getApp(), key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("common", mode);
        return sp.getString(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getString(AppInfo.getApp(), key, defValue);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("common", mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // apply returns before the change reaches disk and, unlike commit, reports no success
        // result.
        editor.apply();
    }

    public static void remove(String key) {
        remove(AppInfo.getApp(), key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences("common", mode);
        return sp.getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(AppInfo.getApp(), key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences("common", mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("common", mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("common", mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        putLong(AppInfo.getApp(), key, value);
    }

    public static void putString(String key, String value) {
        putString(AppInfo.getApp(), key, value);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(AppInfo.getApp(), key, value);
    }
}

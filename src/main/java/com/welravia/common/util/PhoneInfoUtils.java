/*
 * Caches screen metrics and produces a persistent device identifier. All metric getters share one
 * loader that fills density and the pixel and dp sizes together; a getter reloads when its cached
 * value is zero or a refresh is requested. getUniqueId looks in memory, then SharedPreferences,
 * then a file in the public Documents folder. If all are empty it tries the telephony device ID,
 * the Android ID and the build serial in that order, and each loader does nothing once uniqueId is
 * set. As a last resort it generates a UUID and writes it to the file; the resulting value is then
 * stored in SharedPreferences.
 */
package com.welravia.common.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welravia.common.base.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Description - 手机信息工具类
 */
@TargetApi(19)
public class PhoneInfoUtils {

    private static String uniqueId;

    private static String uniqueIdKey = "unique_id";

    /**
     * Zero means "not loaded yet"; every size getter treats zero in its own field as the trigger
     * to call loadDisplayMetrics.
     */
    private static float density = 0;

    private static int screenWidthPx = 0;

    private static int screenHeightPx = 0;

    private static int screenWidthDp = 0;

    private static int screenHeightDp = 0;

    /**
     * Resolved at class load, so the Documents path stays fixed for the life of the process.
     */
    private static String documentsDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
    private static String uniqueIdFileName = "unique.txt";

    /**
     * 返回分辨率密度
     *
     * @param obtence false提取缓存中的分辨率，true重新提取分辨率
     * @return 密度
     */
    public static float getDensity(boolean obtence) {
        // A refresh also updates the four size fields, because loadDisplayMetrics writes all of
        // them at once.
        if (density == 0 || obtence) {
            loadDisplayMetrics();
        }

        return density;
    }

    /**
     * 返回手机屏幕密度
     *
     * @return 密度
     */
    public static float getDensity() {
        return getDensity(false);
    }

    /**
     * 返回手机屏幕像素宽度
     *
     * @param obtence false提取缓存中的分辨率，true重新提取分辨率
     * @return 像素宽度
     */
    public static int getWidthPx(boolean obtence) {
        if (screenWidthPx == 0 || obtence) {
            loadDisplayMetrics();
        }
        return screenWidthPx;
    }

    /**
     * 返回手机屏幕像素宽度
     *
     * @return 像素宽度
     */
    public static int getWidthPx() {
        return getWidthPx(false);
    }

    /**
     * 返回手机屏幕像素高度
     *
     * @param obtence false提取缓存中的分辨率，true重新提取分辨率
     * @return 像素高度
     */
    public static int getHeightPx(boolean obtence) {
        if (screenHeightPx == 0 || obtence) {
            loadDisplayMetrics();
        }
        return screenHeightPx;
    }

    /**
     * 返回手机屏幕像素高度
     *
     * @return 像素高度
     */
    public static int getHeightPx() {
        return getHeightPx(false);
    }

    /**
     * 返回手机屏幕Dp宽度
     *
     * @param obtence false提取缓存中的分辨率，true重新提取分辨率
     * @return Dp宽度
     */
    public static int getWidthDp(boolean obtence) {
        if (screenWidthDp == 0 || obtence) {
            loadDisplayMetrics();
        }
        return screenWidthDp;
    }

    /**
     * 返回手机屏幕Dp宽度
     *
     * @return Dp宽度
     */
    public static int getWidthDp() {
        return getWidthDp(false);
    }

    /**
     * 返回手机屏幕Dp高度
     *
     * @param obtence false提取缓存中的分辨率，true重新提取分辨率
     * @return Dp高度
     */
    public static int getHeightDp(boolean obtence) {
        if (screenHeightDp == 0 || obtence) {
            loadDisplayMetrics();
        }
        return screenHeightDp;
    }

    /**
     * 返回手机屏幕Dp高度
     *
     * @return Dp高度
     */
    public static int getHeightDp() {
        return getHeightDp(false);
    }

    /**
     * 提取分辨率
     */
    private static void loadDisplayMetrics() {
        DisplayMetrics dm = AppInfo.getApp().getResources().getDisplayMetrics();

        //缓存数据
        float tempdensity = dm.density;
        int tempscreenWidthPx = dm.widthPixels;
        int tempscreenHeightPx = dm.heightPixels;

        PhoneInfoUtils.density = tempdensity;

        screenWidthPx = tempscreenWidthPx;
        screenHeightPx = tempscreenHeightPx;

        // Rounds to the nearest dp by adding 0.5 before truncating. For example, 1080 px at
        // density 2.75 gives 392.7 + 0.5 = 393.2, stored as 393.
        screenWidthDp = (int) (tempscreenWidthPx / tempdensity + 0.5f);
        screenHeightDp = (int) (tempscreenHeightPx / tempdensity + 0.5f);
    }

    /**
     * 获取设备唯一标识
     *
     * @param context
     * @return
     */
    public static String getUniqueId(Context context) {

        // Memory hit. The next branch assigns the preference value to uniqueId inside its own
        // condition, so a preference miss leaves the field empty rather than null before the later
        // steps run.
        if (!TextUtils.isEmpty(uniqueId)) {
            LogWriter.error("PhoneInfoUtils", "getUniqueID: 内存中获取" + uniqueId);
        } else if (!TextUtils.isEmpty(uniqueId = SpUtils.getString(uniqueIdKey, ""))) {
            LogWriter.error("PhoneInfoUtils", "getUniqueID: SP中获取" + uniqueId);
        } else if (TextUtils.isEmpty(uniqueId)) {
            // 获取外部存储中的数据
            readUniqueIdFile(context);
            //获取唯一ID
            if (TextUtils.isEmpty(uniqueId)) {
                //获取DEVID
                loadDeviceId(context);
                //获取AndroidID
                loadAndroidId(context);
                //获取SN
                loadSerialNumber();
                // 生成随机ID，写入本地存储，再存储到SP
                writeUniqueIdFile(context);
                // Reached whether the ID came from telephony, the Android ID, the serial or a
                // fresh UUID, so the preference store always receives the chosen value. Only a
                // UUID is also written to the file, because writeUniqueIdFile returns early when
                // uniqueId is already set.
                SpUtils.putString(uniqueIdKey, uniqueId);

            } else {
                LogWriter.error("PhoneInfoUtils", "getUniqueID: 外部存储中获取" + uniqueId);
            }
        }
        return uniqueId;
    }

    /**
     * 生成随机ID，写入本地存储
     */
    private static void writeUniqueIdFile(Context context) {
        //生成UUID
        if (!TextUtils.isEmpty(uniqueId)) {
            // Keeps an ID taken from the device from being replaced by a UUID, so the file is
            // created only for generated IDs.
            return;
        }

        uniqueId = UUID.randomUUID().toString();
        LogWriter.error("PhoneInfoUtils", "getUniqueID: UUID生成成功" + uniqueId);

        //写入本地文件
        File directory = new File(documentsDirectory + File.separator + context.getApplicationContext().getPackageName());
        if (!directory.exists()) {
            directory.mkdirs();
        }


        File file = new File(directory, uniqueIdFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // FileOutputStream truncates any existing content, so the file holds only this ID,
            // encoded in the platform default charset.
            out.write(uniqueId.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取外部存储中的ID
     */
    private static void readUniqueIdFile(Context context) {
        File directory = new File(documentsDirectory + File.separator + context.getApplicationContext().getPackageName());
        File file = new File(directory, uniqueIdFileName);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // The buffer is sized to the file length, and its content becomes uniqueId as-is,
                // without trimming, decoded with the default charset.
                byte[] buffer = new byte[(int) file.length()];
                in.read(buffer);
                uniqueId = new String(buffer);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    // 仅在 API 27 及以下获取 DeviceId
    @SuppressLint("MissingPermission")
    private static void loadDeviceId(Context context) {
        //获取DEVID
        if (!TextUtils.isEmpty(uniqueId)) {
            return;
        }
        // O_MR1 is API 27. On newer versions this loader does nothing, and the Android ID is tried
        // next.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any failure here, such as a SecurityException when phone permission is missing,
                // is caught below and leaves uniqueId untouched.
                String out = tm.getDeviceId();
                if (TextUtils.isEmpty(out)) {
                    return;
                }
                uniqueId = out;
                LogWriter.error("PhoneInfoUtils", "getUniqueID: DeviceId获取成功" + uniqueId);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private static void loadSerialNumber() {
        //获取SN
        if (!TextUtils.isEmpty(uniqueId)) {
            return;
        }
        // An empty serial returns without setting uniqueId, which leaves UUID generation as the
        // next step.
        String out = Build.SERIAL;
        if (TextUtils.isEmpty(out)) {
            return;
        }
        uniqueId = out;
        LogWriter.error("PhoneInfoUtils", "getUniqueID: SNID获取成功" + uniqueId);
    }


    private static void loadAndroidId(Context context) {
        //获取AndroidID
        if (!TextUtils.isEmpty(uniqueId)) {
            return;
        }
        try {
            // An empty result or the excluded fixed value returns without setting uniqueId, so the
            // serial number step runs next.
            String out = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(out)) {
                return;
            }
            // 排除固定值"9774d56d682e549c"
            if ("9774d56d682e549c".equals(out)) {
                return;
            }
            uniqueId = out;
            LogWriter.error("PhoneInfoUtils", "getUniqueID: AndroidID获取成功" + uniqueId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}

/*
 * Checks the runtime environment and stops the process when it looks unsafe. enforceSafeDevice
 * calls isSafeDevice, which fails on an attached debugger, signs of a hook framework, or CPU info
 * containing either of two vendor words; any hit kills the process. Hook detection combines three
 * probes: installed package names, mapped .so and .jar paths in /proc/<pid>/maps, and class and
 * method names on a freshly captured stack trace. Root detection is separate and only shows a
 * warning toast, based on the ls -l output of the first su binary found.
 */
package com.welravia.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 安全辅助工具
 */
public class SecurityUtils {

    /**
     * Joins all output lines with no separator. On any exception it returns whatever was read so
     * far, which may be empty.
     */
    private static String runCommand(String[] command) {
        ProcessBuilder cmd;
        String result = "";

        try {
            cmd = new ProcessBuilder(command);
            Process process = cmd.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            process.getInputStream().close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void enforceSafeDevice() {
        // Runs before the root check, so an unsafe device exits without ever showing the root
        // warning.
        if (!isSafeDevice()) {
            //不安全的环境
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        if (isRooted()) {
            ToastUtils.showToast(AppUtils.getApplication(), "当前手机已获取超级权限，请注意保护账号安全");
        }
    }

    /**
     * 通过扫描软件名来寻找可能安装的hook框架
     */
    private static boolean hasHookApps(Context context) {
        boolean hookDetectedFlag = false;

        // Stops at the first of the two listed package names it finds, and returns false if
        // neither is installed.
        List<ApplicationInfo> mlistAppInfo = context
                .getPackageManager().
                        getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo info : mlistAppInfo) {
            if (info.packageName.equals("de.robv.android.xposed.installer")) {
                hookDetectedFlag = true;
                Log.wtf("HookDetection", "Xposed found on the system.");
                break;
            }
            if (info.packageName.equals("com.saurik.substrate")) {
                hookDetectedFlag = true;
                Log.wtf("HookDetection", "Substrate found on the system.");
                break;
            }
        }
        return hookDetectedFlag;
    }


    /**
     * 通过调用 android.os.Debug#isDebuggerConnected() 来判断是否Debug模式
     */
    public static boolean isDebuggerAttached() {

        if (Debug.isDebuggerConnected()) {
            return true;
        }

        return false;
    }



    /**
     * 判断是否存在被注入的模块
     * @param context
     * @return
     */
    public static boolean isHooked(Context context) {

        // Probes run left to right and stop at the first positive. An exception inside
        // hasHookInMaps is swallowed there and counts as no detection.
        return hasHookApps(context) || hasHookInMaps() || hasHookInStack();

    }

    /**
     * 检查内存是否存在特征模块
     * 遍历/proc/{pid}/maps文件中所有已加载的lib或jar文件，并比较特征值
     * 如已找到匹配的lib或jar文件，表示该进程是不受信的。
     * 如需求发现更多注入方法，可添加自身的特征值进行检测。
     * @return
     */
    private static boolean hasHookInMaps() {
        boolean hookDetected = false;

        try {
            BufferedReader reader = null;
            Set<String> libraries = new HashSet<String>();
            // /proc/<pid>/maps lists each memory mapping of this process, with the mapped file
            // path as the last space-separated field.
            String map_path = "/proc/" + android.os.Process.myPid() + "/maps";
            reader = new BufferedReader(new FileReader(map_path));
            String line;
            while ((line = reader.readLine()) != null) {
                // Keeps only lines ending in .so or .jar, and puts the path after the last space
                // into a set so each library is checked once.
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    libraries.add(line.substring(n + 1));
                }
            }
            reader.close();

            for (String library : libraries) {

                if (library.contains("com.saurik.substrate")) {
                    hookDetected = true;
                    Log.wtf("HookDetection", "Substrate shared object found: " + library);
                    break;
                }

                if (library.contains("XposedBridge.jar")) {
                    hookDetected = true;
                    Log.wtf("HookDetection", "Xposed JAR found: " + library);
                    break;
                }
            }


        } catch (Exception e) {
            Log.wtf("HookDetection", e.toString());
        }
        return hookDetected;
    }

    /**
     * 主动创造一个调用栈来进行特征检测
     * 正常的调用栈中存在com.android.internal.os.ZygoteInit
     * 只会有一个，如果被hook 则可能会有两个
     * @return
     */
    private static boolean hasHookInStack() {
        boolean hookDetected = false;
        try {
            // Throwing and catching a local exception captures the current call stack, which is
            // then scanned from the innermost frame outward.
            throw new Exception("findhook");
        } catch (Exception e) {

            int zygoteInitCount = 0;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {

                /**
                 * 查找Substrate
                 */
                // Substrate hooking common.
                if (stackTraceElement.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    zygoteInitCount++;
                    // The first ZygoteInit frame is allowed; the second one counts as a detection.
                    if (zygoteInitCount == 2) {
                        hookDetected = true;
                        Log.wtf("HookDetection", "Substrate is active on the device.");
                        break;
                    }
                }
                // Substrate hooking after unpacking.
                if (stackTraceElement.getClassName().equals("com.saurik.substrate.MS$2")
                        && stackTraceElement.getMethodName().equals("invoked")) {
                    hookDetected = true;
                    Log.wtf("HookDetection", "A method on the stack trace has been hooked using Substrate.");
                    break;
                }
                // The Xposed framework.
                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && stackTraceElement.getMethodName().equals("main")) {
                    hookDetected = true;
                    Log.wtf("HookDetection", "Xposed is active on the device.");
                    break;
                }
                // Xposed hooking.
                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && stackTraceElement.getMethodName().equals("handleHookedMethod")) {
                    hookDetected = true;
                    Log.wtf("HookDetection", "A method on the stack trace has been hooked using Xposed.");
                    break;
                }
            }

        }
        return hookDetected;
    }


    public static boolean isRooted() {
        //root权限检测
        String binPath = "/system/xbin/";
        String binPath2 = "/system/bin/";
        String binPath3 = "/system/sbin/";
        String binPath4 = "/sbin/";
        String binPath5 = "/vendor/bin/";
        String binPath6 = "/su/bin/";
        // Each directory is probed for an su file, and the first one that exists decides the
        // result.
        String[] paths = {binPath, binPath2, binPath3, binPath4, binPath5, binPath6};
        try {
            for (String path : paths) {
                String su_path = path + "su";
                File file = new File(su_path);
                if (file.exists()) {
                    // In ls -l output for a root-owned file, the owner and group columns both read
                    // root, as in "-rwsr-xr-x root root ... su", which gives two occurrences and a
                    // true result.
                    String result = runCommand(new String[]{"ls", "-l", su_path});
                    Log.d("cyb", "isRooted=" + result);

                    //只检查找到的第一个su：ls -l 输出中"root"出现不止一次时视为已root
                    return !TextUtils.isEmpty(result) && result.indexOf("root") != result.lastIndexOf("root");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when no su path exists or when an exception is thrown in the loop.
        return false;

    }


    /**
     * 检查运行环境是否安全：未连接调试器、未检测到注入框架、CPU不是intel或amd。
     *
     * @return true表示环境安全，false则不是
     */
    public static boolean isSafeDevice() {

        if (isDebuggerAttached()) {                 // 判断是否开启调试工具
            return false;
        }

        if (isHooked(AppUtils.getApplication())) {                      // 判断安全框架
            return false;
        }

        if (isIntelOrAmdCpu()) {                   //判断是否是x86虚拟机
            return false;
        }

        return true;
    }

    public static boolean isIntelOrAmdCpu() {
        boolean result = false;
        String cpuInfo = readCpuInfo();

        // Matches the words anywhere in the lowercased cpuinfo text, not only on a vendor line. If
        // reading fails, readCpuInfo returns an empty string and this returns false.
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            result = true;
        }

        return result;
    }

    public static String readCpuInfo() {
        String result = "";
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            // Lowercased here so isIntelOrAmdCpu can compare against lowercase literals; lines are
            // joined with no separator.
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

}

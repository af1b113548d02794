/*
 * Exposes the application singleton from ApplicationBase and derives two lazily cached identity
 * values from it. getPackageName asks PackageManager for the running package's info and keeps the
 * name in a static field. getSignatureSha1 builds on it: it hashes the first signing certificate
 * with SHA1 and hex-encodes it through ByteUtils. The static appName and sdcardPath fields are
 * evaluated when the class loads, so the application instance must exist before AppUtils is first
 * touched.
 */
package com.welravia.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;

import com.welravia.common.R;
import com.welravia.common.base.ApplicationBase;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

    /**
     * Read during class initialization, so ApplicationBase.getInstance must already return a live
     * instance, or loading AppUtils fails.
     */
    public static String appName = getApplication().getResources().getString(R.string.app_name);
    public static String sdcardPath = Environment.getExternalStorageDirectory().getPath();

    static {
        String rootPath = sdcardPath + "/" + appName + "/";// app资源
    }

    private static String packageName;

    private static String signatureHash;

    /**
     * <pre>
     * 获取ApplicationBase实例
     * 调用者应知道它返回的对象是 ApplicationBase 的子类
     * 而不是单单的 ApplicationBase 本身。
     *
     * @return {@link ApplicationBase ApplicationBase} 的全局单例实例
     * </pre>
     */
    public static ApplicationBase getApplication() {
        return ApplicationBase.getInstance();
    }

    /**
     * Returns the application package name
     */
    public static String getPackageName() {
        // Uses an empty check rather than a null check, so a failed lookup leaves the field null
        // and the next call tries again.
        if (TextUtils.isEmpty(packageName)) {
            PackageManager mPackageManager = AppUtils.getApplication().getPackageManager();
            PackageInfo mPackageInfo;
            try {
                mPackageInfo = mPackageManager.getPackageInfo(AppUtils.getApplication().getPackageName(), 0);
                packageName = mPackageInfo.packageName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return packageName;
    }

    /**
     * Returns the signature SHA1 string for the application
     */
    public static String getSignatureSha1() {
        // Only null means "not computed". If either exception is caught, the field stays null,
        // this call returns null, and a later call tries again.
        if (signatureHash == null) {
            Context context = getApplication();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(),
                        PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;

                byte[] cert = signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA1");
                byte[] publicKey = md.digest(cert);
                String result = ByteUtils.toHexString(publicKey);

                // Removes any spaces from the hex text so the result is one continuous string.
                signatureHash = result.replace(" ", "");

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }
        return signatureHash;
    }


}

/*
 * Declares native checks and key lookup from the semjni library, which is loaded when the class
 * initializes.
 */
package com.welravia.common.util;

public class JniUtil {

    // Loads the semjni native library.
    static {
        System.loadLibrary("semjni");
    }

    public native boolean checkAppSignature(String pkgName);
    public native boolean checkServerKey(String key);
    public native String getKey(String template);
}

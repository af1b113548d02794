/*
 * Returns a pixel offset for a dimension resource through the application's Resources, with
 * getInstance handing out the helper object.
 */
package com.welravia.common.util;

import android.content.Context;

/**
 * Description - 资源读取工具类
 */
public class ResourceHelper {
    private static ResourceHelper mInstance;

    private static Context appContext;

    public static ResourceHelper getInstance() {
        // appContext 从未赋值，因此每次调用都会新建实例
        if (mInstance == null || appContext == null) {
            mInstance = new ResourceHelper();
        }
        return mInstance;
    }

    public int getPixelOffset(int resId) {

        // getDimensionPixelOffset truncates the scaled dimension to whole pixels, so 10.6 px
        // becomes 10.
        int result = (int) AppUtils.getApplication().getResources().getDimensionPixelOffset(resId);
        return result;
    }
}

/*
 * Loads a canned JSON response from the assets folder at response/<name>.json and returns its
 * text, or null when the asset cannot be opened.
 */
package com.welravia.common.util;

import com.welravia.common.base.AppInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p/>
 * Description - 快速读取asset中json数据
 */
public class AssetUtils {

    public static String readResponseJson(String name) {

        InputStream in = null;
        try {
            in = AppInfo.getApp().getAssets().open("response/" + name + ".json");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return StreamUtils.readStream(in);
    }
}

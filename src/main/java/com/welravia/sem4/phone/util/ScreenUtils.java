/*
 * Keeps the DisplayMetrics of the context's resources, taken when built, and answers the screen
 * width and height in pixels from them.
 */
package com.welravia.sem4.phone.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels.
 */
public class ScreenUtils {
    private final DisplayMetrics metrics;

    private ScreenUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenUtils getInstance(Context context) {
        // Makes a new instance on every call; nothing is cached.
        return new ScreenUtils(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}

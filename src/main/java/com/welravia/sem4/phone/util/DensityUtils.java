/*
 * Converts dp to whole pixels with the screen density.
 */
package com.welravia.sem4.phone.util;

import android.content.Context;

/**
 * Conversions between dp and pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

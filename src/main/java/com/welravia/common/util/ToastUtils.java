/*
 * Shows short or long text toasts while reusing one static Toast, so a new message replaces the
 * text of the current toast instead of queuing another. getToast recreates the Toast when the
 * cached one's view belongs to a different Context.
 */
package com.welravia.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 屏幕提示信息<Br/>
 * <p/>
 * 〈Toast〉
 */
public class ToastUtils {

    private static Toast toast;

    private static Toast getToast(Context context) {

        // Compares contexts with equals, so callers that always pass the application context keep
        // reusing the same toast.
        if (toast != null && toast.getView() != null
                && !toast.getView().getContext().equals(context)) {
            toast.cancel();
            toast = null;
        }

        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        return toast;
    }


    public static void showToast(Context context, int resId) {

        showToast(context, context.getResources().getString(resId), false);

    }

    public static void showToast(Context context, String message) {

        showToast(context, message, false);

    }

    public static void showToast(Context context, String message, boolean isLongDuration) {

        LogWriter.debug("ToastUtils", "showToast:" + message);

        // Null or empty messages show nothing, though the log line above still runs.
        if ((message != null) && (message.length() > 0)) {

            // getToast is called three times here but returns the same cached instance each time
            // for the same context.
            getToast(context).setDuration(isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            getToast(context).setText(message);
            getToast(context).show();

        }
    }


    public static void showLongToast(Context context, int resId) {

        showToast(context, context.getResources().getString(resId), true);

    }

    public static void showCenteredToast(Context context, String message) {
        if (context != null && message != null && message.length() > 0) {
            Toast toast = getToast(context);
            toast.setText(message);
            // The gravity stays on the shared instance, so later toasts that reuse it also appear
            // centered until the instance is recreated.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    public static void showLongToast(Context context, String message) {

        showToast(context, message, true);

    }
}

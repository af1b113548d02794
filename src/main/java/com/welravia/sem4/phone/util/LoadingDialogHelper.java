/*
 * Keeps one shared LoadingDialog in a static field. showDialog reuses it for the same Context, and
 * for a different Context dismisses it and makes a new one. It then applies the cancel flags and
 * message and shows it. dismissLoading hides the shared dialog but keeps the field, so the next
 * show for the same Context reuses it.
 */
package com.welravia.sem4.phone.util;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.view.LoadingDialog;

/**
 * 加载对话框
 */
public class LoadingDialogHelper {
    /**
     * This static reference holds the Context it was built with until a different Context replaces
     * it.
     */
    private static LoadingDialog dialog;

    /**
     * 显示加载对话框
     *
     * @param context
     * @return
     */
    public static LoadingDialog showLoading(Context context) {
        return showLoading(context, context.getString(R.string.loading));
    }

    /**
     * @param context 上下文
     * @param msg     描述
     * @return
     */
    public static LoadingDialog showLoading(Context context, String msg) {
        return showDialog(context, msg, false, false);
    }

    /**
     * 显示DIALOG
     *
     * @param context             上下文
     * @param msg                 描述
     * @param canTouchOutsideFlag 点击外边是否可消失
     * @param cancelFlag          按返回键销毁窗口
     * @return 加载DIALOG
     */
    public static LoadingDialog showDialog(Context context, String msg, boolean canTouchOutsideFlag, boolean cancelFlag) {
        if (context == null) {
            return null;
        }
        if (dialog == null) {
            //如果为空，创建新的
            dialog = new LoadingDialog(context);
        } else {
            //如果不为空，判断生成dialog时的Context 和 当前的Context是否是同一个
            if (!dialog.getOwnerContext().equals(context)) {
                //不相同，需要重新生成dialog
                dismissDialog(dialog);
                dialog = new LoadingDialog(context);
            }

        }
        // A dialog built on the Application context has no activity window, so it is given the
        // system alert window type.
        if ((dialog.getOwnerContext() instanceof Application) && (dialog.getWindow() != null)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.setCanceledOnTouchOutside(canTouchOutsideFlag);
        dialog.setCancelable(cancelFlag);
        dialog.setLoadingText(msg);
        dialog.show();
        return dialog;
    }

    /**
     * 销毁dialog
     */
    public static void dismissLoading() {
        dismissDialog((LoadingDialog) null);
    }

    /**
     * 销毁dialog
     */
    public static void dismissDialog(LoadingDialog loadingDialog) {
        if (loadingDialog == null) {
            loadingDialog = dialog;
        }
        if (loadingDialog != null) {
            try {
                // Any exception from dismiss is swallowed, so dismissing never throws to the
                // caller.
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}

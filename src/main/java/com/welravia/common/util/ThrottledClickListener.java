/*
 * Click listener that passes a click to onThrottledClick unless the same view was accepted within
 * the last second; a click on a different view always passes and restarts the timer for that view.
 */
package com.welravia.common.util;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener {

    //最近一次的事件毫秒数
    private long lastClickTime = 0;
    //最近一次的控件ID
    private int lastViewId = -1;

    protected abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        Calendar rightNow = Calendar.getInstance();
        long currentTime = rightNow.getTimeInMillis();
        int currentViewId = v.getId();
        // True means more than 1000 ms have passed since the last accepted click; for example,
        // clicks on one view at 0 and 800 ms drop the second, and a click at 1,200 ms passes.
        boolean isFastClick = currentTime - lastClickTime > 1000;
        boolean isSameViewId = lastViewId == currentViewId;
        
        // Rejected clicks leave lastClickTime unchanged, so repeated fast clicks do not extend the
        // wait.
        if (isSameViewId) {
            if (isFastClick) {
                lastClickTime = currentTime;
                onThrottledClick(v);
            }
        } else {
            lastViewId = currentViewId;
            lastClickTime = currentTime;
            onThrottledClick(v);
        }
    }
}

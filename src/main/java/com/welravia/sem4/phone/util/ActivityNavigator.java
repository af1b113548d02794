/*
 * Wraps activity launching: every public method ends in the three-argument startActivity, which
 * builds an explicit Intent, adds the optional extras and starts it from the given activity. The
 * slide variants then replace the transition animation, and the finish variants close the calling
 * activity. One instance is created eagerly and returned by getInstance.
 */
package com.welravia.sem4.phone.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welravia.sem4.phone.R;

/**
 * 页面跳转
 */
public class ActivityNavigator {
    private static ActivityNavigator instance = new ActivityNavigator();

    private ActivityNavigator() {
    }

    public synchronized static ActivityNavigator getInstance() {
        if (instance == null) {
            instance = new ActivityNavigator();
        }
        return instance;
    }

    public void startActivity(Activity activity, Class<?> toClass) {
        startActivity(activity, toClass, null);
    }

    public void startActivity(Activity activity, Class<?> toClass, Bundle bundle) {
        // A null activity is only logged here and nothing is started.
        if (activity == null) {
            Log.e("ActivityStackManager", "null==activity");
            return;
        }
        Intent intent = new Intent(activity, toClass);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public void startActivityWithSlide(Activity activity, Class<?> toClass) {
        startActivityWithSlide(activity, toClass, null);
    }

    public void startActivityWithSlide(Activity activity, Class<?> toClass, Bundle bundle) {
        startActivity(activity, toClass, bundle);
        // overridePendingTransition has to come straight after startActivity to apply to this
        // transition, which is why it follows the shared start call.
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_right);
    }

    public void startAndFinish(Activity activity, Class<?> toClass) {
        startAndFinish(activity, toClass, null);
    }

    public void startAndFinish(Activity activity, Class<?> toClass, Bundle bundle) {
        startActivity(activity, toClass, bundle);
        // Finishing after the start takes the caller off the back stack, so pressing back from the
        // new screen does not return to it.
        activity.finish();
    }
}

/*
 * Binds the splash layout's root, skip label and picture view into a SplashActivity's fields by
 * id, with no click handlers. unbind nulls those fields again and refuses to run twice.
 */
package com.welravia.sem4.phone.splash.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mViewSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'mViewSplash'", RelativeLayout.class);
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The target field is cleared just below, so this check is what rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewSplash = null;
    target.mTvSkip = null;
    target.mIvPic = null;
  }
}

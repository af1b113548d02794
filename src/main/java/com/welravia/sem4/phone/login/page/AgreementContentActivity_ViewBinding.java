/*
 * Binds AgreementContentActivity's back icon field to the iv_back view and clears it in unbind. No
 * click listener is set here, because the activity attaches its own in initData.
 */
package com.welravia.sem4.phone.login.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class AgreementContentActivity_ViewBinding implements Unbinder {
  private AgreementContentActivity mTarget;

  @UiThread
  public AgreementContentActivity_ViewBinding(AgreementContentActivity target, View source) {
    this.mTarget = target;

    // Fails with an error naming mIvBack if the layout lacks iv_back or it is not an ImageView.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementContentActivity target = this.mTarget;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mIvBack = null;
  }
}

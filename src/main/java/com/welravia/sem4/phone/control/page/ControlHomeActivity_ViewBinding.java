/*
 * Copies the four views with the matching ids from the source view into the activity's fields,
 * checking their types. unbind clears those fields so the activity no longer holds the views.
 */
package com.welravia.sem4.phone.control.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.util.NoScrollViewPager;

public class ControlHomeActivity_ViewBinding implements Unbinder {
  private ControlHomeActivity target;

  @UiThread
  public ControlHomeActivity_ViewBinding(ControlHomeActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTvBluetoothPark = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_park, "field 'mTvBluetoothPark'", TextView.class);
    target.mTvRemoteControl = Utils.findRequiredViewAsType(source, R.id.tv_remote_control, "field 'mTvRemoteControl'", TextView.class);
    target.mTvBluetoothControl = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_control, "field 'mTvBluetoothControl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlHomeActivity target = this.target;
    // A second unbind throws instead of passing silently, because target was nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvBluetoothPark = null;
    target.mTvRemoteControl = null;
    target.mTvBluetoothControl = null;
  }
}

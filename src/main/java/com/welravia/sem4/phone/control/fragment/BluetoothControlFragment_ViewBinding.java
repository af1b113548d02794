/*
 * Fills the fragment's five view fields from the inflated layout by id, and clears them again on
 * unbind. Each lookup fails unless a view with that id exists and has the requested type, and the
 * string names the field in that error.
 */
package com.welravia.sem4.phone.control.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class BluetoothControlFragment_ViewBinding implements Unbinder {
  private BluetoothControlFragment target;

  @UiThread
  public BluetoothControlFragment_ViewBinding(BluetoothControlFragment target, View source) {
    this.target = target;

    target.mIvControlUp = Utils.findRequiredViewAsType(source, R.id.iv_control_up, "field 'mIvControlUp'", ImageButton.class);
    target.mIvControlDown = Utils.findRequiredViewAsType(source, R.id.iv_control_down, "field 'mIvControlDown'", ImageButton.class);
    target.mIvControlLeft = Utils.findRequiredViewAsType(source, R.id.iv_control_left, "field 'mIvControlLeft'", ImageButton.class);
    target.mIvControlRight = Utils.findRequiredViewAsType(source, R.id.iv_control_right, "field 'mIvControlRight'", ImageButton.class);
    target.mIvControlExit = Utils.findRequiredViewAsType(source, R.id.iv_control_exit, "field 'mIvControlExit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothControlFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of this layout.
    target.mIvControlUp = null;
    target.mIvControlDown = null;
    target.mIvControlLeft = null;
    target.mIvControlRight = null;
    target.mIvControlExit = null;
  }
}

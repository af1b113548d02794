/*
 * Butter Knife binding for BluetoothParkInFragment. It finds the image button, the animation image
 * and the exit button, assigns them to the fragment's fields and routes only exit clicks to
 * onClick; unbind clears all three fields and that listener.
 */
package com.welravia.sem4.phone.control.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class BluetoothParkInFragment_ViewBinding implements Unbinder {
  private BluetoothParkInFragment target;

  private View viewBtnParkingExitIn;

  @UiThread
  public BluetoothParkInFragment_ViewBinding(final BluetoothParkInFragment target, View source) {
    this.target = target;

    View view;
    // These two views get no listener here; the fragment adds the touch listener itself.
    target.mIvParking = Utils.findRequiredViewAsType(source, R.id.iv_parking_in, "field 'mIvParking'", ImageButton.class);
    target.mIvParkingGif = Utils.findRequiredViewAsType(source, R.id.iv_parking_in_gif, "field 'mIvParkingGif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_parking_exit_in, "field 'mBtnExit' and method 'onClick'");
    target.mBtnExit = Utils.castView(view, R.id.btn_parking_exit_in, "field 'mBtnExit'", Button.class);
    viewBtnParkingExitIn = view;
    // Exit clicks pass through Butter Knife's debouncing listener before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothParkInFragment target = this.target;
    // Throws if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvParking = null;
    target.mIvParkingGif = null;
    target.mBtnExit = null;

    // Only the exit button had a listener, so only it is cleared.
    viewBtnParkingExitIn.setOnClickListener(null);
    viewBtnParkingExitIn = null;
  }
}

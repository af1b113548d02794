/*
 * Butter Knife binding for BluetoothParkFragment. It finds the park-in and park-out buttons,
 * stores them in the fragment's fields and sends both buttons' clicks to the one onClick, which
 * tells them apart by view id; unbind reverses all of this.
 */
package com.welravia.sem4.phone.control.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class BluetoothParkFragment_ViewBinding implements Unbinder {
  private BluetoothParkFragment target;

  private View viewBtnParkingIn;

  private View viewBtnParkingOut;

  @UiThread
  public BluetoothParkFragment_ViewBinding(final BluetoothParkFragment target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.btn_parking_in, "field 'mBtnParkIn' and method 'onClick'");
    target.mBtnParkIn = Utils.castView(view, R.id.btn_parking_in, "field 'mBtnParkIn'", Button.class);
    viewBtnParkingIn = view;
    // The same debounced listener shape is used for both buttons, each forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_parking_out, "field 'mBtnParkOut' and method 'onClick'");
    target.mBtnParkOut = Utils.castView(view, R.id.btn_parking_out, "field 'mBtnParkOut'", Button.class);
    viewBtnParkingOut = view;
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
    BluetoothParkFragment target = this.target;
    // Throws if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnParkIn = null;
    target.mBtnParkOut = null;

    // Both listeners are removed so the buttons no longer reference the fragment.
    viewBtnParkingIn.setOnClickListener(null);
    viewBtnParkingIn = null;
    viewBtnParkingOut.setOnClickListener(null);
    viewBtnParkingOut = null;
  }
}

/*
 * Connects the fragment's five view fields to views in the given layout by id and routes clicks on
 * the open-bluetooth text to the fragment's onClick; unbind undoes both.
 */
package com.welravia.sem4.phone.control.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class BluetoothControlConnectFragment_ViewBinding implements Unbinder {
  private BluetoothControlConnectFragment target;

  private View openBluetoothView;

  @UiThread
  public BluetoothControlConnectFragment_ViewBinding(final BluetoothControlConnectFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, so every bound view must
    // exist there.
    view = Utils.findRequiredView(source, R.id.tv_open_bluetooth, "field 'tvOpenBluetooth' and method 'onClick'");
    target.tvOpenBluetooth = Utils.castView(view, R.id.tv_open_bluetooth, "field 'tvOpenBluetooth'", TextView.class);
    openBluetoothView = view;
    // DebouncingOnClickListener adds its own click debounce in front of the 500 ms check in
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvBluetoothPrompt = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_prompt, "field 'tvBluetoothPrompt'", TextView.class);
    target.ivBluetoothState = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth_state, "field 'ivBluetoothState'", ImageView.class);
    target.llBottomPrompt = Utils.findRequiredViewAsType(source, R.id.ll_bottom_prompt, "field 'llBottomPrompt'", LinearLayout.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothControlConnectFragment target = this.target;
    // A second unbind throws; target is nulled first so that any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpenBluetooth = null;
    target.tvBluetoothPrompt = null;
    target.ivBluetoothState = null;
    target.llBottomPrompt = null;
    target.tvPrompt = null;

    // Removing the listener stops the view from keeping a reference to the fragment after
    // unbinding.
    openBluetoothView.setOnClickListener(null);
    openBluetoothView = null;
  }
}

/*
 * Butter Knife binding for BluetoothParkConnectFragment. The constructor looks up five views in
 * the inflated layout, assigns them to the fragment's fields and routes tv_open_bluetooth clicks
 * to onClick; unbind clears those fields and the listener.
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

public class BluetoothParkConnectFragment_ViewBinding implements Unbinder {
  private BluetoothParkConnectFragment target;

  private View viewTvOpenBluetooth;

  @UiThread
  public BluetoothParkConnectFragment_ViewBinding(final BluetoothParkConnectFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes Butter Knife throw, with this description naming the field and method.
    view = Utils.findRequiredView(source, R.id.tv_open_bluetooth, "field 'tvOpenBluetooth' and method 'onClick'");
    target.tvOpenBluetooth = Utils.castView(view, R.id.tv_open_bluetooth, "field 'tvOpenBluetooth'", TextView.class);
    viewTvOpenBluetooth = view;
    // Butter Knife's debouncing listener filters rapid repeat clicks before the fragment's own 500
    // ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    BluetoothParkConnectFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpenBluetooth = null;
    target.tvBluetoothPrompt = null;
    target.ivBluetoothState = null;
    target.llBottomPrompt = null;
    target.tvPrompt = null;

    // Removing the listener stops the view from keeping a reference to the fragment.
    viewTvOpenBluetooth.setOnClickListener(null);
    viewTvOpenBluetooth = null;
  }
}

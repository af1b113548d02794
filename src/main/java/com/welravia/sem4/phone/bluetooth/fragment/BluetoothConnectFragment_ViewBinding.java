/*
 * Binds BluetoothConnectFragment's views from an inflated layout and routes four of them to its
 * onClick. The constructor finds each required view by id and casts it into the fragment's field.
 * For each clickable view it installs a DebouncingOnClickListener that forwards to target.onClick,
 * and keeps the view so unbind can detach that listener. unbind may run once; afterwards the
 * fragment's bound fields are null.
 */
package com.welravia.sem4.phone.bluetooth.fragment;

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

public class BluetoothConnectFragment_ViewBinding implements Unbinder {
  private BluetoothConnectFragment target;

  private View viewHeadLeft;

  private View viewHeadContentRight;

  private View viewSetting;

  private View viewOpenBluetooth;

  @UiThread
  public BluetoothConnectFragment_ViewBinding(final BluetoothConnectFragment target,
      View source) {
    this.target = target;

    // A single local is reused for each clickable view before it is stored in its own field.
    View view;
    target.tvBluetoothPrompt = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_prompt, "field 'tvBluetoothPrompt'", TextView.class);
    target.ivBluetoothState = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth_state, "field 'ivBluetoothState'", ImageView.class);
    // findRequiredView throws when the id is absent. The quoted description names both the field
    // and onClick, so the error says what needed the view.
    view = Utils.findRequiredView(source, R.id.iv_head_left, "field 'ivHeadLeft' and method 'onClick'");
    target.ivHeadLeft = Utils.castView(view, R.id.iv_head_left, "field 'ivHeadLeft'", ImageView.class);
    // Kept so unbind can remove this view's listener.
    viewHeadLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_content_right, "field 'ivHeadContentRight' and method 'onClick'");
    target.ivHeadContentRight = Utils.castView(view, R.id.iv_head_content_right, "field 'ivHeadContentRight'", ImageView.class);
    viewHeadContentRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.llBottomPrompt = Utils.findRequiredViewAsType(source, R.id.ll_bottom_prompt, "field 'llBottomPrompt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_open_bluetooth, "field 'tvOpenBluetooth' and method 'onClick'");
    target.tvOpenBluetooth = Utils.castView(view, R.id.tv_open_bluetooth, "field 'tvOpenBluetooth'", TextView.class);
    viewOpenBluetooth = view;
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
    BluetoothConnectFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these views finds null.
    target.tvBluetoothPrompt = null;
    target.ivBluetoothState = null;
    target.ivHeadLeft = null;
    target.ivHeadContentRight = null;
    target.ivSetting = null;
    target.tvPrompt = null;
    target.llBottomPrompt = null;
    target.tvOpenBluetooth = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the fragment.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadContentRight.setOnClickListener(null);
    viewHeadContentRight = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewOpenBluetooth.setOnClickListener(null);
    viewOpenBluetooth = null;
  }
}

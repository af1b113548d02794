/*
 * Binds the views of BluetoothKeyFragment's layout into the fragment's fields and later undoes
 * that binding in unbind. The constructor looks up each view by id in the given root and throws if
 * one is missing or has the wrong type. Three of the views are wired to the fragment's single
 * onClick. The binding keeps its own references to those three views so that unbind can still
 * detach their listeners after it has nulled the fragment's fields. The constructor runs once per
 * inflated root, and unbind may run at most once after it.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BluetoothKeyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null here is how unbind detects a second call.
   */
  private BluetoothKeyFragment target;

  /**
   * Held apart from the fragment's field so that unbind can still remove this view's listener
   * after that field has been nulled.
   */
  private View headControlRightView;

  private View headControlLeftView;

  private View bluetoothStateView;

  @UiThread
  public BluetoothKeyFragment_ViewBinding(final BluetoothKeyFragment target, View source) {
    this.target = target;

    View view;
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvLockPlateNumber = Utils.findRequiredViewAsType(source, R.id.tv_lock_plate_number, "field 'tvLockPlateNumber'", TextView.class);
    target.ivLockState = Utils.findRequiredViewAsType(source, R.id.iv_lock_state, "field 'ivLockState'", ImageView.class);
    // One lookup feeds both the field and the click listener, so the view is fetched once and cast
    // separately. The description string names both uses for the error raised when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.iv_head_control_right, "field 'ivHeadControlRight' and method 'onClick'");
    target.ivHeadControlRight = Utils.castView(view, R.id.iv_head_control_right, "field 'ivHeadControlRight'", ImageView.class);
    headControlRightView = view;
    // Each of the three listeners passes the clicked view on, so the fragment's one onClick
    // receives clicks from all three sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_control_left, "field 'ivHeadControlLeft' and method 'onClick'");
    target.ivHeadControlLeft = Utils.castView(view, R.id.iv_head_control_left, "field 'ivHeadControlLeft'", ImageView.class);
    headControlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bluetooth_state, "field 'flBluetoothState' and method 'onClick'");
    target.flBluetoothState = Utils.castView(view, R.id.fl_bluetooth_state, "field 'flBluetoothState'", LinearLayout.class);
    bluetoothStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvLockPrompt = Utils.findRequiredViewAsType(source, R.id.tv_lock_prompt, "field 'tvLockPrompt'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothKeyFragment target = this.target;
    // A repeated unbind throws instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvLockPlateNumber = null;
    target.ivLockState = null;
    target.ivHeadControlRight = null;
    target.ivHeadControlLeft = null;
    target.flBluetoothState = null;
    target.tvLockPrompt = null;
    target.mSmartRefreshLayout = null;

    // Listeners are removed through the saved views, not the fragment's fields, because those
    // fields were nulled just above.
    headControlRightView.setOnClickListener(null);
    headControlRightView = null;
    headControlLeftView.setOnClickListener(null);
    headControlLeftView = null;
    bluetoothStateView.setOnClickListener(null);
    bluetoothStateView = null;
  }
}

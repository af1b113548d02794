/*
 * Looks up the four views that BluetoothRecordActivity declares with @BindView in the given root
 * and assigns them to its fields, throwing if an id is missing or a type does not match. unbind
 * nulls them once and throws on a repeated call. The activity attaches its own listeners, so there
 * are none to detach here.
 */
package com.welravia.sem4.phone.bluetooth.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BluetoothRecordActivity_ViewBinding implements Unbinder {
  private BluetoothRecordActivity target;

  @UiThread
  public BluetoothRecordActivity_ViewBinding(BluetoothRecordActivity target, View source) {
    this.target = target;

    target.ivHeadRecordLeft = Utils.findRequiredViewAsType(source, R.id.iv_head_record_left, "field 'ivHeadRecordLeft'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    // The empty view is looked up as a plain View, with no type check.
    target.mEmptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'mEmptyView'");
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothRecordActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadRecordLeft = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mSmartRefreshLayout = null;
  }
}

/*
 * Looks up the five views that BluetoothDetailActivity declares with @BindView in the given root
 * and assigns them to its fields, throwing if an id is missing or a type does not match. unbind
 * clears them again. No listeners are attached here; the activity wires its own clicks in
 * initViews.
 */
package com.welravia.sem4.phone.bluetooth.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BluetoothDetailActivity_ViewBinding implements Unbinder {
  private BluetoothDetailActivity target;

  @UiThread
  public BluetoothDetailActivity_ViewBinding(BluetoothDetailActivity target, View source) {
    this.target = target;

    target.ivHeadDetailLeft = Utils.findRequiredViewAsType(source, R.id.iv_head_detail_left, "field 'ivHeadDetailLeft'", ImageView.class);
    target.tvHeadDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_detail_title, "field 'tvHeadDetailTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    // The empty view is kept as a plain View, so no type check is made for it.
    target.mEmptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'mEmptyView'");
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothDetailActivity target = this.target;
    // unbind can run only once. A second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadDetailLeft = null;
    target.tvHeadDetailTitle = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mSmartRefreshLayout = null;
  }
}

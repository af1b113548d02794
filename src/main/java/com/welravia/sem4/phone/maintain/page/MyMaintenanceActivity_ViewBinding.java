/*
 * Binds MyMaintenanceActivity's header texts, refresh layout, list and empty view into its fields.
 * Clicks on the back icon and the right-hand title text go to the activity's onClick through
 * debounced listeners. The two clickable views are kept so that unbind can remove their listeners;
 * unbind nulls all six fields and throws if it is called a second time.
 */
package com.welravia.sem4.phone.maintain.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyMaintenanceActivity_ViewBinding implements Unbinder {
  private MyMaintenanceActivity target;

  private View viewIvBack;

  private View viewTvMyOrders;

  /**
   * Each required lookup throws, naming the quoted field, if its id is absent under source, so a
   * missing view fails here at bind time.
   */
  @UiThread
  public MyMaintenanceActivity_ViewBinding(final MyMaintenanceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    // tv_my_orders is bound to mTvRight, the text the activity labels with maintenance_create, and
    // clicking it opens the new-reservation page.
    view = Utils.findRequiredView(source, R.id.tv_my_orders, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    viewTvMyOrders = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sm_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_maintenance_list, "field 'mRecyclerView'", RecyclerView.class);
    // The empty view is kept as a plain View with no cast, because the activity only toggles its
    // visibility.
    target.mEmptyView = Utils.findRequiredView(source, R.id.view_maintenance_nothing, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMaintenanceActivity target = this.target;
    // target is nulled right after this check, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

    // Listeners are removed before the references are dropped, so the views keep no callbacks into
    // the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvMyOrders.setOnClickListener(null);
    viewTvMyOrders = null;
  }
}

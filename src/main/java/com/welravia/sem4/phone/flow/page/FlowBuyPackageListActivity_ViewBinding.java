/*
 * Binds the package list page. The back icon and my-orders text each get a field and a debounced
 * click into the activity's onClick, while the recycler and empty-state text are only looked up
 * and cast. unbind is valid once; it nulls all four fields and removes the two listeners.
 */
package com.welravia.sem4.phone.flow.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FlowBuyPackageListActivity_ViewBinding implements Unbinder {
  private FlowBuyPackageListActivity target;

  /**
   * Only the two clickable views are kept, since only they have listeners to remove in unbind.
   */
  private View viewIvBack;
  private View viewTvMyOrders;

  @UiThread
  public FlowBuyPackageListActivity_ViewBinding(final FlowBuyPackageListActivity target,
      View source) {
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
    view = Utils.findRequiredView(source, R.id.tv_my_orders, "field 'mTvMyOrders' and method 'onClick'");
    target.mTvMyOrders = Utils.castView(view, R.id.tv_my_orders, "field 'mTvMyOrders'", TextView.class);
    viewTvMyOrders = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two have no click handling, so they are found and cast in one step and need no saved
    // reference.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_flow_package_list, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowBuyPackageListActivity target = this.target;
    // The first unbind clears target on the next line, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvMyOrders = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvMyOrders.setOnClickListener(null);
    viewTvMyOrders = null;
  }
}

/*
 * Connects FlowMallOrdersActivity's bound fields to the views in its layout and routes taps on the
 * back icon to its onClick. The constructor finds each required view by id in source, casts it and
 * assigns it to the activity's field. unbind reverses this once: it nulls the fields, removes the
 * click listener and marks the binding as cleared.
 */
package com.welravia.sem4.phone.flow.page;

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

public class FlowMallOrdersActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been cleared.
   */
  private FlowMallOrdersActivity mTarget;

  /**
   * Kept only so unbind can remove the click listener it sets.
   */
  private View mBackView;

  @UiThread
  public FlowMallOrdersActivity_ViewBinding(final FlowMallOrdersActivity target, View source) {
    this.mTarget = target;

    View view;
    // The description string is used in the error raised when the layout lacks this id or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBcak' and method 'onClick'");
    target.mIvBcak = Utils.castView(view, R.id.iv_back, "field 'mIvBcak'", ImageView.class);
    mBackView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, then
    // forwards the tap to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'mEmptyView'");
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowMallOrdersActivity target = this.mTarget;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mIvBcak = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mSmartRefreshLayout = null;

    // Removing the listener stops the view from holding the anonymous listener, which refers to
    // the activity.
    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}

/*
 * Connects FlowMallActivity's views and clicks. The constructor finds each bound id in the given
 * root view, casts it to the field's type and assigns it to the target. The back icon, the orders
 * text and the buy text also get a debounced listener that calls the activity's onClick, and these
 * three views are kept here so unbind can detach them. unbind clears the activity fields and the
 * listeners, and may be called only once.
 */
package com.welravia.sem4.phone.flow.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FlowMallActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind call throw.
   */
  private FlowMallActivity target;

  @UiThread
  public FlowMallActivity_ViewBinding(FlowMallActivity target, View view) {
    this.target = target;

    // A required lookup: if the layout lacks this id, binding fails here, with the quoted field
    // and method named in the exception message.
    viewIvBack = Utils.findRequiredView(view, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(viewIvBack, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // The debounced listener ignores repeat clicks until the main thread has run the previous
    // click's reset, so a quick double tap reaches onClick once.
    viewIvBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewTvMyOrders = Utils.findRequiredView(view, R.id.tv_my_orders, "field 'mTvMyOrders' and method 'onClick'");
    target.mTvMyOrders = Utils.castView(viewTvMyOrders, R.id.tv_my_orders, "field 'mTvMyOrders'", TextView.class);
    viewTvMyOrders.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These display-only views are cast in one step and get no listener, so no View field is kept
    // for them.
    target.mTvFlowTotalNum = Utils.findRequiredViewAsType(view, R.id.tv_flow_total_num, "field 'mTvFlowTotalNum'", TextView.class);
    target.mTvFlowUsedNum = Utils.findRequiredViewAsType(view, R.id.tv_flow_used_num, "field 'mTvFlowUsedNum'", TextView.class);
    target.mPbFlowTotal = Utils.findRequiredViewAsType(view, R.id.pb_flow_total, "field 'mPbFlowTotal'", ProgressBar.class);
    target.mTvBaseFlowPackageName = Utils.findRequiredViewAsType(view, R.id.tv_base_flow_package_name, "field 'mTvBaseFlowPackageName'", TextView.class);
    target.mTvBaseFlowPackageNum = Utils.findRequiredViewAsType(view, R.id.tv_base_flow_package_num, "field 'mTvBaseFlowPackageNum'", TextView.class);
    target.mTvBaseFlowPackageUsed = Utils.findRequiredViewAsType(view, R.id.tv_base_flow_package_used, "field 'mTvBaseFlowPackageUsed'", TextView.class);
    target.mPbFlowBaseTotal = Utils.findRequiredViewAsType(view, R.id.pb_flow_base_total, "field 'mPbFlowBaseTotal'", ProgressBar.class);
    viewTvBuyPackage = Utils.findRequiredView(view, R.id.tv_buy_package, "field 'mTvBuyPackage' and method 'onClick'");
    target.mTvBuyPackage = Utils.castView(viewTvBuyPackage, R.id.tv_buy_package, "field 'mTvBuyPackage'", TextView.class);
    viewTvBuyPackage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as an XRecyclerView so the activity can call setPullRefreshEnabled,
    // setLoadingMoreEnabled and setEmptyView on it.
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_base_packages, "field 'mRecyclerView'", XRecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(view, R.id.empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowMallActivity target = this.target;
    // Throws on a repeated unbind instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvMyOrders = null;
    target.mTvFlowTotalNum = null;
    target.mTvFlowUsedNum = null;
    target.mPbFlowTotal = null;
    target.mTvBaseFlowPackageName = null;
    target.mTvBaseFlowPackageNum = null;
    target.mTvBaseFlowPackageUsed = null;
    target.mPbFlowBaseTotal = null;
    target.mTvBuyPackage = null;
    target.mRecyclerView = null;
    target.mScrollView = null;
    target.mEmptyView = null;

    // Listeners are removed only from the three clickable views, which drops those views'
    // references to this binding and so to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvMyOrders.setOnClickListener(null);
    viewTvMyOrders = null;
    viewTvBuyPackage.setOnClickListener(null);
    viewTvBuyPackage = null;
  }

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View viewIvBack;

  private View viewTvMyOrders;

  private View viewTvBuyPackage;
}

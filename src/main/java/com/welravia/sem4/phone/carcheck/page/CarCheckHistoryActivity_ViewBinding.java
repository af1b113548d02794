/*
 * Binds CarCheckHistoryActivity's seven view fields to views under a layout root and sends
 * back-button clicks to the activity's onClick; unbind, which may run only once, nulls those
 * fields and detaches that listener.
 */
package com.welravia.sem4.phone.carcheck.page;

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

public class CarCheckHistoryActivity_ViewBinding implements Unbinder {
  private CarCheckHistoryActivity target;

  /**
   * Kept only so unbind can remove the back button's listener without another lookup.
   */
  private View backView;

  @UiThread
  public CarCheckHistoryActivity_ViewBinding(final CarCheckHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Any missing id or wrong widget type throws during construction, naming the field in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_history_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mBottomView'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarCheckHistoryActivity target = this.target;
    // A second unbind call throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mBottomView = null;
    target.mSmartRefreshLayout = null;

    // The listener captures target, so removing it stops the back view from keeping the activity
    // reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}

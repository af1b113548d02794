/*
 * Binds FlowBuyPackageFailActivity's back icon, my-orders text and repay button from the root
 * view, and sends clicks on all three to the activity's onClick, which tells them apart by id.
 * unbind, allowed only once, nulls the three fields and detaches each listener. A missing id, or a
 * view of the wrong type, makes the constructor throw before the page can be used.
 */
package com.welravia.sem4.phone.flow.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class FlowBuyPackageFailActivity_ViewBinding implements Unbinder {
  private FlowBuyPackageFailActivity target;

  /**
   * Saved so unbind can detach the listeners after the activity's own fields are nulled.
   */
  private View viewIvBack;
  private View viewTvMyOrders;
  private View viewBtnRepay;

  @UiThread
  public FlowBuyPackageFailActivity_ViewBinding(final FlowBuyPackageFailActivity target,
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
    // Cast to Button, unlike the ImageView and TextView above; castView fails if the view at
    // btn_repay is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_repay, "field 'mBtnRepay' and method 'onClick'");
    target.mBtnRepay = Utils.castView(view, R.id.btn_repay, "field 'mBtnRepay'", Button.class);
    viewBtnRepay = view;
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
    FlowBuyPackageFailActivity target = this.target;
    // A second call finds target already null and throws, because the line below clears it on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvMyOrders = null;
    target.mBtnRepay = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvMyOrders.setOnClickListener(null);
    viewTvMyOrders = null;
    viewBtnRepay.setOnClickListener(null);
    viewBtnRepay = null;
  }
}

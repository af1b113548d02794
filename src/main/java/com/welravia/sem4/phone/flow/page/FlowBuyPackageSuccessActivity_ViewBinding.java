/*
 * Binds the purchase-success screen's views to fields of a FlowBuyPackageSuccessActivity and
 * routes their clicks to its onClick. The constructor finds each view by id in the given root,
 * casts it and stores it on the target. Four clickable views (the back icon, the orders text and
 * two buttons) also get a debounced listener and are kept in private fields so unbind can detach
 * them. unbind may be called only once.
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

public class FlowBuyPackageSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private FlowBuyPackageSuccessActivity target;

  @UiThread
  public FlowBuyPackageSuccessActivity_ViewBinding(FlowBuyPackageSuccessActivity target, View view) {
    this.target = target;

    // findRequiredView throws if the layout lacks this id, with the quoted text naming the field
    // and method in the message, so a broken layout fails here at bind time rather than on first
    // use.
    viewIvBack = Utils.findRequiredView(view, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(viewIvBack, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // All four listeners call the same target.onClick, which must tell the views apart by id. The
    // debouncing listener ignores a click that arrives before the previous click's reset has run
    // on the main thread.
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
    // These views are only displayed. Each is found and cast in one step and gets no listener, so
    // no View field is kept for it.
    target.mTvOrderNum = Utils.findRequiredViewAsType(view, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderPrice = Utils.findRequiredViewAsType(view, R.id.tv_order_price, "field 'mTvOrderPrice'", TextView.class);
    target.mTvOrderName = Utils.findRequiredViewAsType(view, R.id.tv_order_package_name, "field 'mTvOrderName'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(view, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    viewBtnCheckOrder = Utils.findRequiredView(view, R.id.btn_check_order, "field 'mBtnCheckOrder' and method 'onClick'");
    target.mBtnCheckOrder = Utils.castView(viewBtnCheckOrder, R.id.btn_check_order, "field 'mBtnCheckOrder'", Button.class);
    viewBtnCheckOrder.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBtnReturnHome = Utils.findRequiredView(view, R.id.btn_return_home, "field 'mBtnReturnHome' and method 'onClick'");
    target.mBtnReturnHome = Utils.castView(viewBtnReturnHome, R.id.btn_return_home, "field 'mBtnReturnHome'", Button.class);
    viewBtnReturnHome.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowBuyPackageSuccessActivity target = this.target;
    // Throws on a second unbind instead of silently clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a failure partway through still
    // leaves this binding unusable.
    this.target = null;

    target.mIvBack = null;
    target.mTvMyOrders = null;
    target.mTvOrderNum = null;
    target.mTvOrderPrice = null;
    target.mTvOrderName = null;
    target.mTvOrderTime = null;
    target.mBtnCheckOrder = null;
    target.mBtnReturnHome = null;

    // Only the four clickable views carry listeners. Removing them lets those views stop
    // referencing this binding and, through it, the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvMyOrders.setOnClickListener(null);
    viewTvMyOrders = null;
    viewBtnCheckOrder.setOnClickListener(null);
    viewBtnCheckOrder = null;
    viewBtnReturnHome.setOnClickListener(null);
    viewBtnReturnHome = null;
  }

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View viewIvBack;

  private View viewTvMyOrders;

  private View viewBtnCheckOrder;

  private View viewBtnReturnHome;
}

/*
 * Binds CarInfoActivity's annotated view fields and click handlers. The constructor looks up each
 * view by id in source, checks and casts its type, stores it on the target, and routes back-arrow
 * and add-car clicks to target.onClick through debounced listeners. unbind reverses this: it nulls
 * every bound field, removes both listeners and drops the target, and may run only once.
 */
package com.welravia.sem4.phone.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CarInfoActivity_ViewBinding implements Unbinder {
  private CarInfoActivity target;

  /**
   * Kept so unbind can detach the click listeners after the target fields are nulled.
   */
  private View viewIvBack;

  private View viewBtnAddCar;

  @UiThread
  public CarInfoActivity_ViewBinding(final CarInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method in the error raised when the view is
    // missing.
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
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mHeadView'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_car_info_list, "field 'mRecyclerView'", XRecyclerView.class);
    // Bound as a plain View with no cast, matching the field's declared type.
    target.mEmptyView = Utils.findRequiredView(source, R.id.rl_no_car, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.btn_add_car, "field 'mBtnAddCar' and method 'onClick'");
    target.mBtnAddCar = Utils.castView(view, R.id.btn_add_car, "field 'mBtnAddCar'", Button.class);
    viewBtnAddCar = view;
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
    CarInfoActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mHeadView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mBtnAddCar = null;

    // Removing the listeners stops later clicks from reaching the activity through these anonymous
    // classes.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnAddCar.setOnClickListener(null);
    viewBtnAddCar = null;
  }
}

/*
 * Binds the views of MaintenanceDetailActivity's layout into the activity's fields and sends
 * clicks on the back icon, the evaluation view and the evaluate button to the activity's single
 * onClick. The constructor looks up each view under source and casts it where the field has a
 * narrower type. It also keeps the three clickable views so that unbind can detach their
 * listeners. unbind clears the activity's fields and these references, and it can run only once
 * per binding.
 */
package com.welravia.sem4.phone.maintain.page;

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

public class MaintenanceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as cleared, and unbind checks for it.
   */
  private MaintenanceDetailActivity target;

  /**
   * This and the next two references are kept only so unbind can remove their click listeners.
   */
  private View viewIvBack;

  private View viewMyEvaluate;

  private View viewBtnEvaluate;

  /**
   * Must run on the UI thread. Each findRequiredView call fails with an exception naming the
   * quoted field if the id is missing under source, so a layout that drops one of these ids breaks
   * at bind time rather than later.
   */
  @UiThread
  public MaintenanceDetailActivity_ViewBinding(final MaintenanceDetailActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a rapid second tap, so onClick sees one event per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_name, "field 'mTvName'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_mobile, "field 'mTvMobile'", TextView.class);
    target.mTvMileage = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_mileage, "field 'mTvMileage'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_time, "field 'mTvTime'", TextView.class);
    target.mTvStation = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_station, "field 'mTvStation'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_price, "field 'mTvPrice'", TextView.class);
    // view_my_evaluate is stored as a plain View without a cast, so any view type in the layout
    // works.
    view = Utils.findRequiredView(source, R.id.view_my_evaluate, "field 'mViewMyEvaluate' and method 'onClick'");
    target.mViewMyEvaluate = view;
    viewMyEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_evaluate, "field 'mBtnEvaluate' and method 'onClick'");
    target.mBtnEvaluate = Utils.castView(view, R.id.btn_evaluate, "field 'mBtnEvaluate'", Button.class);
    viewBtnEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call it. A second call throws, because target was set to
   * null by the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    MaintenanceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mTvName = null;
    target.mTvMobile = null;
    target.mTvMileage = null;
    target.mTvTime = null;
    target.mTvStation = null;
    target.mTvPrice = null;
    target.mViewMyEvaluate = null;
    target.mBtnEvaluate = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // callbacks into the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewMyEvaluate.setOnClickListener(null);
    viewMyEvaluate = null;
    viewBtnEvaluate.setOnClickListener(null);
    viewBtnEvaluate = null;
  }
}

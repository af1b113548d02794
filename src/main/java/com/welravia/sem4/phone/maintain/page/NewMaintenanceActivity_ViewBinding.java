/*
 * Binds NewMaintenanceActivity's view fields from the inflated layout and routes clicks on the
 * back icon, time row, station row and commit button to the activity's single onClick. The
 * constructor looks up each required view and keeps the four clickable ones, so that unbind can
 * detach their listeners. unbind then nulls every bound field, and it may run only once.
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

import com.welravia.common.view.DrawableRightEditText;
import com.welravia.sem4.phone.R;

public class NewMaintenanceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already released.
   */
  private NewMaintenanceActivity target;

  /**
   * This and the next three fields are kept only so unbind can remove their click listeners.
   */
  private View viewBack;

  private View viewTime;

  private View viewStation;

  private View viewCommit;

  @UiThread
  public NewMaintenanceActivity_ViewBinding(final NewMaintenanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // contain every id bound here.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    // The same debouncing wrapper is used for all four clickable views; it drops rapid repeat taps
    // before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_maintenance_name, "field 'mEtName'", DrawableRightEditText.class);
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_maintenance_mobile, "field 'mEtMobile'", DrawableRightEditText.class);
    target.mEtMileage = Utils.findRequiredViewAsType(source, R.id.et_maintenance_mileage, "field 'mEtMileage'", DrawableRightEditText.class);
    target.mTvMileage = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_mileage, "field 'mTvMileage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_maintenance_time, "field 'mMaintenanceTime' and method 'onClick'");
    target.mMaintenanceTime = view;
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_maintenance_station, "field 'mMaintenanceStation' and method 'onClick'");
    target.mMaintenanceStation = view;
    viewStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvStation = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_station, "field 'mTvStation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onClick'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    viewCommit = view;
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
    // A second call throws, because the first call set target to null.
    NewMaintenanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mEtName = null;
    target.mEtMobile = null;
    target.mEtMileage = null;
    target.mTvMileage = null;
    target.mMaintenanceTime = null;
    target.mTvTime = null;
    target.mMaintenanceStation = null;
    target.mTvStation = null;
    target.mBtnCommit = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewStation.setOnClickListener(null);
    viewStation = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}

/*
 * Binds RemoteControlFragment's fields to the views of its layout. The constructor looks up each
 * id in source, checks its type and assigns it, and unbind sets the same fields back to null. No
 * listeners are attached, so unbind has only fields to clear and this class keeps no view
 * references of its own. The fields cover a SmartRefreshLayout, engine and lock status, car type
 * and report time, a countdown, four corner window controls plus all-window, skylight and
 * abat-vent controls, and bottom AC and chair groups.
 */
package com.welravia.sem4.phone.control.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RemoteControlFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind and null afterwards, which is how a second
   * unbind is rejected.
   */
  private RemoteControlFragment target;

  @UiThread
  public RemoteControlFragment_ViewBinding(RemoteControlFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class. A
    // layout change that removes or retypes one of these views therefore fails here, at bind time,
    // rather than later as a null field. The quoted string names the field in that error.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mIvEngine = Utils.findRequiredViewAsType(source, R.id.iv_engine, "field 'mIvEngine'", ImageView.class);
    target.mTvEngine = Utils.findRequiredViewAsType(source, R.id.tv_engine, "field 'mTvEngine'", TextView.class);
    target.mTvLock = Utils.findRequiredViewAsType(source, R.id.tv_text_lock, "field 'mTvLock'", TextView.class);
    target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    target.mIvShowLock = Utils.findRequiredViewAsType(source, R.id.iv_show_lock, "field 'mIvShowLock'", ImageView.class);
    target.mTvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'mTvCarType'", TextView.class);
    target.mTvReportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'mTvReportTime'", TextView.class);
    target.mViewTimeDown = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'mViewTimeDown'", LinearLayout.class);
    target.mTvTimeDown = Utils.findRequiredViewAsType(source, R.id.tv_control_data, "field 'mTvTimeDown'", TextView.class);
    target.mIvDelay = Utils.findRequiredViewAsType(source, R.id.iv_engine_delay, "field 'mIvDelay'", ImageView.class);
    target.mViewWindow = Utils.findRequiredViewAsType(source, R.id.rl_all_window, "field 'mViewWindow'", RelativeLayout.class);
    // Each corner window is bound as a container plus its label and icon, three fields per corner
    // in the same order.
    target.mViewLeftUpper = Utils.findRequiredViewAsType(source, R.id.ll_left_upper_bt, "field 'mViewLeftUpper'", LinearLayout.class);
    target.mTvLeftUpper = Utils.findRequiredViewAsType(source, R.id.tv_left_upper, "field 'mTvLeftUpper'", TextView.class);
    target.mIvLeftUpper = Utils.findRequiredViewAsType(source, R.id.iv_left_upper, "field 'mIvLeftUpper'", ImageView.class);
    target.mViewLeftLower = Utils.findRequiredViewAsType(source, R.id.ll_left_lower_bt, "field 'mViewLeftLower'", LinearLayout.class);
    target.mTvLeftLower = Utils.findRequiredViewAsType(source, R.id.tv_left_lower, "field 'mTvLeftLower'", TextView.class);
    target.mIvLeftLower = Utils.findRequiredViewAsType(source, R.id.iv_left_lower, "field 'mIvLeftLower'", ImageView.class);
    target.mViewRightUpper = Utils.findRequiredViewAsType(source, R.id.ll_right_upper_bt, "field 'mViewRightUpper'", LinearLayout.class);
    target.mTvRightUpper = Utils.findRequiredViewAsType(source, R.id.tv_right_upper, "field 'mTvRightUpper'", TextView.class);
    target.mIvRightUpper = Utils.findRequiredViewAsType(source, R.id.iv_right_upper, "field 'mIvRightUpper'", ImageView.class);
    target.mViewRightLower = Utils.findRequiredViewAsType(source, R.id.ll_right_lower_bt, "field 'mViewRightLower'", LinearLayout.class);
    target.mTvRightLower = Utils.findRequiredViewAsType(source, R.id.tv_right_lower, "field 'mTvRightLower'", TextView.class);
    target.mIvRightLower = Utils.findRequiredViewAsType(source, R.id.iv_right_lower, "field 'mIvRightLower'", ImageView.class);
    // The all-window container has no label or icon field of its own. The skylight has both, and
    // abat vent has a label but no icon.
    target.mViewAllWindow = Utils.findRequiredViewAsType(source, R.id.ll_all_bt, "field 'mViewAllWindow'", LinearLayout.class);
    target.mViewSkyWindow = Utils.findRequiredViewAsType(source, R.id.ll_skylight_bt, "field 'mViewSkyWindow'", LinearLayout.class);
    target.mTvSkyWindow = Utils.findRequiredViewAsType(source, R.id.tv_skylight_window, "field 'mTvSkyWindow'", TextView.class);
    target.mIvSkyWindow = Utils.findRequiredViewAsType(source, R.id.iv_skylight_window, "field 'mIvSkyWindow'", ImageView.class);
    target.mViewAbatVent = Utils.findRequiredViewAsType(source, R.id.ll_abat_vent, "field 'mViewAbatVent'", LinearLayout.class);
    target.mTvAbatVent = Utils.findRequiredViewAsType(source, R.id.tv_abat_vent, "field 'mTvAbatVent'", TextView.class);
    // The bottom fields follow: the AC group (on/off radio buttons, air number, AC and both fog
    // items), then the chair group starting at mViewBottomChair.
    target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_all, "field 'mViewBottom'", LinearLayout.class);
    target.mViewBottomAc = Utils.findRequiredViewAsType(source, R.id.ll_bottom_ac, "field 'mViewBottomAc'", LinearLayout.class);
    target.mRbOn = Utils.findRequiredViewAsType(source, R.id.rb_on, "field 'mRbOn'", RadioButton.class);
    target.mRbOff = Utils.findRequiredViewAsType(source, R.id.rb_off, "field 'mRbOff'", RadioButton.class);
    target.mTvAir = Utils.findRequiredViewAsType(source, R.id.tv_air_number, "field 'mTvAir'", TextView.class);
    target.mIvAc = Utils.findRequiredViewAsType(source, R.id.iv_ac, "field 'mIvAc'", ImageView.class);
    target.mTvAc = Utils.findRequiredViewAsType(source, R.id.tv_ac, "field 'mTvAc'", TextView.class);
    target.mIvFrontFog = Utils.findRequiredViewAsType(source, R.id.iv_front_fog, "field 'mIvFrontFog'", ImageView.class);
    target.mTvFrontFog = Utils.findRequiredViewAsType(source, R.id.tv_front_fog, "field 'mTvFrontFog'", TextView.class);
    target.mIvRearFog = Utils.findRequiredViewAsType(source, R.id.iv_rear_fog, "field 'mIvRearFog'", ImageView.class);
    target.mTvRearFog = Utils.findRequiredViewAsType(source, R.id.tv_rear_fog, "field 'mTvRearFog'", TextView.class);
    target.mViewBottomChair = Utils.findRequiredViewAsType(source, R.id.ll_bottom_chair, "field 'mViewBottomChair'", LinearLayout.class);
    // rb_main and rb_vice are bound as TextView while the four level ids are RadioButton. The cast
    // accepts any TextView subclass, so these two can still be radio buttons in the layout without
    // failing here.
    target.mTvMainChair = Utils.findRequiredViewAsType(source, R.id.rb_main, "field 'mTvMainChair'", TextView.class);
    target.mTvViceChair = Utils.findRequiredViewAsType(source, R.id.rb_vice, "field 'mTvViceChair'", TextView.class);
    target.mRbChairOne = Utils.findRequiredViewAsType(source, R.id.rb_chair_one, "field 'mRbChairOne'", RadioButton.class);
    target.mRbChairTwo = Utils.findRequiredViewAsType(source, R.id.rb_chair_two, "field 'mRbChairTwo'", RadioButton.class);
    target.mRbChairThree = Utils.findRequiredViewAsType(source, R.id.rb_chair_three, "field 'mRbChairThree'", RadioButton.class);
    target.mRbChairClose = Utils.findRequiredViewAsType(source, R.id.rb_chair_close, "field 'mRbChairClose'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteControlFragment target = this.target;
    // A null target means unbind already ran. Nulling this.target next makes any later call fail
    // the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 48 fields set in the constructor are cleared in the same order, so the fragment keeps no
    // references to the layout's views.
    target.mSmartRefreshLayout = null;
    target.mIvEngine = null;
    target.mTvEngine = null;
    target.mTvLock = null;
    target.mIvLock = null;
    target.mIvShowLock = null;
    target.mTvCarType = null;
    target.mTvReportTime = null;
    target.mViewTimeDown = null;
    target.mTvTimeDown = null;
    target.mIvDelay = null;
    target.mViewWindow = null;
    target.mViewLeftUpper = null;
    target.mTvLeftUpper = null;
    target.mIvLeftUpper = null;
    target.mViewLeftLower = null;
    target.mTvLeftLower = null;
    target.mIvLeftLower = null;
    target.mViewRightUpper = null;
    target.mTvRightUpper = null;
    target.mIvRightUpper = null;
    target.mViewRightLower = null;
    target.mTvRightLower = null;
    target.mIvRightLower = null;
    target.mViewAllWindow = null;
    target.mViewSkyWindow = null;
    target.mTvSkyWindow = null;
    target.mIvSkyWindow = null;
    target.mViewAbatVent = null;
    target.mTvAbatVent = null;
    target.mViewBottom = null;
    target.mViewBottomAc = null;
    target.mRbOn = null;
    target.mRbOff = null;
    target.mTvAir = null;
    target.mIvAc = null;
    target.mTvAc = null;
    target.mIvFrontFog = null;
    target.mTvFrontFog = null;
    target.mIvRearFog = null;
    target.mTvRearFog = null;
    target.mViewBottomChair = null;
    target.mTvMainChair = null;
    target.mTvViceChair = null;
    target.mRbChairOne = null;
    target.mRbChairTwo = null;
    target.mRbChairThree = null;
    target.mRbChairClose = null;
  }
}

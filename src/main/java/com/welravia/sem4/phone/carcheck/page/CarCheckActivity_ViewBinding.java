/*
 * Binds the view fields of CarCheckActivity to views looked up under a layout root, and sends
 * clicks on the back, history and fix views to the activity's single onClick. The constructor does
 * all lookups in one pass, and any missing or wrongly typed view aborts binding with an exception.
 * The binder keeps the activity and the three clickable views so that unbind can later null every
 * bound field and detach the listeners. unbind may run only once: it clears target first, so a
 * second call fails fast.
 */
package com.welravia.sem4.phone.carcheck.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;

public class CarCheckActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private CarCheckActivity target;

  /**
   * backView, historyView and fixView exist only so unbind can remove their click listeners
   * without looking the views up again.
   */
  private View backView;

  private View historyView;

  private View fixView;

  @UiThread
  public CarCheckActivity_ViewBinding(final CarCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method and is used only in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    // castView checks the found view's class and throws if it is not an ImageView, so a layout
    // edit that changes the widget type fails here rather than later.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks; like the other two listeners, it
    // forwards to the same target.onClick, which must tell the views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_history, "field 'mTvHistory' and method 'onClick'");
    target.mTvHistory = Utils.castView(view, R.id.tv_check_history, "field 'mTvHistory'", TextView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType combines lookup and cast for views that only need a field and no
    // click handler.
    target.mTvCruError = Utils.findRequiredViewAsType(source, R.id.tv_cur_error, "field 'mTvCruError'", TextView.class);
    target.mTextBannerView = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'mTextBannerView'", TextBannerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_check, "field 'mScrollView'", ScrollView.class);
    // The row containers such as mEngineView are bound as plain View, so any widget type in the
    // layout is accepted for them.
    target.mEngineView = Utils.findRequiredView(source, R.id.view_check_engine, "field 'mEngineView'");
    target.mTvEngine = Utils.findRequiredViewAsType(source, R.id.tv_check_engine, "field 'mTvEngine'", TextView.class);
    target.mIvEngine = Utils.findRequiredViewAsType(source, R.id.iv_check_engine, "field 'mIvEngine'", ImageView.class);
    target.mFetalView = Utils.findRequiredView(source, R.id.view_check_fetal, "field 'mFetalView'");
    target.mTvFetal = Utils.findRequiredViewAsType(source, R.id.tv_check_fetal, "field 'mTvFetal'", TextView.class);
    target.mIvFetal = Utils.findRequiredViewAsType(source, R.id.iv_check_fetal, "field 'mIvFetal'", ImageView.class);
    target.mAriBagView = Utils.findRequiredView(source, R.id.view_air_bag, "field 'mAriBagView'");
    target.mTvAirBag = Utils.findRequiredViewAsType(source, R.id.tv_check_air_bag, "field 'mTvAirBag'", TextView.class);
    target.mIvAirBag = Utils.findRequiredViewAsType(source, R.id.iv_check_air_bag, "field 'mIvAirBag'", ImageView.class);
    target.mGearBoxView = Utils.findRequiredView(source, R.id.view_check_gear_box, "field 'mGearBoxView'");
    target.mTvGearBox = Utils.findRequiredViewAsType(source, R.id.tv_check_gear_box, "field 'mTvGearBox'", TextView.class);
    target.mIvGearBox = Utils.findRequiredViewAsType(source, R.id.iv_check_gear_box, "field 'mIvGearBox'", ImageView.class);
    target.mElecControlView = Utils.findRequiredView(source, R.id.view_check_elec_control, "field 'mElecControlView'");
    target.mTvElecControl = Utils.findRequiredViewAsType(source, R.id.tv_check_elec_control, "field 'mTvElecControl'", TextView.class);
    target.mIvElecControl = Utils.findRequiredViewAsType(source, R.id.iv_check_elec_control, "field 'mIvElecControl'", ImageView.class);
    target.mAntiLockView = Utils.findRequiredView(source, R.id.view_check_anti_lock, "field 'mAntiLockView'");
    target.mTvAntiLock = Utils.findRequiredViewAsType(source, R.id.tv_check_anti_lock, "field 'mTvAntiLock'", TextView.class);
    target.mIvAntiLock = Utils.findRequiredViewAsType(source, R.id.iv_check_anti_lock, "field 'mIvAntiLock'", ImageView.class);
    target.mElecBrakeView = Utils.findRequiredView(source, R.id.view_check_elec_brake, "field 'mElecBrakeView'");
    target.mTvElecBrake = Utils.findRequiredViewAsType(source, R.id.tv_check_elec_brake, "field 'mTvElecBrake'", TextView.class);
    target.mIvElecBrake = Utils.findRequiredViewAsType(source, R.id.iv_check_elec_brake, "field 'mIvElecBrake'", ImageView.class);
    target.mKeyView = Utils.findRequiredView(source, R.id.view_check_no_key, "field 'mKeyView'");
    target.mTvKey = Utils.findRequiredViewAsType(source, R.id.tv_check_no_key, "field 'mTvKey'", TextView.class);
    target.mIvKey = Utils.findRequiredViewAsType(source, R.id.iv_check_no_key, "field 'mIvKey'", ImageView.class);
    target.mEpsView = Utils.findRequiredView(source, R.id.view_check_eps, "field 'mEpsView'");
    target.mTvEps = Utils.findRequiredViewAsType(source, R.id.tv_check_eps, "field 'mTvEps'", TextView.class);
    target.mIvEps = Utils.findRequiredViewAsType(source, R.id.iv_check_eps, "field 'mIvEps'", ImageView.class);
    target.mElecParkingView = Utils.findRequiredView(source, R.id.view_check_elec_parking, "field 'mElecParkingView'");
    target.mTvElecParking = Utils.findRequiredViewAsType(source, R.id.tv_check_elec_parking, "field 'mTvElecParking'", TextView.class);
    target.mIvElecParking = Utils.findRequiredViewAsType(source, R.id.iv_check_elec_parking, "field 'mIvElecParking'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_fix, "field 'mBtnFix' and method 'onClick'");
    target.mBtnFix = Utils.castView(view, R.id.btn_fix, "field 'mBtnFix'", Button.class);
    fixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before clearing anything makes a repeated
    // unbind throw "Bindings already cleared." instead of touching fields twice.
    CarCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views, so none of them is
    // reachable through the activity after unbind.
    target.mIvBack = null;
    target.mTvHistory = null;
    target.mTvCruError = null;
    target.mTextBannerView = null;
    target.mScrollView = null;
    target.mEngineView = null;
    target.mTvEngine = null;
    target.mIvEngine = null;
    target.mFetalView = null;
    target.mTvFetal = null;
    target.mIvFetal = null;
    target.mAriBagView = null;
    target.mTvAirBag = null;
    target.mIvAirBag = null;
    target.mGearBoxView = null;
    target.mTvGearBox = null;
    target.mIvGearBox = null;
    target.mElecControlView = null;
    target.mTvElecControl = null;
    target.mIvElecControl = null;
    target.mAntiLockView = null;
    target.mTvAntiLock = null;
    target.mIvAntiLock = null;
    target.mElecBrakeView = null;
    target.mTvElecBrake = null;
    target.mIvElecBrake = null;
    target.mKeyView = null;
    target.mTvKey = null;
    target.mIvKey = null;
    target.mEpsView = null;
    target.mTvEps = null;
    target.mIvEps = null;
    target.mElecParkingView = null;
    target.mTvElecParking = null;
    target.mIvElecParking = null;
    target.mBtnFix = null;
    target.mSmartRefreshLayout = null;

    // The anonymous listeners capture target, so they are removed here to stop the views from
    // keeping the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    fixView.setOnClickListener(null);
    fixView = null;
  }
}

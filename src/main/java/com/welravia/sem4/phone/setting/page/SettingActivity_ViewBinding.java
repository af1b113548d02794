/*
 * Wires the settings screen's views into a SettingActivity. The constructor looks up each view by
 * id in the given root and stores it in the activity's field. For eleven of those views it also
 * installs a click listener that forwards to the activity's single onClick handler. Those
 * clickable views are kept in this binding so that unbind can detach their listeners later.
 * Construct it on the UI thread once the layout is inflated; unbind reverses the work and may be
 * called only once.
 */
package com.welravia.sem4.phone.setting.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private SettingActivity target;

  /**
   * This and the following View fields hold the clickable views only so that unbind can remove
   * their listeners.
   */
  private View backView;

  private View rbOffView;

  private View rbOnView;

  private View onlineServiceView;

  private View onlineMsgView;

  private View softShareView;

  private View aboutUsView;

  private View agreementView;

  private View privacyView;

  private View clearCacheView;

  private View logoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and its error names the field
    // and method in this description. A layout missing any of these ids therefore fails at bind
    // time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    // castView checks that the found view is an ImageView and uses the description in its error if
    // it is not.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables, so a quick
    // double tap reaches onClick once. Every clickable view here goes to the same target.onClick
    // and passes the tapped view along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are found and cast in one call. They are not kept in this
    // binding, because unbind only has to null their activity fields.
    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTile'", TextView.class);
    target.mTvMyOrders = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvMyOrders'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_off, "field 'mRbOff' and method 'onClick'");
    target.mRbOff = Utils.castView(view, R.id.rb_off, "field 'mRbOff'", RadioButton.class);
    rbOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_on, "field 'mRbOn' and method 'onClick'");
    target.mRbOn = Utils.castView(view, R.id.rb_on, "field 'mRbOn'", RadioButton.class);
    rbOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_online_service, "field 'mOnlineServiceLayout' and method 'onClick'");
    // Layout rows are stored as plain View, so no cast is needed.
    target.mOnlineServiceLayout = view;
    onlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_online_msg, "field 'mOnlineMsgLayout' and method 'onClick'");
    target.mOnlineMsgLayout = view;
    onlineMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_soft_share, "field 'mSoftShareLayout' and method 'onClick'");
    target.mSoftShareLayout = view;
    softShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "field 'mAboutUsLayout' and method 'onClick'");
    target.mAboutUsLayout = view;
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agreement, "field 'mViewUserAgreement' and method 'onClick'");
    target.mViewUserAgreement = view;
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "field 'mViewUserPrivacy' and method 'onClick'");
    target.mViewUserPrivacy = view;
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'mClearCacheLayout' and method 'onClick'");
    target.mClearCacheLayout = view;
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache_num, "field 'mTvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", Button.class);
    logoutView = view;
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
    // The target is read into a local before the field is cleared, so the rest of the method can
    // still null the activity's fields. A second call finds null and throws.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTile = null;
    target.mTvMyOrders = null;
    target.mRadioGroup = null;
    target.mRbOff = null;
    target.mRbOn = null;
    target.mOnlineServiceLayout = null;
    target.mOnlineMsgLayout = null;
    target.mSoftShareLayout = null;
    target.mAboutUsLayout = null;
    target.mViewUserAgreement = null;
    target.mViewUserPrivacy = null;
    target.mClearCacheLayout = null;
    target.mTvCache = null;
    target.mBtnLogout = null;

    // Removing the listeners means the views stop referencing the anonymous listeners, which hold
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    rbOffView.setOnClickListener(null);
    rbOffView = null;
    rbOnView.setOnClickListener(null);
    rbOnView = null;
    onlineServiceView.setOnClickListener(null);
    onlineServiceView = null;
    onlineMsgView.setOnClickListener(null);
    onlineMsgView = null;
    softShareView.setOnClickListener(null);
    softShareView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}

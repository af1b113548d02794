/*
 * Wires the views of PersonalInfoActivity's layout into the activity's fields and sends clicks on
 * nine of them to the activity's single onClick method; unbind undoes all of it. The constructor
 * looks up each view by resource ID under source and casts it where the field's type needs it. For
 * each clickable view it also keeps a private reference, so the listener can still be removed
 * after the activity's fields are cleared. unbind may be called only once after construction,
 * because a second call finds target already null and throws.
 */
package com.welravia.sem4.phone.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private PersonalInfoActivity target;

  /**
   * This field and the eight View fields below it exist only so unbind can detach click listeners,
   * because unbind nulls the activity's own fields before it reaches the listeners.
   */
  private View backView;

  private View headView;

  private View mobileView;

  private View userNameView;

  private View loginPwdView;

  private View vinView;

  private View fingerOffView;

  private View fingerOnView;

  private View carInfoView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the failure message: findRequiredView fails with an
    // exception instead of returning null, so every field bound here is non-null once the
    // constructor finishes.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    // The view found once above serves as both the typed field and the click target; castView
    // checks that it really is an ImageView.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // Every listener in this constructor forwards to the same target.onClick, so the activity must
    // tell the sources apart by the clicked view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views are bound with findRequiredViewAsType, which does lookup and cast in one
    // call and attaches no listener.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_head, "field 'mPersonalHeadView' and method 'onClick'");
    // The row containers are stored as plain View with no cast, unlike the back arrow and the
    // radio buttons.
    target.mPersonalHeadView = view;
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvPersonalHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_head, "field 'mIvPersonalHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_mobile, "field 'mPersonalMobileView' and method 'onClick'");
    target.mPersonalMobileView = view;
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_personal_mobile, "field 'mTvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_user_name, "field 'mPersonalUserNameView' and method 'onClick'");
    target.mPersonalUserNameView = view;
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_name, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_login_pwd, "field 'mPersonalLoginPwdView' and method 'onClick'");
    target.mPersonalLoginPwdView = view;
    loginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvLoginPwd = Utils.findRequiredViewAsType(source, R.id.tv_personal_pwd, "field 'mTvLoginPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_vin, "field 'mPersonalVinView' and method 'onClick'");
    target.mPersonalVinView = view;
    vinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvVin = Utils.findRequiredViewAsType(source, R.id.tv_vin, "field 'mTvVin'", TextView.class);
    // Both finger radio buttons go to the same onClick as the row views, so clicks on them arrive
    // there alongside the rows.
    view = Utils.findRequiredView(source, R.id.rb_finger_off, "field 'mRbFingerOff' and method 'onClick'");
    target.mRbFingerOff = Utils.castView(view, R.id.rb_finger_off, "field 'mRbFingerOff'", RadioButton.class);
    fingerOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_finger_on, "field 'mRbFingerOn' and method 'onClick'");
    target.mRbFingerOn = Utils.castView(view, R.id.rb_finger_on, "field 'mRbFingerOn'", RadioButton.class);
    fingerOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The real-name status text has no click handling here, unlike the rows around it.
    target.mTvRealNameStatus = Utils.findRequiredViewAsType(source, R.id.tv_real_name_status, "field 'mTvRealNameStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_car_info, "field 'mPersonalCarInfoView' and method 'onClick'");
    target.mPersonalCarInfoView = view;
    carInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'mTvCarInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is cleared before any other work, so a second call
    // hits the null check and throws IllegalStateException.
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every view field of the activity is null, so any code that touches
    // them after unbind fails with NullPointerException.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mPersonalHeadView = null;
    target.mIvPersonalHead = null;
    target.mPersonalMobileView = null;
    target.mTvMobile = null;
    target.mPersonalUserNameView = null;
    target.mTvUserName = null;
    target.mPersonalLoginPwdView = null;
    target.mTvLoginPwd = null;
    target.mPersonalVinView = null;
    target.mTvVin = null;
    target.mRbFingerOff = null;
    target.mRbFingerOn = null;
    target.mTvRealNameStatus = null;
    target.mPersonalCarInfoView = null;
    target.mTvCarInfo = null;

    // Listeners are removed through the private copies because the activity's fields were already
    // cleared above; this drops the anonymous listeners that hold target.
    backView.setOnClickListener(null);
    backView = null;
    headView.setOnClickListener(null);
    headView = null;
    mobileView.setOnClickListener(null);
    mobileView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    loginPwdView.setOnClickListener(null);
    loginPwdView = null;
    vinView.setOnClickListener(null);
    vinView = null;
    fingerOffView.setOnClickListener(null);
    fingerOffView = null;
    fingerOnView.setOnClickListener(null);
    fingerOnView = null;
    carInfoView.setOnClickListener(null);
    carInfoView = null;
  }
}

/*
 * Connects the activity's views to its fields after its layout is inflated, looking each one up by
 * id in the source view. The four views bound to onClick (back, SMS link, cancel and complete) get
 * a DebouncingOnClickListener that forwards the tap to ForgetPwdOneActivity.onClick. Those four
 * views are also kept in fields so that unbind can remove their listeners. unbind sets every bound
 * field in the activity back to null.
 */
package com.welravia.sem4.phone.personal.page;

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

public class ForgetPwdOneActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; it is set to null by unbind, which marks the bindings as cleared.
   */
  private ForgetPwdOneActivity target;

  /**
   * Holds the back view, so unbind can remove its click listener.
   */
  private View view2131296556;

  private View view2131296342;

  private View view2131297241;

  private View view2131296347;

  /**
   * Every lookup uses the Utils.findRequired* methods. The quoted text describes the field and
   * method involved and appears in the error if a view is missing or has the wrong type.
   */
  @UiThread
  public ForgetPwdOneActivity_ViewBinding(final ForgetPwdOneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296556 = view;
    // ButterKnife's debouncing listener passes only one click through at a time to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mDrMobile = Utils.findRequiredViewAsType(source, R.id.dr_mobile, "field 'mDrMobile'", DrawableRightEditText.class);
    target.mIvMobilePrompt = Utils.findRequiredViewAsType(source, R.id.iv_mobile_prompt, "field 'mIvMobilePrompt'", ImageView.class);
    target.mDrSms = Utils.findRequiredViewAsType(source, R.id.dr_sms_code, "field 'mDrSms'", DrawableRightEditText.class);
    target.mIvSmsPrompt = Utils.findRequiredViewAsType(source, R.id.iv_sms_prompt, "field 'mIvSmsPrompt'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sms_code, "field 'mTvSms' and method 'onClick'");
    target.mTvSms = Utils.castView(view, R.id.tv_sms_code, "field 'mTvSms'", TextView.class);
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDrNewPwd = Utils.findRequiredViewAsType(source, R.id.dr_new_pwd, "field 'mDrNewPwd'", DrawableRightEditText.class);
    target.mIvPwdPrompt = Utils.findRequiredViewAsType(source, R.id.iv_pwd_prompt, "field 'mIvPwdPrompt'", ImageView.class);
    target.mDrNewRepeatPwd = Utils.findRequiredViewAsType(source, R.id.dr_new_pwd_again, "field 'mDrNewRepeatPwd'", DrawableRightEditText.class);
    target.mIvRepeatPwdPrompt = Utils.findRequiredViewAsType(source, R.id.iv_pwd_repeat_prompt, "field 'mIvRepeatPwdPrompt'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdOneActivity target = this.target;
    // A second call to unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mDrMobile = null;
    target.mIvMobilePrompt = null;
    target.mDrSms = null;
    target.mIvSmsPrompt = null;
    // Once this field is null, the SMS countdown's null checks skip any updates to the view.
    target.mTvSms = null;
    target.mDrNewPwd = null;
    target.mIvPwdPrompt = null;
    target.mDrNewRepeatPwd = null;
    target.mIvRepeatPwdPrompt = null;
    target.mBtnCancel = null;
    target.mBtnComplete = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the activity.
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
  }
}

/*
 * Connects ModifyMobileActivity to its layout. The constructor finds each annotated view by id in
 * source, casts it to the field's type and stores it on the target. It gives the five clickable
 * views a listener that forwards to target.onClick. It keeps the activity and those five views so
 * unbind can later null every bound field and detach each listener; unbind may be called once, and
 * a second call throws.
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

public class ModifyMobileActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the bindings as already cleared.
   */
  private ModifyMobileActivity target;

  /**
   * These five view references are kept only so unbind can remove their click listeners.
   */
  private View viewIvBack;

  private View viewTvSmsCode;

  private View viewTvNewSmsCode;

  private View viewBtnCancel;

  private View viewBtnComplete;

  @UiThread
  public ModifyMobileActivity_ViewBinding(final ModifyMobileActivity target, View source) {
    this.target = target;

    View view;
    // For views that also receive clicks, the view is looked up first and cast afterwards, so the
    // same reference can be stored for unbind. The description string names the field and method
    // in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread
    // re-enables it, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click binding are found and cast in one call.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mDrOldSmsCode = Utils.findRequiredViewAsType(source, R.id.dr_sms_code, "field 'mDrOldSmsCode'", DrawableRightEditText.class);
    target.mIvOldSmsPrompt = Utils.findRequiredViewAsType(source, R.id.iv_old_sms_prompt, "field 'mIvOldSmsPrompt'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sms_code, "field 'mTvOldSmsCode' and method 'onClick'");
    target.mTvOldSmsCode = Utils.castView(view, R.id.tv_sms_code, "field 'mTvOldSmsCode'", TextView.class);
    viewTvSmsCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDrNewMobile = Utils.findRequiredViewAsType(source, R.id.dr_new_mobile, "field 'mDrNewMobile'", DrawableRightEditText.class);
    target.mIvNewMobilePrompt = Utils.findRequiredViewAsType(source, R.id.iv_new_mobile_prompt, "field 'mIvNewMobilePrompt'", ImageView.class);
    target.mDrNewSmsCode = Utils.findRequiredViewAsType(source, R.id.dr_new_sms_code, "field 'mDrNewSmsCode'", DrawableRightEditText.class);
    target.mIvNewSmsPrompt = Utils.findRequiredViewAsType(source, R.id.iv_new_sms_prompt, "field 'mIvNewSmsPrompt'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_new_sms_code, "field 'mTvNewSmsCode' and method 'onClick'");
    target.mTvNewSmsCode = Utils.castView(view, R.id.tv_new_sms_code, "field 'mTvNewSmsCode'", TextView.class);
    viewTvNewSmsCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    viewBtnComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper means a subclass overriding unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ModifyMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call hits the check above, and so the activity is no longer
    // referenced from here.
    this.target = null;

    // These are the fields the activity's countdown timers check for null when they fire after
    // unbind.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mTvInfo = null;
    target.mDrOldSmsCode = null;
    target.mIvOldSmsPrompt = null;
    target.mTvOldSmsCode = null;
    target.mDrNewMobile = null;
    target.mIvNewMobilePrompt = null;
    target.mDrNewSmsCode = null;
    target.mIvNewSmsPrompt = null;
    target.mTvNewSmsCode = null;
    target.mBtnCancel = null;
    target.mBtnComplete = null;

    // Detaching each listener drops the anonymous listener and with it its captured reference to
    // the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSmsCode.setOnClickListener(null);
    viewTvSmsCode = null;
    viewTvNewSmsCode.setOnClickListener(null);
    viewTvNewSmsCode = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}

/*
 * Connects ModifySafePwdActivity's annotated fields to the views under a root view and routes
 * clicks on back, the SMS label, the forget link, cancel and complete to the activity's onClick.
 * The constructor looks up every id and also keeps the five clickable views in its own fields.
 * unbind reverses this by nulling the activity's fields and then removing those listeners. unbind
 * can succeed only once, because the first call sets target to null and a second call throws.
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

public class ModifySafePwdActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which then serves as the marker that the bindings are already cleared.
   */
  private ModifySafePwdActivity target;

  /**
   * The clickable views are kept here as well as on the activity, because unbind nulls the
   * activity's copies before it removes the listeners.
   */
  private View viewIvBack;

  private View viewBtnComplete;

  private View viewTvForgetRemotePwd;

  private View viewTvSms;

  private View viewBtnCancel;

  @UiThread
  public ModifySafePwdActivity_ViewBinding(final ModifySafePwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap does not
    // send or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without a click handler are only looked up and cast; they get no field here because
    // unbind has no listener to remove from them.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvMobile'", TextView.class);
    target.mDrSms = Utils.findRequiredViewAsType(source, R.id.dr_sms_code, "field 'mDrSms'", DrawableRightEditText.class);
    target.mIvSmsPrompt = Utils.findRequiredViewAsType(source, R.id.iv_sms_prompt, "field 'mIvSmsPrompt'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sms_code, "field 'mTvSms' and method 'onClick'");
    target.mTvSms = Utils.castView(view, R.id.tv_sms_code, "field 'mTvSms'", TextView.class);
    viewTvSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mDrOldRemotePwd = Utils.findRequiredViewAsType(source, R.id.dr_old_remote_pwd, "field 'mDrOldRemotePwd'", DrawableRightEditText.class);
    target.mIvOldRemotePwdPrompt = Utils.findRequiredViewAsType(source, R.id.iv_old_remote_pwd_prompt, "field 'mIvOldRemotePwdPrompt'", ImageView.class);
    target.mDrNewRemotePwd = Utils.findRequiredViewAsType(source, R.id.dr_new_remote_pwd, "field 'mDrNewRemotePwd'", DrawableRightEditText.class);
    target.mIvNewRemotePwdPrompt = Utils.findRequiredViewAsType(source, R.id.iv_new_remote_pwd_prompt, "field 'mIvNewRemotePwdPrompt'", ImageView.class);
    target.mDrRepeatNewRemotePwd = Utils.findRequiredViewAsType(source, R.id.dr_new_remote_pwd_repeat, "field 'mDrRepeatNewRemotePwd'", DrawableRightEditText.class);
    target.mIvNewRemotePwdRepeatPrompt = Utils.findRequiredViewAsType(source, R.id.iv_new_remote_pwd_repeat_prompt, "field 'mIvNewRemotePwdRepeatPrompt'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_remote_pwd, "field 'mTvForgetRemotePwd' and method 'onClick'");
    target.mTvForgetRemotePwd = Utils.castView(view, R.id.tv_forget_remote_pwd, "field 'mTvForgetRemotePwd'", TextView.class);
    viewTvForgetRemotePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    viewBtnComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifySafePwdActivity target = this.target;
    // A second unbind throws rather than doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any activity code that reads these fields gets null. That includes the
    // smsTimer callbacks, which check for it.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mTvMobile = null;
    target.mDrSms = null;
    target.mIvSmsPrompt = null;
    target.mTvSms = null;
    target.mDrOldRemotePwd = null;
    target.mIvOldRemotePwdPrompt = null;
    target.mDrNewRemotePwd = null;
    target.mIvNewRemotePwdPrompt = null;
    target.mDrRepeatNewRemotePwd = null;
    target.mIvNewRemotePwdRepeatPrompt = null;
    target.mTvForgetRemotePwd = null;
    target.mBtnCancel = null;
    target.mBtnComplete = null;

    // Listener removal uses this class's own view fields, since the activity's references were set
    // to null above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSms.setOnClickListener(null);
    viewTvSms = null;
    viewTvForgetRemotePwd.setOnClickListener(null);
    viewTvForgetRemotePwd = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}

/*
 * Binds the activity's views and click handling to an inflated layout. The constructor looks up
 * each required view by id, casts it into the matching field of the target, and sends clicks on
 * the back, complete and cancel views to the target's one onClick through a debouncing listener.
 * References to those three clickable views are kept so that unbind can detach their listeners.
 * unbind clears the target's fields and listeners, and a second call throws.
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

public class ModifyUserNameActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is the state the repeat-call check in unbind
   * tests.
   */
  private ModifyUserNameActivity target;

  private View viewIvBack;

  private View viewBtnComplete;

  private View viewBtnCancel;

  @UiThread
  public ModifyUserNameActivity_ViewBinding(final ModifyUserNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views take no clicks, so they are only cast into the target and no reference is
    // kept for unbind.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mDrUserName = Utils.findRequiredViewAsType(source, R.id.dr_new_username, "field 'mDrUserName'", DrawableRightEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnConfrim' and method 'onClick'");
    target.mBtnConfrim = Utils.castView(view, R.id.btn_complete, "field 'mBtnConfrim'", Button.class);
    viewBtnComplete = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before nulling the field lets the rest of the method clear the target,
    // while a repeat call sees null and throws.
    ModifyUserNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mDrUserName = null;
    target.mBtnConfrim = null;
    target.mBtnCancel = null;

    // The anonymous listeners capture the target, so removing them lets the activity be released
    // even if a view outlives it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}

/*
 * Binds the activity's fields to views in its layout and sends taps on the back icon, head row,
 * mobile row and complete button to its onClick. The constructor fills the fields and keeps those
 * four views, so unbind can detach their listeners and clear every reference.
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

import com.welravia.sem4.phone.R;

public class CompletePersonalInfoActivity_ViewBinding implements Unbinder {
  private CompletePersonalInfoActivity target;

  private View viewIvBack;

  private View viewPersonalHead;

  private View viewPersonalMobile;

  private View viewBtnComplete;

  /**
   * Each required lookup fails, quoting the field description, if the id is missing or has the
   * wrong view type, so the layout and the fields must stay in step.
   */
  @UiThread
  public CompletePersonalInfoActivity_ViewBinding(final CompletePersonalInfoActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener turns quick repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Title and right-hand text are bound without any click handling.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_head, "field 'mPersonalHeadView' and method 'onClick'");
    target.mPersonalHeadView = view;
    viewPersonalHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvPersonalHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_head, "field 'mIvPersonalHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_mobile, "field 'mPersonalMobileView' and method 'onClick'");
    target.mPersonalMobileView = view;
    viewPersonalMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvPersonalMobile = Utils.findRequiredViewAsType(source, R.id.tv_personal_mobile, "field 'mTvPersonalMobile'", TextView.class);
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
   * Target is cleared first, so a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    CompletePersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mPersonalHeadView = null;
    target.mIvPersonalHead = null;
    target.mPersonalMobileView = null;
    target.mTvPersonalMobile = null;
    target.mBtnComplete = null;

    // Listeners are removed from the kept views because each one holds the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewPersonalHead.setOnClickListener(null);
    viewPersonalHead = null;
    viewPersonalMobile.setOnClickListener(null);
    viewPersonalMobile = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}

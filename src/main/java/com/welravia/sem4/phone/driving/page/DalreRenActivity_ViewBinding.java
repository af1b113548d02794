/*
 * Copies DalreRenActivity's views out of the source root into the activity's fields, thirteen of
 * them. The loading view and all the text views are found and cast in one step each. The back and
 * share icons are also given click listeners that call the activity's single onClick. unbind
 * undoes this once: it nulls every field and detaches both listeners, and the stored target is
 * what marks the binding as live.
 */
package com.welravia.sem4.phone.driving.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.view.CircleLoadingView;

/**
 * Binds DalreRenActivity's views from the given root. Every lookup is required, so a layout
 * missing any of these ids, or holding a view of another type, throws while binding.
 */
public class DalreRenActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null first, so a second unbind
   * throws.
   */
  private DalreRenActivity target;

  /**
   * The two clickable views are kept here as well as in the activity, so unbind can still remove
   * their listeners after it has nulled the activity's fields.
   */
  private View viewIvBack;
  private View viewIvShare;

  @UiThread
  public DalreRenActivity_ViewBinding(final DalreRenActivity target,
      View source) {
    this.target = target;

    View view;
    target.mCircleLoadingView = Utils.findRequiredViewAsType(source, R.id.circleLoadingView, "field 'mCircleLoadingView'", CircleLoadingView.class);
    target.mTvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'mTvCarNum'", TextView.class);
    target.mTvDriveScore1 = Utils.findRequiredViewAsType(source, R.id.tv_drive_score1, "field 'mTvDriveScore1'", TextView.class);
    target.mTvDriveScore2 = Utils.findRequiredViewAsType(source, R.id.tv_drive_score2, "field 'mTvDriveScore2'", TextView.class);
    target.mTvDriveScore3 = Utils.findRequiredViewAsType(source, R.id.tv_drive_score3, "field 'mTvDriveScore3'", TextView.class);
    target.mTvDriveScore4 = Utils.findRequiredViewAsType(source, R.id.tv_drive_score4, "field 'mTvDriveScore4'", TextView.class);
    target.mTvDriveScore5 = Utils.findRequiredViewAsType(source, R.id.tv_drive_score5, "field 'mTvDriveScore5'", TextView.class);
    target.mTvDriveAvgScore = Utils.findRequiredViewAsType(source, R.id.tv_drive_avg_score, "field 'mTvDriveAvgScore'", TextView.class);
    target.mTvBeat = Utils.findRequiredViewAsType(source, R.id.tv_beat, "field 'mTvBeat'", TextView.class);
    target.mTvDriveAdvice = Utils.findRequiredViewAsType(source, R.id.tv_drive_advice, "field 'mTvDriveAdvice'", TextView.class);
    target.mTvDriveAdviceResult = Utils.findRequiredViewAsType(source, R.id.tv_drive_advice_result, "field 'mTvDriveAdviceResult'", TextView.class);
    // Clickable views are found as plain View and then cast, so one reference serves both as the
    // field and as the listener owner; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // Both icons go to the same onClick, which has to tell them apart by v.getId(); the debouncing
    // listener drops a second click that lands before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    viewIvShare = view;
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
    // The target is cleared before any field, so once this call starts the binding counts as
    // unbound even if a later step throws.
    DalreRenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleLoadingView = null;
    target.mTvCarNum = null;
    target.mTvDriveScore1 = null;
    target.mTvDriveScore2 = null;
    target.mTvDriveScore3 = null;
    target.mTvDriveScore4 = null;
    target.mTvDriveScore5 = null;
    target.mTvDriveAvgScore = null;
    target.mTvBeat = null;
    target.mTvDriveAdvice = null;
    target.mTvDriveAdviceResult = null;
    target.mIvBack = null;
    target.mIvShare = null;

    // Removing the listeners drops the anonymous classes that captured the target, so the views no
    // longer reach the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}

/*
 * Connects FoursInfoActivity to its layout. The constructor finds each required view by id, casts
 * it to the field's type and stores it in the activity. It also routes clicks on iv_back through a
 * debouncing listener to the activity's onClick. unbind undoes this by nulling the activity fields
 * and removing the back icon's listener, and it may run only once.
 */
package com.welravia.sem4.phone.maintain.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class FoursInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the same activity's fields; it is set to null on the first
   * unbind.
   */
  private FoursInfoActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back icon after the fields are
   * cleared.
   */
  private View viewBack;

  @UiThread
  public FoursInfoActivity_ViewBinding(final FoursInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if iv_back is missing from source; the quoted description names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap on the
    // back icon reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fours_list, "field 'mRecyclerView'", RecyclerView.class);
    // mEmptyView is stored as a plain View, so no cast or type check is made for it.
    target.mEmptyView = Utils.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FoursInfoActivity target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

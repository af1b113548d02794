/*
 * Fills OnlineMusicFragment's list and empty view from the inflated layout and adds no click
 * handlers. unbind nulls both fields and drops target, so calling it a second time throws.
 */
package com.welravia.sem4.phone.music.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class OnlineMusicFragment_ViewBinding implements Unbinder {
  private OnlineMusicFragment target;

  @UiThread
  public OnlineMusicFragment_ViewBinding(OnlineMusicFragment target, View source) {
    this.target = target;

    // Both lookups throw, naming the field, if the layout lacks rv_category or empty.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineMusicFragment target = this.target;
    // target doubles as the bound flag, which makes a repeat unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}

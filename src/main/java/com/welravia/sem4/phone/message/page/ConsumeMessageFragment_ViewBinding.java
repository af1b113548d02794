/*
 * Connects the fragment's view fields and its click handler to views found in a given root view,
 * and disconnects them in unbind. The constructor fills all five fields and attaches listeners to
 * tv_no_choose and tv_del that forward to the fragment's onClick. It keeps those two views so
 * unbind can detach the listeners. Each binding can be unbound once.
 */
package com.welravia.sem4.phone.message.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ConsumeMessageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value marks a binding that has already
   * been undone.
   */
  private ConsumeMessageFragment target;

  /**
   * Kept only so unbind can remove the listener from the tv_no_choose view.
   */
  private View view2131297173;

  /**
   * Kept only so unbind can remove the listener from the tv_del view.
   */
  private View view2131297082;

  @UiThread
  public ConsumeMessageFragment_ViewBinding(final ConsumeMessageFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_msg_list, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEditView = Utils.findRequiredView(source, R.id.ll_edit, "field 'mEditView'");
    view = Utils.findRequiredView(source, R.id.tv_no_choose, "field 'mTvNoChoose' and method 'onClick'");
    target.mTvNoChoose = Utils.castView(view, R.id.tv_no_choose, "field 'mTvNoChoose'", TextView.class);
    view2131297173 = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a quick double tap on tv_del
    // is less likely to open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_del, "field 'mTvDelete'", TextView.class);
    view2131297082 = view;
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
    ConsumeMessageFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEditView = null;
    target.mTvNoChoose = null;
    target.mTvDelete = null;

    // Detaching the listeners drops their hold on the fragment.
    view2131297173.setOnClickListener(null);
    view2131297173 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
  }
}

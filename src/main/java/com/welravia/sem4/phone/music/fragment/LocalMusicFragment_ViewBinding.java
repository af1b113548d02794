/*
 * Connects a LocalMusicFragment to its inflated layout. The constructor finds each required view
 * by id under the source root and stores it in a fragment field. It gives five of them debounced
 * click listeners that call the fragment's onClick, and it keeps those five views here so unbind
 * can clear their listeners. The layout matches the collected-music binding except that the bottom
 * edit actions are collect and delete. unbind then nulls every field and target, so a second call
 * throws.
 */
package com.welravia.sem4.phone.music.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LocalMusicFragment_ViewBinding implements Unbinder {
  private LocalMusicFragment target;

  /**
   * Saved only so unbind can reach the check icon and remove its listener; the following View
   * fields do the same for their views.
   */
  private View ivCheckView;

  private View tvNumView;

  private View tvEditView;

  private View tvCollectView;

  private View tvDeleteView;

  @UiThread
  public LocalMusicFragment_ViewBinding(final LocalMusicFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id, and the message names the field that
    // could not be bound.
    target.mEditView = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditView'");
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
    target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    ivCheckView = view;
    // Every clickable view sends its clicks to the one target.onClick, which has to branch on the
    // clicked view; the debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'mTvNum' and method 'onClick'");
    target.mTvNum = Utils.castView(view, R.id.tv_num, "field 'mTvNum'", TextView.class);
    tvNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This view gets no listener, so it is found and cast in one step and no reference to it is
    // kept here.
    target.mTvCheckNum = Utils.findRequiredViewAsType(source, R.id.tv_check_num, "field 'mTvCheckNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
    target.mLeftView = Utils.findRequiredView(source, R.id.view_left, "field 'mLeftView'");
    target.mSingleBottomEditView = Utils.findRequiredView(source, R.id.view_single_edit_bottom, "field 'mSingleBottomEditView'");
    // The single-item collect and delete views are bound without click handlers here, unlike
    // tv_collect and tv_delete below.
    target.mTvSingleCollect = Utils.findRequiredViewAsType(source, R.id.tv_single_collect, "field 'mTvSingleCollect'", TextView.class);
    target.mTvSingleDelete = Utils.findRequiredViewAsType(source, R.id.tv_single_delete, "field 'mTvSingleDelete'", TextView.class);
    target.mBottomEditView = Utils.findRequiredView(source, R.id.view_edit_bottom, "field 'mBottomEditView'");
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
    target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    tvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicFragment target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so that the fragment no longer refers to these views
    // after unbind.
    target.mEditView = null;
    target.mIvCheck = null;
    target.mTvNum = null;
    target.mTvCheckNum = null;
    target.mTvEdit = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLeftView = null;
    target.mSingleBottomEditView = null;
    target.mTvSingleCollect = null;
    target.mTvSingleDelete = null;
    target.mBottomEditView = null;
    target.mTvCollect = null;
    target.mTvDelete = null;

    // Listeners are removed before the saved views are dropped, because each anonymous listener
    // holds the fragment through the captured target.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvNumView.setOnClickListener(null);
    tvNumView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}

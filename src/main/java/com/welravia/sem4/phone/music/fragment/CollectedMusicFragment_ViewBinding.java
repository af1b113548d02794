/*
 * Connects a CollectedMusicFragment to its inflated layout. The constructor looks up each required
 * view by id under the source root, casts it into the matching fragment field, and gives five
 * views debounced click listeners that all call the fragment's onClick. Those five views are also
 * kept in this object's own fields so unbind can remove their listeners later. unbind nulls every
 * fragment field, clears the listeners and drops target, so it can run only once after
 * construction.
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

public class CollectedMusicFragment_ViewBinding implements Unbinder {
  private CollectedMusicFragment target;

  /**
   * Holds the check icon only so unbind can detach the listener set in the constructor; the other
   * four View fields below serve the same purpose for their views.
   */
  private View ivCheckView;

  private View tvNumView;

  private View tvEditView;

  private View tvCancelCollectView;

  private View tvDownloadView;

  @UiThread
  public CollectedMusicFragment_ViewBinding(final CollectedMusicFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws an exception naming the field when the id is absent,
    // so removing any of these ids from the layout makes construction fail.
    target.mEditView = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditView'");
    // The view is fetched once as a plain View and then cast for the field, so the same reference
    // serves the field, the listener and the unbind bookkeeping.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
    target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    ivCheckView = view;
    // All five listeners call the same target.onClick, so the fragment has to tell the views apart
    // by the clicked view; the debouncing base class drops rapid repeat taps.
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
    // Views without a click handler are found and cast in one step, so nothing about them is kept
    // here for unbind.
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
    target.mTvSingleCancelCollect = Utils.findRequiredViewAsType(source, R.id.tv_single_cancel_collect, "field 'mTvSingleCancelCollect'", TextView.class);
    target.mTvSingleDownload = Utils.findRequiredViewAsType(source, R.id.tv_single_download, "field 'mTvSingleDownload'", TextView.class);
    target.mBottomEditView = Utils.findRequiredView(source, R.id.view_edit_bottom, "field 'mBottomEditView'");
    view = Utils.findRequiredView(source, R.id.tv_cancel_collect, "field 'mTvCancelCollect' and method 'onClick'");
    target.mTvCancelCollect = Utils.castView(view, R.id.tv_cancel_collect, "field 'mTvCancelCollect'", TextView.class);
    tvCancelCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'mTvDownload' and method 'onClick'");
    target.mTvDownload = Utils.castView(view, R.id.tv_download, "field 'mTvDownload'", TextView.class);
    tvDownloadView = view;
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
    CollectedMusicFragment target = this.target;
    // target acts as the bound flag, so a second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the fragment no longer refers to the released views after
    // unbind.
    target.mEditView = null;
    target.mIvCheck = null;
    target.mTvNum = null;
    target.mTvCheckNum = null;
    target.mTvEdit = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLeftView = null;
    target.mSingleBottomEditView = null;
    target.mTvSingleCancelCollect = null;
    target.mTvSingleDownload = null;
    target.mBottomEditView = null;
    target.mTvCancelCollect = null;
    target.mTvDownload = null;

    // Each anonymous listener captured the final target, so it is removed from its view here
    // before the view reference is dropped.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvNumView.setOnClickListener(null);
    tvNumView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvCancelCollectView.setOnClickListener(null);
    tvCancelCollectView = null;
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
  }
}

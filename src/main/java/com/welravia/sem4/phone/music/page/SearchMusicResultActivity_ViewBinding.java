/*
 * Connects SearchMusicResultActivity to its layout's views. The constructor fills eleven fields
 * and wires the back, close and play-panel views to the activity's onClick. unbind clears the
 * fields and listeners and throws if it is called a second time. The three clickable views are
 * held here as well, since unbind needs them after the activity's fields are nulled.
 */
package com.welravia.sem4.phone.music.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.welravia.sem4.phone.R;

/**
 * Binds SearchMusicResultActivity's views and sends clicks on three of them to its onClick.
 */
public class SearchMusicResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are gone.
   */
  private SearchMusicResultActivity target;

  /**
   * Kept for unbind, which removes this view's listener after nulling target.mIvBack; closeView
   * and playPanelView serve the same purpose.
   */
  private View backView;

  private View closeView;

  private View playPanelView;

  /**
   * Each required lookup throws if the view is missing from source, so every id here must exist in
   * the layout.
   */
  @UiThread
  public SearchMusicResultActivity_ViewBinding(final SearchMusicResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a second tap that comes before the main thread has handled the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRecyclerView'", XRecyclerView.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTvDownload'", TextView.class);
    // Bound as a plain View with no cast, so a view of any type with this id fits.
    target.mBottomEditView = Utils.findRequiredView(source, R.id.view_edit_bottom, "field 'mBottomEditView'");
    target.mSearchView = Utils.findRequiredView(source, R.id.search_layout, "field 'mSearchView'");
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.dr_search, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up by the id empty, and the view with that id must be a TextView.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
    target.mLeftView = Utils.findRequiredView(source, R.id.view_left, "field 'mLeftView'");
    // The play bar container; a tap on it reaches the activity's onClick. If a LyricPanel fills
    // it, that panel puts a listener only on its play button, so taps elsewhere still land here.
    view = Utils.findRequiredView(source, R.id.fl_play_panel, "field 'mFlPlayPanel' and method 'onClick'");
    target.mFlPlayPanel = Utils.castView(view, R.id.fl_play_panel, "field 'mFlPlayPanel'", FrameLayout.class);
    playPanelView = view;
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
    SearchMusicResultActivity target = this.target;
    // Guards the clearing below, which would fail on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mRecyclerView = null;
    target.mTvCollect = null;
    target.mTvDownload = null;
    target.mBottomEditView = null;
    target.mSearchView = null;
    target.mEditText = null;
    target.mIvClose = null;
    target.mEmptyView = null;
    target.mLeftView = null;
    target.mFlPlayPanel = null;

    // Removing the listeners lets views that outlive the binding drop their hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    playPanelView.setOnClickListener(null);
    playPanelView = null;
  }
}

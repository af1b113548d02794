/*
 * Looks up each required view of the online music list screen inside a source view, casts it to
 * its field type and stores it on the target activity. It also wires eight clickable views to the
 * activity's single onClick through debouncing listeners. The constructor must run on the UI
 * thread once the layout exists, and unbind undoes all of it. The eight private View fields are
 * kept only so unbind can detach their listeners, and the target field doubles as a flag that lets
 * unbind run just once.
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

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class OnlineMusicListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind, so a null value means the bindings
   * are already cleared.
   */
  private OnlineMusicListActivity target;

  /**
   * Held only so unbind can remove the back button's click listener; the seven View fields below
   * play the same role for their own clickable views.
   */
  private View backView;

  private View closeView;

  private View checkView;

  private View numView;

  private View editView;

  private View collectView;

  private View downloadView;

  private View playPanelView;

  @UiThread
  public OnlineMusicListActivity_ViewBinding(OnlineMusicListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string if the id is absent,
    // so a layout without this view breaks binding here rather than at first use. The raw view is
    // then cast for the activity field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // Every clickable view forwards to the same target.onClick, which must branch on the view id;
    // the debouncing base class drops clicks that arrive before it has re-enabled itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one call and need no field in this
    // class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    // Kept as a plain View with no cast, so any view class under this id is accepted.
    target.mSearchView = Utils.findRequiredView(source, R.id.search_layout, "field 'mSearchView'");
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.dr_search, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
    target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'mTvNum' and method 'onClick'");
    target.mTvNum = Utils.castView(view, R.id.tv_num, "field 'mTvNum'", TextView.class);
    numView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditView = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditView'");
    target.mTvCheckNum = Utils.findRequiredViewAsType(source, R.id.tv_check_num, "field 'mTvCheckNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomEditView = Utils.findRequiredView(source, R.id.view_edit_bottom, "field 'mBottomEditView'");
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
    target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'mTvDownload' and method 'onClick'");
    target.mTvDownload = Utils.castView(view, R.id.tv_download, "field 'mTvDownload'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view under this id must be an XRecyclerView, or the cast fails during binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_song_list, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
    target.mLeftView = Utils.findRequiredView(source, R.id.view_left, "field 'mLeftView'");
    view = Utils.findRequiredView(source, R.id.fl_play_panel, "field 'mFlPlayPanel' and method 'onClick'");
    target.mFlPlayPanel = Utils.castView(view, R.id.fl_play_panel, "field 'mFlPlayPanel'", FrameLayout.class);
    playPanelView = view;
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
    OnlineMusicListActivity target = this.target;
    // A second call to unbind throws, because the first call has already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding the views after unbind; any later use
    // of them in the activity sees null.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mSearchView = null;
    target.mEditText = null;
    target.mIvClose = null;
    target.mIvCheck = null;
    target.mTvNum = null;
    target.mEditView = null;
    target.mTvCheckNum = null;
    target.mTvEdit = null;
    target.mBottomEditView = null;
    target.mTvCollect = null;
    target.mTvDownload = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLeftView = null;
    target.mFlPlayPanel = null;

    // Each listener is detached before its reference is dropped, so the view can no longer call
    // back into the activity.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    numView.setOnClickListener(null);
    numView = null;
    editView.setOnClickListener(null);
    editView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    playPanelView.setOnClickListener(null);
    playPanelView = null;
  }
}

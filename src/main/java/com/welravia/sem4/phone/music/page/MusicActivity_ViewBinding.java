/*
 * Looks up each bound view in the source view, assigns it to a MusicActivity field, and sends
 * clicks on six of them to target.onClick through a debouncing listener; unbind reverses both
 * steps.
 */
package com.welravia.sem4.phone.music.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

/**
 * Keeps the target and each clickable view so unbind can clear the fields and detach the
 * listeners.
 */
public class MusicActivity_ViewBinding implements Unbinder {
  private MusicActivity target;

  private View backView;

  private View collectView;

  private View songView;

  private View downloadView;

  private View closeView;

  private View playPanelView;

  @UiThread
  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // and castView fails the same way on a type mismatch.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCloud' and method 'onClick'");
    target.mTvCloud = Utils.castView(view, R.id.tv_collect, "field 'mTvCloud'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_song, "field 'mTvSong' and method 'onClick'");
    target.mTvSong = Utils.castView(view, R.id.tv_song, "field 'mTvSong'", TextView.class);
    songView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'mTvDownload' and method 'onClick'");
    target.mTvDownload = Utils.castView(view, R.id.tv_download, "field 'mTvDownload'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mSearchView and mEditText get no click listener; the activity adds its own touch, text and
    // editor listeners to the EditText.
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
    // The pager is only bound; page changes are handled by the activity's own listener.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_music, "field 'mViewPager'", ViewPager.class);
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
    MusicActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvCloud = null;
    target.mTvSong = null;
    target.mTvDownload = null;
    target.mSearchView = null;
    target.mEditText = null;
    target.mIvClose = null;
    target.mViewPager = null;
    target.mFlPlayPanel = null;

    // Listeners are removed from the kept views so that clicks no longer reach the activity after
    // unbind.
    backView.setOnClickListener(null);
    backView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    songView.setOnClickListener(null);
    songView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    playPanelView.setOnClickListener(null);
    playPanelView = null;
  }
}

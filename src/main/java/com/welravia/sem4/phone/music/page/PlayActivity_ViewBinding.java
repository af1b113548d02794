/*
 * Connects PlayActivity to the views of its inflated layout. The constructor fills the activity's
 * view fields from source and wires seven views to the activity's single onClick, and unbind
 * undoes both. The clickable views are also kept in this object's own fields, because unbind
 * clears the activity's fields before it detaches the listeners. The constructor must run before
 * unbind, and unbind may run only once, since a second call throws.
 */
package com.welravia.sem4.phone.music.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.music.lrcview.LrcView;

/**
 * Binds PlayActivity's views and sends clicks on its seven buttons to its onClick.
 */
public class PlayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is what marks the bindings as cleared.
   */
  private PlayActivity target;

  /**
   * Kept apart from target.mIvMode so unbind can still reach the view after the activity's field
   * is nulled; the other six View fields serve the same purpose.
   */
  private View modeView;

  private View playView;

  private View playListView;

  private View preView;

  private View nextView;

  private View backView;

  private View collectView;

  /**
   * Each required lookup throws if the view is missing from source, so every id here must exist in
   * the layout.
   */
  @UiThread
  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once as a plain View, then cast into the activity's
    // field and given its listener.
    View view;
    // The quoted text names the field in the exception message when the id is missing or the view
    // has another type.
    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSeekBar'", SeekBar.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'onClick'");
    target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", ImageView.class);
    modeView = view;
    // ButterKnife's debouncing listener drops further clicks on any such listener until the main
    // thread has handled the first, so a quick double tap calls onClick once with the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_list, "field 'mIvPlayList' and method 'onClick'");
    target.mIvPlayList = Utils.castView(view, R.id.iv_play_list, "field 'mIvPlayList'", ImageView.class);
    playListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'mIvPre' and method 'onClick'");
    target.mIvPre = Utils.castView(view, R.id.iv_pre, "field 'mIvPre'", ImageView.class);
    preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'mIvNext' and method 'onClick'");
    target.mIvNext = Utils.castView(view, R.id.iv_next, "field 'mIvNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No click listener here: LrcView handles its own touches, where dragging picks a line.
    target.mLrcView = Utils.findRequiredViewAsType(source, R.id.lrc_view, "field 'mLrcView'", LrcView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'onClick'");
    target.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    collectView = view;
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
    PlayActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on the already nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these leaves the activity without references to the views; code that uses them after
    // unbind sees null.
    target.mTvSongName = null;
    target.mSeekBar = null;
    target.mTvCurrentTime = null;
    target.mTvTotalTime = null;
    target.mIvMode = null;
    target.mIvPlay = null;
    target.mIvPlayList = null;
    target.mIvPre = null;
    target.mIvNext = null;
    target.mLrcView = null;
    target.mIvBack = null;
    target.mIvCollect = null;

    // Each listener holds the activity, so detaching it keeps views that outlive the binding from
    // holding the activity too.
    modeView.setOnClickListener(null);
    modeView = null;
    playView.setOnClickListener(null);
    playView = null;
    playListView.setOnClickListener(null);
    playListView = null;
    preView.setOnClickListener(null);
    preView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
    collectView.setOnClickListener(null);
    collectView = null;
  }
}

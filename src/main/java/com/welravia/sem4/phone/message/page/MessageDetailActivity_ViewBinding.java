/*
 * Connects MessageDetailActivity to its layout. The constructor finds each required view by id in
 * the source view, casts it to the field's type and assigns it to the activity. It also routes
 * clicks on the back image to onClick through a debouncing listener. unbind reverses this once,
 * nulling every field and removing that listener.
 */
package com.welravia.sem4.phone.message.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.view.MarqueeTextView;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back view.
   */
  private View viewIvBack;

  @UiThread
  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source, and the message names the field
    // and method from this description.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding them to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType also fails when the found view is not of the given class, such as a
    // non-marquee view bound to mMarqueeTextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mMarqueeTextView = Utils.findRequiredViewAsType(source, R.id.tv_marquee_title, "field 'mMarqueeTextView'", MarqueeTextView.class);
    target.mMsgContentView = Utils.findRequiredView(source, R.id.view_msg_content, "field 'mMsgContentView'");
    target.mTvMsgTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_detail_time, "field 'mTvMsgTime'", TextView.class);
    target.mTvMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_detail_content, "field 'mTvMsgContent'", TextView.class);
    target.mPeccancyView = Utils.findRequiredView(source, R.id.view_peccancy, "field 'mPeccancyView'");
    target.mTvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_peccancy_total_count, "field 'mTvTotalCount'", TextView.class);
    target.mTvTotalPoint = Utils.findRequiredViewAsType(source, R.id.tv_peccancy_total_point, "field 'mTvTotalPoint'", TextView.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_peccancy_total_money, "field 'mTvTotalMoney'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_peccancy_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mMsgWebView = Utils.findRequiredView(source, R.id.view_msg_web, "field 'mMsgWebView'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_msg, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mMarqueeTextView = null;
    target.mMsgContentView = null;
    target.mTvMsgTime = null;
    target.mTvMsgContent = null;
    target.mPeccancyView = null;
    target.mTvTotalCount = null;
    target.mTvTotalPoint = null;
    target.mTvTotalMoney = null;
    target.mRecyclerView = null;
    target.mMsgWebView = null;
    target.mWebView = null;
    target.mProgressBar = null;

    // Removing the listener drops its reference to the activity held through target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}

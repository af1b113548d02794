package com.welravia.sem4.phone.login.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Connects ScanActivity's bound fields to the views in its layout. The back, album, light and
 * close icons each get a debouncing listener forwarding to the activity's shared onClick, which
 * switches on the view id. References to those four views are kept so unbind can remove the
 * listeners after nulling every field; unbind works once and throws if called again.
 */
public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity mTarget;

  /**
   * The four View fields exist only so unbind can remove the click listeners it set.
   */
  private View mBackView;

  private View mAlbumView;

  private View mLightView;

  private View mCloseView;

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.mTarget = target;

    View view;
    // Each clickable view is found as a plain View, cast to ImageView for the field, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mBackView = view;
    // Each listener drops a click arriving too soon after the previous one and passes the clicked
    // view, so onClick can tell the four icons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
    // The barcode view gets no listener here; ScanActivity sets its torch listener in initViews.
    target.mDecoratedBarcodeView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_view, "field 'mDecoratedBarcodeView'", DecoratedBarcodeView.class);
    view = Utils.findRequiredView(source, R.id.iv_album, "field 'mIvAlbum' and method 'onClick'");
    target.mIvAlbum = Utils.castView(view, R.id.iv_album, "field 'mIvAlbum'", ImageView.class);
    mAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_light, "field 'mIvLight' and method 'onClick'");
    target.mIvLight = Utils.castView(view, R.id.iv_light, "field 'mIvLight'", ImageView.class);
    mLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.mTarget;
    // A second call throws instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mDecoratedBarcodeView = null;
    target.mIvAlbum = null;
    target.mIvLight = null;
    target.mIvClose = null;

    // Clearing each listener stops the views from holding listeners that refer to the activity.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mAlbumView.setOnClickListener(null);
    mAlbumView = null;
    mLightView.setOnClickListener(null);
    mLightView = null;
    mCloseView.setOnClickListener(null);
    mCloseView = null;
  }
}

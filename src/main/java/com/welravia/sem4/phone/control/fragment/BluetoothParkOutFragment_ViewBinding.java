/*
 * Connects BluetoothParkOutFragment to its layout. The constructor finds each required view in
 * source, casts it into the fragment's field and, for the clickable views, attaches a debounced
 * listener that forwards to target.onClick. The eight clickable views are also kept here so unbind
 * can detach their listeners after clearing every field it set. Binding has to happen before the
 * fragment uses its view fields, and unbind may run only once; after it, those fields are null.
 */
package com.welravia.sem4.phone.control.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

public class BluetoothParkOutFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it first; null means the binding has already been
   * released.
   */
  private BluetoothParkOutFragment target;

  /**
   * These are kept only so unbind can remove the listeners; the fragment's own fields are nulled
   * separately.
   */
  private View viewLeftOne;
  private View viewLeftTwo;
  private View viewLeftThree;
  private View viewRightOne;
  private View viewRightTwo;
  private View viewRightThree;
  private View viewExitOut;
  private View viewStartParkingGif;

  @UiThread
  public BluetoothParkOutFragment_ViewBinding(final BluetoothParkOutFragment target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing from source, the lookup throws, and this description goes into the
    // exception message, naming both the field and the handler that need the view.
    view = Utils.findRequiredView(source, R.id.tv_parking_out_left_one, "field 'mTvParkingLeftOne' and method 'onClick'");
    target.mTvParkingLeftOne = Utils.castView(view, R.id.tv_parking_out_left_one, "field 'mTvParkingLeftOne'", TextView.class);
    viewLeftOne = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession before it
    // re-enables. doClick passes the view along so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parking_out_left_two, "field 'mTvParkingLeftTwo' and method 'onClick'");
    target.mTvParkingLeftTwo = Utils.castView(view, R.id.tv_parking_out_left_two, "field 'mTvParkingLeftTwo'", TextView.class);
    viewLeftTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parking_out_left_three, "field 'mTvParkingLeftThree' and method 'onClick'");
    target.mTvParkingLeftThree = Utils.castView(view, R.id.tv_parking_out_left_three, "field 'mTvParkingLeftThree'", TextView.class);
    viewLeftThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parking_out_right_one, "field 'mTvParkingRightOne' and method 'onClick'");
    target.mTvParkingRightOne = Utils.castView(view, R.id.tv_parking_out_right_one, "field 'mTvParkingRightOne'", TextView.class);
    viewRightOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parking_out_right_two, "field 'mTvParkingRightTwo' and method 'onClick'");
    target.mTvParkingRightTwo = Utils.castView(view, R.id.tv_parking_out_right_two, "field 'mTvParkingRightTwo'", TextView.class);
    viewRightTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parking_out_right_three, "field 'mTvParkingRightThree' and method 'onClick'");
    target.mTvParkingRightThree = Utils.castView(view, R.id.tv_parking_out_right_three, "field 'mTvParkingRightThree'", TextView.class);
    viewRightThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The preview image only needs a field reference and gets no listener.
    target.mIvParkingGif = Utils.findRequiredViewAsType(source, R.id.iv_parking_gif, "field 'mIvParkingGif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_parking_exit_out, "field 'mBtnExit' and method 'onClick'");
    target.mBtnExit = Utils.castView(view, R.id.btn_parking_exit_out, "field 'mBtnExit'", Button.class);
    viewExitOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The start button gets no click listener here; the fragment attaches its touch listener in
    // initViews.
    target.mIvStartParking = Utils.findRequiredViewAsType(source, R.id.iv_start_parking, "field 'mIvStartParking'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.iv_start_parking_gif, "field 'mIvStartParkingGif' and method 'onClick'");
    target.mIvStartParkingGif = Utils.castView(view, R.id.iv_start_parking_gif, "field 'mIvStartParkingGif'", ImageView.class);
    viewStartParkingGif = view;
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
    BluetoothParkOutFragment target = this.target;
    // Clearing through the local copy after nulling this.target makes a repeat call throw here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvParkingLeftOne = null;
    target.mTvParkingLeftTwo = null;
    target.mTvParkingLeftThree = null;
    target.mTvParkingRightOne = null;
    target.mTvParkingRightTwo = null;
    target.mTvParkingRightThree = null;
    target.mIvParkingGif = null;
    target.mBtnExit = null;
    target.mIvStartParking = null;
    target.mIvStartParkingGif = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // fragment reachable.
    viewLeftOne.setOnClickListener(null);
    viewLeftOne = null;
    viewLeftTwo.setOnClickListener(null);
    viewLeftTwo = null;
    viewLeftThree.setOnClickListener(null);
    viewLeftThree = null;
    viewRightOne.setOnClickListener(null);
    viewRightOne = null;
    viewRightTwo.setOnClickListener(null);
    viewRightTwo = null;
    viewRightThree.setOnClickListener(null);
    viewRightThree = null;
    viewExitOut.setOnClickListener(null);
    viewExitOut = null;
    viewStartParkingGif.setOnClickListener(null);
    viewStartParkingGif = null;
  }
}

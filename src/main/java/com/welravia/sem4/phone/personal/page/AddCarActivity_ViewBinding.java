/*
 * Connects AddCarActivity's layout to its fields and click handler in the Butter Knife style. The
 * constructor looks up each required view in source by id and casts it into the matching activity
 * field. For the back, both scan, cancel and complete views it installs a debouncing listener that
 * forwards to onClick. Those five views are also kept here so unbind can detach their listeners
 * after clearing the activity's fields. unbind works once, and a second call throws.
 */
package com.welravia.sem4.phone.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.common.view.DrawableRightEditText;
import com.welravia.sem4.phone.R;

public class AddCarActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to detect a repeated call.
     */
    private AddCarActivity target;

    /**
     * Views with installed listeners, kept so unbind can remove the listeners after the activity's
     * references are gone.
     */
    private View viewIvBack;
    private View viewIvScanVin;
    private View viewIvScanEngine;
    private View viewBtnCancel;
    private View viewBtnComplete;

    @UiThread
    public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from source, so
        // the layout must contain every bound view.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener drops a click that arrives on any debounced view before the
        // main thread re-enables clicks, so a quick double tap on complete calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handling are found and cast in one step.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
        target.mTvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
        target.mDrVin = Utils.findRequiredViewAsType(source, R.id.dr_vin_code, "field 'mDrVin'", DrawableRightEditText.class);
        target.mIvVinPrompt = Utils.findRequiredViewAsType(source, R.id.iv_vin_prompt, "field 'mIvVinPrompt'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_scan_vin, "field 'mIvVinScan' and method 'onClick'");
        target.mIvVinScan = Utils.castView(view, R.id.iv_scan_vin, "field 'mIvVinScan'", ImageView.class);
        viewIvScanVin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDrEngine = Utils.findRequiredViewAsType(source, R.id.dr_engine_code, "field 'mDrEngine'", DrawableRightEditText.class);
        target.mIvEnginePrompt = Utils.findRequiredViewAsType(source, R.id.iv_engine_prompt, "field 'mIvEnginePrompt'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_scan_engine, "field 'mIvEngineScan' and method 'onClick'");
        target.mIvEngineScan = Utils.castView(view, R.id.iv_scan_engine, "field 'mIvEngineScan'", ImageView.class);
        viewIvScanEngine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDrDealer = Utils.findRequiredViewAsType(source, R.id.dr_dealer_name, "field 'mDrDealer'", DrawableRightEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
        target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
        viewBtnComplete = view;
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
        AddCarActivity target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's bound fields are null, which is the case the null checks in
        // onVinEngineVerify cover.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTvRight = null;
        target.mTvCarName = null;
        target.mDrVin = null;
        target.mIvVinPrompt = null;
        target.mIvVinScan = null;
        target.mDrEngine = null;
        target.mIvEnginePrompt = null;
        target.mIvEngineScan = null;
        target.mDrDealer = null;
        target.mBtnCancel = null;
        target.mBtnComplete = null;

        // Removing the listeners drops the anonymous classes that capture target, so these views
        // no longer reach the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvScanVin.setOnClickListener(null);
        viewIvScanVin = null;
        viewIvScanEngine.setOnClickListener(null);
        viewIvScanEngine = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnComplete.setOnClickListener(null);
        viewBtnComplete = null;
    }
}

/*
 * Binds the views of ForgetPwdTwoActivity's layout to its fields by id and routes taps on the
 * back, resend, cancel and complete views to the activity's onClick. The constructor must run
 * before the activity touches any bound field. unbind reverses it: it nulls every field, removes
 * the four click listeners and may be called only once.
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

public class ForgetPwdTwoActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null target marks the bindings as already cleared.
     */
    private ForgetPwdTwoActivity target;

    /**
     * The four clickable views are kept so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View btnCancelView;
    private View ivBackView;
    private View tvSmsCodeView;
    private View btnCompleteView;

    @UiThread
    public ForgetPwdTwoActivity_ViewBinding(final ForgetPwdTwoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the field and method when the id is absent
        // from source, and castView fails if the view is not an ImageView. The same pattern
        // repeats for each field below.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat taps before forwarding the
        // view to onClick, which then switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that need no click handling are looked up and cast in one call.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
        target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvMobile'", TextView.class);
        target.mDrSms = Utils.findRequiredViewAsType(source, R.id.dr_sms_code, "field 'mDrSms'", DrawableRightEditText.class);
        target.mIvSmsPrompt = Utils.findRequiredViewAsType(source, R.id.iv_sms_prompt, "field 'mIvSmsPrompt'", ImageView.class);
        // The resend view is both bound to mTvSms and forwarded to onClick, so the countdown and
        // the tap handler act on this same view.
        view = Utils.findRequiredView(source, R.id.tv_sms_code, "field 'mTvSms' and method 'onClick'");
        target.mTvSms = Utils.castView(view, R.id.tv_sms_code, "field 'mTvSms'", TextView.class);
        tvSmsCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDrNewPwd = Utils.findRequiredViewAsType(source, R.id.dr_new_pwd, "field 'mDrNewPwd'", DrawableRightEditText.class);
        target.mIvPwdPrompt = Utils.findRequiredViewAsType(source, R.id.iv_pwd_prompt, "field 'mIvPwdPrompt'", ImageView.class);
        target.mDrNewRepeatPwd = Utils.findRequiredViewAsType(source, R.id.dr_new_pwd_again, "field 'mDrNewRepeatPwd'", DrawableRightEditText.class);
        target.mIvRepeatPwdPrompt = Utils.findRequiredViewAsType(source, R.id.iv_pwd_repeat_prompt, "field 'mIvRepeatPwdPrompt'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
        target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
        btnCompleteView = view;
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
        ForgetPwdTwoActivity target = this.target;
        // Clearing target before anything else makes a second call throw instead of running on
        // nulled references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTvRight = null;
        target.mTvMobile = null;
        target.mDrSms = null;
        target.mIvSmsPrompt = null;
        target.mTvSms = null;
        target.mDrNewPwd = null;
        target.mIvPwdPrompt = null;
        target.mDrNewRepeatPwd = null;
        target.mIvRepeatPwdPrompt = null;
        target.mBtnCancel = null;
        target.mBtnComplete = null;

        // Removing the listeners drops each view's path back to the activity through the click
        // forwarding.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSmsCodeView.setOnClickListener(null);
        tvSmsCodeView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnCompleteView.setOnClickListener(null);
        btnCompleteView = null;
    }
}

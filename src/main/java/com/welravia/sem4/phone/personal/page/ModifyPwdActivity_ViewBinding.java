/*
 * Connects ModifyPwdActivity's annotated fields to views found by id under a source view, and
 * routes the four clickable views to its onClick through debouncing listeners. Each view is looked
 * up as required, so a missing or wrongly typed view fails during construction. unbind clears the
 * target's fields and detaches the listeners, and it can succeed only once.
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

public class ModifyPwdActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
	 */
	private ModifyPwdActivity target;

	/**
	 * Clickable views are kept here so unbind can remove their listeners after the target's fields
	 * are nulled.
	 */
	private View viewIvBack;
	private View viewBtnCancel;
	private View viewBtnComplete;
	private View viewTvForgetPwd;

	@UiThread
	public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
		this.target = target;

		View view;
		// The description names both the field and the method, so a failed lookup reports which
		// binding needed this view.
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
		target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
		viewIvBack = view;
		// The listener passes the click to onClick, where the view id picks the action; the
		// debouncing base class filters rapid repeat taps.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Views with no click handling are found and cast in a single call.
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTitle'", TextView.class);
		target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvRight'", TextView.class);
		target.mDrOldPwd = Utils.findRequiredViewAsType(source, R.id.dr_old_pwd, "field 'mDrOldPwd'", DrawableRightEditText.class);
		target.mIvOldPrompt = Utils.findRequiredViewAsType(source, R.id.iv_old_pwd_prompt, "field 'mIvOldPrompt'", ImageView.class);
		target.mDrNewPwd = Utils.findRequiredViewAsType(source, R.id.dr_new_pwd, "field 'mDrNewPwd'", DrawableRightEditText.class);
		target.mIvNewPrompt = Utils.findRequiredViewAsType(source, R.id.iv_pwd_prompt, "field 'mIvNewPrompt'", ImageView.class);
		target.mDrNewRepeatPwd = Utils.findRequiredViewAsType(source, R.id.dr_new_repeat_pwd, "field 'mDrNewRepeatPwd'", DrawableRightEditText.class);
		target.mIvNewRepeatPrompt = Utils.findRequiredViewAsType(source, R.id.iv_pwd_prompt_repeat, "field 'mIvNewRepeatPrompt'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd' and method 'onClick'");
		target.mTvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
		viewTvForgetPwd = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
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
		ModifyPwdActivity target = this.target;
		// A second unbind call throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvBack = null;
		target.mTvTitle = null;
		target.mTvRight = null;
		target.mDrOldPwd = null;
		target.mIvOldPrompt = null;
		target.mDrNewPwd = null;
		target.mIvNewPrompt = null;
		target.mDrNewRepeatPwd = null;
		target.mIvNewRepeatPrompt = null;
		target.mTvForgetPwd = null;
		target.mBtnCancel = null;
		target.mBtnComplete = null;

		// Listeners are removed so these views no longer hold the anonymous classes that capture
		// target.
		viewIvBack.setOnClickListener(null);
		viewIvBack = null;
		viewTvForgetPwd.setOnClickListener(null);
		viewTvForgetPwd = null;
		viewBtnCancel.setOnClickListener(null);
		viewBtnCancel = null;
		viewBtnComplete.setOnClickListener(null);
		viewBtnComplete = null;
	}
}

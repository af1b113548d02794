/*
 * Screen where a signed-in user changes their password by entering the old password, a new one and
 * a repeat. checkInput checks these against the stored UserBaseInfo and the network state, then
 * submitPwdChange sends both passwords in signed form through UserPwdRequester. The answer comes
 * back to onUserPwdResult, which on a 200 code clears the saved login details and returns to
 * LoginActivity. checkInput writes oldPwd, newPwd and repeatPwd and submitPwdChange reads them, so
 * validation must always run first. Focus and clear-icon handlers switch each field between its
 * clear icon and its prompt image.
 */
package com.welravia.sem4.phone.personal.page;

import app.user.request.UserPwdRequester;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.userpwd.RequestModifyUserPwd;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.DrawableRightEditText;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.AppManager;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.SignUtils;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, DrawableRightEditText.OnDrawableRightClickListener,
		View.OnFocusChangeListener, UserPwdRequester.UserPwdCallback {
	@BindView(R.id.iv_back)
	ImageView mIvBack;
	@BindView(R.id.tv_tile)
	TextView  mTvTitle;
	@BindView(R.id.tv_my_orders)
	TextView  mTvRight;
	@BindView(R.id.dr_old_pwd)
	DrawableRightEditText mDrOldPwd;
	@BindView(R.id.iv_old_pwd_prompt)
	ImageView mIvOldPrompt;
	@BindView(R.id.dr_new_pwd)
	DrawableRightEditText mDrNewPwd;
	@BindView(R.id.iv_pwd_prompt)
	ImageView mIvNewPrompt;
	@BindView(R.id.dr_new_repeat_pwd)
	DrawableRightEditText mDrNewRepeatPwd;
	@BindView(R.id.iv_pwd_prompt_repeat)
	ImageView mIvNewRepeatPrompt;
	@BindView(R.id.tv_forget_pwd)
	TextView  mTvForgetPwd;
	@BindView(R.id.btn_cancel)
	Button    mBtnCancel;
	@BindView(R.id.btn_complete)
	Button    mBtnComplete;
	/**
	 * Trimmed field values captured by checkInput; they stay empty until the first Complete click
	 * and are what submitPwdChange sends.
	 */
	private String       oldPwd      = "";
	private String       newPwd      = "";
	private String       repeatPwd   = "";
	/**
	 * Read in initData from the intent bundle. checkInput compares against its getPwd() value, and
	 * the forget-password link passes it on.
	 */
	private UserBaseInfo userBaseInfo;

	/**
	 * 修改用户密码
	 */
	private void submitPwdChange() {
		// Both passwords go out through the same SignUtils.sign call that checkInput uses to
		// compare against userBaseInfo.getPwd().
		RequestModifyUserPwd requestModifyUserPwd = new RequestModifyUserPwd();
		requestModifyUserPwd.setOldPWD(SignUtils.sign(oldPwd, 1, true));
		requestModifyUserPwd.setNewPWD(SignUtils.sign(newPwd, 1, true));

		UserPwdRequester requester = new UserPwdRequester();
		// This activity is passed as the callback, so the outcome arrives in onUserPwdResult.
		requester.submit(requestModifyUserPwd, this);
	}

	@Override
	public void onUserPwdResult(ResponseInfo responseInfo, boolean success, String msg) {
		// The logout flow runs only when the request succeeds and the head code is "200". A
		// success with any other code shows nothing, and a failure toasts the server's head
		// message.
		if (success) {
			String responseCode = responseInfo.getHead().getCode();
			if (TextUtils.equals(responseCode, "200")) {
				ToastUtils.showToast(getApplicationContext(), R.string.modify_pwd_success);
				// The remembered-password flag, account and password are cleared, so the old
				// credentials are no longer stored.
				SpUtils.putBoolean("user_remember_pwd", false);
				SpUtils.putString("user_account", "");
				SpUtils.putString("user_pwd", "");
				// LoginActivity is started and this screen finished, then AppManager closes the
				// activities it tracks, so the user must sign in again.
				ActivityNavigator.getInstance().startAndFinish(this, LoginActivity.class);
				AppManager.getInstance().finishAllActivities();
			}
		}
		else {
			ToastUtils.showToast(getApplicationContext(), responseInfo.getHead().getMessage());
		}
	}

	@Override
	protected void initViews(Bundle saveInstanceState) {
		// Each of the three password fields gets the same delete icon as its right-hand drawable,
		// px_72 square. Tapping it clears that field through onDrawableRightClick.
		mDrOldPwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
				getResources().getDimensionPixelSize(R.dimen.px_72),
				getResources().getDimensionPixelSize(R.dimen.px_72));
		mDrNewPwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
				getResources().getDimensionPixelSize(R.dimen.px_72),
				getResources().getDimensionPixelSize(R.dimen.px_72));
		mDrNewRepeatPwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
				getResources().getDimensionPixelSize(R.dimen.px_72),
				getResources().getDimensionPixelSize(R.dimen.px_72));

		mDrOldPwd.setOnDrawableRightClickListener(this);
		mDrNewPwd.setOnDrawableRightClickListener(this);
		mDrNewRepeatPwd.setOnDrawableRightClickListener(this);

		// Focus changes go to onFocusChange, which brings back the clear icon for a non-empty
		// field.
		mDrOldPwd.setOnFocusChangeListener(this);
		mDrNewPwd.setOnFocusChangeListener(this);
		mDrNewRepeatPwd.setOnFocusChangeListener(this);
	}

	@Override
	public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
		mTvTitle.setText(getString(R.string.modify_pwd_title));
		// The right-hand header text view is not used on this screen.
		mTvRight.setVisibility(View.GONE);
	}

	@Override
	public void onDrawableRightClick(DrawableRightEditText view) {
		view.setText("");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_pwd;
	}

	@Override
	protected int getContainerId() {
		return 0;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getBundleExtra("user_base_info_bundle");

		// If the intent has no bundle, userBaseInfo keeps its null default.
		if (bundle != null) {
			userBaseInfo = (UserBaseInfo) bundle.getSerializable("user_base_info");
		}
	}

	@OnClick({R.id.iv_back, R.id.btn_cancel, R.id.btn_complete, R.id.tv_forget_pwd})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.btn_complete:
				// checkInput returns true on any failure and has already shown a toast, so the
				// request is skipped.
				if (checkInput()) {
					return;
				}

				// With all input accepted, each field's clear icon is hidden and its prompt image
				// shown before the request is sent.
				mDrOldPwd.setDrawableRightVisible(false);
				mIvOldPrompt.setVisibility(View.VISIBLE);
				mDrNewPwd.setDrawableRightVisible(false);
				mIvNewPrompt.setVisibility(View.VISIBLE);
				mDrNewRepeatPwd.setDrawableRightVisible(false);
				mIvNewRepeatPrompt.setVisibility(View.VISIBLE);

				submitPwdChange();
				break;
			case R.id.tv_forget_pwd:
				Bundle bundle = new Bundle();
				// The forget-password screen gets the same UserBaseInfo that initData read.
				bundle.putSerializable("user_base_info", userBaseInfo);
				ActivityNavigator.getInstance().startActivity(this, ForgetPwdTwoActivity.class, bundle);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true when the input is invalid or the network is unavailable, so the request must not be sent.
	 */
	private boolean checkInput() {
		// Checks run in the order old, new, repeat, then network. The first failure stops the
		// method and hides only the prompt image of the field it concerns.
		oldPwd = mDrOldPwd.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtils.showToast(getApplicationContext(), R.string.modify_pwd_old);
			mIvOldPrompt.setVisibility(View.INVISIBLE);
			return true;
		}
		else if (!TextUtils.equals(userBaseInfo.getPwd(), SignUtils.sign(oldPwd, 1, true))) {
			ToastUtils.showToast(getApplicationContext(), R.string.modify_pwd_error_old_pwd);
			mIvOldPrompt.setVisibility(View.INVISIBLE);
			return true;
		}

		newPwd = mDrNewPwd.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd)) {
			ToastUtils.showToast(getApplicationContext(), R.string.modify_pwd_error_new_pwd_empty);
			mIvNewPrompt.setVisibility(View.INVISIBLE);
			return true;
		}
		else if (newPwd.length() < 8) {
			ToastUtils.showToast(getApplicationContext(), R.string.forget_pwd_new_short);
			mIvNewPrompt.setVisibility(View.INVISIBLE);
			return true;
		}
		else if (TextUtils.equals(userBaseInfo.getPwd(), SignUtils.sign(newPwd, 1, true))) {
			ToastUtils.showToast(getApplicationContext(), R.string.modify_pwd_same);
			mIvNewPrompt.setVisibility(View.INVISIBLE);
			return true;
		}
		// 8 to 16 characters that contain digits, lowercase and uppercase letters
		else if (!newPwd.matches("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![a-zA-Z]+$)" + "(?![a-z0-9]+$)(?![A-Z0-9]+$)[0-9A-Za-z]{8,16}$")) {
			ToastUtils.showToast(getApplicationContext(), R.string.not_safe_pwd);
			mIvNewPrompt.setVisibility(View.INVISIBLE);
			return true;
		}

		repeatPwd = mDrNewRepeatPwd.getText().toString().trim();
		if (TextUtils.isEmpty(repeatPwd)) {
			ToastUtils.showToast(getApplicationContext(), R.string.modify_pwd_error_new_pwd_again_empty);
			mIvNewRepeatPrompt.setVisibility(View.INVISIBLE);
			return true;
		}
		else if (repeatPwd.length() < 8) {
			ToastUtils.showToast(getApplicationContext(), R.string.forget_pwd_repeat_short);
			mIvNewRepeatPrompt.setVisibility(View.INVISIBLE);
			return true;
		}
		else if (!TextUtils.equals(repeatPwd, newPwd)) {
			ToastUtils.showToast(getApplicationContext(), R.string.regist_error_pwd_differ);
			mIvNewPrompt.setVisibility(View.INVISIBLE);
			mIvNewRepeatPrompt.setVisibility(View.INVISIBLE);
			return true;
		}

		// Network availability is checked only after all local checks pass, and this failure
		// changes no prompt image.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_unavailable);
			return true;
		}
		return false;
	}

	@TargetApi(16)
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.dr_old_pwd:
				// Gaining focus on a non-empty field swaps its prompt image for the clear icon.
				// Losing focus changes nothing, so the icon stays until the Complete path hides
				// it.
				if (hasFocus && !TextUtils.isEmpty(mDrOldPwd.getText().toString())) {
					mDrOldPwd.setDrawableRightVisible(true);
					mIvOldPrompt.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.dr_new_pwd:
				if (hasFocus && !TextUtils.isEmpty(mDrNewPwd.getText().toString())) {
					mDrNewPwd.setDrawableRightVisible(true);
					mIvNewPrompt.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.dr_new_repeat_pwd:
				if (hasFocus && !TextUtils.isEmpty(mDrNewRepeatPwd.getText().toString())) {
					mDrNewRepeatPwd.setDrawableRightVisible(true);
					mIvNewRepeatPrompt.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
		}
	}
}

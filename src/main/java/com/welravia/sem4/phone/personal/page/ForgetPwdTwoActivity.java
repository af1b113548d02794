/*
 * Runs the second step of password recovery: it shows the phone number handed over by the previous
 * screen, lets the user request an SMS code for that number, and submits the code with a new
 * password for reset. Taps on the back, resend, cancel and complete views all arrive in onClick.
 * The resend path and onSmsResult drive a 60-second countDownTimer that locks the resend view. The
 * complete path checks the three inputs in order before calling ResetUserPwdRequester, whose
 * answer lands in onResetUserPwdResult. The three input fields share one clear-icon handler and
 * one focus handler.
 */
package com.welravia.sem4.phone.personal.page;

import app.core.base.module.login.presenter.SmsCodeRequester;
import app.user.request.ResetUserPwdRequester;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.UserLogin.RequestBodyGetSMS;
import com.welravia.common.https.personal.userpwd.RequestResetUserPwd;
import com.welravia.common.model.SmsGain;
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

/**
 * 忘记密码第二步.
 */

public class ForgetPwdTwoActivity extends BaseActivity implements View.OnClickListener, DrawableRightEditText.OnDrawableRightClickListener, View.OnFocusChangeListener, SmsCodeRequester.SmsCodeCallback, ResetUserPwdRequester.ResetUserPwdCallback {
    //返回按钮
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    //标题
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    //右上角
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    //手机号
    @BindView(R.id.tv_phone_num)
    TextView mTvMobile;
    //短信验证码输入框
    @BindView(R.id.dr_sms_code)
    DrawableRightEditText mDrSms;
    //短信验证码提示
    @BindView(R.id.iv_sms_prompt)
    ImageView mIvSmsPrompt;
    //重新发送验证码
    @BindView(R.id.tv_sms_code)
    TextView mTvSms;

    //新密码输入框
    @BindView(R.id.dr_new_pwd)
    DrawableRightEditText mDrNewPwd;
    //新密码提示
    @BindView(R.id.iv_pwd_prompt)
    ImageView mIvPwdPrompt;
    //再次输入密码框
    @BindView(R.id.dr_new_pwd_again)
    DrawableRightEditText mDrNewRepeatPwd;
    //再次输入密码提示
    @BindView(R.id.iv_pwd_repeat_prompt)
    ImageView mIvRepeatPwdPrompt;
    //取消按钮
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    //完成按钮
    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    /**
     * 输入的验证码.
     **/
    private String smsCode = "";
    /**
     * 新密码.
     */
    private String newPwd = "";
    /**
     * 再次输入的新密码.
     */
    private String repeatPwd = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd_two;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each of the three inputs gets the same clear icon, sized px_72 square. All three report
        // icon taps and focus changes back to this activity, so onDrawableRightClick and
        // onFocusChange tell them apart by the view passed in.
        mDrSms.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrNewPwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrNewRepeatPwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrSms.setOnDrawableRightClickListener(this);
        mDrNewPwd.setOnDrawableRightClickListener(this);
        mDrNewRepeatPwd.setOnDrawableRightClickListener(this);
        mDrSms.setOnFocusChangeListener(this);
        mDrNewPwd.setOnFocusChangeListener(this);
        mDrNewRepeatPwd.setOnFocusChangeListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            // The phone number comes from the UserBaseInfo stored under "user_base_info". When the
            // extras or that object are missing, mTvMobile keeps its layout text, and both the SMS
            // request and the reset request still read their number from it.
            UserBaseInfo info = (UserBaseInfo) getIntent().getExtras().getSerializable("user_base_info");
            if (info != null) {
                mTvMobile.setText(info.getTel());
            }
        }
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        mTvTitle.setText(getString(R.string.forget_pwd_title));
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    protected int getHeaderType() {
        return 0;
    }

    @OnClick({R.id.iv_back, R.id.tv_sms_code, R.id.btn_cancel, R.id.btn_complete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_sms_code:
                // The network is checked before the resend view is disabled, so with no connection
                // the view stays tappable and no request is made.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.network_unavailable);
                    return;
                }
                RequestBodyGetSMS sms = new RequestBodyGetSMS();
                sms.setAutoEnterpriseCode("DNQC");
                sms.setTemplateId("24");
                sms.setUim(mTvMobile.getText().toString().trim());
                // Disabled before the request goes out so repeated taps cannot send a second one.
                // It becomes tappable again only when onSmsResult reports failure or the countdown
                // finishes.
                mTvSms.setClickable(false);
                SmsCodeRequester requester = new SmsCodeRequester();
                requester.requestSmsCode(sms, this);
                break;
            case R.id.btn_complete:
                // The checks run in a fixed order and the first failure wins: it shows its toast,
                // hides that field's prompt icon and returns without sending. The SMS code is only
                // checked for being non-empty and at least 6 characters long, not for its content.
                int resId;
                smsCode = mDrSms.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    resId = R.string.vin_input_smscode;
                    ToastUtils.showToast(this, resId);
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                    return;
                } else if (smsCode.length() < 6) {
                    resId = R.string.forget_pwd_sms_error;
                    ToastUtils.showToast(this, resId);
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                newPwd = mDrNewPwd.getText().toString();
                if (TextUtils.isEmpty(newPwd)) {
                    resId = R.string.modify_pwd_error_new_pwd_empty;
                    ToastUtils.showToast(this, resId);
                    mIvPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                } else if (newPwd.length() < 8) {
                    resId = R.string.regist_error_pwd_short;
                    ToastUtils.showToast(this, resId);
                    mIvPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                } else if (!newPwd.matches("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![a-zA-Z]+$)(?![a-z0-9]+$)(?![A-Z0-9]+$)[0-9A-Za-z]{8,16}$")) {
                    resId = R.string.not_safe_pwd;
                    ToastUtils.showToast(this, resId);
                    mIvPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                repeatPwd = mDrNewRepeatPwd.getText().toString();
                if (TextUtils.isEmpty(repeatPwd)) {
                    resId = R.string.modify_pwd_error_new_pwd_again_empty;
                    ToastUtils.showToast(this, resId);
                    mIvRepeatPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                } else if (repeatPwd.length() < 8) {
                    resId = R.string.regist_error_pwd_short;
                    ToastUtils.showToast(this, resId);
                    mIvRepeatPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                } else if (!TextUtils.equals(repeatPwd, newPwd)) {
                    resId = R.string.regist_error_pwd_differ;
                    ToastUtils.showToast(this, resId);
                    mIvRepeatPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.network_unavailable);
                    return;
                }
                RequestResetUserPwd requestResetUserPwd = new RequestResetUserPwd();
                requestResetUserPwd.setAuthCode(smsCode);
                requestResetUserPwd.setAutoEnterpriseCode("DNQC");
                requestResetUserPwd.setBindingTel(mTvMobile.getText().toString().trim());
                // The password goes through SignUtils.sign before it is set, while the SMS code
                // and phone number are sent as entered.
                requestResetUserPwd.setNewPwd(SignUtils.sign(newPwd, 1, true));
                ResetUserPwdRequester handler = new ResetUserPwdRequester();
                handler.submit(requestResetUserPwd, this);
                break;
        }
    }

    @Override
    public void onResetUserPwdResult(ResponseInfo responseInfo, boolean isSuccess, String message) {
        // Success needs both the requester's flag and a head code of "200". A response with any
        // other code falls to the else branch and shows the server's message.
        if (isSuccess && TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
            ToastUtils.showToast(this, R.string.forget_pwd_success);
            // The remembered-password flag, saved account and saved password are cleared so the
            // login screen does not offer the old credentials. LoginActivity is then started and
            // every activity tracked by AppManager is finished.
            SpUtils.putBoolean("user_remember_pwd", false);
            SpUtils.putString("user_account", "");
            SpUtils.putString("user_pwd", "");
            ActivityNavigator.getInstance().startAndFinish(this, LoginActivity.class);
            AppManager.getInstance().finishAllActivities();
        } else {
            ToastUtils.showToast(getApplicationContext(), responseInfo.getHead().getMessage());
        }
    }

    @Override
    public void onDrawableRightClick(DrawableRightEditText view) {
        // Clears whichever of the three inputs had its icon tapped.
        view.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.dr_sms_code:
                // Only gaining focus with text already present shows the clear icon and hides the
                // field's prompt. Losing focus, or focusing an empty field, leaves both as they
                // are.
                if (hasFocus && !TextUtils.isEmpty(mDrSms.getText().toString())) {
                    mDrSms.setDrawableRightVisible(true);
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_new_pwd:
                if (hasFocus && !TextUtils.isEmpty(mDrNewPwd.getText().toString())) {
                    mDrNewPwd.setDrawableRightVisible(true);
                    mIvPwdPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_new_pwd_again:
                if (hasFocus && !TextUtils.isEmpty(mDrNewRepeatPwd.getText().toString())) {
                    mDrNewRepeatPwd.setDrawableRightVisible(true);
                    mIvRepeatPwdPrompt.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onSmsResult(ResponseInfo<SmsGain> responseInfo, boolean isSuccess, String message) {
        // On success the resend view stays locked and the countdown starts. On failure the view is
        // unlocked, its resend text is restored and any running countdown is cancelled, so the
        // user can retry at once.
        if (isSuccess) {
            mTvSms.setClickable(false);
            countDownTimer.start();
        } else {
            mTvSms.setClickable(true);
            mTvSms.setText(getString(R.string.hint_resent_sms));
            countDownTimer.cancel();
            ToastUtils.showToast(getApplicationContext(), responseInfo.getHead().getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick and onFinish calls once the activity is going away.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Runs 60000 ms in 1000 ms steps. The timer is created with the activity, but nothing counts
     * until onSmsResult calls start.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // mTvSms is checked because the view binding's unbind sets it to null. The label shows
            // whole seconds left by integer division, e.g. 59999 ms gives 59.
            if (mTvSms != null) {
                mTvSms.setText(getString(R.string.sms_send_again, String.valueOf(millisUntilFinished / 1000)));
                mTvSms.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            // When the minute is up, the resend text returns and the view becomes tappable again.
            if (mTvSms != null) {
                mTvSms.setText(getString(R.string.hint_resent_sms));
                mTvSms.setClickable(true);
            }
        }
    };
}

/*
 * Runs a forgot-password screen that resets a password after checking the phone number with the
 * server. Tapping the SMS link validates the number, asks SmsCodeRequester for a code and, on
 * success, runs a 60-second countdown on that link. Tapping complete validates all four inputs,
 * then chains two async calls: MobileExistRequester checks the number, and if its status is "1",
 * submitPwdReset sends the reset through ResetUserPwdRequester. On a successful reset, the stored
 * login values are cleared and the app returns to LoginActivity. The mobile, smsCode and newPwd
 * fields carry input from the click to the later callback, and smsTimer is shared by the SMS
 * callback, onDestroy and the bound mTvSms view.
 */
package com.welravia.sem4.phone.personal.page;

import app.user.request.MobileExistRequester;
import app.user.request.ResetUserPwdRequester;
import app.core.base.module.login.presenter.SmsCodeRequester;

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
import com.welravia.common.https.personal.mobile.RequestMobileIsExist;
import com.welravia.common.https.personal.userpwd.RequestResetUserPwd;
import com.welravia.common.model.MobileIsExist;
import com.welravia.common.model.SmsGain;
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
import com.welravia.sem4.phone.util.PhoneUtil;
import com.welravia.sem4.phone.util.SignUtils;

/**
 * Acts as its own listener for clicks, focus changes, clear-icon taps and the three request
 * callbacks, so every event on this screen arrives at a method of this class.
 */
public class ForgetPwdOneActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, DrawableRightEditText.OnDrawableRightClickListener,
        SmsCodeRequester.SmsCodeCallback, MobileExistRequester.MobileExistCallback,
        ResetUserPwdRequester.ResetUserPwdCallback {

    /**
     * These views are assigned by ForgetPwdOneActivity_ViewBinding and set back to null by its
     * unbind, so they may be null after unbinding.
     */
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.dr_new_pwd_again)
    DrawableRightEditText mDrNewRepeatPwd;
    @BindView(R.id.iv_pwd_repeat_prompt)
    ImageView mIvRepeatPwdPrompt;
    @BindView(R.id.dr_new_pwd)
    DrawableRightEditText mDrNewPwd;
    @BindView(R.id.iv_pwd_prompt)
    ImageView mIvPwdPrompt;
    @BindView(R.id.tv_sms_code)
    TextView mTvSms;
    @BindView(R.id.dr_sms_code)
    DrawableRightEditText mDrSms;
    @BindView(R.id.iv_sms_prompt)
    ImageView mIvSmsPrompt;
    @BindView(R.id.dr_mobile)
    DrawableRightEditText mDrMobile;
    @BindView(R.id.iv_mobile_prompt)
    ImageView mIvMobilePrompt;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;

    /**
     * These hold the values from the last click. submitPwdReset reads them later, in the async
     * callback, so edits made while a request is pending are not sent.
     */
    private String mobile = "";
    private String smsCode = "";
    private String newPwd = "";
    private String repeatPwd = "";

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd_one;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout rootView) {
        mTvTitle.setText(getString(R.string.forget_pwd_title));
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Gives each of the four inputs the same clear icon, using the px_72 dimension for both
        // width and height.
        mDrMobile.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrSms.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrNewPwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrNewRepeatPwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));

        // One listener serves all four fields, so onDrawableRightClick clears whichever field was
        // tapped.
        mDrMobile.setOnDrawableRightClickListener(this);
        mDrSms.setOnDrawableRightClickListener(this);
        mDrNewPwd.setOnDrawableRightClickListener(this);
        mDrNewRepeatPwd.setOnDrawableRightClickListener(this);

        mDrMobile.setOnFocusChangeListener(this);
        mDrSms.setOnFocusChangeListener(this);
        mDrNewPwd.setOnFocusChangeListener(this);
        mDrNewRepeatPwd.setOnFocusChangeListener(this);
    }

    @Override
    @OnClick({R.id.btn_complete, R.id.btn_cancel, R.id.tv_sms_code, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.iv_back:
                finish();
                break;
            // Checks run in screen order and stop at the first failure, so only one toast appears
            // for each tap.
            case R.id.btn_complete:
                mobile = mDrMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast(this, R.string.forget_pwd_mobile);
                    return;
                }
                // A number must be exactly 11 characters before PhoneUtil is consulted. For
                // example, a 10-digit entry stops here with the phone error.
                if (mobile.length() != 11) {
                    ToastUtils.showToast(this, R.string.control_phone_length_error);
                    return;
                }
                if (PhoneUtil.isInvalidPhone(mobile)) {
                    ToastUtils.showToast(this, R.string.control_phone_length_error);
                    return;
                }

                smsCode = mDrSms.getText().toString().trim();
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showToast(this, R.string.vin_input_smscode);
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                // Only a minimum of 6 characters is enforced, so a longer code passes this check
                // unchanged.
                if (smsCode.length() < 6) {
                    ToastUtils.showToast(this, R.string.forget_pwd_sms_error);
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                newPwd = mDrNewPwd.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.showToast(this, R.string.forget_pwd_new);
                    mIvPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                if (newPwd.length() < 8) {
                    ToastUtils.showToast(this, R.string.forget_pwd_new_short);
                    mIvPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                // The lookaheads reject any password drawn from only one or two of the classes
                // digits, lowercase and uppercase, so all three are needed, with 8 to 16
                // characters overall. "Abcdefg1" passes, while "abcdefg1" fails. A 17-character
                // password passes the length check above but fails here.
                String pwdRule = "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![a-zA-Z]+$)(?![a-z0-9]+$)(?![A-Z0-9]+$)[0-9A-Za-z]{8,16}$";
                if (!newPwd.matches(pwdRule)) {
                    ToastUtils.showToast(this, R.string.not_safe_pwd);
                    mIvPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                repeatPwd = mDrNewRepeatPwd.getText().toString().trim();
                if (TextUtils.isEmpty(repeatPwd)) {
                    ToastUtils.showToast(this, R.string.forget_pwd_new_again);
                    mIvRepeatPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                if (repeatPwd.length() < 8) {
                    ToastUtils.showToast(this, R.string.forget_pwd_repeat_short);
                    mIvRepeatPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                // This runs only after both fields have passed their own checks, so the mismatch
                // message appears only when both are non-empty and at least 8 characters long.
                if (!TextUtils.equals(repeatPwd, newPwd)) {
                    ToastUtils.showToast(this, R.string.regist_error_pwd_differ);
                    mIvRepeatPwdPrompt.setVisibility(View.INVISIBLE);
                    return;
                }

                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.network_unavailable);
                    return;
                }

                // No reset is sent at this point; the reset happens only after onMobileExistResult
                // sees status "1".
                RequestMobileIsExist request = new RequestMobileIsExist();
                request.setBindingTel(mobile);
                MobileExistRequester requester = new MobileExistRequester();
                requester.checkExist(request, this);
                break;
            case R.id.tv_sms_code:
                mobile = mDrMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast(this, R.string.forget_pwd_mobile);
                    return;
                }
                if (PhoneUtil.isInvalidPhone(mobile)) {
                    ToastUtils.showToast(this, R.string.control_phone_length_error);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.network_unavailable);
                    return;
                }

                RequestBodyGetSMS smsRequest = new RequestBodyGetSMS();
                smsRequest.setAutoEnterpriseCode("DNQC");
                smsRequest.setTemplateId("24");
                smsRequest.setUim(mobile);
                // The link is disabled before the request so that repeat taps cannot send more
                // requests while one is pending. It becomes clickable again only on failure or
                // when the countdown ends.
                mTvSms.setClickable(false);
                SmsCodeRequester smsCodeRequester = new SmsCodeRequester();
                smsCodeRequester.requestSmsCode(smsRequest, this);
                break;
        }
    }

    @Override
    public void onDrawableRightClick(DrawableRightEditText view) {
        // Clears the text of the tapped field; it does not change the prompt icon or the clear
        // icon.
        view.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.dr_mobile:
                // When a field gains focus and has text, the clear icon is shown and the prompt is
                // hidden. When a field is empty or loses focus, nothing changes.
                if (hasFocus) {
                    if (TextUtils.isEmpty(mDrMobile.getText().toString())) {
                        return;
                    }
                    mDrMobile.setDrawableRightVisible(true);
                    mIvMobilePrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_sms_code:
                if (hasFocus) {
                    if (TextUtils.isEmpty(mDrSms.getText().toString())) {
                        return;
                    }
                    mDrSms.setDrawableRightVisible(true);
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_new_pwd:
                if (hasFocus) {
                    if (TextUtils.isEmpty(mDrNewPwd.getText().toString())) {
                        return;
                    }
                    mDrNewPwd.setDrawableRightVisible(true);
                    mIvPwdPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_new_pwd_again:
                if (hasFocus) {
                    if (TextUtils.isEmpty(mDrNewRepeatPwd.getText().toString())) {
                        return;
                    }
                    mDrNewRepeatPwd.setDrawableRightVisible(true);
                    mIvRepeatPwdPrompt.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onMobileExistResult(ResponseInfo<MobileIsExist> rspInfo, boolean isSuccess, String message) {
        // On a failed request, the server head message is shown as the toast.
        if (!isSuccess) {
            ToastUtils.showToast(getApplicationContext(), rspInfo.getHead().getMessage());
            return;
        }

        // A successful request whose head code is not "200" ends silently, with no toast and no
        // reset.
        if (!TextUtils.equals(rspInfo.getHead().getCode(), "200")) {
            return;
        }

        MobileIsExist body = rspInfo.getBody();
        if (body == null) {
            return;
        }
        String status = body.getStatus();
        if (TextUtils.isEmpty(status)) {
            return;
        }

        // Status "0" shows the not-exist toast and stops the flow before any reset request is
        // sent.
        if (TextUtils.equals("0", status)) {
            ToastUtils.showToast(getApplicationContext(), R.string.forget_pwd_is_no_exist);
            mDrMobile.setDrawableRightVisible(true);
            mIvMobilePrompt.setVisibility(View.INVISIBLE);
            return;
        }

        // Status "1" hides the clear icon, shows the mobile prompt and starts the reset. Any other
        // non-empty status does nothing.
        if (TextUtils.equals("1", status)) {
            mDrMobile.setDrawableRightVisible(false);
            mIvMobilePrompt.setVisibility(View.VISIBLE);
            submitPwdReset();
        }
    }

    /**
     * Builds the reset request from the values saved at the last complete tap, not from the
     * current text in the fields.
     */
    private void submitPwdReset() {
        RequestResetUserPwd request = new RequestResetUserPwd();
        request.setAuthCode(smsCode);
        request.setAutoEnterpriseCode("DNQC");
        request.setBindingTel(mobile);
        // The new password is sent only in the form returned by SignUtils.sign, not as typed.
        // repeatPwd is not sent.
        request.setNewPwd(SignUtils.sign(newPwd, 1, true));
        ResetUserPwdRequester requester = new ResetUserPwdRequester();
        requester.submit(request, this);
    }

    @Override
    public void onResetUserPwdResult(ResponseInfo rspInfo, boolean isSuccess, String message) {
        // Any failure, whether from the transport or a non-"200" code, shows the server head
        // message and leaves the user on this screen.
        if (!isSuccess) {
            ToastUtils.showToast(getApplicationContext(), rspInfo.getHead().getMessage());
            return;
        }

        if (!TextUtils.equals(rspInfo.getHead().getCode(), "200")) {
            ToastUtils.showToast(getApplicationContext(), rspInfo.getHead().getMessage());
            return;
        }

        ToastUtils.showToast(getApplicationContext(), R.string.forget_pwd_success);
        // Clears the remembered flag, account and password, so the login screen does not reuse the
        // old credentials.
        SpUtils.putBoolean("user_remember_pwd", false);
        SpUtils.putString("user_account", "");
        SpUtils.putString("user_pwd", "");
        // Opens LoginActivity and closes this screen, then asks AppManager to finish the other
        // tracked activities.
        ActivityNavigator.getInstance().startAndFinish(this, LoginActivity.class);
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops pending ticks and the finish callback, so they no longer update
        // mTvSms once the screen is gone.
        smsTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onSmsResult(ResponseInfo<SmsGain> rspInfo, boolean isSuccess, String message) {
        // The countdown starts only after the server accepts the SMS request. On failure the link
        // is re-enabled with the resend text, and any running countdown is stopped.
        if (isSuccess) {
            mTvSms.setClickable(false);
            smsTimer.start();
        } else {
            mTvSms.setClickable(true);
            mTvSms.setText(getString(R.string.hint_resent_sms));
            smsTimer.cancel();
            ToastUtils.showToast(getApplicationContext(), rspInfo.getHead().getMessage());
        }
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms. It is created with the activity and reused for
     * each resend, because start restarts the same countdown.
     */
    CountDownTimer smsTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Unbind sets mTvSms to null, so this check prevents a NullPointerException if a
            // tick arrives after the view binding is released.
            if (mTvSms != null) {
                // Whole seconds are shown by integer division; for example, 59000 ms left displays
                // 59.
                mTvSms.setText(getString(R.string.sms_send_again, String.valueOf(millisUntilFinished / 1000)));
                mTvSms.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the link shows the resend text and becomes clickable again.
            if (mTvSms != null) {
                mTvSms.setText(getString(R.string.hint_resent_sms));
                mTvSms.setClickable(true);
            }
        }
    };
}

/*
 * Lets a user reset the remote-control password. The bound phone number comes from a UserBaseInfo
 * extra, the user requests an SMS code, then enters the code, an ID card number and a new
 * six-character password twice. Tapping the SMS label sends a code request; its callback either
 * starts a 60-second countdown that keeps the label disabled or makes the label tappable again.
 * Tapping complete runs the checks in order and only then builds and submits the reset request,
 * whose callback closes the screen on success. newPassword is filled during those checks and read
 * by submitRemotePwdReset, so submitting depends on the checks running first.
 */
package com.welravia.sem4.phone.personal.page;

import app.user.request.ForgetRemotePwdRequester;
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
import com.welravia.common.https.personal.remotepwd.RequestForgetRemotePwd;
import com.welravia.common.model.SmsGain;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.DrawableRightEditText;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.SignUtils;
import com.welravia.sem4.phone.util.IdCardUtil;

/**
 * Acts as its own listener for clicks, focus changes, clear-icon taps and both network callbacks,
 * so every result comes back to this instance through the methods below.
 */
public class ForgetRemotePwdActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,
        DrawableRightEditText.OnDrawableRightClickListener,SmsCodeRequester.SmsCodeCallback,ForgetRemotePwdRequester.ForgetRemotePwdCallback {
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;

    @BindView(R.id.tv_phone_num)
    TextView mTvMobile;
    @BindView(R.id.dr_sms_code)
    DrawableRightEditText mDrSms;
    @BindView(R.id.iv_sms_prompt)
    ImageView mIvSmsPrompt;
    @BindView(R.id.tv_sms_code)
    TextView mTvSms;
    @BindView(R.id.dr_id_card)
    DrawableRightEditText mDrIdCard;
    @BindView(R.id.iv_id_card_prompt)
    ImageView mIvIdCardPrompt;
    @BindView(R.id.dr_new_remote_pwd)
    DrawableRightEditText mDrNewRemotePwd;
    @BindView(R.id.iv_new_remote_pwd_prompt)
    ImageView mIvNewRemotePwdPrompt;

    @BindView(R.id.dr_new_remote_pwd_repeat)
    DrawableRightEditText mDrNewRemotePwdRepeat;
    @BindView(R.id.iv_new_remote_pwd_repeat_prompt)
    ImageView mIvNewRemotePwdRepeatPrompt;

    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    /**
     * Created in initData and started only by a successful SMS response; onDestroy cancels it, so
     * initData must have run before the activity is destroyed.
     */
    private SmsCountdownTimer smsTimer;
    /**
     * Starts as an empty object and is replaced by the user_base_info extra in initData. Its phone
     * number fills the label, and the entered ID card number must equal its ID card number.
     */
    private UserBaseInfo userBaseInfo = new UserBaseInfo();
    /**
     * Set while the complete button's checks run and read later by submitRemotePwdReset;
     * repeatPassword is kept only for the match check.
     */
    private String newPassword = "";
    private String repeatPassword = "";

    @Override
    public void onForgetRemotePwdResult(ResponseInfo response, boolean isSuccess, String message) {
        // Success needs both the transport flag and a header code of exactly "200". Any other
        // outcome keeps the screen open and shows the server's header message.
        if (isSuccess && TextUtils.equals(response.getHeader().getCode(), "200")) {
            ToastUtils.showToast(getApplicationContext(), R.string.vin_reset_success);
            finish();
        } else {
            ToastUtils.showToast(getApplicationContext(), response.getHeader().getMessage());
        }
    }


    /**
     * Drives the SMS label. With the 60000 ms total and 1000 ms step set in initData, ticks
     * rewrite the label about once a second, and the finish makes the label tappable again.
     */
    class SmsCountdownTimer extends CountDownTimer {
        public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The label may already be null when a late tick or finish arrives, because unbinding
            // clears the bound fields.
            if (null != mTvSms) {
                mTvSms.setText(getString(R.string.hint_resent_sms));
                mTvSms.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != mTvSms) {
                mTvSms.setClickable(false);
                // Integer division shows whole seconds, so 59400 ms left displays 59 and anything
                // under 1000 ms displays 0.
                mTvSms.setText(getString(R.string.sms_send_again, String.valueOf(millisUntilFinished / 1000)));
            }
        }
    }

    /**
     * 提交重置远程控制密码请求
     */
    private void submitRemotePwdReset() {

        // The phone number is read from the label rather than from userBaseInfo, and the user id
        // comes from stored preferences, with an empty string when absent.
        RequestForgetRemotePwd requestForgetRemotePwd = new RequestForgetRemotePwd();
        requestForgetRemotePwd.setAuthCode(mDrSms.getText().toString());
        requestForgetRemotePwd.setAutoEnterpriseCode("DNQC");
        requestForgetRemotePwd.setBindingTel(mTvMobile.getText().toString().trim());
        requestForgetRemotePwd.setUserId(SpUtils.getString("userid", ""));
        requestForgetRemotePwd.setIdCard(mDrIdCard.getText().toString().trim());
        // The new password passes through SignUtils.sign before it goes into the request, so the
        // typed text itself is not placed in this field.
        requestForgetRemotePwd.setNewPwd(SignUtils.sign(newPassword, 2, true));
        new ForgetRemotePwdRequester().submit(requestForgetRemotePwd, ForgetRemotePwdActivity.this);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registering all four inputs routes a tap on any of their right-side icons to
        // onDrawableRightClick.
        mDrSms.setOnDrawableRightClickListener(this);
        mDrIdCard.setOnDrawableRightClickListener(this);
        mDrNewRemotePwd.setOnDrawableRightClickListener(this);
        mDrNewRemotePwdRepeat.setOnDrawableRightClickListener(this);
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout mHeader) {
        mTvTitle.setText(getString(R.string.forget_vin_title));
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    public void onDrawableRightClick(DrawableRightEditText editText) {
        // Only the tapped field is emptied; the prompt icons and the stored password fields stay
        // as they were.
        editText.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_remote_pwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Without extras, userBaseInfo stays the empty default object, so the phone label stays
        // blank and the ID card check compares against whatever that object holds.
        if (getIntent().getExtras() != null) {
            userBaseInfo = (UserBaseInfo) getIntent().getExtras().getSerializable("user_base_info");
            if (userBaseInfo != null) {
                mTvMobile.setText(userBaseInfo.getTel());
            }
        }
        // The timer runs sixty seconds in one-second steps; it is only built here and is started
        // in onSmsResult.
        smsTimer = new SmsCountdownTimer(60000,1000);

    }


    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so no label updates run after the screen is torn down.
        smsTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onSmsResult(ResponseInfo<SmsGain> response, boolean isSuccess, String message) {
        // The countdown starts only when the code request succeeds. After a failure the label is
        // clickable again for a retry.
        if (isSuccess) {
            smsTimer.start();
        } else {
            mTvSms.setClickable(true);
            ToastUtils.showToast(getApplicationContext(), response.getHeader().getMessage());
        }
    }

    @Override
    @OnClick({R.id.tv_sms_code, R.id.btn_complete, R.id.iv_back, R.id.btn_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_sms_code:
                RequestBodyGetSMS requestBodyGetSMS = new RequestBodyGetSMS();
                requestBodyGetSMS.setAutoEnterpriseCode("DNQC");
                requestBodyGetSMS.setTemplateId("24");
                requestBodyGetSMS.setUim(mTvMobile.getText().toString().trim());
                // The label is disabled before the request goes out, so a second tap cannot send
                // another code request while one is pending; onSmsResult decides whether it
                // becomes tappable again.
                mTvSms.setClickable(false);
                new SmsCodeRequester().requestSmsCode(requestBodyGetSMS,this);
                break;
            case R.id.btn_complete:

                // The checks run in a fixed order, and the first failure shows a toast and
                // returns. No request is sent until the code, the ID card and both passwords all
                // pass.
                String smsCode = mDrSms.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_smscode);
                    return;
                }

                // The code must be exactly six characters; its content is not checked, so six
                // letters also pass this step.
                if (smsCode.length() != 6) {
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.forget_pwd_sms_error);
                    return;
                }

                String idCard = mDrIdCard.getText().toString();
                // For 18-character entries, every uppercase X becomes lowercase x before
                // validation and comparison, so an entry ending in X matches a stored value ending
                // in x. Entries of other lengths are left unchanged.
                if (idCard.length() == 18) {
                    idCard = idCard.replaceAll("X", "x");
                }

                if (TextUtils.isEmpty(idCard)) {
                    mIvIdCardPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_id_code);
                    return;
                }

                String idCardStat = IdCardUtil.validateIdNumber(idCard);
                // validateIdNumber returns an empty string when the number is acceptable and a
                // message otherwise, and that message becomes the toast text.
                if (!TextUtils.equals("", idCardStat)) {
                    mIvIdCardPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), idCardStat);
                    return;
                }

                // The entered number must equal userBaseInfo's stored number exactly, with case
                // applied after the X conversion above.
                if (!TextUtils.equals(idCard, userBaseInfo.getIdcard())) {
                    mIvIdCardPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_idcard_diff);
                    return;
                }

                newPassword = mDrNewRemotePwd.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword)) {
                    mIvNewRemotePwdPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_new_vincode);
                    return;
                }

                if (newPassword.length() != 6) {
                    mIvNewRemotePwdPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_new_short);
                    return;
                }

                repeatPassword = mDrNewRemotePwdRepeat.getText().toString().trim();
                if (TextUtils.isEmpty(repeatPassword)) {
                    mIvNewRemotePwdRepeatPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_again_new_vincode);
                    return;
                }

                if (repeatPassword.length() != 6) {
                    mIvNewRemotePwdRepeatPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_new_repeat_short);
                    return;
                }

                if (!TextUtils.equals(repeatPassword, newPassword)) {
                    mIvNewRemotePwdRepeatPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_diff);
                    return;
                }

                // Reached only when every check above has passed and newPassword holds the trimmed
                // new password.
                submitRemotePwdReset();
                break;
            default:
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on a non-empty field shows its clear icon and hides its prompt. Losing
        // focus, or focusing an empty field, changes nothing.
        switch (v.getId()) {
            case R.id.dr_sms_code:
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mDrSms.getText().toString())) {
                        mDrSms.setDrawableRightVisible(true);
                        mIvSmsPrompt.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.dr_id_card:
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mDrIdCard.getText().toString())) {
                        mDrIdCard.setDrawableRightVisible(true);
                        mIvIdCardPrompt.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.dr_new_remote_pwd:
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mDrNewRemotePwd.getText().toString())) {
                        mDrNewRemotePwd.setDrawableRightVisible(true);
                        mIvNewRemotePwdPrompt.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.dr_new_remote_pwd_repeat:
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mDrNewRemotePwdRepeat.getText().toString())) {
                        mDrNewRemotePwdRepeat.setDrawableRightVisible(true);
                        mIvNewRemotePwdRepeatPrompt.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
        }
    }
}

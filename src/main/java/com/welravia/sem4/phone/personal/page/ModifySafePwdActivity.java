/*
 * Lets the user change the remote safe code. initData puts the bound phone number from the intent
 * into mTvMobile, and both sendSmsCode and submitModifyPwd read that label as the number, so it
 * must be filled before either runs. A tap on the SMS label calls SmsCodeRequester, and its result
 * in onSmsResult starts or stops the shared smsTimer. A complete click checks the SMS code, old
 * code, new code and repeat locally before RemotePwdModifyRequester sends them.
 * onRemotePwdModifyResult closes the screen only on a head code of "200".
 */
package com.welravia.sem4.phone.personal.page;

import app.core.base.module.login.presenter.SmsCodeRequester;
import app.user.request.RemotePwdModifyRequester;
import app.core.biz.api.personal.event.UserBaseInfoEvent;

import android.content.Intent;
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
import com.welravia.common.https.personal.remotepwd.RequestModifyRemotePwd;
import com.welravia.common.model.SmsGain;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.PhoneInfoUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.DrawableRightEditText;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.SignUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own listener for clicks, focus changes, clear-icon taps and both request
 * callbacks, so every handler works directly on the bound view fields.
 */
public class ModifySafePwdActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener,
        DrawableRightEditText.OnDrawableRightClickListener,
        SmsCodeRequester.SmsCodeCallback,
        RemotePwdModifyRequester.RemotePwdModifyCallback {
    /**
     * These view fields are filled by ModifySafePwdActivity_ViewBinding and set back to null by
     * its unbind, so code that can run after unbind must not assume they exist.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    /**
     * Holds the phone number used both as the SMS target and as the binding number in the submit
     * request.
     */
    @BindView(R.id.tv_phone_num)
    TextView mTvMobile;
    @BindView(R.id.dr_sms_code)
    DrawableRightEditText mDrSms;
    @BindView(R.id.iv_sms_prompt)
    ImageView mIvSmsPrompt;
    @BindView(R.id.tv_sms_code)
    TextView mTvSms;
    @BindView(R.id.dr_old_remote_pwd)
    DrawableRightEditText mDrOldRemotePwd;
    @BindView(R.id.iv_old_remote_pwd_prompt)
    ImageView mIvOldRemotePwdPrompt;
    @BindView(R.id.dr_new_remote_pwd)
    DrawableRightEditText mDrNewRemotePwd;
    @BindView(R.id.iv_new_remote_pwd_prompt)
    ImageView mIvNewRemotePwdPrompt;
    @BindView(R.id.dr_new_remote_pwd_repeat)
    DrawableRightEditText mDrRepeatNewRemotePwd;
    @BindView(R.id.iv_new_remote_pwd_repeat_prompt)
    ImageView mIvNewRemotePwdRepeatPrompt;

    @BindView(R.id.tv_forget_remote_pwd)
    TextView mTvForgetRemotePwd;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    /**
     * These hold the trimmed values read during the last complete click and are only compared
     * locally; submitModifyPwd rereads the fields itself.
     */
    private String oldPwd = "";
    private String newPwd = "";
    private String repeatPwd = "";
    /**
     * Starts as an empty instance so the forget link always has something to pass on. initData can
     * replace it with null when the bundle lacks the key.
     */
    private UserBaseInfo userBaseInfo = new UserBaseInfo();

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each of the four inputs gets the same clear icon, sized by R.dimen.px_72 in both
        // directions; onDrawableRightClick then empties whichever field was tapped.
        mDrSms.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_72),
                getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrOldRemotePwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_72),
                getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrNewRemotePwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_72),
                getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrRepeatNewRemotePwd.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_72),
                getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrSms.setOnDrawableRightClickListener(this);
        mDrOldRemotePwd.setOnDrawableRightClickListener(this);
        mDrNewRemotePwd.setOnDrawableRightClickListener(this);
        mDrRepeatNewRemotePwd.setOnDrawableRightClickListener(this);

        // Focus changes go to onFocusChange, which shows the clear icon only when the newly
        // focused field already has text.
        mDrSms.setOnFocusChangeListener(this);
        mDrOldRemotePwd.setOnFocusChangeListener(this);
        mDrNewRemotePwd.setOnFocusChangeListener(this);
        mDrRepeatNewRemotePwd.setOnFocusChangeListener(this);
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout header) {
        mTvTitle.setText("安全码修改");
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    public void onDrawableRightClick(DrawableRightEditText view) {
        view.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_remote_pwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without this bundle the phone label keeps its layout text, and both requests send that
        // text as the number.
        Bundle bundle = intent.getBundleExtra("user_base_info_bundle");
        if (bundle != null) {
            // getSerializable returns null for a missing key. That skips the label update and
            // leaves userBaseInfo null for the forget link.
            userBaseInfo = (UserBaseInfo) bundle.getSerializable("user_base_info");
            if (userBaseInfo != null) {
                mTvMobile.setText(userBaseInfo.getTel());
            }
        }
    }

    private void sendSmsCode() {
        RequestBodyGetSMS body = new RequestBodyGetSMS();
        // The enterprise code and template id are fixed values sent as given; only the number
        // varies.
        body.setAutoEnterpriseCode("DNQC");
        body.setTemplateId("24");
        body.setUim(mTvMobile.getText().toString());
        // The label is disabled before the request so a second tap cannot send again while one is
        // in flight; onSmsResult then starts the countdown or re-enables the label.
        mTvSms.setClickable(false);
        SmsCodeRequester smsCodeRequester = new SmsCodeRequester();
        smsCodeRequester.requestSmsCode(body, this);
    }

    /**
     * A 60 s countdown with 1 s ticks. The label shows whole seconds left, so 59400 ms shows "59".
     * unbind clears mTvSms, which is why it is null-checked.
     */
    CountDownTimer smsTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvSms != null) {
                mTvSms.setText(getString(R.string.sms_send_again, String.valueOf(millisUntilFinished / 1000L)));
                mTvSms.setClickable(false);
            }
        }

        // After the full 60 s the label is clickable again and shows the resend hint, so another
        // code can be requested.
        @Override
        public void onFinish() {
            if (mTvSms != null) {
                mTvSms.setClickable(true);
                mTvSms.setText(getString(R.string.hint_resent_sms));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks once the activity is being destroyed.
        smsTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onSmsResult(ResponseInfo<SmsGain> responseInfo, boolean isSuccess, String message) {
        // On success the label stays disabled and the countdown takes over its text. On failure
        // the label is re-enabled with the resend hint and any running countdown is stopped. The
        // server's head message is shown rather than the message argument.
        if (isSuccess) {
            mTvSms.setClickable(false);
            smsTimer.start();
        } else {
            mTvSms.setClickable(true);
            mTvSms.setText(getString(R.string.hint_resent_sms));
            smsTimer.cancel();
            ToastUtils.showToast(getApplicationContext(), responseInfo.getHead().getMessage());
        }
    }

    /**
     * 提交远程密码修改
     */
    private void submitModifyPwd() {
        RequestModifyRemotePwd body = new RequestModifyRemotePwd();
        body.setAuthCode(mDrSms.getText().toString());
        body.setAutoEnterpriseCode("DNQC");
        body.setBindingTel(mTvMobile.getText().toString());
        // The device id from PhoneInfoUtils.getUniqueId is sent along with the codes.
        body.setDeviceId(PhoneInfoUtils.getUniqueId(this));
        // Both codes are trimmed, matching the local checks in onClick, and passed through
        // SignUtils.sign with the same arguments before being set. The SMS code is sent as typed.
        body.setOldPwd(SignUtils.sign(mDrOldRemotePwd.getText().toString().trim(), 2, true));
        body.setNewPwd(SignUtils.sign(mDrNewRemotePwd.getText().toString().trim(), 2, true));
        RemotePwdModifyRequester remotePwdModifyRequester = new RemotePwdModifyRequester();
        remotePwdModifyRequester.submit(body, this);
    }

    @Override
    public void onRemotePwdModifyResult(ResponseInfo responseInfo, boolean isSuccess, String message) {
        // Success needs both the callback flag and a head code of "200". In every other case the
        // head message is shown and the screen stays open so the user can try again.
        if (isSuccess && TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
            ToastUtils.showToast(getApplicationContext(), R.string.vin_modify_success);
            // Because the event is sticky, subscribers that register after this point still
            // receive it.
            EventBus.getDefault().postSticky(new UserBaseInfoEvent());
            finish();
        } else {
            ToastUtils.showToast(getApplicationContext(), responseInfo.getHead().getMessage());
        }
    }

    @Override
    @OnClick({R.id.btn_cancel, R.id.btn_complete, R.id.iv_back, R.id.tv_sms_code, R.id.tv_forget_remote_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel and back both close the screen without submitting.
            case R.id.btn_cancel:
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_complete:
                // 【安全码修改提交】
                String sms = mDrSms.getText().toString();
                if (TextUtils.isEmpty(sms)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_smscode);
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                // The SMS code is not trimmed here, so spaces count toward the six characters.
                if (sms.length() < 6) {
                    ToastUtils.showToast(getApplicationContext(), R.string.forget_pwd_sms_error);
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                    return;
                }
                // The old code is trimmed before both checks, so "  12345 " counts as 5 characters
                // and is rejected.
                oldPwd = mDrOldRemotePwd.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    mIvOldRemotePwdPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_old_vincode);
                    return;
                }
                if (oldPwd.length() < 6) {
                    mIvOldRemotePwdPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_old_short);
                    return;
                }
                newPwd = mDrNewRemotePwd.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    mIvNewRemotePwdPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_new_vincode);
                    return;
                }
                if (mDrNewRemotePwd.length() < 6) {
                    mIvNewRemotePwdPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_new_short);
                    return;
                }
                repeatPwd = mDrRepeatNewRemotePwd.getText().toString().trim();
                if (TextUtils.isEmpty(repeatPwd)) {
                    mIvNewRemotePwdRepeatPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_again_new_vincode);
                    return;
                }
                if (repeatPwd.length() != 6) {
                    mIvNewRemotePwdRepeatPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_new_repeat_short);
                    return;
                }
                // Both values are compared after trimming, so trailing spaces on either side do
                // not cause a mismatch.
                if (!TextUtils.equals(repeatPwd, newPwd)) {
                    mIvNewRemotePwdRepeatPrompt.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(getApplicationContext(), R.string.vin_input_diff);
                    return;
                }
                // With no network the click only shows a toast; the entered values remain for a
                // retry.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(ModifySafePwdActivity.this, R.string.network_unavailable);
                } else {
                    submitModifyPwd();
                }
                break;
            case R.id.tv_sms_code:
                sendSmsCode();
                break;
            case R.id.tv_forget_remote_pwd:
                // Opens the forgot-code screen with the user info as a Serializable extra placed
                // directly on the intent, not wrapped in a bundle as this screen receives it. This
                // screen then closes so that back does not return to it.
                Intent intent = new Intent(ModifySafePwdActivity.this,
                        ForgetRemotePwdActivity.class);
                intent.putExtra("user_base_info", userBaseInfo);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus while the field has text does anything: the clear icon is shown and
        // that field's prompt image is hidden. Losing focus leaves both as they are.
        switch (view.getId()) {
            case R.id.dr_sms_code:
                if (hasFocus && !TextUtils.isEmpty(mDrSms.getText().toString())) {
                    mDrSms.setDrawableRightVisible(true);
                    mIvSmsPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_old_remote_pwd:
                if (hasFocus && !TextUtils.isEmpty(mDrOldRemotePwd.getText().toString())) {
                    mDrOldRemotePwd.setDrawableRightVisible(true);
                    mIvOldRemotePwdPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_new_remote_pwd:
                if (hasFocus && !TextUtils.isEmpty(mDrNewRemotePwd.getText().toString())) {
                    mDrNewRemotePwd.setDrawableRightVisible(true);
                    mIvNewRemotePwdPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_new_remote_pwd_repeat:
                if (hasFocus && !TextUtils.isEmpty(mDrRepeatNewRemotePwd.getText().toString())) {
                    mDrRepeatNewRemotePwd.setDrawableRightVisible(true);
                    mIvNewRemotePwdRepeatPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }
}

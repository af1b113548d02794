/*
 * Lets the user replace the account mobile number by proving control of both the old number and
 * the new one with SMS codes. initData reads the old number from the launching intent and shows it
 * masked. Each of the two "send code" views asks SmsCodeRequester for a code through one shared
 * request body, and starts its own 60-second countdown on success. The complete button checks both
 * codes, the new number and the network in turn, then hands a RequestModifyUserMobile to
 * UserMobileRequester, whose answer comes back through onUserMobileResult. The three edit fields
 * share this activity as their focus and clear-icon listener.
 */
package com.welravia.sem4.phone.personal.page;

import app.core.base.module.login.presenter.SmsCodeRequester;
import app.core.biz.api.personal.event.UserBaseInfoEvent;
import app.user.request.UserMobileRequester;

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
import com.welravia.common.https.personal.mobile.RequestModifyUserMobile;
import com.welravia.common.model.SmsGain;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.DrawableRightEditText;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.PhoneUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号
 */
public class ModifyMobileActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener, UserMobileRequester.UserMobileCallback,
        DrawableRightEditText.OnDrawableRightClickListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.dr_sms_code)
    DrawableRightEditText mDrOldSmsCode;
    @BindView(R.id.iv_old_sms_prompt)
    ImageView mIvOldSmsPrompt;
    @BindView(R.id.tv_sms_code)
    TextView mTvOldSmsCode;
    @BindView(R.id.dr_new_mobile)
    DrawableRightEditText mDrNewMobile;
    @BindView(R.id.iv_new_mobile_prompt)
    ImageView mIvNewMobilePrompt;
    @BindView(R.id.dr_new_sms_code)
    DrawableRightEditText mDrNewSmsCode;
    @BindView(R.id.iv_new_sms_prompt)
    ImageView mIvNewSmsPrompt;
    @BindView(R.id.tv_new_sms_code)
    TextView mTvNewSmsCode;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    /**
     * Old number taken from the "tel" intent extra, and empty when no extra is given. It is the
     * SMS target for the old-number code and the old number in the final request.
     */
    private String phone = "";
    /**
     * New number as read when complete was pressed; it is assigned only after both checks on the
     * old code pass.
     */
    private String newPhone = "";

    private SmsCodeRequester smsPresenter;

    /**
     * One request body is reused by both send-code actions, so each send overwrites the target
     * number set by the previous one before calling the requester.
     */
    private RequestBodyGetSMS smsRequest;
    private UserMobileRequester mobilePresenter;



    /**
     * Countdown for the old-number send view: 60 s in total with one tick per second, during which
     * the view is not clickable and shows the seconds left.
     */
    CountDownTimer oldSmsTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onFinish() {
            // The bound views are set to null on unbind, so a timer still running after that must
            // not touch them.
            if (mTvOldSmsCode != null) {
                mTvOldSmsCode.setClickable(true);
                mTvOldSmsCode.setText(getString(R.string.hint_resent_sms));
            }
        }

        @Override
        public void onTick(long l) {
            if (mTvOldSmsCode != null) {
                // Shows whole seconds remaining, rounded down: with 42,500 ms left the text shows
                // 42.
                mTvOldSmsCode.setText(getString(R.string.sms_send_again, String.valueOf(l / 1000)));
                mTvOldSmsCode.setClickable(false);
            }
        }
    };
    /**
     * Same 60-second lockout as the old-number timer, but it drives the new-number send view, so
     * both codes can be requested and counted down independently.
     */
    CountDownTimer newSmsTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onFinish() {
            if (mTvNewSmsCode != null) {
                mTvNewSmsCode.setClickable(true);
                mTvNewSmsCode.setText(getString(R.string.hint_resent_sms));
            }
        }

        @Override
        public void onTick(long l) {
            if (mTvNewSmsCode != null) {
                mTvNewSmsCode.setText(getString(R.string.sms_send_again, String.valueOf(l / 1000)));
                mTvNewSmsCode.setClickable(false);
            }
        }
    };








    /**
     * 校验新手机号
     * 
     * @return 是否满足条件
     */
    private boolean isNewMobileValid() {
        // An empty input reports the "input phone" message; any other rejection from PhoneUtil
        // reports the length error that sRes holds by default.
        String plyNumber = mDrNewMobile.getText().toString();
        int sRes = R.string.control_phone_length_error;
        if (TextUtils.isEmpty(plyNumber)) {
            sRes = R.string.login_input_phone;
            ToastUtils.showToast(this, sRes);
            return false;
        }
        if (PhoneUtil.isInvalidPhone(plyNumber)) {
            ToastUtils.showToast(this, sRes);
            return false;
        }
        return true;
    }

    @Override
    public void onUserMobileResult(ResponseInfo info, boolean success, String error) {
       // A result counts as success only when the requester reports success and the response head
       // code is "200". A success flag with any other code takes the error branch and shows the
       // server message.
       if(success && TextUtils.equals(info.getHead().getCode(),"200")){
           ToastUtils.showToast(getApplicationContext(),R.string.mobile_info_success);
           // Posted sticky so that a UserBaseInfoEvent subscriber that registers after this
           // activity finishes still receives it.
           EventBus.getDefault().postSticky(new UserBaseInfoEvent());
           finish();
       }else{
           ToastUtils.showToast(getApplicationContext(),info.getHead().getMessage());
       }
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each of the three fields gets the same delete icon, sized to a px_72 square, and uses
        // this activity both for clicks on that icon and for focus changes.
        mDrOldSmsCode.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrNewMobile.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrNewSmsCode.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico),
                getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        mDrOldSmsCode.setOnDrawableRightClickListener(this);
        mDrNewMobile.setOnDrawableRightClickListener(this);
        mDrNewSmsCode.setOnDrawableRightClickListener(this);

        mDrOldSmsCode.setOnFocusChangeListener(this);
        mDrNewMobile.setOnFocusChangeListener(this);
        mDrNewSmsCode.setOnFocusChangeListener(this);

    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        mTvTitle.setText("手机号修改");
        mTvRight.setVisibility(View.GONE);
    }

    /**
     * Shared by all three fields; the view passed in is the one whose icon was tapped, so only
     * that field is cleared.
     */
    @Override
    public void onDrawableRightClick(DrawableRightEditText view) {
        // 清除输入内容
        view.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_mobile;
    }

    @Override
    public void initData(Bundle bundle) {
        // The intent may carry no extras; phone then keeps its empty initial value and the masked
        // info line is left unset.
        Bundle b = getIntent().getExtras();
        String tel = "";
        if (null != b) {
            phone = b.getString("tel");
        }
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three characters and everything from the eighth on, masking
            // characters four to seven: 13812345678 becomes 138****5678.
            tel = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            mTvInfo.setText(getString(R.string.mobile_info, tel));
        }
        smsPresenter = new SmsCodeRequester();
         mobilePresenter = new UserMobileRequester();
        smsRequest = new RequestBodyGetSMS();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_new_sms_code,R.id.tv_sms_code,R.id.btn_cancel,R.id.btn_complete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_sms_code:// 发送短信
                // The old-number code is requested without validation, using the number taken from
                // the intent.
                smsRequest.setAutoEnterpriseCode("DNQC");
                smsRequest.setTemplateId("24");
                smsRequest.setUim(phone);
                smsPresenter.requestSmsCode(smsRequest,new SmsCodeRequester.SmsCodeCallback() {
                    @Override
                    public void onSmsResult(ResponseInfo<SmsGain> info, boolean success, String error) {
                        // On success the view is locked and the countdown takes over its text. On
                        // failure the view is unlocked, its resend text restored, any running
                        // countdown stopped, and the server message shown.
                        if (success ) {
                            mTvOldSmsCode.setClickable(false);
                            oldSmsTimer.start();
                        } else {
                            mTvOldSmsCode.setClickable(true);
                            mTvOldSmsCode.setText(getString(R.string.hint_resent_sms));
                            oldSmsTimer.cancel();
                            ToastUtils.showToast(getApplicationContext(), info.getHead().getMessage());
                        }
                    }
                });
                break;
            case R.id.tv_new_sms_code:// 发送短信
                // Unlike the old-number send, the typed number is validated first; an invalid
                // number shows a toast and nothing is sent.
                if (isNewMobileValid()) {
                    smsRequest.setAutoEnterpriseCode("DNQC");
                    smsRequest.setTemplateId("24");
                    smsRequest.setUim(mDrNewMobile.getText().toString());
                    smsPresenter.requestSmsCode(smsRequest,new SmsCodeRequester.SmsCodeCallback() {
                        @Override
                        public void onSmsResult(ResponseInfo<SmsGain> info, boolean success, String error) {
                            if (success) {
                                mTvNewSmsCode.setClickable(false);
                                newSmsTimer.start();
                            } else {
                                mTvNewSmsCode.setClickable(true);
                                mTvNewSmsCode.setText(getString(R.string.hint_resent_sms));
                                newSmsTimer.cancel();
                                ToastUtils.showToast(getApplicationContext(), info.getHead().getMessage());
                            }
                        }
                    });
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_complete:
                // 原手机验证码检查
                String smsCode = mDrOldSmsCode.getText().toString();
                // Checks run in a fixed order, and the first failure shows its toast and leaves
                // the switch, so nothing is submitted. The order is: old code present and at least
                // six characters, new number present and valid, new code present and at least six
                // characters, then network available.
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showToast(this, R.string.vin_input_smscode);
                    break;
                }
                // 验证码长度错误
                if (smsCode.length() < 6) {
                    ToastUtils.showToast(this, R.string.forget_pwd_sms_error);
                    break;
                }

                newPhone = mDrNewMobile.getText().toString();
                int res = R.string.mobile_input_new_phone;
                if (TextUtils.isEmpty(newPhone)) {
                    ToastUtils.showToast(this, res);
                    break;
                }
                //手机号长度错误
                if (PhoneUtil.isInvalidPhone(newPhone)) {
                    ToastUtils.showToast(this, R.string.control_phone_length_error);
                    break;
                }
                // smsCode is reused here for the new-number code.
                smsCode = mDrNewSmsCode.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showToast(this, R.string.vin_input_smscode);
                    break;
                }
                // 验证码长度错误
                if (smsCode.length() < 6) {
                    ToastUtils.showToast(this, R.string.forget_pwd_sms_error);
                    break;
                }
                //网络状态
                if(!NetworkUtil.isNetworkAvailable(this)){
                    ToastUtils.showToast(this, R.string.network_unavailable);
                    break;
                }
                // Once every check passes, each field hides its clear icon and shows its prompt
                // image; onFocusChange reverses this for a field that regains focus with text in
                // it.
                mDrOldSmsCode.setDrawableRightVisible(false);
                mIvOldSmsPrompt.setVisibility(View.VISIBLE);
                mDrNewMobile.setDrawableRightVisible(false);
                mIvNewMobilePrompt.setVisibility(View.VISIBLE);
                mDrNewSmsCode.setDrawableRightVisible(false);
                mIvNewSmsPrompt.setVisibility(View.VISIBLE);

                // Builds the change request from the old number taken at start-up, plus the two
                // codes and the new number just checked.
                RequestModifyUserMobile mobile = new RequestModifyUserMobile();
                mobile.setAutoEnterpriseCode("DNQC");
                mobile.setOldTel(phone);
                mobile.setOldCode(mDrOldSmsCode.getText().toString().trim());
                mobile.setNewTel(newPhone);
                mobile.setNewCode(mDrNewSmsCode.getText().toString().trim());
                // The result returns to onUserMobileResult, because this activity is passed as
                // the callback.
                mobilePresenter.submit(mobile,this);
                break;
            default:
                break;
        }
    }

    /**
     * Only gaining focus on a non-empty field changes anything: the clear icon appears and the
     * prompt image turns invisible. Losing focus, or focusing an empty field, leaves both as they
     * were.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.dr_sms_code:
                if (hasFocus && !TextUtils.isEmpty(mDrOldSmsCode.getText().toString())) {
                    mDrOldSmsCode.setDrawableRightVisible(true);
                    mIvOldSmsPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_new_mobile:
                if (hasFocus && !TextUtils.isEmpty(mDrNewMobile.getText().toString())) {
                    mDrNewMobile.setDrawableRightVisible(true);
                    mIvNewMobilePrompt.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dr_new_sms_code:
                if (hasFocus && !TextUtils.isEmpty(mDrNewSmsCode.getText().toString())) {
                    mDrNewSmsCode.setDrawableRightVisible(true);
                    mIvNewSmsPrompt.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }
}

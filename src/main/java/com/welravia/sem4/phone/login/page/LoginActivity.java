/*
 * Runs a two-page login screen: a ViewPager holds a phone-number-plus-SMS-code page (index 0) and
 * an account-plus-password page (index 1). Taps on the login button are checked against the page
 * that loginType names, then sent through SmsCodeRequester with this activity as every callback.
 * Successful results write session values through SpUtils and open HomeActivity or
 * WelcomeActivity. A password login can also require a second SMS step in a dialog. A remembered
 * password is kept encoded in preferences and triggers an automatic login from initData. A
 * keyboard observer slides the form up and shrinks the top image when the keyboard would cover it.
 */
package com.welravia.sem4.phone.login.page;

import app.core.base.android.ui.adapter.ViewPagerAdapter;
import app.core.base.module.login.presenter.SmsCodeRequester;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.UserLogin.RequestBodyGetSMS;
import com.welravia.common.https.UserLogin.RequestBodyPhoneLogin;
import com.welravia.common.https.UserLogin.RequestBodyUserLogin;
import com.welravia.common.model.ModelBase;
import com.welravia.common.model.SmsGain;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.vehicleLists;
import com.welravia.common.util.ChecksumUtils;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.PhoneInfoUtils;
import com.welravia.common.util.SecurityUtils;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.DrawableRightEditText;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.home.page.HomeActivity;
import com.welravia.sem4.phone.personal.page.ForgetPwdOneActivity;
import com.welravia.sem4.phone.service.ServiceMessage;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.KeyboardHeightObserver;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.PhoneUtil;
import com.welravia.sem4.phone.util.SignUtils;
import com.welravia.sem4.phone.view.PasswordDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, DrawableRightEditText.OnDrawableRightClickListener, SmsCodeRequester.PasswordLoginCallback,SmsCodeRequester.SmsCodeCallback
        ,SmsCodeRequester.PhoneLoginCallback,SmsCodeRequester.SmsLoginCallback,KeyboardHeightObserver.KeyboardListener {

    private boolean passwordVisible = true;//当前密码是否显示 true隐藏 false显示

    private boolean rememberPwd = false;//是否记住密码

    /**
     * The resend-code label on the phone page, found in initLoginPager; the countdown and
     * onSmsResult switch its clickability so a new code cannot be requested while the timer runs.
     */
    private TextView smsTimeView;

    private ImageView showPwdView;

    /**
     * A 60-second timer created in initLoginPager and started only by a successful code request in
     * onSmsResult; it is cancelled in onDestroy so its callbacks stop touching views after the
     * screen is gone.
     */
    private CountDownTimerTask smsCountDown;

    private DrawableRightEditText phoneEdit;

    private DrawableRightEditText smsEdit;

    private DrawableRightEditText userEdit;

    private DrawableRightEditText passwordEdit;

    /**
     * Sends every network request of this screen and reports back through this activity's callback
     * methods; initData's automatic login uses it, so it must exist before that call.
     */
    private SmsCodeRequester loginPresenter;

    /**
     * 0 means the phone/SMS page and 1 the account/password page; it mirrors the pager position
     * and decides which branch the login button runs in onClick.
     */
    private int loginType = 1;//登录方式

    private KeyboardHeightObserver keyboardHelper;

    /**
     * Full display height in pixels, read once in initViews and compared with the form height in
     * onKeyboardShown.
     */
    private int screenHeight = 0;

    /**
     * Target scale for the top image while the keyboard is up; animateViewDown scales from this
     * value back to 1.
     */
    private float scaleFactor = 0.8f;

    /**
     * The SMS verification dialog built in onUserInfoResult; it stays null until a password login
     * asks for that step, hence the null checks before dismiss.
     */
    private PasswordDialog loadingDialog2;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, so typed
        // passwords and codes are not captured.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Tab headers carry the page index they select; TabClickListener moves the pager and sets
        // loginType to that index.
        findViewById(R.id.tv_phone_head).setOnClickListener(new TabClickListener(0));
        findViewById(R.id.tv_user_head).setOnClickListener(new TabClickListener(1));
        // The checkbox gets this listener too, but no case in onClick matches it; its checked
        // state is read only when the password login runs.
        findViewById(R.id.cb_remember_pwd).setOnClickListener(this);
        findViewById(R.id.tv_remember).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);

        // 注册事件总线服务
        EventBus.getDefault().register(this);

        // Created here, before initData may start an automatic login that needs it.
        loginPresenter = new SmsCodeRequester();

        // Watches the content view for keyboard height changes and calls onKeyboardShown and
        // onKeyboardHidden; the listener is removed in onDestroy.
        keyboardHelper = new KeyboardHeightObserver(findViewById(android.R.id.content));
        keyboardHelper.addListener(this);
        screenHeight = (int) getResources().getDisplayMetrics().heightPixels;

        // Builds the agreement line with two clickable ranges that open the user agreement and the
        // privacy pages.
        SpannableStringBuilder span = new SpannableStringBuilder(getString(R.string.login_tips));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityNavigator.getInstance().startActivity(LoginActivity.this,UserAgreementActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Both links use the same color without an underline, so the linked words look
                // like colored text rather than standard links.
                ds.setColor(Color.parseColor("#b280bfff"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityNavigator.getInstance().startActivity(LoginActivity.this, UserPrivacyActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#b280bfff"));
                ds.setUnderlineText(false);
            }
        };

        // Offsets count from both ends of the localized string: the first link starts at index 7
        // and ends 12 characters before the end, so with a 40-character string it covers 7 to 28.
        span.setSpan(clickableSpan, 7, span.length() - 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link runs from index 18 to 5 characters before the end; with a 40-character
        // string that is 18 to 35, so the ranges must match the wording of login_tips.
        span.setSpan(clickableSpan2, 18, span.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)findViewById(R.id.tv_login_tips)).setText(span);
        // Colors the whole stretch from 7 to 5 characters before the end, covering both links; the
        // text is set again below so the view shows this span together with the link movement
        // method that makes the spans respond to taps.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#b280bfff")), 7, span.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)findViewById(R.id.tv_login_tips)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)findViewById(R.id.tv_login_tips)).setText(span);
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }

    /**
     * Each of the four edit fields registers this, so tapping the right-hand delete icon clears
     * only that field.
     */
    @Override
    public void onDrawableRightClick(DrawableRightEditText v) {
        v.setText("");
    }

    @Override
    public void onClick(View v) {

        // Called before any click is handled, whichever view was tapped.
        SecurityUtils.enforceSafeDevice();

        switch (v.getId()){
            case R.id.tv_remember:
                // Toggles the checkbox from its label and saves the new state at once, so the
                // preference follows the label even if no login happens.
                if (((CheckBox)findViewById(R.id.cb_remember_pwd)).isChecked() == true){//切换记住密码状态并保存
                    ((CheckBox)findViewById(R.id.cb_remember_pwd)).setChecked(false);
                    SpUtils.putBoolean("user_remember_pwd", false);
                } else {
                    ((CheckBox)findViewById(R.id.cb_remember_pwd)).setChecked(true);
                    SpUtils.putBoolean("user_remember_pwd", true);
                }
                break;
            case R.id.tv_forget:
                ActivityNavigator.getInstance().startActivity(this, ForgetPwdOneActivity.class);
                break;
            case R.id.tv_sms_time:
                // A code is requested only for a non-blank number that PhoneUtil accepts and whose
                // trimmed length is exactly 11; each failure shows its own message and sends
                // nothing.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                   ToastUtils.showToast(getApplicationContext(), R.string.login_input_phone);
                    break;
                } else {
                    if (PhoneUtil.isInvalidPhone(phoneEdit.getText().toString().trim())||(phoneEdit.getText().toString().trim().length()!=11)) {
                       ToastUtils.showToast(getApplicationContext(), R.string.control_phone_length_error);
                        break;
                    }
                    sendSms(phoneEdit.getText().toString().trim());
                }
                break;
            case R.id.iv_show_pwd:
                // passwordVisible true means the text is masked; the tap swaps the eye icon and
                // input type and flips the flag.
                if (passwordVisible == true) {
                    showPwdView.setImageResource(R.drawable.login_eye_open_ico);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_URI);
                    passwordVisible = false;
                } else {
                    showPwdView.setImageResource(R.drawable.login_eye_close_ico);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = true;
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // password.
                passwordEdit.setSelection(passwordEdit.length());
                break;
            case R.id.tv_login:
                // Phone page: the number needs the same checks as a code request, and the SMS code
                // must be non-blank with at least 6 characters; longer codes pass here.
                if (loginType == 0) {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
                       ToastUtils.showToast(getApplicationContext(), R.string.login_input_phone);
                        break;
                    } else {
                        if (PhoneUtil.isInvalidPhone(phoneEdit.getText().toString().trim())||(phoneEdit.getText().toString().trim().length()!=11)) {
                           ToastUtils.showToast(getApplicationContext(), R.string.control_phone_length_error);
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(smsEdit.getText().toString().trim())){
                   ToastUtils.showToast(getApplicationContext(), R.string.login_input_sms);
                        break;
                    } else {
                        if (smsEdit.getText().toString().trim().length()<6){
                       ToastUtils.showToast(getApplicationContext(), R.string.sms_error);
                            break;
                        }
                    }
                    // Slides the form back down before the request starts, because the keyboard
                    // may have moved it up.
                    onKeyboardHidden();//解决键盘遮挡布局
                    //登录
                    loginWithPhone(phoneEdit.getText().toString().trim(), smsEdit.getText().toString().trim());
                } else {
                    // Account page: the account must be non-blank, and the password must be
                    // non-blank and at least 8 characters after trimming.
                    if (TextUtils.isEmpty(userEdit.getText().toString().trim())){
                   ToastUtils.showToast(getApplicationContext(), R.string.login_username_empty);
                        break;
                    }
                    if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())){
                        ToastUtils.showToast(getApplicationContext(), R.string.login_input_pwd);
                        break;
                    } else {
                        if (passwordEdit.getText().toString().trim().length()<8){
                       ToastUtils.showToast(getApplicationContext(), R.string.regist_error_pwd_short);
                            break;
                        }
                        // The lookaheads reject 8 to 16 character strings made only of digits,
                        // only lowercase, only uppercase, only letters, only lowercase and digits,
                        // or only uppercase and digits; so "Abcdefg1" passes, while "abcdefg1" and
                        // "ABCDEFGH" fail, and anything over 16 characters fails the length part.
                        if (!passwordEdit.getText().toString().trim().matches("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![a-zA-Z]+$)(?![a-z0-9]+$)(?![A-Z0-9]+$)[0-9A-Za-z]{8,16}$")){
                            ToastUtils.showToast(this, R.string.not_safe_pwd);
                            break;
                        }
                    }
                    onKeyboardHidden();//解决键盘遮挡布局
                    // When remembering, the untrimmed password is stored encoded with
                    // ChecksumUtils so initData and initUserTab can decode it later; otherwise the
                    // stored copy is emptied.
                    if (((CheckBox) findViewById(R.id.cb_remember_pwd)).isChecked() == true) {
                        SpUtils.putBoolean("user_remember_pwd", true);
                        SpUtils.putString("user_pwd", ChecksumUtils.encode(passwordEdit.getText().toString().getBytes()));
                    } else {
                        SpUtils.putBoolean("user_remember_pwd", false);
                        SpUtils.putString("user_pwd", "");
                    }

                    //登录
                    loginWithPassword(userEdit.getText().toString().trim(), SignUtils.sign(passwordEdit.getText().toString().trim(), 1, true));
                }
                // The password sent is the trimmed text passed through SignUtils.sign, never the
                // raw text.
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_user_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before initLoginPager because the page choice and the password prefill in
        // initUserTab both depend on it.
        rememberPwd = SpUtils.getBoolean("user_remember_pwd", false);
        initLoginPager();
        // With a remembered password, login starts at once using the saved account and the decoded
        // password, signed the same way as a manual login.
        if (rememberPwd){
            String pwd = ChecksumUtils.decode(SpUtils.getString("user_pwd", "").getBytes());
            loginWithPassword(SpUtils.getString("user_account", ""), SignUtils.sign(pwd, 1, true));
        }
    }

    private void loginWithPassword(String account, String sign) {


        // Without a network the request is never built and no loading dialog is shown.
        if (!NetworkUtil.isNetworkAvailable(this)){
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        // The loading dialog shown here is closed by the result callbacks or by a response_error
        // event in onErrorEvent.
        LoadingDialogHelper.showLoading(this);

        // The account is saved before the request, so it is prefilled next time even if this login
        // fails.
        SpUtils.putString("user_account", account);

        RequestBodyUserLogin requestBody = new RequestBodyUserLogin();
        requestBody.setAutoEnterpriseCode("DNQC");
        requestBody.setAccount(account);
        requestBody.setPwd(sign);
        // Each login request carries the device identifier from PhoneInfoUtils next to the
        // credentials.
        requestBody.setDeviceId(PhoneInfoUtils.getUniqueId(this));
        loginPresenter.loginByPassword(requestBody, this);
    }

    /**
     * Sends the phone number and SMS code with the same enterprise code and device identifier as
     * the password login.
     */
    private void loginWithPhone(String phone, String smsCode) {

        if (!NetworkUtil.isNetworkAvailable(this)){
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        LoadingDialogHelper.showLoading(this,getString(R.string.login_loading));
        RequestBodyPhoneLogin requestBody = new RequestBodyPhoneLogin();
        requestBody.setAutoEnterpriseCode("DNQC");
        requestBody.setBindingTel(phone);
        requestBody.setAuthCode(smsCode);
        requestBody.setDeviceId(PhoneInfoUtils.getUniqueId(this));
        loginPresenter.loginByPhone(requestBody, this);
    }

    @Override
    public void onLoginResult(ResponseInfo<ModelBase> responseInfo, boolean success, String errorMsg) {
        // Both outcomes close the verification dialog if it was created; only success with head
        // code "200" goes further.
        if (success){
            if (loadingDialog2 != null) {
                loadingDialog2.dismiss();
            }
            if (responseInfo != null){
                // On code "200" the user is marked logged in with login type "1", loginType is set
                // to the account page, and a click on the login button is simulated so onClick
                // runs the password branch again with the fields' current contents.
                if (TextUtils.equals(responseInfo.getHead().getCode(), "200")){
                    SpUtils.putBoolean("is_login", true);
                    SpUtils.putString("login_type", "1");
                    loginType = 1;
                    //点击登录
                    findViewById(R.id.tv_login).performClick();
                } else {
                    // Any other head code shows the server's message and leaves the dialog closed.
                    ToastUtils.showToast(getApplicationContext(), responseInfo.getHead().getMessage());
                }
            }
        } else {
            if (loadingDialog2 != null) {
                loadingDialog2.dismiss();
            }
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
    }

    @Override
    public void onSmsResult(ResponseInfo<SmsGain> responseInfo, boolean success, String errorMsg) {
        // The loading dialog from sendSms is closed first in every case.
        LoadingDialogHelper.dismissLoading();

        if (success){
            if (responseInfo == null){//数据为空
                return;
            }
            if (TextUtils.equals(responseInfo.getHead().getCode(), "200")){//接口成功
                // Only a "200" response starts the countdown, and the early return leaves the
                // label as the timer sets it.
                smsCountDown.start();
                return;
            } else {
               ToastUtils.showToast(getApplicationContext(), R.string.fetch_sms_fail);
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
        // Failed or rejected requests make the label tappable again so the user can retry.
        smsTimeView.setClickable(true);
    }

    @Override
    public void onLoginResponse(ResponseInfo<UserInfo> responseInfo, boolean success, String errorMsg) {
        // Handles a successful phone login: fields missing from the body fall back to empty
        // strings, and remotePwdType falls back to "0".
        LoadingDialogHelper.dismissLoading();
        if (success){
            if (responseInfo != null){
                UserInfo userInfo = responseInfo.getBody();
                String userType = "";
                if (userInfo.getUserType() != null) {
                    userType = userInfo.getUserType();
                }
                String userId = "";
                if (userInfo.getUserId() != null) {
                    userId = userInfo.getUserId();
                }
                String vehicleId = "";
                // The vehicle id is the tid of the first entry of the vehicle list, or empty when
                // the list is null or empty.
                if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
                    vehicleId = ((vehicleLists) userInfo.getVehicleList().get(0)).getTid();
                }
                String userAccount = userInfo.getAccount();
                String token = "";
                if (userInfo.getToken() != null) {
                    token = userInfo.getToken();
                }
                String remotePwdType= "0";
                if (userInfo.getRemotePwdType() != null) {
                    remotePwdType = userInfo.getRemotePwdType();
                }
            					
		        // The push alias is set to the user id before the user type is checked, so it is
		        // set even for types that lead nowhere.
		        JPushInterface.setAlias(getApplicationContext(),0,userId);
                // User type "0" stores id, token, vehicle id and login flag; a remote password
                // type of "2" is saved as "0", any other value as received.
                if (TextUtils.equals(userType, "0")){
                    SpUtils.putString("userid", userId);
                    SpUtils.putString("token", token);
                    SpUtils.putString("tid", vehicleId);
                    SpUtils.putBoolean("is_login", true);
                    if (TextUtils.equals("2", remotePwdType)) {
                        SpUtils.putString("user_remote_pwd_type", "0");
                    } else {
                        SpUtils.putString("user_remote_pwd_type", remotePwdType);
                    }
                    ToastUtils.showLongToast(getApplicationContext(), R.string.login_success);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", userInfo);
                    ActivityNavigator.getInstance().startAndFinish(this, HomeActivity.class, bundle);
                } else if (TextUtils.equals(userType, "1")){
                    SpUtils.putString("userid", userId);
                    SpUtils.putString("token", token);
                    SpUtils.putBoolean("is_login", true);
                    SpUtils.putString("user_remote_pwd_type", "0");
                    if (TextUtils.isEmpty(userAccount)){
                        Bundle bundle = new Bundle();
                        bundle.putString("user_phone", phoneEdit.getText().toString().trim());
                        bundle.putSerializable("user_info", userInfo);
                        ActivityNavigator.getInstance().startAndFinish(this, WelcomeActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user_info", userInfo);
                        ActivityNavigator.getInstance().startAndFinish(this, HomeActivity.class, bundle);
                    }
                }
                // Runs for any successful response, including a user type other than "0" or "1",
                // which stays on this screen.
                SpUtils.putString("login_type", "0");
                loginType = 0;
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
    }

    @Override
    public void onUserInfoResult(ResponseInfo<UserInfo> responseInfo, boolean success, String errorMsg) {
        LoadingDialogHelper.dismissLoading();
        if (success){
            if (responseInfo != null){
                // Handles a successful password login with the same empty-string defaults as
                // onLoginResponse.
                UserInfo userInfo = responseInfo.getBody();
                String userId = "";
                if (userInfo.getUserId() != null) {
                    userId = userInfo.getUserId();
                }
                String vehicleId = "";
                if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
                    vehicleId = ((vehicleLists) userInfo.getVehicleList().get(0)).getTid();
                }
                String token = "";
                if (userInfo.getToken() != null) {
                    token = userInfo.getToken();
                }
                String remotePwdType= "0";
                if (userInfo.getRemotePwdType() != null) {
                    remotePwdType = userInfo.getRemotePwdType();
                }
                // An error code of "1" means the server wants an SMS check before the login is
                // complete.
                boolean isNeedPwd = TextUtils.equals(userInfo.getErrorCode(),"1");
                // Id, token and vehicle id are saved before the branch, so they are stored even
                // when the SMS step is still pending.
                SpUtils.putString("userid", userId);
                SpUtils.putString("token", token);
                SpUtils.putString("tid", vehicleId);
                if (isNeedPwd){//需要短信验证后再登录
                    loadingDialog2 = new PasswordDialog(this, R.style.NormalDialogStyle);
                    loadingDialog2.setTitle(getResources().getString(R.string.login_dialog_title));
                    loadingDialog2.setMessage(getResources().getString(R.string.login_dialog_msg));
                    loadingDialog2.setPhoneInputVisibility(View.VISIBLE);
                    loadingDialog2.setMessageMaxEms(15);
                    loadingDialog2.setMessageMaxLines(2);
                    // userId is reassigned above, so it is not effectively final; this copy lets
                    // the lambda capture it.
                    String boundUserId = userId;
                    loadingDialog2.setCallback((buttonType, pwd, sms) -> {
                        // The positive button with an empty code only shows a message and keeps
                        // the dialog open; a code is sent with the stored user id, and the result
                        // arrives in onLoginResult.
                        if (buttonType == PasswordDialog.ButtonType.POSITIVE) {
                            if (TextUtils.isEmpty(sms)) {
                               ToastUtils.showToast(getApplicationContext(), R.string.login_input_sms);
                            } else {
                                RequestBodyPhoneLogin requestBody = new RequestBodyPhoneLogin();
                                requestBody.setAuthCode(sms);
                                requestBody.setDeviceId(PhoneInfoUtils.getUniqueId(this));
                                requestBody.setAutoEnterpriseCode("DNQC");
                                requestBody.setUserId(boundUserId);
                                loginPresenter.loginBySms(requestBody,this);
                            }
                        } else if (buttonType == PasswordDialog.ButtonType.NEGATIVE) {
                            // The negative button only closes the dialog; the ids saved above stay
                            // in preferences.
                            loadingDialog2.dismiss();
                        }
                    });
                    loadingDialog2.show();
                } else {
                    // No SMS step needed: the login is completed here with the same remote
                    // password type mapping as for user type "0".
                    SpUtils.putBoolean("is_login", true);
                    SpUtils.putString("login_type", "1");
                    if (TextUtils.equals("2", remotePwdType)) {
                        SpUtils.putString("user_remote_pwd_type", "0");
                    } else {
                        SpUtils.putString("user_remote_pwd_type", remotePwdType);
                    }
                    loginType = 1;
                    ToastUtils.showLongToast(getApplicationContext(), R.string.login_success);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", userInfo);
                    ActivityNavigator.getInstance().startAndFinish(this, HomeActivity.class, bundle);
                }
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
    }

    @TargetApi(21)
    public void initLoginPager() {
        // Defaults to true, so a fresh install counts as a first run.
        boolean isFirstRun = SpUtils.getBoolean("is_first_run", true);
        // "0" is written after a phone login and "1" after a password login; empty means no login
        // yet.
        String oldLoginType = SpUtils.getString("login_type", "");
        List<View> views = new ArrayList<>();
        // The pages are inflated without a parent; the adapter places them, and
        // setOffscreenPageLimit(2) keeps both alive so their fields keep their text when
        // switching.
        View v1 = this.getLayoutInflater().inflate(R.layout.fragment_user_phone_login, null);
        View v2 = this.getLayoutInflater().inflate(R.layout.fragment_user_login, null);
         initPhoneTab(v1);
         initUserTab(v2);
        views.add(v1);
        views.add(v2);
        ((ViewPager) findViewById(R.id.vPager)).setAdapter(new ViewPagerAdapter(views));
        ((ViewPager) findViewById(R.id.vPager)).setOffscreenPageLimit(2);
        ((ViewPager) findViewById(R.id.vPager)).addOnPageChangeListener(new PageChangeListener());
        // The first run always opens the account page and clears the flag so later starts use the
        // last login type.
        if (isFirstRun == true){//第一次
            SpUtils.putBoolean("is_first_run", false);
            loginType = 1;
            ((ViewPager) findViewById(R.id.vPager)).setCurrentItem(1);
        } else {
            // Later starts open the phone page only when no password is remembered and the last
            // login was by phone; otherwise the account page.
            if (rememberPwd == false && TextUtils.equals(oldLoginType, "0")){
                loginType = 0;
                ((ViewPager) findViewById(R.id.vPager)).setCurrentItem(0);
            } else {
                loginType = 1;
                ((ViewPager) findViewById(R.id.vPager)).setCurrentItem(1);
            }
        }
        // The resend label and its timer are set up after the pages exist; the tv_sms_time case in
        // onClick depends on both.
        smsTimeView = (TextView) v1.findViewById(R.id.tv_sms_time);
        smsTimeView.setOnClickListener(this);
        // 60000 ms total with a tick every 1000 ms, so the label counts down about sixty times
        // before onFinish.
        smsCountDown = new CountDownTimerTask(60000L, 1000L);
    }

    @TargetApi(21)
    private void initPhoneTab(View rootView){
        phoneEdit = (DrawableRightEditText) rootView.findViewById(R.id.dr_phone);
        smsEdit = (DrawableRightEditText) rootView.findViewById(R.id.phone_sms);
        phoneEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(
                R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        phoneEdit.setOnDrawableRightClickListener(this);
        smsEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(
                R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        smsEdit.setOnDrawableRightClickListener(this);

        // The phone watcher and the code watcher share one rule: the login button is clickable
        // with the blue background only when both trimmed fields are non-empty, else it is gray
        // and not clickable.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEdit.getText().toString().trim().length() > 0 && smsEdit.getText().toString().trim().length() > 0) {
                    findViewById(R.id.tv_login).setClickable(true);
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_down));
                } else {
                    findViewById(R.id.tv_login).setClickable(false);
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_gray));
                }
            }
        });

        smsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEdit.getText().toString().trim().length() > 0 && smsEdit.getText().toString().trim().length() > 0) {
                    findViewById(R.id.tv_login).setClickable(true);
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_down));
                } else {
                    findViewById(R.id.tv_login).setClickable(false);
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_gray));
                }
            }
        });
    }


    @TargetApi(21)
    private void initUserTab(View rootView){

        // Finds the account and password fields; the watchers are added only after the saved
        // values are filled in, so prefilling does not change the button.
        userEdit = (DrawableRightEditText) rootView.findViewById(R.id.dr_user);
        passwordEdit = (DrawableRightEditText) rootView.findViewById(R.id.dr_user_password);

        userEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(
                R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));
        passwordEdit.setDrawableRightBounds(getResources().getDrawable(R.drawable.login_del_ico), getResources().getDimensionPixelSize(
                R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_72));

        userEdit.setOnDrawableRightClickListener(this);
        passwordEdit.setOnDrawableRightClickListener(this);


        showPwdView = (ImageView) rootView.findViewById(R.id.iv_show_pwd);
        showPwdView.setOnClickListener(this);
        // 初始化账号
        String account = SpUtils.getString("user_account", "");
        // An empty stored value decodes to whatever ChecksumUtils returns for empty input; the
        // check below skips prefill when the result is empty.
        String pwd = ChecksumUtils.decode(SpUtils.getString("user_pwd", "").getBytes());
        if (!TextUtils.isEmpty(account)) {
            userEdit.setText(account);
            userEdit.setSelection(account.length());
        }
        ((CheckBox) findViewById(R.id.cb_remember_pwd)).setChecked(rememberPwd);
        // The password is prefilled only when remembering is on and a decoded value exists.
        if (rememberPwd == true && !TextUtils.isEmpty(pwd)){
            passwordEdit.setText(pwd);
        }

        // Both account-page watchers enable the login button only for a non-blank account and a
        // trimmed password of more than 7 characters, matching the 8-character minimum in onClick.
        userEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (userEdit.getText().toString().trim().length() > 0 && passwordEdit.getText().toString().trim().length() > 7) {
                    findViewById(R.id.tv_login).setClickable(true);
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_down));
                } else {
                    findViewById(R.id.tv_login).setClickable(false);
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_gray));
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (userEdit.getText().toString().trim().length() > 0 && passwordEdit.getText().toString().trim().length() > 7) {
                    findViewById(R.id.tv_login).setClickable(true);
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_down));
                } else {
                    findViewById(R.id.tv_login).setClickable(false);
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_gray));
                }
            }
        });
    }

    /**
     * Requests a code for the number; the result arrives in onSmsResult, which closes the loading
     * dialog shown here.
     */
    private void sendSms(String phone) {
        if (!NetworkUtil.isNetworkAvailable(this)){
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        LoadingDialogHelper.showLoading(this,getString(R.string.login_sms_sending));
        RequestBodyGetSMS requestBody = new RequestBodyGetSMS();
        requestBody.setAutoEnterpriseCode("DNQC");
        // The template id and enterprise code are fixed values sent as is.
        requestBody.setTemplateId("24");
        requestBody.setUim(phone);
        loginPresenter.requestSmsCode(requestBody, this);
    }

    /**
     * Drives the resend label while the timer runs; it uses the activity's smsTimeView, so it must
     * be created after that view is found.
     */
    class CountDownTimerTask extends CountDownTimer {

        /**
         *
         * @param millisInFuture The number of millis in the future from the call
         *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                       is called. 总时长
         * @param countDownInterval 函数的回调 时间
         */
        CountDownTimerTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished. 剩余时间
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick makes the label untappable and shows the whole seconds left; 42500 ms left
            // shows 42 because the division truncates.
            smsTimeView.setClickable(false);
            smsTimeView.setText(getString(R.string.sms_send_again, String.valueOf(millisUntilFinished / 1000)));
            smsTimeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white_50));
        }

        /**
         * Callback fired when the time is up. 结束
         */
        @Override
        public void onFinish() {
            // When the time is up the label shows the resend text and becomes tappable again.
            smsTimeView.setText(getString(R.string.hint_resent_sms));
            smsTimeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white_50));
            smsTimeView.setClickable(true);
        }
    }

    /**
     * Keeps loginType and the tab header styling in step with the page the user swipes to.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageSelected(int position) {
            // Page 0 highlights the phone tab and hides the remember and forget controls;
            // INVISIBLE keeps their space so the layout does not jump.
            if (position == 0) {
                loginType = 0;
                findViewById(R.id.v_phone).setBackground(getResources().getDrawable(R.color.currencyBlue));
                ((TextView)findViewById(R.id.tv_phone_head)).setTextColor(getResources().getColor(R.color.currencyBlue));
                findViewById(R.id.v_user).setBackground(getResources().getDrawable(R.color.white_20));
                ((TextView)findViewById(R.id.tv_user_head)).setTextColor(getResources().getColor(R.color.white));

                findViewById(R.id.cb_remember_pwd).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_remember).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_forget).setVisibility(View.INVISIBLE);
                // Only the button background changes here, judged on the untrimmed text;
                // clickability stays as the page's text watchers last set it.
                if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(smsEdit.getText().toString())) {
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_down));
                } else {
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_gray));
                }

            } else{
                loginType = 1;
                findViewById(R.id.v_user).setBackground(getResources().getDrawable(R.color.currencyBlue));
                ((TextView)findViewById(R.id.tv_user_head)).setTextColor(getResources().getColor(R.color.currencyBlue));
                findViewById(R.id.v_phone).setBackground(getResources().getDrawable(R.color.white_20));
                ((TextView)findViewById(R.id.tv_phone_head)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.cb_remember_pwd).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_remember).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_forget).setVisibility(View.VISIBLE);

                // Page 1 shows the remember and forget controls again and styles the button from
                // the account and password text.
                if (!TextUtils.isEmpty(userEdit.getText().toString()) && !TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_down));
                } else {
                    findViewById(R.id.tv_login).setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bt_user_all_round_gray));
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Handles taps on the tab headers; the index given at construction is both the pager position
     * and the loginType value.
     */
    private class TabClickListener implements View.OnClickListener{

        private int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((ViewPager)findViewById(R.id.vPager)).setCurrentItem(position);
            // Set directly as well as through PageChangeListener, so loginType is correct even if
            // the pager is already on that page.
            loginType = position;
        }
    }

    /**
     * Undoes the registrations made in initViews and stops the timer so no tick updates a
     * destroyed view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        keyboardHelper.removeListener(this);
        if (smsCountDown != null) {
            smsCountDown.cancel();
        }
    }

    /**
     * Sticky delivery on the main thread means the last posted ServiceMessage reaches this screen
     * when it registers and can touch views safely.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ServiceMessage msg) {
        // Only "response_error" is acted on, closing any loading dialog; other messages are
        // ignored.
        if (TextUtils.equals(msg.getMessage(), "response_error")) {
            LoadingDialogHelper.dismissLoading();
        }
    }

    /**
     * delta is the space below the form; only the part of the keyboard taller than that moves the
     * form. With a 1920-pixel screen and a 1500-pixel form, delta is 420, so a 700-pixel keyboard
     * moves the form up 280 pixels.
     */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
        int delta =  screenHeight- findViewById(R.id.body).getHeight() ;
        if (keyboardHeight > delta) {
            ObjectAnimator set = ObjectAnimator.ofFloat(findViewById(R.id.body),
                    "translationY",
                    0,
                    -(keyboardHeight - delta));
            set.setDuration(300);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.start();
            // The top image moves up by the same amount and shrinks to scaleFactor at the same
            // time.
            animateViewUp(findViewById(R.id.imageView),keyboardHeight - delta);
        }
    }

    /**
     * Moves the view up by ty while scaling it from 1 to scaleFactor on both axes over 300 ms.
     */
    private void animateViewUp(View view, float ty) {
        // any scale transformation is achieved by holding pivot point constant
        view.setPivotY(view.getHeight());
        // With the pivot at the bottom center, the view shrinks toward its lower edge.
        view.setPivotX(view.getWidth() / 2);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator upLocation = ObjectAnimator.ofFloat(view,
                "translationY",
                0, -ty);

        ObjectAnimator reduceUpWidth = ObjectAnimator.ofFloat(view,
                "scaleX",
                1,
                scaleFactor);
        ObjectAnimator reduceUpHeight = ObjectAnimator.ofFloat(view,
                "scaleY",
                1,
                scaleFactor);
        // All three animators start together and share the 300 ms duration set on the set.
        set.play(upLocation).with(reduceUpWidth).with(reduceUpHeight);
        set.setDuration(300);
        set.start();
    }

    /**
     * Also called from onClick before a login request; the form animates from wherever it is back
     * to no offset.
     */
    @Override
    public void onKeyboardHidden() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.body),
                "translationY",
                findViewById(R.id.body).getTranslationY(),
                0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animateViewDown(findViewById(R.id.imageView));
    }

    /**
     * Reverses animateViewUp: moves the view back to no offset while scaling from scaleFactor to
     * 1.
     */
    private void animateViewDown(View view) {
        // A view that was never moved up is left as is, so it is not scaled from 0.8 to 1 when it
        // was never shrunk.
        if (view.getTranslationY() == 0) {
            return;
        }
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator downLocation = ObjectAnimator.ofFloat(view,
                "translationY",
                view.getTranslationY(), 0
        );
        ObjectAnimator enlargeUpWidth = ObjectAnimator.ofFloat(view,
                "scaleX",
                scaleFactor,
                1);
        ObjectAnimator enlargeUpHeight = ObjectAnimator.ofFloat(view,
                "scaleY",
                scaleFactor,
                1);
        set.play(downLocation).with(enlargeUpWidth).with(enlargeUpHeight);
        set.setDuration(300);
        set.start();
    }

    /**
     * Returns 0 to BaseActivity, which uses this value in code outside this class.
     */
    @Override
    protected int getContainerId() {
        return 0;
    }

    /**
     * Reports to BaseActivity that this screen does not require a logged-in user.
     */
    @Override
    public boolean isLogin() {
        return false;
    }
}

/*
 * Sends the login and account requests through one UserLoginApi that reports back to this object,
 * keeping the caller's callback for each kind of request in its own field until the reply arrives.
 * onSuccess and onFailure both funnel into deliver, which picks the stored callback by the command
 * type of the original request and passes along the message from the reply head. The ID photo
 * upload takes a separate path: a form post on a new thread whose parsed reply goes straight to
 * the given callback. On both paths, a finishing attached activity silences the reply.
 */
package app.core.base.module.login.presenter;

import android.app.Activity;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.UserLogin.RequestBodyGetSMS;
import com.welravia.common.https.UserLogin.RequestBodyPhoneLogin;
import com.welravia.common.https.UserLogin.RequestBodyUserLogin;
import com.welravia.common.https.UserLogin.RequestBodyUserRegister;
import com.welravia.common.https.UserLogin.RequestVerifyAU;
import com.welravia.common.https.UserLogin.RequestVinEngine;
import com.welravia.common.https.UserLogin.UserLoginApi;
import com.welravia.common.model.ModelBase;
import com.welravia.common.model.SmsGain;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.VerifyAU;
import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.LogWriter;
import com.welravia.sem4.phone.login.base.IdNumberUrl;
import com.welravia.sem4.phone.util.FormUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account requests of the login, register and personal pages over UserLoginApi: SMS codes,
 * the three ways to log in, VIN and account checks, registration with its ID photos, and logout.
 * Each reply goes to the callback given with its request, told apart by the command type.
 */
public class SmsCodeRequester implements RequestManager.Callback {
    /**
     * Built with this object as its callback, so the api's replies come back through onSuccess or
     * onFailure below.
     */
    private final UserLoginApi api = new UserLoginApi(this);
    /**
     * Stays null until attach is called, and detached() treats null as attached, so replies are
     * delivered in that case.
     */
    private Activity activity;
    /**
     * There is one field per request kind, so a second request of the same kind sent before the
     * first reply replaces the callback, and both replies then reach the newer one.
     */
    private SmsCodeCallback smsCodeCallback;
    private PasswordLoginCallback passwordLoginCallback;
    private PhoneLoginCallback phoneLoginCallback;
    private SmsLoginCallback smsLoginCallback;
    private VinEngineVerifyCallback vinEngineCallback;
    private UserVerifyCallback userVerifyCallback;
    private RegisterCallback registerCallback;
    private LogoutCallback logoutCallback;

    public interface SmsCodeCallback {
        void onSmsResult(ResponseInfo<SmsGain> responseInfo, boolean success, String message);
    }

    public interface PasswordLoginCallback {
        void onUserInfoResult(ResponseInfo<UserInfo> responseInfo, boolean success, String message);
    }

    public interface PhoneLoginCallback {
        void onLoginResponse(ResponseInfo<UserInfo> responseInfo, boolean success, String message);
    }

    public interface SmsLoginCallback {
        void onLoginResult(ResponseInfo<ModelBase> responseInfo, boolean success, String message);
    }

    public interface VinEngineVerifyCallback {
        void onVinEngineVerify(ResponseInfo<VerifyAU> responseInfo, boolean success, String message);
    }

    public interface UserVerifyCallback {
        void onUserVerify(ResponseInfo<VerifyAU> responseInfo, boolean success, String message);
    }

    public interface RegisterCallback {
        void onRegister(ResponseInfo<ModelBase> responseInfo, boolean success, String message);
    }

    /**
     * Called on the upload's own thread, with null when the upload failed.
     */
    public interface ImageUploadCallback {
        void onImageUpload(IdNumberUrl response);
    }

    public interface LogoutCallback {
        void onLogoutResult(boolean success, String message);
    }

    /**
     * Replies stop reaching the page once the attached activity is finishing.
     */
    public void attach(Activity activity) {
        // Passing null turns the finishing check off again.
        this.activity = activity;
    }

    public void requestSmsCode(RequestBodyGetSMS request, SmsCodeCallback callback) {
        smsCodeCallback = callback;
        api.sendSmsCode(request);
    }

    public void loginByPassword(RequestBodyUserLogin request, PasswordLoginCallback callback) {
        passwordLoginCallback = callback;
        api.loginByAccount(request);
    }

    public void loginByPhone(RequestBodyPhoneLogin request, PhoneLoginCallback callback) {
        phoneLoginCallback = callback;
        api.loginByPhone(request);
    }

    /**
     * Confirms a new device with the SMS code, which completes a password login.
     */
    public void loginBySms(RequestBodyPhoneLogin request, SmsLoginCallback callback) {
        smsLoginCallback = callback;
        api.updateDeviceId(request);
    }

    public void verifyVinEngine(RequestVinEngine request, VinEngineVerifyCallback callback) {
        vinEngineCallback = callback;
        api.verifyVinEngine(request);
    }

    public void verifyAccount(RequestVerifyAU request, UserVerifyCallback callback) {
        userVerifyCallback = callback;
        api.verifyAccount(request);
    }

    public void register(RequestBodyUserRegister request, RegisterCallback callback) {
        registerCallback = callback;
        api.registerUser(request);
    }

    public void logout(LogoutCallback callback) {
        logoutCallback = callback;
        // Logout sends no body, and its callback later gets only the success flag and message, not
        // the response.
        api.logout();
    }

    /**
     * Uploads the three ID photos in one form, each part named by its file name.
     */
    public void uploadIdImages(byte[] positive, byte[] opposite, byte[] hand, String positiveName,
                               String oppositeName, String handName, ImageUploadCallback callback) {
        // Insertion order keeps the parts as positive, opposite, hand. Two equal names leave only
        // the later photo under that name, so fewer than three parts are sent.
        final Map<String, byte[]> parts = new LinkedHashMap<>();
        parts.put(positiveName, positive);
        parts.put(oppositeName, opposite);
        parts.put(handName, hand);
        // The post blocks, so it runs on a new thread, and the callback is invoked on that same
        // thread.
        new Thread(() -> {
            // Stays null when the reply is null or when posting or parsing throws, and that null
            // is what the callback receives.
            IdNumberUrl result = null;
            try {
                String reply = FormUtils.postForm(HttpConfig.url + "semi4-user-authen-service/userAuthen/uploadFile", parts);
                if (reply != null) {
                    result = JsonUtil.fromJson3(reply, IdNumberUrl.class);
                }
            } catch (Exception e) {
                // Failures are only logged, and the callback still runs below with a null result.
                LogWriter.warn("SmsCodeRequester", "uploadIdImages", e);
            }
            // Checked after the upload ends, since the page may have closed while it ran.
            if (!detached()) {
                callback.onImageUpload(result);
            }
        }).start();
    }

    private boolean detached() {
        // Both conditions are needed: with no activity attached replies keep flowing, and only an
        // attached activity that is finishing stops them.
        return activity != null && activity.isFinishing();
    }

    @Override
    public void onSuccess(RequestInfo request, ResponseInfo response) {
        // The message comes from the reply head on success as well as failure, so callers get the
        // server's text either way.
        deliver(request, response, true, response.getHead().getMessage());
    }

    @Override
    public void onFailure(RequestInfo request, ResponseInfo response) {
        deliver(request, response, false, response.getHead().getMessage());
    }

    /**
     * The raw ResponseInfo is handed to callbacks typed for SmsGain, UserInfo, ModelBase or
     * VerifyAU, so the reply's body type has to match its code for the unchecked cast to hold.
     */
    @SuppressWarnings("unchecked")
    private void deliver(RequestInfo request, ResponseInfo response, boolean success, String message) {
        if (detached()) {
            return;
        }
        // Routes by the request's command type, not the response's. For example, a request headed
        // 0109 reaches phoneLoginCallback whether it succeeded or failed.
        switch (request.getHead().getCmdType()) {
            case "0206":
                smsCodeCallback.onSmsResult(response, success, message);
                break;
            case "0101":
                passwordLoginCallback.onUserInfoResult(response, success, message);
                break;
            case "0109":
                phoneLoginCallback.onLoginResponse(response, success, message);
                break;
            case "0112":
                smsLoginCallback.onLoginResult(response, success, message);
                break;
            case "1210":
                vinEngineCallback.onVinEngineVerify(response, success, message);
                break;
            case "1204":
                userVerifyCallback.onUserVerify(response, success, message);
                break;
            case "0105":
                registerCallback.onRegister(response, success, message);
                break;
            case "0114":
                // Only the flag and message are passed, and the response object is dropped for
                // logout.
                logoutCallback.onLogoutResult(success, message);
                break;
            default:
                // Codes not listed here are ignored without notice.
                break;
        }
    }
}

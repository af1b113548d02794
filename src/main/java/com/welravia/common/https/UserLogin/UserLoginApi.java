/*
 * Covers account lifecycle calls: SMS code, phone and account login, registration,
 * account-uniqueness and VIN-engine checks, device-id update and logout. Every method follows one
 * pattern: new RequestInfo, URL field, fixed command type in the head, body and response class.
 * The instance's RequestManager then sends it. Nothing here enforces an order, such as requesting
 * a code before phone login, and the caller's callback handles the results.
 */
package com.welravia.common.https.UserLogin;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.model.ModelBase;

/**
 * @Description 用户登录、短信验证码相关
 */
public class UserLoginApi {
    /**
     * Each URL field below is an instance initializer that reads HttpConfig.url when this object
     * is constructed, so a later change to that base affects only new instances.
     */
    private RequestManager client;

    // 获取验证码
    private final String sendAuthCodeUrl = HttpConfig.url + "tsp-sms-service/SMS/sendAuthCode";
    // 手机号登陆
    private final String phoneLoginUrl = HttpConfig.url + "semi4-user-authen-service/userAuthen/appLoginAuthenByPhone";
    // 账号登录
    private final String userLoginUrl = HttpConfig.url + "semi4-user-authen-service/userAuthen/appLoginAuthen";
    // 注册
    private final String registerUrl = HttpConfig.url + "semi4-user-authen-service/userAuthen/telematicsUserRegister";
    // 验证账号唯一性
    private final String accountUniqueUrl = HttpConfig.url + "semi4-user-info-service/userInfo/verifyAccountUnique";
    // 验证车架号与发动机号是否匹配
    private final String vinEngineLegalUrl = HttpConfig.url + "semi4-user-info-service/userInfo/vinorenginLegal";
    // 更新tokenId
    private final String updateDeviceIdUrl = HttpConfig.url + "semi4-user-authen-service/userAuthen/updateDeviceId";
    // 退出登录
    private final String logoutUrl = HttpConfig.url + "semi4-user-authen-service/userAuthen/applogout";


    public UserLoginApi(RequestManager.Callback callback) {
        // Each UserLoginApi holds its own RequestManager built around the given callback.
        client = new RequestManager(callback);
    }

    /**
     * 退出登录
     */
    public void logout() {
        RequestInfo requestInfo = new RequestInfo<ModelBase>();
        requestInfo.setUrl(logoutUrl);
        requestInfo.getHead().setCmdType("0114");
        // Logout takes no parameters: it sends an empty ModelBase body and names the plain
        // ResponseInfo class rather than a typed subclass.
        requestInfo.setBody(new ModelBase());
        requestInfo.setResponseType(ResponseInfo.class);
        client.request(requestInfo);
    }

    /**
     * 获取短信验证码
     * 
     * @param requestBodyGetSMS request
     */
    public void sendSmsCode(RequestBodyGetSMS requestBodyGetSMS) {
        RequestInfo requestInfo = new RequestInfo<RequestBodyGetSMS>();
        requestInfo.setUrl(sendAuthCodeUrl);
        requestInfo.getHead().setCmdType("0206");
        requestInfo.setBody(requestBodyGetSMS);
        // The SMS reply class requestBodySmsGainCategory is a response despite its name, and its
        // body type is SmsGain.
        requestInfo.setResponseType(requestBodySmsGainCategory.class);
        client.request(requestInfo);
    }

    /**
     * 手机号登录
     *
     * @param requestBodyPhoneLogin request
     */
    public void loginByPhone(RequestBodyPhoneLogin requestBodyPhoneLogin) {
        RequestInfo requestInfo = new RequestInfo<RequestBodyPhoneLogin>();
        requestInfo.setUrl(phoneLoginUrl);
        requestInfo.getHead().setCmdType("0109");
        requestInfo.setBody(requestBodyPhoneLogin);
        requestInfo.setResponseType(ResponseGetPhoneLoginCategory.class);
        client.request(requestInfo);
    }

    /**
     * 用户登录
     *
     * @param requestBodyUserLogin request
     */
    public void loginByAccount(RequestBodyUserLogin requestBodyUserLogin) {
        RequestInfo requestInfo = new RequestInfo<RequestBodyUserLogin>();
        requestInfo.setUrl(userLoginUrl);
        requestInfo.getHead().setCmdType("0101");
        requestInfo.setBody(requestBodyUserLogin);
        // Like loginByPhone, account login yields a UserInfo body through its own response
        // subclass.
        requestInfo.setResponseType(ResponseGetUserLoginCategory.class);
        client.request(requestInfo);
    }

    /**
     * 注册
     *
     * @param requestBodyUserRegister request
     */
    public void registerUser(RequestBodyUserRegister requestBodyUserRegister) {
        RequestInfo requestInfo = new RequestInfo<RequestBodyUserRegister>();
        requestInfo.setUrl(registerUrl);
        requestInfo.getHead().setCmdType("0105");
        requestInfo.setBody(requestBodyUserRegister);
        // ResponseRegisterCategory has a plain ModelBase body, so registration returns no typed
        // data.
        requestInfo.setResponseType(ResponseRegisterCategory.class);
        client.request(requestInfo);
    }

    /**
     * 验证账号唯一性
     *
     * @param requestVerifyAU request
     */
    public void verifyAccount(RequestVerifyAU requestVerifyAU) {
        RequestInfo requestInfo = new RequestInfo<RequestVerifyAU>();
        // Account uniqueness sends RequestVerifyAU, whose checkType int is 0 when the caller never
        // sets it.
        requestInfo.setUrl(accountUniqueUrl);
        requestInfo.getHead().setCmdType("1204");
        requestInfo.setBody(requestVerifyAU);
        requestInfo.setResponseType(ResponseVerifyAUCategory.class);
        client.request(requestInfo);
    }

    /**
     * 验证车架号与发动机号是否匹配
     *
     * @param requestVinEngine request
     */
    public void verifyVinEngine(RequestVinEngine requestVinEngine) {
        RequestInfo requestInfo = new RequestInfo<RequestVinEngine>();
        requestInfo.setUrl(vinEngineLegalUrl);
        requestInfo.getHead().setCmdType("1210");
        requestInfo.setBody(requestVinEngine);
        // VIN-engine checking reuses ResponseVerifyAUCategory, so its reply goes into the same
        // VerifyAU body type as the account check.
        requestInfo.setResponseType(ResponseVerifyAUCategory.class);
        client.request(requestInfo);
    }

    /**
     * 更新tokenId
     * 
     * @param requestBodyPhoneLogin request
     */
    public void updateDeviceId(RequestBodyPhoneLogin requestBodyPhoneLogin) {
        RequestInfo requestInfo = new RequestInfo<RequestBodyPhoneLogin>();
        requestInfo.setUrl(updateDeviceIdUrl);
        requestInfo.getHead().setCmdType("0112");
        // Device-id update reuses the phone-login body: only the fields the caller sets carry
        // values, and the rest stay null.
        requestInfo.setBody(requestBodyPhoneLogin);
        // Its reply, like registration's, is a ResponseRegisterCategory with a ModelBase body.
        requestInfo.setResponseType(ResponseRegisterCategory.class);
        client.request(requestInfo);
    }
}

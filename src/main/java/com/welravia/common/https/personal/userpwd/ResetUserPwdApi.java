/*
 * Resets the login password through the user-authen service rather than user-info. resetUserPwd
 * builds a new RequestInfo each call and sends it through the RequestManager created from the
 * constructor's callback. The reply is typed as a ResponseInfo with a ModelBase payload.
 */
package com.welravia.common.https.personal.userpwd;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 描述：重置用户密码接口
 */

public class ResetUserPwdApi {

    private static final String baseUrl = HttpConfig.url + "semi4-user-authen-service/userAuthen/resetAppPwd";

    private RequestManager client;

    public ResetUserPwdApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void resetUserPwd(RequestResetUserPwd requestBody) {
        RequestInfo request = new RequestInfo();
        request.setUrl(baseUrl);
        request.getHead().setServiceCode("0110");
        request.setBody(requestBody);
        request.setResponseType(ResponseResetUserPwd.class);
        client.request(request);
    }
}

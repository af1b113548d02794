/*
 * Resets the remote password when it is forgotten. The URL points to a userAuthen path inside the
 * user-info service. forgetRemotePwd builds a fresh RequestInfo and sends it through the
 * RequestManager bound to the callback passed to the constructor.
 */
package com.welravia.common.https.personal.remotepwd;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 描述：用户忘记远程密码接口
 */

public class ForgetRemotePwdApi {

    private static final String baseUrl = HttpConfig.url + "semi4-user-info-service/userAuthen/resetRemotePwd";

    private RequestManager client;

    public ForgetRemotePwdApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void forgetRemotePwd(RequestForgetRemotePwd requestBody) {
        RequestInfo request = new RequestInfo();
        request.setUrl(baseUrl);
        // Each endpoint class in this package sets its own service code in the head next to the
        // URL.
        request.getHead().setServiceCode("1212");
        request.setBody(requestBody);
        request.setResponseType(ResponseForgetRemotePwd.class);
        client.request(request);
    }
}

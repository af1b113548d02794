/*
 * Changes the user's login password when the old one is known. The constructor keeps a
 * RequestManager tied to the caller's callback. Each modifyUserPwd call fills a new RequestInfo
 * with this URL, service code 1209, the body and the response class.
 */
package com.welravia.common.https.personal.userpwd;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 描述：修改用户密码接口
 */

public class ModifyUserPwdApi {

    private static final String baseUrl = HttpConfig.url + "semi4-user-info-service/userInfo/changeUserPWD";

    private RequestManager client;

    public ModifyUserPwdApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void modifyUserPwd(RequestModifyUserPwd requestBody) {
        RequestInfo request = new RequestInfo();
        request.setUrl(baseUrl);
        request.getHead().setServiceCode("1209");
        request.setBody(requestBody);
        request.setResponseType(ResponseModifyUserPwd.class);
        client.request(request);
    }
}

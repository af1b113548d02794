/*
 * Changes the user's bound phone number. The constructor stores a RequestManager that is tied to
 * the caller's callback. modifyUserMobile then fills a new RequestInfo with this URL, service code
 * 1218, the body and the response class before sending it.
 */
package com.welravia.common.https.personal.mobile;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 描述：修改手机号码接口
 */

public class ModifyUserMobileApi {

    /**
     * Fixed when the class loads, so it keeps the HttpConfig.url value it saw at that point.
     */
    private static final String baseUrl = HttpConfig.url + "semi4-user-info-service/userInfo/modifyUserTelNum";

    private RequestManager client;

    public ModifyUserMobileApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void modifyUserMobile(RequestModifyUserMobile requestBody) {
        RequestInfo request = new RequestInfo();
        request.setUrl(baseUrl);
        request.getHead().setServiceCode("1218");
        request.setBody(requestBody);
        request.setResponseType(ResponseModifyUserMobile.class);
        client.request(request);
    }
}

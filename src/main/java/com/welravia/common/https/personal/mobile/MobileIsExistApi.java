/*
 * Checks whether a phone number already exists. Unlike most endpoints here, it calls the
 * user-authen service rather than user-info. Each checkMobileIsExist call builds a fresh
 * RequestInfo and hands it to the RequestManager built around the caller's callback.
 */
package com.welravia.common.https.personal.mobile;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 描述：检测手机号码是否存在接口
 */

public class MobileIsExistApi {

    private static final String baseUrl = HttpConfig.url + "semi4-user-authen-service/userAuthen/telephoneNumIsExist";

    private RequestManager client;

    public MobileIsExistApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void checkMobileIsExist(RequestMobileIsExist requestBody) {
        RequestInfo request = new RequestInfo();
        request.setUrl(baseUrl);
        request.getHead().setServiceCode("0111");
        request.setBody(requestBody);
        // The reply is typed as ResponseMobileIsExist, so the callback gets a ResponseInfo that
        // carries a MobileIsExist payload.
        request.setResponseType(ResponseMobileIsExist.class);
        client.request(request);
    }
}

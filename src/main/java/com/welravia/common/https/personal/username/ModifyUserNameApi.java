/*
 * Changes the user's account name through the updateAccount path. modifyUserName builds a fresh
 * RequestInfo and sends it through the RequestManager made from the constructor's callback. The
 * reply arrives as a ResponseInfo carrying an UpdateInfoResponse.
 */
package com.welravia.common.https.personal.username;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 描述：修改用户名接口
 */

public class ModifyUserNameApi {

    /**
     * Set once at class load from HttpConfig.url; later changes to that value are not picked up.
     */
    private static final String baseUrl = HttpConfig.url + "semi4-user-info-service/userInfo/updateAccount";

    private RequestManager client;

    public ModifyUserNameApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void modifyUserName(RequestModifyUserName requestBody) {
        RequestInfo request = new RequestInfo();
        request.setUrl(baseUrl);
        request.getHead().setServiceCode("1215");
        request.setBody(requestBody);
        request.setResponseType(ResponseModifyUserName.class);
        client.request(request);
    }
}

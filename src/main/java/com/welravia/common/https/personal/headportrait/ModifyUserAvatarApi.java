/*
 * Changes the user's profile image. The constructor wraps the caller's callback in one
 * RequestManager. Each modifyUserAvatar call then builds a new RequestInfo with the URL, head
 * service code, body and response class, and passes it to that manager.
 */
package com.welravia.common.https.personal.headportrait;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 描述：修改头像接口
 */

public class ModifyUserAvatarApi {

    /**
     * Computed once when the class loads, so later changes to HttpConfig.url do not reach this
     * URL.
     */
    private static final String baseUrl = HttpConfig.url + "semi4-user-info-service/userInfo/modifyUserImage";

    private RequestManager client;

    public ModifyUserAvatarApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void modifyUserAvatar(RequestModifyUserAvatar requestBody) {
        RequestInfo request = new RequestInfo();
        request.setUrl(baseUrl);
        request.getHead().setServiceCode("1217");
        request.setBody(requestBody);
        request.setResponseType(ResponseModifyUserAvatar.class);
        client.request(request);
    }
}

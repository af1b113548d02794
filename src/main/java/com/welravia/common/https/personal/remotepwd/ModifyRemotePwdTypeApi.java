/*
 * Changes the remote password type. A RequestManager made from the caller's callback sends each
 * request, and modifyRemotePwdType builds a new RequestInfo for every call.
 */
package com.welravia.common.https.personal.remotepwd;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 描述：修改远程密码类型接口
 */

public class ModifyRemotePwdTypeApi {

    /**
     * The path segment is all lower case, unlike the camel-case paths of the other endpoints here.
     */
    private static final String baseUrl = HttpConfig.url + "semi4-user-info-service/userInfo/modifyremotepwdtype";

    private RequestManager client;

    public ModifyRemotePwdTypeApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void modifyRemotePwdType(RequestModifyRemotePwdType requestBody) {
        RequestInfo request = new RequestInfo();
        request.setUrl(baseUrl);
        request.getHead().setServiceCode("1225");
        request.setBody(requestBody);
        // The response class gives the callback a ResponseInfo typed with a ModifyRemotePwdType
        // payload, not an untyped one.
        request.setResponseType(ResponseModifyRemotePwdType.class);
        client.request(request);
    }
}

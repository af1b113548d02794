/*
 * Unbinds a car: the constructor ties the callback to one RequestManager, and unBindCar wraps a
 * RequestUnBindCar body in a new RequestInfo and sends it.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

/**
 * 解绑
 */
public class UnBindCarApi {

    /**
     * Concatenated once at class load, so later base URL changes are not picked up.
     */
    private static final String path = HttpConfig.baseUrl + "semi4-user-info-service/userInfo/cancelBindCar";

    private RequestManager client;

    public UnBindCarApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void unBindCar(RequestUnBindCar param) {
        RequestInfo info = new RequestInfo();
        info.setUrl(path);
        info.getHead().setServiceCode("1219");
        info.setBody(param);
        info.setResponseType(ResponseUnBindCar.class);
        client.request(info);
    }
}

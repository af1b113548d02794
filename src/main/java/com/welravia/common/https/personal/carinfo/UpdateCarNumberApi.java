/*
 * Updates a car's number: one RequestManager holds the constructor's callback, and each
 * updateCarNumber call builds a fresh RequestInfo around the RequestUpdateCarNum body.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

/**
 * 更新车辆号
 */
public class UpdateCarNumberApi {

    private static final String path = HttpConfig.baseUrl + "semi4-user-info-service/userInfo/updateCarNumber";

    private RequestManager client;

    public UpdateCarNumberApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void updateCarNumber(RequestUpdateCarNum param) {
        // A new RequestInfo per call keeps the head and body of one request from carrying over
        // into the next.
        RequestInfo info = new RequestInfo();
        info.setUrl(path);
        info.getHead().setServiceCode("1214");
        info.setBody(param);
        info.setResponseType(ResponseUpdateCarNumber.class);
        client.request(info);
    }
}

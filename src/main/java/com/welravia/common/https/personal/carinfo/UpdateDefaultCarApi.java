/*
 * Sets which car is the default: the constructor binds the callback to one RequestManager, and
 * updateDefaultCar sends a RequestUpdateDefaultCar body in a new RequestInfo.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

/**
 * 完成设置默认车辆
 */
public class UpdateDefaultCarApi {

    private static final String path = HttpConfig.baseUrl + "semi4-user-info-service/userInfo/updateDefault";

    private RequestManager client;

    public UpdateDefaultCarApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void updateDefaultCar(RequestUpdateDefaultCar param) {
        RequestInfo info = new RequestInfo();
        info.setUrl(path);
        // The service code goes in the request head, separate from the body fields.
        info.getHead().setServiceCode("1216");
        info.setBody(param);
        info.setResponseType(ResponseUpdateDefaultCar.class);
        client.request(info);
    }
}

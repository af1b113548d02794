/*
 * Adds a vehicle for the user: the constructor binds the callback to one RequestManager, and
 * addCar wraps a RequestAddCar body in a new RequestInfo and sends it.
 */
package com.welravia.common.https.personal.carinfo;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

/**
 * 添加车辆
 */
public class AddCarApi {

    private static final String path = HttpConfig.baseUrl + "semi4-user-info-service/userInfo/addVehicle";

    private RequestManager client;

    public AddCarApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void addCar(RequestAddCar param) {
        RequestInfo info = new RequestInfo();
        info.setUrl(path);
        info.getHead().setServiceCode("1213");
        info.setBody(param);
        // ResponseAddCar declares nothing beyond ResponseInfo.
        info.setResponseType(ResponseAddCar.class);
        client.request(info);
    }
}

/*
 * Submits a saved-address add request: addUserPoi wraps the caller's RequestAddUserPoi in a
 * RequestInfo with header code 0508 and passes it to the RequestManager made in the constructor.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 添加收藏地址(0508)
 */
public class AddUserPoiApi {
    /**
     * Fixed once when the class initializes, by appending the service path to HttpConfig.url.
     */
    private static final String addUserPoiUrl = HttpConfig.url + "tsp-location-service/location/addUserPoi";
    private RequestManager httpClient;

    /**
     * Each instance owns one RequestManager built around the given callback.
     */
    public AddUserPoiApi(RequestManager.Callback listener) {
        httpClient = new RequestManager(listener);
    }

    public void addUserPoi(RequestAddUserPoi requestData) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(addUserPoiUrl);
        requestInfo.getHead().setCode("0508");
        requestInfo.setBody(requestData);
        requestInfo.setResponseType(ResponseAddUserPoi.class);
        httpClient.request(requestInfo);
    }
}

/*
 * Requests a real-time location: getLocation wraps a RequestGetLocation in a RequestInfo with
 * header code 0515 and the reqRealtimeLocation URL, then submits it through the RequestManager
 * created from the constructor's callback.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 获取实时位置(0515)
 */
public class GetLocationApi {
    private static final String getLocationUrl = HttpConfig.url + "tsp-location-service/location/reqRealtimeLocation";
    private RequestManager httpClient;

    public GetLocationApi(RequestManager.Callback listener) {
        httpClient = new RequestManager(listener);
    }

    public void getLocation(RequestGetLocation requestData) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(getLocationUrl);
        requestInfo.getHead().setCode("0515");
        requestInfo.setBody(requestData);
        // ResponseGetLocation carries a single Location, not a list.
        requestInfo.setResponseType(ResponseGetLocation.class);
        httpClient.request(requestInfo);
    }
}

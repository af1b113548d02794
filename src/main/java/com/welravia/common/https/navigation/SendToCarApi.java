/*
 * Pushes an address from the phone to the vehicle: sendToCar wraps a RequestSendToCar in a
 * RequestInfo with header code 0512 and the poiIssue URL, then submits it through this instance's
 * RequestManager.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 手机端发送地址到车机(0512)
 *
*/
public class SendToCarApi {
    /**
     * Resolved once at class initialization from HttpConfig.url.
     */
    private static final String sendToCarUrl = HttpConfig.url + "tsp-location-service/location/poiIssue";
    private RequestManager httpClient;

    public SendToCarApi(RequestManager.Callback listener) {
        httpClient = new RequestManager(listener);
    }

    public void sendToCar(RequestSendToCar requestData) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(sendToCarUrl);
        requestInfo.getHead().setCode("0512");
        requestInfo.setBody(requestData);
        requestInfo.setResponseType(ResponseSendToCar.class);
        httpClient.request(requestInfo);
    }
}

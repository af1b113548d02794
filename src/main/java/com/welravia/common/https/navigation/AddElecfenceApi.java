/*
 * Sends one add-fence request per call: it builds a RequestInfo with a fixed URL, header code 0504
 * and the caller's body, then hands it to the RequestManager this instance created from its
 * callback.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 添加电子围栏(0504)
 *
*/
public class AddElecfenceApi {
    /**
     * Built once at class initialization from HttpConfig.url, so a later change to that base is
     * not seen here.
     */
    private static final String addElecfenceUrl = HttpConfig.url + "tsp-location-service/location/addElecFence";
    private RequestManager httpClient;

    public AddElecfenceApi(RequestManager.Callback listener) {
        httpClient = new RequestManager(listener);
    }

    public void addElecfence(RequestAddElecfence requestData) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(addElecfenceUrl);
        requestInfo.getHead().setCode("0504");
        requestInfo.setBody(requestData);
        // ResponseAddElecfence is named as the response type expected for this call.
        requestInfo.setResponseType(ResponseAddElecfence.class);
        httpClient.request(requestInfo);
    }
}

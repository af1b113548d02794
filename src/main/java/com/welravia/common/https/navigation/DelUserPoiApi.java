/*
 * Submits a saved-address removal: delUserPoi wraps a RequestDelUserPoi in a RequestInfo tagged
 * with header code 0509 and passes it to this instance's RequestManager.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 删除收藏地址(0509)
 *
*/
public class DelUserPoiApi {
    /**
     * The path is removeUserPoi, and the full URL is fixed at class initialization from
     * HttpConfig.url.
     */
    private static final String delUserPoiUrl = HttpConfig.url + "tsp-location-service/location/removeUserPoi";
    private RequestManager httpClient;

    public DelUserPoiApi(RequestManager.Callback listener) {
        httpClient = new RequestManager(listener);
    }

    public void delUserPoi(RequestDelUserPoi requestData) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(delUserPoiUrl);
        requestInfo.getHead().setCode("0509");
        requestInfo.setBody(requestData);
        // ResponseDelUserPoi fixes no payload type argument.
        requestInfo.setResponseType(ResponseDelUserPoi.class);
        httpClient.request(requestInfo);
    }
}

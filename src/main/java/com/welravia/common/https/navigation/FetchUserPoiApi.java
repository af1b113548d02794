/*
 * Queries saved addresses page by page: fetchUserPoi sends a RequestFetchUserPoi with header code
 * 0510 through the RequestManager that each instance creates around its callback.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 查询收藏地址(0510)
 *
*/
public class FetchUserPoiApi {
    private static final String fetchUserPoiUrl = HttpConfig.url + "tsp-location-service/location/fetchUserPoi";
    private RequestManager httpClient;

    public FetchUserPoiApi(RequestManager.Callback listener) {
        httpClient = new RequestManager(listener);
    }

    public void fetchUserPoi(RequestFetchUserPoi requestData) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(fetchUserPoiUrl);
        requestInfo.getHead().setCode("0510");
        requestInfo.setBody(requestData);
        // The expected response is ResponseFetchUserPoi, whose payload type is a list of UserPoi.
        requestInfo.setResponseType(ResponseFetchUserPoi.class);
        httpClient.request(requestInfo);
    }
}

/*
 * Queries electronic fences: fetchElecfences puts the caller's filter body into a RequestInfo with
 * header code 0503 and the fetchElecFences URL, then hands it to the RequestManager built from the
 * constructor's callback.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 查询电子围栏(0503)
 *
*/
public class FetchElecfencesApi {
    private static final String fetchElecfencesUrl = HttpConfig.url + "tsp-location-service/location/fetchElecFences";
    private RequestManager httpClient;

    public FetchElecfencesApi(RequestManager.Callback listener) {
        httpClient = new RequestManager(listener);
    }

    public void fetchElecfences(RequestFetchElecfences requestData) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(fetchElecfencesUrl);
        requestInfo.getHead().setCode("0503");
        requestInfo.setBody(requestData);
        // ResponseFetchElecfences is typed on List<ElecFences>, so the payload is expected as a
        // list.
        requestInfo.setResponseType(ResponseFetchElecfences.class);
        httpClient.request(requestInfo);
    }
}

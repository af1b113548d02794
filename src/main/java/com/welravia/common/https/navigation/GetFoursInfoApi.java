/*
 * Looks up 4S dealer information: getFoursInfo wraps a RequestGetFoursInfo, holding enterprise and
 * city codes, in a RequestInfo with header code 0514 and submits it through this instance's
 * RequestManager.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 获取4S店信息(0514)
 *
*/
public class GetFoursInfoApi {
    /**
     * The service path is getAround4sInfo; the full URL is fixed when the class initializes.
     */
    private static final String getFoursInfoUrl = HttpConfig.url + "tsp-location-service/location/getAround4sInfo";
    private RequestManager httpClient;

    public GetFoursInfoApi(RequestManager.Callback listener) {
        httpClient = new RequestManager(listener);
    }

    public void getFoursInfo(RequestGetFoursInfo requestData) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(getFoursInfoUrl);
        requestInfo.getHead().setCode("0514");
        requestInfo.setBody(requestData);
        requestInfo.setResponseType(ResponseGetFoursInfo.class);
        httpClient.request(requestInfo);
    }
}

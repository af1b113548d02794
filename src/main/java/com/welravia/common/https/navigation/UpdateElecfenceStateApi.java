/*
 * Changes a fence's enable state: updateElecfenceState wraps a RequestUpdateElecfenceState in a
 * RequestInfo with header code 0516 and submits it through the RequestManager built from the
 * constructor's callback.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 更新围栏状态(0516)
 *
*/
public class UpdateElecfenceStateApi {
    /**
     * The path is updateSecurityFenceState, and the URL is fixed once the class initializes.
     */
    private static final String updateElecfenceStateUrl = HttpConfig.url + "tsp-location-service/location/updateSecurityFenceState";
    private RequestManager httpClient;

    public UpdateElecfenceStateApi(RequestManager.Callback listener) {
        httpClient = new RequestManager(listener);
    }

    /**
     * Each call builds its own RequestInfo; only the RequestManager is reused across calls.
     */
    public void updateElecfenceState(RequestUpdateElecfenceState requestData) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(updateElecfenceStateUrl);
        requestInfo.getHead().setCode("0516");
        requestInfo.setBody(requestData);
        requestInfo.setResponseType(ResponseUpdateElecfenceState.class);
        httpClient.request(requestInfo);
    }
}

/*
 * Fetches package info from the marketing service. Each call sends a new RequestInfo through the
 * RequestManager made from the constructor's callback.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

public class FlowPackageInfoService {
    private RequestManager httpClient;
    private final String packageInfoUrl = HttpConfig.url + "semi4-marketing-service/marketing/getPackageInfo";

    public FlowPackageInfoService(RequestManager.Callback callback) {
        httpClient = new RequestManager(callback);
    }


    /**
     * The caller's model supplies tid and autoEnterpriseCode; this method adds the URL, head code
     * 1412 and ResponseGetPackageInfo.
     */
    public void fetchPackageInfo(RequestGetPackageInfo requestGetPackageInfo) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(packageInfoUrl);
        requestInfo.getHead().setCode("1412");
        requestInfo.setBody(requestGetPackageInfo);
        requestInfo.setResponseType(ResponseGetPackageInfo.class);
        httpClient.request(requestInfo);
    }
}

/*
 * Fetches the flow package list from the marketing service. The constructor wraps the caller's
 * callback in a private RequestManager. fetchFlowBuyPackages sends a new RequestInfo with head
 * code 1401, the paging request as body and ResponseFetchFlowBuyPackageList as the reply type.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

public class FlowBuyPackageService {
    private RequestManager httpClient;
    private final String fetchFlowBuyPackageUrl = HttpConfig.url + "semi4-marketing-service/marketing/fetchFlowCommodityList";

    public FlowBuyPackageService(RequestManager.Callback callback) {
        httpClient = new RequestManager(callback);
    }


    /**
     * 获取流量购买列表
     */
    public void fetchFlowBuyPackages(RequestFetchFlowBuyPackageList requestFetchFlowBuyPackageList) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(fetchFlowBuyPackageUrl);
        requestInfo.getHead().setCode("1401");
        requestInfo.setBody(requestFetchFlowBuyPackageList);
        requestInfo.setResponseType(ResponseFetchFlowBuyPackageList.class);
        httpClient.request(requestInfo);
    }
}

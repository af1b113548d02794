/*
 * Fetches the flow order list from the marketing service. Each call builds a new RequestInfo with
 * head code 1404 and hands it to the RequestManager made from the constructor's callback.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

public class FlowOrderListService {
    private RequestManager httpClient;
    private final String fetchFlowOrderUrl = HttpConfig.url + "semi4-marketing-service/marketing/fetchFlowOrderList";

    public FlowOrderListService(RequestManager.Callback callback) {
        httpClient = new RequestManager(callback);
    }


    /**
     * Paging and tid come from the request model; this method adds only the URL, head code and
     * reply type.
     */
    public void fetchFlowOrders(RequestFetchFlowOrderList requestFetchFlowOrderList) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(fetchFlowOrderUrl);
        requestInfo.getHead().setCode("1404");
        requestInfo.setBody(requestFetchFlowOrderList);
        requestInfo.setResponseType(ResponseFetchFlowOrderList.class);
        httpClient.request(requestInfo);
    }
}

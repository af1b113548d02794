/*
 * Submits a flow package purchase order to the marketing service. Each call builds a new
 * RequestInfo with the order URL, head code 1403, the caller's RequestFlowCommodityOrder and
 * ResponseFlowCommodifyOrder. It then hands that request to the RequestManager made from the
 * constructor's callback.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

public class FlowCommodityOrderService {
    private RequestManager httpClient;
    private final String flowCommodityOrderUrl = HttpConfig.url + "semi4-marketing-service/marketing/flowCommodityOrder";

    public FlowCommodityOrderService(RequestManager.Callback callback) {
        httpClient = new RequestManager(callback);
    }

    /**
     * 流量套餐购买
     */
    public void submitFlowCommodityOrder(RequestFlowCommodityOrder requestFlowCommodityOrder) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(flowCommodityOrderUrl);
        requestInfo.getHead().setCode("1403");
        requestInfo.setBody(requestFlowCommodityOrder);
        requestInfo.setResponseType(ResponseFlowCommodifyOrder.class);
        httpClient.request(requestInfo);
    }
}

/*
 * Submits a reservation rating. Each call packs the RequestReserveEvaluation into a new
 * RequestInfo with this endpoint, its service code and the reply class, then passes it to the
 * RequestManager created once from the constructor's callback.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 预约评价
 */
public class ReserveEvaluationApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-vehicleinfo-service/vehicleInfo/reserveJudgement";
    private RequestManager client;

    public ReserveEvaluationApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 提交预约评价
     */
    public void submitReserveEvaluation (RequestReserveEvaluation request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0607");
        requestInfo.setBody (request);
        // ResponseReserveEvaluation declares no payload type, so only the common ResponseInfo
        // parts apply.
        requestInfo.setResponseType (ResponseReserveEvaluation.class);
        client.request (requestInfo);
    }
}

/*
 * Fetches the details of one 4S-shop reservation. A new RequestInfo is built on every call, so
 * calls share only the RequestManager that the constructor made from the caller's callback.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 4s店预约详情
 */
public class FoursReserveDetailApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-vehicleinfo-service/vehicleInfo/get4sReserveDetail";
    private RequestManager client;

    public FoursReserveDetailApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 4s店预约详情
     */
    public void getFoursReserveDetail (RequestFoursReserveDetail request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        // The service code travels in the head with the URL; this class always sends the same one.
        requestInfo.getHead ().setServiceCode ("0608");
        requestInfo.setBody (request);
        // The reply class carries a single FoursReserveDetail payload.
        requestInfo.setResponseType (ResponseFoursReserveDetail.class);
        client.request (requestInfo);
    }
}

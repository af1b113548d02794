/*
 * Fetches the reservation list for a tid. Each call builds a new RequestInfo from the URL, a fixed
 * service code, the request body and the reply class, then passes it to the RequestManager made
 * once in the constructor.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 4s店预约列表
 */
public class FoursReserveListApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-vehicleinfo-service/vehicleInfo/get4sReserveList";
    private RequestManager client;

    public FoursReserveListApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 4s店预约列表
     */
    public void getFoursReserveList (RequestGetFoursReserveList request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0606");
        requestInfo.setBody (request);
        // The reply class carries a list of FoursReserveInfo entries.
        requestInfo.setResponseType (ResponseGetFoursReserveList.class);
        client.request (requestInfo);
    }
}

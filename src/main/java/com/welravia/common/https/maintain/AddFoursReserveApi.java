/*
 * Submits a 4S-shop reservation. Each call wraps the caller's RequestAddFoursReserve in a fresh
 * RequestInfo and hands it to the single RequestManager that the constructor built from the given
 * callback.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 预约4s店
 */
public class AddFoursReserveApi
{
    /**
     * Fixed endpoint, built once from the shared base URL.
     */
    private static final String url = HttpConfig.BASE_URL + "semi4-vehicleinfo-service/vehicleInfo/add4sReserve";
    private RequestManager client;

    public AddFoursReserveApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 预约4s店
     */
    public void addFoursReserve (RequestAddFoursReserve request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0605");
        requestInfo.setBody (request);
        // Names the class meant to hold the reply; ResponseAddFoursReserve sets no payload type.
        requestInfo.setResponseType (ResponseAddFoursReserve.class);
        client.request (requestInfo);
    }
}

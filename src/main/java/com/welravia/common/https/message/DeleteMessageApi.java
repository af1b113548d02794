/*
 * Deletes messages. Each call builds a new RequestInfo from the endpoint, the service code, the
 * RequestDeleteMessage body and the reply class, then hands it to the RequestManager made once
 * from the constructor's callback.
 */
package com.welravia.common.https.message;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 删除消息API
 */
public class DeleteMessageApi
{
    /**
     * Sits on the marketing service path, like the message list and detail calls.
     */
    private static final String url = HttpConfig.BASE_URL + "semi4-marketing-service/marketing/deleteMessage";
    private RequestManager client;

    public DeleteMessageApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    public void deleteMessage (RequestDeleteMessage request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("1702");
        requestInfo.setBody (request);
        requestInfo.setResponseType (ResponseDeleteMessage.class);
        client.request (requestInfo);
    }
}

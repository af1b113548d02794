/*
 * Loads one message by its id. Each call fills a fresh RequestInfo with the URL, service code,
 * body and reply class, and passes it to the RequestManager that the constructor built from the
 * callback.
 */
package com.welravia.common.https.message;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 消息详情
 */
public class MessageDetailApi {
    private static final String url = HttpConfig.BASE_URL + "semi4-marketing-service/marketing/getMessageListById";
    private RequestManager client;

    public MessageDetailApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    public void getMessageDetail (RequestMessageDetail request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        // Relies on getHead() returning an existing head, since the code is set on it directly.
        requestInfo.getHead ().setServiceCode ("1703");
        requestInfo.setBody (request);
        requestInfo.setResponseType (ResponseMessageDetail.class);
        client.request (requestInfo);
    }
}

/*
 * Loads a page of messages. Each call fills a new RequestInfo with the endpoint, a fixed service
 * code, the paging body and the reply class, then hands it to the constructor's RequestManager.
 */
package com.welravia.common.https.message;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 消息列表
 */
public class MessageListApi
{
    /**
     * Unlike its siblings, this URL is an instance field, but every instance gets the same value.
     */
    private final String url = HttpConfig.BASE_URL + "semi4-marketing-service/marketing/getMessageList";
    private RequestManager client;

    public MessageListApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    public void getMessageList (RequestMessageList request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("1701");
        requestInfo.setBody (request);
        requestInfo.setResponseType (ResponseMessageList.class);
        client.request (requestInfo);
    }
}

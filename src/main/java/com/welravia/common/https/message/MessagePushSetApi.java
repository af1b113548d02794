/*
 * Updates the message push setting. Each call wraps the RequestMessagePushSet body in a new
 * RequestInfo with this endpoint, service code and reply class, and passes it to the
 * RequestManager built once from the callback.
 */
package com.welravia.common.https.message;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 消息推送设置
 */
public class MessagePushSetApi
{
    /**
     * Lives on the user-info service path, not the marketing path the other message APIs use.
     */
    private static final String url = HttpConfig.BASE_URL + "semi4-user-info-service/userInfo/messagePushSet";
    private RequestManager client;

    public MessagePushSetApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    public void updateMessagePushSet (RequestMessagePushSet request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("1221");
        requestInfo.setBody (request);
        requestInfo.setResponseType (ResponseMessagePushSet.class);
        client.request (requestInfo);
    }
}

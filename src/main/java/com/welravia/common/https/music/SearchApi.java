/*
 * Runs a paged music search. Each call builds a new RequestInfo from this endpoint, a fixed
 * service code, the RequestSearch body and the reply class, and hands it to the RequestManager
 * that the constructor created from the callback.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 搜索接口
 */
public class SearchApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-music-service/music/search";
    private RequestManager client;

    public SearchApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    public void searchMusic (RequestSearch request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0704");
        requestInfo.setBody (request);
        // The reply class carries a list of MusicSearchDetail entries.
        requestInfo.setResponseType (ResponseSearch.class);
        client.request (requestInfo);
    }
}

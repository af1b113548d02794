/*
 * Loads the favourite-music details. Every call fills a new RequestInfo with this endpoint, its
 * service code, an empty-bodied request and the reply class, then passes it to the RequestManager
 * created once from the given callback.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 收藏音乐明细
 */
public class CollectMusicListApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-music-service/music/getCollectMusicDetail";
    private RequestManager client;

    public CollectMusicListApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 收藏音乐明细
     */
    public void getCollectMusicList (RequestCollectMusicList request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0708");
        requestInfo.setBody (request);
        // The reply class carries a list of CollectMusicDetail entries.
        requestInfo.setResponseType (ResponseCollectMusicList.class);
        client.request (requestInfo);
    }
}

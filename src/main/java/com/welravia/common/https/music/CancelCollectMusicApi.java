/*
 * Cancels music favourites. Each call builds a fresh RequestInfo from this endpoint, a fixed
 * service code, the RequestCancelCollectMusic body and the reply class, then passes it to the
 * single RequestManager made in the constructor from the caller's callback.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 取消收藏音乐
 */
public class CancelCollectMusicApi
{
    /**
     * A separate endpoint from the one CollectMusicApi uses for adding favourites.
     */
    private static final String url = HttpConfig.BASE_URL + "semi4-music-service/music/cancelCollectMusics";
    private RequestManager client;

    public CancelCollectMusicApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    public void cancelCollectMusic (RequestCancelCollectMusic request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0707");
        requestInfo.setBody (request);
        requestInfo.setResponseType (ResponseCancelCollectMusic.class);
        client.request (requestInfo);
    }
}

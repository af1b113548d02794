/*
 * Adds songs to the music favourites. A new RequestInfo is built per call with the URL, service
 * code, song list body and reply class, and it is handed to the RequestManager that the
 * constructor created from the callback.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 收藏音乐
 */
public class CollectMusicApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-music-service/music/collectMusics";
    private RequestManager client;

    public CollectMusicApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 收藏音乐
     */
    public void collectMusic (RequestCollectMusic request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0706");
        requestInfo.setBody (request);
        // ResponseCollectMusic declares no payload type, so only the common ResponseInfo parts
        // apply.
        requestInfo.setResponseType (ResponseCollectMusic.class);
        client.request (requestInfo);
    }
}

/*
 * Loads the details of one song. A fresh RequestInfo is built per call with the endpoint, service
 * code, song id body and reply class, then passed to the RequestManager that the constructor
 * created from the callback.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 获取音乐信息
 */
public class MusicDetailApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-music-service/music/getMusicDetail";
    private RequestManager client;

    public MusicDetailApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 获取音乐信息
     */
    public void getMusicDetail (RequestMusicDetail request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0705");
        requestInfo.setBody (request);
        // The reply class carries a single MusicDetail payload.
        requestInfo.setResponseType (ResponseMusicDetail.class);
        client.request (requestInfo);
    }
}

/*
 * Fetches guide words for music search. Each call fills a new RequestInfo with the URL, service
 * code, keyword body and reply class, then hands it to the RequestManager built once from the
 * caller's callback.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 音乐搜索引导词条
 */
public class MusicHotWordApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-music-service/music/getMusicHotWord";
    private RequestManager client;

    public MusicHotWordApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 获取音乐搜索热词
     */
    public void getMusicHotWord (RequestGetMusicHotWord request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0709");
        requestInfo.setBody (request);
        // The reply class reads its words from the key "hotWord".
        requestInfo.setResponseType (ResponseGetMusicHotWord.class);
        client.request (requestInfo);
    }
}

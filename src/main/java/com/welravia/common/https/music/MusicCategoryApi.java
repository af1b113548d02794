/*
 * Loads the music categories. Each call wraps the fieldless RequestMusicCategory in a new
 * RequestInfo with the endpoint, service code and reply class, and hands it to the RequestManager
 * that the constructor made from the callback.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 音乐分类
 */
public class MusicCategoryApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-music-service/music/getMusicCategory";
    private RequestManager client;

    public MusicCategoryApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 获取音乐分类
     */
    public void getMusicCategory (RequestMusicCategory request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0701");
        requestInfo.setBody (request);
        // The reply class carries a list of MusicCategory entries.
        requestInfo.setResponseType (ResponseMusicCategory.class);
        client.request (requestInfo);
    }
}

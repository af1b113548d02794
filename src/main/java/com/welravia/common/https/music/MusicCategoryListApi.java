/*
 * Loads one page of songs in a category. Each call builds a new RequestInfo from the URL, service
 * code, paging body and reply class, then gives it to the RequestManager made once from the
 * constructor's callback.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 获取类别音乐列表
 */
public class MusicCategoryListApi {
    private static final String url = HttpConfig.BASE_URL + "semi4-music-service/music/getCategoryList";
    private RequestManager client;

    public MusicCategoryListApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    public void getMusicCategoryList (RequestMusicCategoryList request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0702");
        requestInfo.setBody (request);
        // The reply class carries a list of MusicCategoryInfo entries.
        requestInfo.setResponseType (ResponseMusicCategoryList.class);
        client.request (requestInfo);
    }
}

/*
 * Fetches lyrics for one song. Each call builds a new RequestInfo from this endpoint, its service
 * code, the song id body and the reply class, and passes it to the RequestManager the constructor
 * made from the callback.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * 音乐歌词
 */
public class MusicLyricApi
{
    private static final String url = HttpConfig.BASE_URL + "semi4-music-service/music/getMusicLyric";
    private RequestManager client;

    public MusicLyricApi(RequestManager.Callback callback)
    {
        client = new RequestManager (callback);
    }

    /**
     * 获取音乐歌词
     */
    public void getMusicLyric (RequestMusicLyric request)
    {
        RequestInfo requestInfo = new RequestInfo ();
        requestInfo.setUrl (url);
        requestInfo.getHead ().setServiceCode ("0703");
        requestInfo.setBody (request);
        // The reply class carries a single MusicLyric payload.
        requestInfo.setResponseType (ResponseMusicLyric.class);
        client.request (requestInfo);
    }
}

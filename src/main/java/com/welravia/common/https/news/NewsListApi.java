/*
 * Posts a paged news-list query through one RequestManager bound to the constructor's callback;
 * each call builds a new RequestInfo.
 */
package com.welravia.common.https.news;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

public class NewsListApi {

    private static final String path = HttpConfig.baseUrl + "semi4-marketing-service/marketing/getNewsListInfo";

    private RequestManager client;

    public NewsListApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void queryNewsList(RequestNewsList param) {
        RequestInfo info = new RequestInfo();
        info.setUrl(path);
        info.getHead().setServiceCode("1705");
        info.setBody(param);
        // Reuses ResponseNewsList, the same reply type as the ceremony list, so both queries yield
        // a list of NewsDetail.
        info.setResponseType(ResponseNewsList.class);
        client.request(info);
    }
}

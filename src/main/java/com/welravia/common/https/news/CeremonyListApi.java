/*
 * Posts a paged ceremony-list query: the constructor binds the caller's callback to one
 * RequestManager, and each queryCeremonyList call builds a fresh RequestInfo for it.
 */
package com.welravia.common.https.news;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

public class CeremonyListApi {

    /**
     * Fixed when the class loads, so a later change to the base URL is not seen here.
     */
    private static final String path = HttpConfig.baseUrl + "semi4-marketing-service/marketing/getCeremonyListInfo";

    private RequestManager client;

    public CeremonyListApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void queryCeremonyList(RequestNewsList param) {
        RequestInfo info = new RequestInfo();
        info.setUrl(path);
        info.getHead().setServiceCode("1706");
        info.setBody(param);
        info.setResponseType(ResponseNewsList.class);
        client.request(info);
    }
}

/*
 * Fetches one consult detail by id: the callback given to the constructor is tied to a single
 * RequestManager, which receives a new RequestInfo on each query.
 */
package com.welravia.common.https.news;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

public class ConsultDetailApi {

    private static final String path = HttpConfig.baseUrl + "semi4-marketing-service/marketing/getConsultDetail";

    private RequestManager client;

    public ConsultDetailApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }

    public void queryConsultDetail(RequestConsultDetail param) {
        RequestInfo info = new RequestInfo();
        info.setUrl(path);
        info.getHead().setServiceCode("1707");
        info.setBody(param);
        // Names the class the reply is expected as, which wraps a single ConsultDetail rather than
        // a list.
        info.setResponseType(ResponseConsultDetail.class);
        client.request(info);
    }
}

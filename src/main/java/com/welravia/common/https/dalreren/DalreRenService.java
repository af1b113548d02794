/*
 * Sends the drive data count query to the count service through a RequestManager built from the
 * caller's callback. Its one method fills a new RequestInfo with the URL, head code 1510, the
 * request model and ResponseGetDriveDataCount.
 */
package com.welravia.common.https.dalreren;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

public class DalreRenService {
    /**
     * Unlike the static URLs in the bluetooth service, this is an instance field, built once for
     * each service object.
     */
    private final String driveDataCountUrl = HttpConfig.url + "semi4-count-service/count/getDriveDataCount";
    private RequestManager httpClient;

    public DalreRenService(RequestManager.Callback callback) {
        httpClient = new RequestManager(callback);
    }

    /**
     * 获取驾驶数据统计
     */
    public void queryDriveDataCount(RequestGetDriveDataCount requestGetDriveDataCount) {
        RequestInfo requestInfo = new RequestInfo<>();
        requestInfo.setUrl(driveDataCountUrl);
        requestInfo.getHead().setCode("1510");
        requestInfo.setBody(requestGetDriveDataCount);
        requestInfo.setResponseType(ResponseGetDriveDataCount.class);
        httpClient.request(requestInfo);
    }
}

/*
 * Asks the user-info service for H5 addresses: the constructor ties the callback to one
 * RequestManager, and queryH5Url sends a new RequestInfo with a RequestGetUrl body.
 */
package com.welravia.common.https.personal.baseinfo;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

/**
 * 获取H5地址
 */
public class H5UrlApi {

	private static final String path = HttpConfig.baseUrl + "semi4-user-info-service/userInfo/getH5Url";

	private RequestManager client;

	public H5UrlApi(RequestManager.Callback callback) {
		client = new RequestManager(callback);
	}

	public void queryH5Url(RequestGetUrl param) {
		RequestInfo info = new RequestInfo();
		info.setUrl(path);
		info.getHead().setServiceCode("1220");
		info.setBody(param);
		// The reply is expected as a list of WebUrl entries.
		info.setResponseType(ResponseGetUrl.class);
		client.request(info);
	}
}

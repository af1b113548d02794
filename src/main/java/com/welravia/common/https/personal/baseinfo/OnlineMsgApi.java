/*
 * Requests the user's online messages: one RequestManager holds the constructor's callback, and
 * each queryOnlineMsg call builds and sends a fresh RequestInfo.
 */
package com.welravia.common.https.personal.baseinfo;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

/**
 * 在线消息
 */
public class OnlineMsgApi {

	private static final String path = HttpConfig.baseUrl + "semi4-user-info-service/userInfo/getMyOnlineMsg";

	private RequestManager client;

	public OnlineMsgApi(RequestManager.Callback callback) {
		client = new RequestManager(callback);
	}

	public void queryOnlineMsg(RequestGetMyOnlineMsg param) {
		RequestInfo info = new RequestInfo();
		info.setUrl(path);
		info.getHead().setServiceCode("1222");
		info.setBody(param);
		// The expected reply carries a list of MyOnlineMsg entries.
		info.setResponseType(ResponseGetMyOnlineMsg.class);
		client.request(info);
	}
}

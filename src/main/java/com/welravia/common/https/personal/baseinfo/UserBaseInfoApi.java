/*
 * Fetches the user's base information: the constructor binds the callback to one RequestManager,
 * and queryUserBaseInfo sends a new RequestInfo whose body has no fields of its own.
 */
package com.welravia.common.https.personal.baseinfo;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestManager;

/**
 * 获取个人基本信息
 */
public class UserBaseInfoApi {

	/**
	 * Resolved once at class load from the base URL.
	 */
	private static final String path = HttpConfig.baseUrl + "semi4-user-info-service/userInfo/fetchUserBaseInfo";

	private RequestManager client;

	public UserBaseInfoApi(RequestManager.Callback callback) {
		client = new RequestManager(callback);
	}

	public void queryUserBaseInfo(RequestFetchUserBaseInfo param) {
		RequestInfo info = new RequestInfo();
		info.setUrl(path);
		info.getHead().setServiceCode("1202");
		info.setBody(param);
		info.setResponseType(ResponseFetchUserBaseInfo.class);
		client.request(info);
	}
}

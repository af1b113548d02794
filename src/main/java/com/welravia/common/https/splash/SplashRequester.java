/*
 * Sends the splash-page request. The constructor builds one RequestManager from the caller's
 * callback. Each requestSplash call puts a RequestSplash into a new RequestInfo with the fixed
 * URL, a service code and ResponseSplash as the reply type, then hands it to that manager.
 */
package com.welravia.common.https.splash;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

public class SplashRequester {

	/**
	 * Built by plain concatenation, so any slash between the base and the path must come from
	 * HttpConfig.url.
	 */
	private static final String startUpPagePath = HttpConfig.url + "semi4-user-authen-service/userAuthen/appStartUpPage";

	private RequestManager client;

	public SplashRequester(RequestManager.Callback callback) {

		client = new RequestManager(callback);

	}

	/**
	 * 获取启动页信息
	 *
	 * @param send
	 */
	public void requestSplash(RequestSplash send){

		RequestInfo info = new RequestInfo<>();
		info.setUrl(startUpPagePath);
		info.getHead().setServiceCode("0113");
		info.setBody(send);
		info.setResponseType(ResponseSplash.class);

		client.request(info);

	}

}

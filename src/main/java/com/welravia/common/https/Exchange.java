/*
 * Pairs a request with its response so one AsyncTask result carries both; the response stays null
 * when a task returns early after cancellation.
 */
package com.welravia.common.https;

/**
 * 响应参数+请求的绑定
 * 
 */
public class Exchange {
	private RequestInfo request;
	private ResponseInfo response;

	public RequestInfo getRequest() {
		return request;
	}

	public void setRequest(RequestInfo request) {
		this.request = request;
	}

	public void setResponse(ResponseInfo response) {
		this.response = response;
	}

	public ResponseInfo getResponse() {
		return response;
	}

}

/*
 * Describes one outgoing call: url, header, typed body, submission mode, optional response type
 * and local JSON files. RequestManager serializes only head and body, picks the HTTP encoding from
 * requestMethod and parses the reply with responseType.
 */
package com.welravia.common.https;

import com.welravia.common.model.ModelBase;

import java.lang.reflect.Type;

public class RequestInfo<T> extends ModelBase {

	/**
	 * 请求url
	 */
	private String url;

	private RequestHead head;
	private T body;
	/**
	 * POST_JSON 直接json方式提交<br>
	 * POST_NORMAL 将json转换成k-v的方式提交<br>
	 * POST_ARGS 作为param=值的方式提交<br>
	 */
	private String requestMethod = "POST_JSON";
	/**
	 * 返回的解析类型<br>
	 * 为空时按ResponseInfo解析
	 */
	private Type responseType;
	// -----以下为可选参数

	/**
	 * 本地参数json
	 */
	private String localParam;
	/**
	 * 本地响应json
	 */
	private String localResponse;

	public RequestInfo() {
		// The head exists from construction, so getHead and fillHeader work before any setHead
		// call.
		head = new RequestHead();
	}

	public T getBody() {
		return body;
	}

	public void setHead(RequestHead requestHead) {
		head = requestHead;
	}

	public void setBody(T body) {
		this.body = body;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public void setResponseType(Type responseType) {
		this.responseType = responseType;
	}

	public RequestHead getHead() {
		return head;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalParam() {
		return localParam;
	}

	/**
	 * RequestManager reads this only when HttpConfig.useLocalResponse is also true.
	 */
	public String getLocalResponse() {
		return localResponse;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public Type getResponseType() {
		return responseType;
	}

	public String getUrl() {
		return url;
	}

}

package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 我的在线消息实体
 * </p>
 * 
 * 
 */
public class MyOnlineMsg extends ModelBase {

	/**
	 * {"id":1,"name":"...","email":"...","mobile":"...","
	 * message":"...","req_time":"2014-07-07 10:30:07","status":"0","type":""
	 * ,"source":"mobile"}
	 */
	private static final long serialVersionUID = 638028671813144455L;
	/**
	 * Every field, id included, is a string that binds by its own name, but reqTime binds to
	 * req_time; only four have getters.
	 */
	private String id;
	private String name;
	private String email;
	private String mobile;
	private String message;
	@SerializedName("req_time")
	private String reqTime;
	private String status;
	private String type;
	private String source;

	public String getMessage() {
		return message;
	}

	public String getReqTime() {
		return reqTime;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

}

/*
 * Holds one message as parsed from JSON, with string fields read through getters. isCheck is the
 * only boolean and the only field with a setter, so callers can change it after parsing. It
 * defaults to false when the payload omits it.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * 消息详情
 */
public class MessageDetail extends ModelBase {

	private String id;
	@SerializedName("marketing_id")
	private String marketingId;
	private String type;
	@SerializedName("msg_content")
	private String msgContent;
	private String tid;
	@SerializedName("insert_date")
	private String insertDate;
	@SerializedName("send_date")
	private String sendDate;
	@SerializedName("is_read")
	private String isRead;

	private boolean isCheck;

	public String getId() {
		return id;
	}

	public void setIsCheck(boolean flag) {
		this.isCheck = flag;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public boolean getIsCheck() {
		return isCheck;

	}
}

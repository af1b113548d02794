package com.welravia.common.model;

/**
 * <p>
 * 消息推送接受/拒绝 返回数据实体
 * </p>
 * 
 * 
 */
public class MessagePushSetResponse extends ModelBase {

	/**
	 * Kept as a string; compare its value as text, not as a number.
	 */
	private String result;

	public String getResult() {
		return result;
	}

}

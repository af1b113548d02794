/*
 * Wraps the status string returned when asking whether a phone number exists.
 */
package com.welravia.common.model;

/**
 * <p>
 * 手机号码是否存在返回实体
 * </p>
 * 
 * 
 */
public class MobileIsExist extends ModelBase {

	private String status;

	public String getStatus() {
		return status;
	}

}

package com.welravia.common.model;

/**
 * 获取短信验证码返回实体
 * 
 * 
 */
public class SmsGain extends ModelBase {

	// 返回验证码
	private String authCode;

}

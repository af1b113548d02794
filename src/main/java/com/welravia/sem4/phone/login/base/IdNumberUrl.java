/*
 * Read-only model for an identity-card recognition answer: a status code, the recognized number in
 * result, and the addresses of the front, back and hand-held images. Each value is exposed by a
 * getter, and the class has no setters.
 */
package com.welravia.sem4.phone.login.base;

import com.welravia.common.model.ModelBase;

/**
 * 返回身份证证件号码及URL解析
 *
 */

public class IdNumberUrl extends ModelBase {

	/**
	 *  请求结果状态码
	 */
	private String status;

	/**
	 * 身份证号码识别结果
	 */
	private String result;

	/**
	 * 上传正面地址
	 */
	private String positive_image;

	/**
	 * 上传反面地址
	 */
	private String opposite_image;

	/**
	 * 上传手持地址
	 */
	private String hand_image;

	/**
	 * 获取手持地址
	 */

	public String getHandImage() {

		return hand_image;
	}

	/**
	 * 获取反面地址
	 */
	public String getOppositeImage() {

		return opposite_image;
	}

	/**
	 * 获取正面地址
	 */
	public String getPositiveImage() {

		return positive_image;
	}

	/**
	 * 获取身份证号码识别结果
	 */
	public String getResult() {

		return result;
	}

	/**
	 *  获取请求结果状态码
	 */
	public String getStatus() {

		return status;
	}

}

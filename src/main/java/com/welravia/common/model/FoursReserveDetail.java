/*
 * Holds one reservation's details as parsed from JSON: the booked business, status, visit date,
 * contact, mileage, evaluation and estimated cost. Every field is a string, so values stay exactly
 * as sent. Most fields bind to snake_case keys through @SerializedName, while mileage binds by its
 * own name. There are only getters, so instances are filled by reflection during parsing.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 预约详情实体
 * </p>
 * 
 * 
 */
public class FoursReserveDetail extends ModelBase {
	@SerializedName("reserve_business_id")
	private String reserveBusinessId;//预约商户ID
	@SerializedName("reserve_business_name")
	private String reserveBusinessName;// 预约商户名称
	@SerializedName("reserve_status")
	private String reserveStatus;// 预约状态
	@SerializedName("reserve_date")
	private String reserveDate;// 预约上门日期
	@SerializedName("user_name")
	private String userName;// 联接人
	/**
	 * Bound to the key tel, so getTelephone returns what the payload calls tel.
	 */
	@SerializedName("tel")
	private String telephone;// 联系方式
	private String mileage;// 当前保养里程
	@SerializedName("is_evaluation")
	private String  isEvaluation;//是否已评价
	@SerializedName("evaluation_level")
	private String evaluationLevel;//评价星级
	@SerializedName("evaluation_detail")
	private String evaluationDetail;//评价内容
	/**
	 * Bound to the key cost; getMoney returns that raw string with no parsing into a number.
	 */
	@SerializedName("cost")
	private String money;// 预估发生金额

	public String getReserveBusinessName() {
		return reserveBusinessName;
	}
	public String getEvaluationDetail() {
		return evaluationDetail;
	}

	public String getIsEvaluation() {
		return isEvaluation;
	}

	public String getEvaluationLevel() {
		return evaluationLevel;
	}
	public String getReserveStatus() {
		return reserveStatus;
	}
	public String getReserveDate() {
		return reserveDate;
	}

	public String getUserName() {
		return userName;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getMileage() {
		return mileage;
	}

	public String getMoney() {
		return money;
	}

}

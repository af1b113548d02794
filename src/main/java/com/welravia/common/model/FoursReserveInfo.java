/*
 * Holds a summary of one 4S-shop maintenance reservation parsed from JSON, with read-only getters
 * over string fields.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 4S店预约保养实体
 * </p>
 * 
 * 
 */
public class FoursReserveInfo extends ModelBase {

	@SerializedName("reserve_id")
	private String reserveId;//预约ID
	/**
	 * Reads the same reserve_business_id and reserve_business_name keys as FoursReserveDetail, but
	 * exposes them under the Fours names.
	 */
	@SerializedName("reserve_business_id")
	private String reserveFoursId;//预约4S店ID
	@SerializedName("reserve_business_name")
	private String reserveFoursName;// 预约4S店名称
	@SerializedName("reserve_status")
	private String reserveStatus;// 预约状态
	@SerializedName("reserve_date")
	private String reserveDate;// 预约上门日期

	public String getReserveId() {
		return reserveId;
	}

	public String getReserveFoursId() {
		return reserveFoursId;
	}

	public String getReserveFoursName() {
		return reserveFoursName;
	}

	public String getReserveStatus() {
		return reserveStatus;
	}

	public String getReserveDate() {
		return reserveDate;
	}
}

/*
 * One car reachable through a Bluetooth-key authorization, as parsed from JSON. It exposes the
 * tid, account type, authorization id, plate number and user id through getters.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class BlueKeyGetCar extends ModelBase {

	private String tid;
	@SerializedName("account_type")
	private int accountType;
	/**
	 * Here accredit_id is a String, while BlueKeyGetInfo and BlueKeyDetail hold it as an int, so
	 * comparing ids across them needs a conversion.
	 */
	@SerializedName("accredit_id")
	private String accreditId;
	private int id;
	@SerializedName("plate_num")
	private String plateNum;
	@SerializedName("user_id")
	private String userId;
	
	public int getAccountType() {
		return accountType;
	}
	
	public String getAccreditId() {
		return accreditId;
	}

	public String getPlateNum() {
		return plateNum;
	}
	
	public String getTid() {
		return tid;
	}
	
	public String getUserId() {
		return userId;
	}
}

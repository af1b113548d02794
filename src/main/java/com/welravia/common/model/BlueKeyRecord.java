/*
 * One entry in a Bluetooth-key authorization list: when it was granted, its id, the indate string,
 * a status code and the user's account and id. All of them are read back through plain getters.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class BlueKeyRecord extends ModelBase {

	@SerializedName("accredit_datetime")
	private String accreditDatetime;
	@SerializedName("accredit_id")
	private String accreditId;
	private String indate;
	/**
	 * A plain int; this class gives its values no meaning and does no range check.
	 */
	private int status;
	@SerializedName("user_account")
	private String userAccount;
	@SerializedName("user_id")
	private String userId;
	
	public String getAccreditDatetime() {
		return accreditDatetime;
	}
	
	public String getAccreditId() {
		return accreditId;
	}

	public String getIndate() {
		return indate;
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getUserAccount() {
		return userAccount;
	}
	
	public String getUserId() {
		return userId;
	}
	
}

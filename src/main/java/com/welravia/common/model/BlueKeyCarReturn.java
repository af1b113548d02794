/*
 * Body for returning a car under a Bluetooth-key authorization, identified by tid, accredit_id and
 * user_id.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class BlueKeyCarReturn extends ModelBase {

	private String tid;
	/**
	 * The Java fields are camelCase, and the annotations keep the snake_case keys on the wire.
	 */
	@SerializedName("accredit_id")
	private String accreditId;
	@SerializedName("user_id")
	private String userId;
	
	public void setAccreditId(String accreditId) {
		this.accreditId=accreditId;
	}
	
	public void setTid(String tid) {
		this.tid=tid;
	}
	
	public void setUserId(String userId) {
		this.userId=userId;
	}
	
	
}

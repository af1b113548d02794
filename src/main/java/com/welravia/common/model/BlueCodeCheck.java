/*
 * Body for checking a Bluetooth-key authorization code for a tid. The code is sent under the
 * accredit_code key, which matches the field name anyway.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class BlueCodeCheck extends ModelBase {

	private String tid;
	@SerializedName("accredit_code")
	private String accredit_code;
	
	public void setAccreditCode(String accredit_code) {
		this.accredit_code=accredit_code;
	}
	
	public void setTid(String tid) {
		this.tid=tid;
	}

}

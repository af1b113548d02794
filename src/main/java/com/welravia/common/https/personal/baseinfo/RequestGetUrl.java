/*
 * Request body for the H5 address query; tel, tid and type are filled through setters, and any
 * field left unset stays null.
 */
package com.welravia.common.https.personal.baseinfo;

import com.welravia.common.model.ModelBase;

public class RequestGetUrl extends ModelBase {
	private String tel;
	private String tid;
	private String type;
	private String carNumber;
	private String vin;

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setType(String type) {
		this.type = type;
	}
}

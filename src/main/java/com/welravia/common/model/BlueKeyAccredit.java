/*
 * Body for granting a Bluetooth key, made of a tid, the indate string and a phone number, each set
 * separately before sending.
 */
package com.welravia.common.model;

public class BlueKeyAccredit extends ModelBase {

	private String tid;
	private String indate;
	private String phone;
	
	public void setIndate(String myDate) {
		this.indate=myDate;
	}
	
	public void setPhone(String phone) {
		this.phone=phone;
	}
	
	public void setTid(String tid) {
		this.tid=tid;
	}
	

}

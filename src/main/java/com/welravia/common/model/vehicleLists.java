/*
 * Holds a vehicle entry that carries only its tid, which can be read and set.
 */
package com.welravia.common.model;

/**
 * <p>
 * 登陆实体
 * </p>
 * 
 * 
 */
public class vehicleLists extends ModelBase {

	private String tid;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}

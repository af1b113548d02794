/*
 * Paged query body for authorization logs: a tid plus page position and size, sent under the
 * page_index and page_size JSON keys.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class AccreditLog extends ModelBase{
	
	private String tid;
	/**
	 * These are ints, so an unset index or size stays 0.
	 */
	@SerializedName("page_index")
	private int pageIndex;
	@SerializedName("page_size")
	private int pageSize;

	public void setTid(String tid) {
		this.tid=tid;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex=pageIndex;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize=pageSize;
	}
	
	
}

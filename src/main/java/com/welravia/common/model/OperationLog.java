/*
 * Builds a query for operation logs: callers set the page size, page index and accredit id, which
 * serialize under snake_case keys.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 操作日志查询请求
 * </p>
 * 
 * 
 */
public class OperationLog extends ModelBase {
	/**
	 * These are ints, so an unset page size or index goes out as 0.
	 */
	@SerializedName("page_size")
	private int pageSize;
	@SerializedName("page_index")
	private int pageIndex;
	@SerializedName("accredit_id")
	private String accreditId;

	public void setAccreditId(String accreditId) {
		this.accreditId = accreditId;
	}
	public void setPageIndex(int pageIndex)
	{
		this.pageIndex =pageIndex;
	}
	public void setPageSize(int pageSize)
	{
		this.pageSize =pageSize;
	}

}

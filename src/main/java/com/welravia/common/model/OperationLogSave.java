/*
 * Builds a request that saves one operation log entry. Every field is set through a setter and
 * serialized, and there are no getters.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 操作日志保存请求
 * </p>
 * 
 * 
 */
public class OperationLogSave extends ModelBase {
	@SerializedName("operation_type")
	private String operationType;
	@SerializedName("operation_result")
	private String operationResult;
	/**
	 * An int here, while OperationLog sends the same accredit_id key as a string; an unset value
	 * serializes as 0.
	 */
	@SerializedName("accredit_id")
	private int accreditId;
	private String tid;

	@SerializedName("user_type")
	private String userType;

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	public void setOperationResult(String operationResult)
	{
		this.operationResult = operationResult;
	}
	public void setAccreditId(int accreditId )
	{
		this.accreditId = accreditId;
	}
	public void setTid(String tid)
	{
		this.tid = tid;
	}
	public void setUserType(String userType)
	{
		this.userType = userType;
	}


}

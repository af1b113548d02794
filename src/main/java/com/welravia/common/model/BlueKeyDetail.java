/*
 * One logged operation on a Bluetooth-key authorization, parsed from JSON. It holds the
 * authorization and operation ids, a timestamp string, a log text and an integer result code.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class BlueKeyDetail extends ModelBase {

	@SerializedName("accredit_id")
	private int accreditId;
	@SerializedName("operation_datetime")
	private String operationDatetime;
	@SerializedName("operation_id")
	private int operationId;
	@SerializedName("operation_log")
	private String operationLog;
	/**
	 * This is an int, so a reply without this key reads back as 0.
	 */
	@SerializedName("operation_result")
	private int operationResult;
	
	public String getOperationDatetime() {
		return operationDatetime;
	}
	
	public String getOperationLog() {
		return operationLog;
	}

	public int getOperationResult() {
		return operationResult;
	}
}

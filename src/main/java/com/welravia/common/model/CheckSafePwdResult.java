/*
 * Result of a safety password check, holding a result string and errMsg.
 */
package com.welravia.common.model;

public class CheckSafePwdResult extends ModelBase{
	
	private String result;
	private String errMsg;
	
}

/*
 * Wraps the result string of a password change response.
 */
package com.welravia.common.model;

/**
 * <p>
 * 修改密码返回数据实体
 * </p>
 * 
 * 
 */
public class ModifyRemotePwdType extends ModelBase {

	private String result;

	public String getResult() {
		return result;
	}

}

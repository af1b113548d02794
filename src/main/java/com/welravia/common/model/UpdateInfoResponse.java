package com.welravia.common.model;

/**
 * <p>
 * 修改密码实体
 * </p>
 * 
 * 
 */
public class UpdateInfoResponse extends ModelBase {

	/**
	 * Binds to key "result"; this class exposes no getter for it.
	 */
	private String result;

}

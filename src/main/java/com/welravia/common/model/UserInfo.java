/*
 * Holds a login result: account, ids, token, avatar, remote password reset state, error code,
 * terminal type and a list of vehicleLists entries. userType and vehicleList also have setters, so
 * unlike the other fields, callers can replace them after parsing.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>
 * 登陆实体
 * </p>
 * 
 * 
 */
public class UserInfo extends ModelBase {

	private String account;
	private String userId;
	private String token;
	private String avatarPic;//用户头像
	@SerializedName("remote_pwd_type")
	private String remotePwdType;// 远程密码重置状态
	private String errorCode;
	private List<vehicleLists> vehicleList;
	private String userType;// 终端类型(android,ios)

	public String getAccount() {
		return account;
	}
	public void setUserType(String userType)
	{
		this.userType =userType;
	}
	/**
	 * Stores the given list reference as is, so later changes to that list show through
	 * getVehicleList.
	 */
	public void setVehicleList( List<vehicleLists> vehicleLists)
	{
		this.vehicleList= vehicleLists;
	}

	public String getAvatarPic() {
		return avatarPic;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getRemotePwdType() {
		return remotePwdType;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public List<vehicleLists> getVehicleList() {
		return vehicleList;
	}

}

/*
 * Holds a user's profile as parsed from JSON, including the vehicle list as Vehicle entities.
 * Three fields map through @SerializedName to snake_case keys. The rest, including
 * certification_state and avatar_pic, bind by their own names. Every field apart from the list is
 * a string, and only some fields have getters.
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
public class UserBaseInfo extends ModelBase {

	private String account;
	private String userId;
	/**
	 * Null when the payload has no vehicleList; otherwise each element is parsed as a Vehicle.
	 */
	private List<Vehicle> vehicleList;
	private String certification_state;// 认证状态（0未认证，1已认证）
	private String sex;// 性别
	private String userName;// 姓名
	private String emergencyTel;
	private String birthday;// 生日
	private String tel;// 电话号码
	private String idcard;// 身份证
	private String autoEnterpriseCode;
	private String autoEnterpriseName;
	@SerializedName("remote_pwd_type")
	private String remotePwdType;// 远程密码重置状态
	private String pwd;// 密码
	private String weiboNum;// 微博
	private String wechatNum;// 微信
	private String userType;// 终端类型(android,ios)
	@SerializedName("push_status")
	private String pushStatus;// 消息推送
	@SerializedName("remote_pwd")
	private String remotePwd;// 远程密码
	private String userStatus;// 用户状态
	private String activateStatus;// 激活状态
	private String nation;// 国籍
	private String avatar_pic;// 头像

	public String getAccount() {
		return account;
	}

	public String getAvatarPic() {
		return avatar_pic;
	}

	/**
	 * Returns the raw state string, for example "1", without converting it.
	 */
	public String getCertificationState() {
		return certification_state;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getPushStatus() {
		return pushStatus;
	}

	public String getPwd() {
		return pwd;
	}

	public String getRemotePwdType() {
		return remotePwdType;
	}

	public String getTel() {
		return tel;
	}

	public String getUserType() {
		return userType;
	}

	public List<Vehicle> getVehicleList() {
		return vehicleList;
	}

}

package com.welravia.common.https.UserLogin;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

/**
 * @Description 手机号登录请求Body
 */
public class RequestBodyPhoneLogin extends ModelBase {


    /**
     * UserLoginApi.updateDeviceId sends this same body, so renaming a field or key changes both
     * calls.
     */
    private String userId;//  操作人员ID
    /**
     * This goes out under the key binding_tel, not bindingTel. The other fields use their own
     * names as keys.
     */
    @SerializedName("binding_tel")
    private String bindingTel;//  绑定手机号
    private String authCode;//  短信验证码
    private String deviceId;//  平台token
    private String autoEnterpriseCode;//  区域标识


    /**
     * authCode的set方法
     *
     * @param authCode 设置authCode
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * autoEnterpriseCode的set方法
     *
     * @param autoEnterpriseCode 设置autoEnterpriseCode
     */
    public void setAutoEnterpriseCode(String autoEnterpriseCode) {
        this.autoEnterpriseCode = autoEnterpriseCode;
    }

    /**
     * bindingTel的set方法
     *
     * @param bindingTel 设置bindingTel
     */
    public void setBindingTel(String bindingTel) {
        this.bindingTel = bindingTel;
    }

    /**
     * deviceId的set方法
     *
     * @param deviceId 设置deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * userId的set方法
     *
     * @param userId 设置userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}

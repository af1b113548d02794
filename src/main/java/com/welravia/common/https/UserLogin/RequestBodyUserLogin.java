package com.welravia.common.https.UserLogin;

import com.welravia.common.model.ModelBase;

/**
 * @Description 用户登录请求Body
 */
public class RequestBodyUserLogin extends ModelBase {

    /**
     * There are no getters and serialization reads these fields, so renaming a field changes the
     * JSON key that is sent.
     */
    private String account;//  账号
    private String pwd;//  密码
    /**
     * deviceId is the platform token, the same as in the phone login body.
     */
    private String deviceId;//  平台token
    private String autoEnterpriseCode;//  区域标识

    /**
     * account的set方法
     *
     * @param account 设置account
     */
    public void setAccount(String account) {
        this.account = account;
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
     * deviceId的set方法
     *
     * @param deviceId 设置deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * pwd的set方法
     *
     * @param pwd 设置pwd
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}

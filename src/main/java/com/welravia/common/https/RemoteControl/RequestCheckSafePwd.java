/*
 * Request body for the security-code check, filled through two setters and sent by
 * RemoteControlApi.checkSafePwd.
 */
package com.welravia.common.https.RemoteControl;

import com.welravia.common.model.ModelBase;

/**
 * @Description 校验远程控制安全码请求参数
 */
public class RequestCheckSafePwd extends ModelBase {

    /**
     * With no getters, a field-based serializer like Gson would emit these snake_case names as
     * keys.
     */
    private String remote_pwd_type;//安全码类型
    private String security_code;//安全码


    /**
     * remote_pwd_type的set方法
     *
     * @param remote_pwd_type 设置remote_pwd_type
     */
    public void setRemotePwdType(String remote_pwd_type) {
        this.remote_pwd_type = remote_pwd_type;
    }


    /**
     * security_code的set方法
     *
     * @param security_code 设置security_code
     */
    public void setSecurityCode(String security_code) {
        this.security_code = security_code;
    }
}

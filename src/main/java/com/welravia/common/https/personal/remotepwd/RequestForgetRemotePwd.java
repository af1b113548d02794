/*
 * Body for resetting a forgotten remote password. It holds the auth code, enterprise code, bound
 * phone, device id, ID card, new password and user id. Each field has only a setter.
 */
package com.welravia.common.https.personal.remotepwd;

import com.welravia.common.model.ModelBase;

/**
 * 描述：忘记远程密码Body
 */

public class RequestForgetRemotePwd extends ModelBase {

    /**
     * authCode : 0358
     * autoEnterpriseCode : hbt
     * deviceId : 0a3c084f-80b7-4e47-aefd-2f815d5ef4b1
     * id_card : ad
     * newPwd : 2
     */

    private String authCode;
    private String autoEnterpriseCode;
    /**
     * binding_tel and userId are not in the sample above; binding_tel and id_card use snake_case
     * field names behind the camel-case setters setBindingTel and setIdCard.
     */
    private String binding_tel;
    private String deviceId;
    private String id_card;
    private String newPwd;
    private String userId;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAutoEnterpriseCode(String autoEnterpriseCode) {
        this.autoEnterpriseCode = autoEnterpriseCode;
    }

    public void setBindingTel(String binding_tel) {
        this.binding_tel = binding_tel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIdCard(String id_card) {
        this.id_card = id_card;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

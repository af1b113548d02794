/*
 * Body for changing the remote password. It carries an enterprise code, an auth code, the bound
 * phone, a device id, and both the old and new passwords. Every field is filled only through its
 * setter.
 */
package com.welravia.common.https.personal.remotepwd;

import com.welravia.common.model.ModelBase;

/**
 * 描述：修改远程密码请求类
 */

public class RequestModifyRemotePwd extends ModelBase {

    /**
     * autoEnterpriseCode : abh
     * binding_tel : dgh
     * deviceId : sd33f
     * newPwd : 3563
     * oldPwd : 2
     */

    private String autoEnterpriseCode;
    /**
     * authCode does not appear in the sample above. binding_tel keeps a snake_case field name
     * while its setter is setBindingTel.
     */
    private String authCode;
    private String binding_tel;
    private String deviceId;
    private String newPwd;
    private String oldPwd;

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

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }
}

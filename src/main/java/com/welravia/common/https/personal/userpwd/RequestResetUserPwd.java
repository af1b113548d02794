/*
 * Body for resetting the login password. It carries an auth code, an enterprise code, the bound
 * phone and the new password. Each field is write-only through its setter.
 */
package com.welravia.common.https.personal.userpwd;

import com.welravia.common.model.ModelBase;

/**
 * 描述：重置密码请求bean
 */

public class RequestResetUserPwd extends ModelBase {

    /**
     * authCode : 8fa2
     * autoEnterpriseCode : hbt
     * newPwd : 2
     */

    private String authCode;
    private String autoEnterpriseCode;
    /**
     * binding_tel is not in the sample above, and its setter uses the camel-case name
     * setBindingTel.
     */
    private String binding_tel;
    private String newPwd;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAutoEnterpriseCode(String autoEnterpriseCode) {
        this.autoEnterpriseCode = autoEnterpriseCode;
    }

    public void setBindingTel(String binding_tel) {
        this.binding_tel = binding_tel;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}

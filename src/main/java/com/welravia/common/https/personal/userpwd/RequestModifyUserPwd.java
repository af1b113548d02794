/*
 * Body for changing the login password, carrying the old and new values in newPWD and oldPWD, each
 * set only through its setter.
 */
package com.welravia.common.https.personal.userpwd;

import com.welravia.common.model.ModelBase;

/**
 * 描述：修改用户密码请求
 */

public class RequestModifyUserPwd extends ModelBase {

    /**
     * newPWD : aa
     * oldPWD : ad
     */

    private String newPWD;
    private String oldPWD;

    public void setNewPWD(String newPWD) {
        this.newPWD = newPWD;
    }

    public void setOldPWD(String oldPWD) {
        this.oldPWD = oldPWD;
    }
}

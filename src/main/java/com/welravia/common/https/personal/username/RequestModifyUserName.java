/*
 * Body for the account-name change, holding one user_account value set through setUserAccount.
 */
package com.welravia.common.https.personal.username;

import com.welravia.common.model.ModelBase;

/**
 * 描述：修改用户名请求
 */

public class RequestModifyUserName extends ModelBase {

    /**
     * user_account : aaaaaa
     */

    private String user_account;

    public void setUserAccount(String user_account) {
        this.user_account = user_account;
    }
}

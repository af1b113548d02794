package com.welravia.common.https.UserLogin;

import com.welravia.common.model.ModelBase;

/**
 * @Description 验证账号唯一请求Body
 */
public class RequestVerifyAU extends ModelBase {

    /**
     * This is an int, so a check type that is never set goes out as 0, not null.
     */
    private int checkType;//  校验类型
    private String account;//  账号
    private String tel;//  用户手机号码
    private String autoEnterpriseCode;//  区域标识

    /**
     * checkType的set方法
     *
     * @param checkType 设置checkType
     */
    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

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


}

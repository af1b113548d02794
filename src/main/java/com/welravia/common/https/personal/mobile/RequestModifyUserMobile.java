/*
 * Body for changing the bound phone number. It carries an enterprise code, the old and new
 * numbers, and a code for each number. Every field is write-only through its setter.
 */
package com.welravia.common.https.personal.mobile;

import com.welravia.common.model.ModelBase;

/**
 * 描述：修改手机号码请求
 */

public class RequestModifyUserMobile extends ModelBase {

    /**
     * autoEnterpriseCode : aad
     * newCode : 3652
     * oldCode : dg3d96
     */

    private String autoEnterpriseCode;
    private String newCode;
    /**
     * newTel and oldTel are declared here but do not appear in the sample listed above, so that
     * sample does not show the full body.
     */
    private String newTel;
    private String oldCode;
    private String oldTel;

    public void setAutoEnterpriseCode(String autoEnterpriseCode) {
        this.autoEnterpriseCode = autoEnterpriseCode;
    }

    public void setNewCode(String newCode) {
        this.newCode = newCode;
    }

    public void setNewTel(String newTel) {
        this.newTel = newTel;
    }

    public void setOldCode(String oldCode) {
        this.oldCode = oldCode;
    }

    public void setOldTel(String oldTel) {
        this.oldTel = oldTel;
    }
}

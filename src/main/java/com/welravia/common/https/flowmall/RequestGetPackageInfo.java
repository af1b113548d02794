/*
 * Request body for package info, holding a tid and an autoEnterpriseCode; both stay null unless
 * their setters are called.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.model.ModelBase;

public class RequestGetPackageInfo extends ModelBase {
    private String tid;
    private String autoEnterpriseCode;

    public void setAutoEnterpriseCode(String autoEnterpriseCode) {
        this.autoEnterpriseCode = autoEnterpriseCode;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}

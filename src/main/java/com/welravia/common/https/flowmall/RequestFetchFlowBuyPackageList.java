/*
 * Paged request body for the flow package list. pageIndex and pageSize are ints that stay 0 unless
 * set, and autoEnterpriseCode stays null.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.model.ModelBase;

public class RequestFetchFlowBuyPackageList extends ModelBase {
    private int pageIndex;
    private String autoEnterpriseCode;
    private int pageSize;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setAutoEnterpriseCode(String autoEnterpriseCode) {
        this.autoEnterpriseCode = autoEnterpriseCode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

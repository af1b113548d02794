/*
 * Paged request body for the flow order list, keyed by tid; unset page fields stay 0 and tid stays
 * null.
 */
package com.welravia.common.https.flowmall;

import com.welravia.common.model.ModelBase;

public class RequestFetchFlowOrderList extends ModelBase {
    private int pageIndex;
    private String tid;
    private int pageSize;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

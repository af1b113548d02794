/*
 * Paging and filter body for the saved-address query (0510).
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;

public class RequestFetchUserPoi extends ModelBase {
    /**
     * Primitive ints default to 0 when their setters are not called.
     */
    private int pageIndex;//当前页号
    private int pageSize;//一页条数
    private String poiName;//poi名称
    private String poiType;//类型

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

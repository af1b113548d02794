/*
 * Body for one page of songs in the category given by catalogId.
 */
package com.welravia.common.https.music;

import com.welravia.common.model.ModelBase;

/**
 * 获取类别音乐列表
 */
public class RequestMusicCategoryList extends ModelBase
{
    private String catalogId;

    /**
     * pageIndex and pageSize stay 0 if never set, and nothing here checks them.
     */
    private int pageIndex;

    private int pageSize;

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setCatalogId(String catalogId)
    {
        this.catalogId = catalogId;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

}

/*
 * Body for one page of search results: a search key plus page index and size, all sent under their
 * Java names.
 */
package com.welravia.common.https.music;

import com.welravia.common.model.ModelBase;

/**
 * 搜索接口
 */
public class RequestSearch extends ModelBase
{
    /**
     * The ints stay 0 if never set; there is no range check here.
     */
    private int pageIndex;
    private String searchKey;
    private int pageSize;

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setSearchKey(String searchKey)
    {
        this.searchKey = searchKey;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

}

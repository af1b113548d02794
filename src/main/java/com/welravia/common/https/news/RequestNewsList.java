/*
 * Paging request body shared by the news and ceremony list queries; both fields stay 0 until set.
 */
package com.welravia.common.https.news;

import com.welravia.common.model.ModelBase;

public class RequestNewsList extends ModelBase {

    private int page;
    private int page_size;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int page_size) {
        this.page_size = page_size;
    }

}

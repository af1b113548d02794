/*
 * Stand-in for the SmartRefreshLayout 1.0 library, which no registry serves (see
 * SmartRefreshLayout): the layout as its listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    boolean isRefreshing();
}

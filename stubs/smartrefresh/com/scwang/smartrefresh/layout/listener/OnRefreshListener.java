/*
 * Stand-in for the SmartRefreshLayout 1.0 library (see SmartRefreshLayout): told of a pull.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}

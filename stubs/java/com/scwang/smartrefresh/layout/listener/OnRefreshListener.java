package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener: called when a pull down is released
 * past the header's height.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}

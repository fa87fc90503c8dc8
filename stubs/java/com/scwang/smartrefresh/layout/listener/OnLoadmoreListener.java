package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener: called when a pull up past the end
 * of the content is released past the footer's height.
 */
public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshLayout);
}

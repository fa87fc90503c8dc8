package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (library not on Maven Central):
 * the members the app calls, implemented by the stand-in SmartRefreshLayout.
 */
public interface RefreshLayout {

    void setRefreshHeader(RefreshHeader header);

    void setRefreshFooter(RefreshFooter footer);

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Ends the refresh state now. */
    void finishRefresh();

    /** Ends the refresh state after the given delay in milliseconds. */
    void finishRefresh(int delayed);

    /** Ends the load-more state now. */
    void finishLoadmore();
}

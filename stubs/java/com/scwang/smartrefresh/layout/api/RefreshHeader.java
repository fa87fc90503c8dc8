package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader: the view shown above the content while
 * it is pulled down and while refreshing.
 */
public interface RefreshHeader {

    /** The view the layout places above its content. */
    View getView();

    /** Drag progress: 0 at rest, 1 at the height that triggers a refresh. */
    void onMoving(float percent);

    /** Called when refreshing starts (true) and ends (false). */
    void onLoading(boolean loading);
}

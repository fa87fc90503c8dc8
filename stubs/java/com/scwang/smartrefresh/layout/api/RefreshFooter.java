package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter: the view shown below the content while
 * it is pulled up and while more is loading.
 */
public interface RefreshFooter {

    /** The view the layout places below its content. */
    View getView();

    /** Drag progress: 0 at rest, 1 at the height that triggers loading more. */
    void onMoving(float percent);

    /** Called when loading more starts (true) and ends (false). */
    void onLoading(boolean loading);
}

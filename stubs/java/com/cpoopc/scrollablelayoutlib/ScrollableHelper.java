package com.cpoopc.scrollablelayoutlib;

import android.view.View;

/**
 * Stand-in for cpoopc scrollablelayoutlib's ScrollableHelper (library not on Maven Central). The
 * app only implements its ScrollableContainer interface: a page that can hand out the view that
 * scrolls inside it.
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}

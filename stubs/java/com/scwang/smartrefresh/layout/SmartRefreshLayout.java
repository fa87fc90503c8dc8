/*
 * Tracks one state (idle, pulling down or up, refreshing, loading): a vertical drag past the touch
 * slop starts a pull, moveTo shifts the content and edge views by half the finger travel, and
 * release either enters the busy state and calls the listener or snaps back; unlike the library,
 * each position change is applied at once with no animation.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.0.x (library not on Maven Central). Wraps one content view
 * (a ListView, RecyclerView, ScrollView ...) given in XML. A drag down while the content is at its
 * top, or up while it is at its end, moves the content and shows the header or footer; released
 * past that view's height it calls the refresh or load-more listener and holds until
 * finishRefresh / finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final int touchSlop;
    private final int headerHeight;
    private final int footerHeight;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;

    private int state = IDLE;
    private float downY;
    private float offset;

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
    }

    @Override
    public void setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addEdgeView(header.getView(), headerHeight, Gravity.TOP);
    }

    @Override
    public void setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        addEdgeView(footer.getView(), footerHeight, Gravity.BOTTOM);
    }

    private void addEdgeView(View view, int height, int gravity) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
        view.setVisibility(GONE);
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        removeCallbacks(finishRunnable);
        postDelayed(finishRunnable, delayed);
    }

    /**
     * Unlike the library, where finishLoadmore and finishRefresh each end only their own state,
     * both go through finish() here, so either call ends whichever of refreshing or loading is
     * active.
     */
    @Override
    public void finishLoadmore() {
        finishRefresh(0);
    }

    /** The content: the one child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = content();
        return enableRefresh && refreshListener != null && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        return enableLoadmore && loadmoreListener != null && content != null && !content.canScrollVertically(1);
    }

    /** Starts a drag once the finger has moved past the slop in a direction that can pull. */
    private boolean startDrag(float dy) {
        if (state != IDLE) {
            return false;
        }
        if (dy > touchSlop && canPullDown()) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && canPullUp()) {
            state = PULL_UP;
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == IDLE) {
                    startDrag(dy);
                }
                if (state == PULL_DOWN) {
                    moveTo(Math.max(0, dy / 2));
                } else if (state == PULL_UP) {
                    moveTo(Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (state == PULL_DOWN && offset >= headerHeight) {
            state = REFRESHING;
            moveTo(headerHeight);
            if (header != null) {
                header.onLoading(true);
            }
            refreshListener.onRefresh(this);
        } else if (state == PULL_UP && -offset >= footerHeight) {
            state = LOADING;
            moveTo(-footerHeight);
            if (footer != null) {
                footer.onLoading(true);
            }
            loadmoreListener.onLoadmore(this);
        } else if (state == PULL_DOWN || state == PULL_UP) {
            state = IDLE;
            moveTo(0);
        }
    }

    private void finish() {
        if (state == REFRESHING && header != null) {
            header.onLoading(false);
        } else if (state == LOADING && footer != null) {
            footer.onLoading(false);
        }
        state = IDLE;
        moveTo(0);
    }

    /** Shifts the content by the given offset and reveals the header (down) or footer (up). */
    private void moveTo(float offset) {
        this.offset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            View view = header.getView();
            view.setVisibility(offset > 0 ? VISIBLE : GONE);
            view.setTranslationY(offset - headerHeight);
            header.onMoving(Math.max(0, offset) / headerHeight);
        }
        if (footer != null) {
            View view = footer.getView();
            view.setVisibility(offset < 0 ? VISIBLE : GONE);
            view.setTranslationY(footerHeight + offset);
            footer.onMoving(Math.max(0, -offset) / footerHeight);
        }
    }
}

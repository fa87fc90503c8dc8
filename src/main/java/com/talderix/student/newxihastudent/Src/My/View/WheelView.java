/*
 * Draws and drives a vertical picker. currentItem and scrollingOffset together fix where the items
 * sit: the current item rests in the middle band, moved by scrollingOffset pixels. Drags call
 * scrollBy directly. A fling or a release instead starts the Scroller, and the animation runnable
 * feeds its positions to scrollBy frame by frame, ending in settle. scrollBy changes currentItem
 * for each whole item height passed, and listeners hear about item changes and about the start and
 * end of each scroll.
 */
package com.talderix.student.newxihastudent.Src.My.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows a few items of a WheelAdapter around the current one, which sits in the
 * middle band. Dragging moves the items and changes the current item each time one crosses the
 * band; a fling keeps them going, and on release the nearest item settles in the band. A cyclic
 * wheel wraps from the last item to the first.
 */
public class WheelView extends View {
    /**
     * This is the number of rows the measured height asks for; onDraw paints one more row above
     * and one below so rows sliding in are visible.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 400;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /** Pixels the items are moved off their resting place; positive moves them down. */
    private int scrollingOffset;
    /**
     * Guards startScrolling and finishScrolling so listeners hear exactly one start and one finish
     * per scroll.
     */
    private boolean scrolling;
    /**
     * The Scroller position already applied, so each animation frame applies only the difference
     * from it.
     */
    private int lastScrollY;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    private int itemHeight;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.parseColor("#999999"));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.parseColor("#00bb9c"));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setFakeBoldText(true);
        bandPaint.setColor(Color.parseColor("#dddddd"));
        bandPaint.setStrokeWidth(2);
        // Rows are 2.2 times the text size tall; scrolling, measuring and drawing all step in
        // these units.
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long-press off, a finger that is held still and then moved still produces scroll
        // events.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The new adapter may hold fewer items, so the offset is reset and an out-of-range current
        // item falls back to 0; requestLayout follows because the width depends on the longest
        // item.
        scrollingOffset = 0;
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setInterpolator(Interpolator interpolator) {
        // The running scroll is stopped first, because the animation runnable reads whichever
        // Scroller this field holds.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** The adapter's text at the current item. */
    public String getCurrentItemValue() {
        return adapter == null ? null : adapter.getItem(currentItem);
    }

    /**
     * Selects an item. An index outside the items wraps round on a cyclic wheel and is ignored on
     * any other.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Example with 10 items: -1 gives 9 and 12 gives 2; adding count before the second
            // modulo keeps negative values in range.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The offset is zeroed so the new item rests in the band; scrollBy saves and restores
            // the offset around this call.
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
        // Width is the longest item's character count times 1.5 text sizes, or 6 text sizes when
        // there is nothing to measure; resolveSize then applies the parent's limits.
        int wanted = maxLength > 0 ? (int) (maxLength * currentPaint.getTextSize() * 1.5f) : (int) (currentPaint.getTextSize() * 6);
        int width = resolveSize(wanted + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, bandPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        // Shifting by half of descent plus ascent centres the text vertically on y.
        float baseline = -(currentPaint.descent() + currentPaint.ascent()) / 2f;
        for (int i = -half; i <= half; i++) {
            String text = itemAt(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // The highlight follows position, so during a drag whichever row is inside the band
            // gets the current colour.
            boolean inBand = Math.abs(y - centerY) < itemHeight / 2f;
            canvas.drawText(text, centerX, y + baseline, inBand ? currentPaint : itemPaint);
        }
    }

    private String itemAt(int index) {
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        boolean flung = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling schedules its own settle at the end of its animation, so only a slow release or
        // a cancel settles here; on release the detector returns true when onFling ran.
        if ((action == MotionEvent.ACTION_UP && !flung) || action == MotionEvent.ACTION_CANCEL) {
            settle();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any fling or settle already under way.
            scroller.forceFinished(true);
            removeCallbacks(animation);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the old position minus the new one, so it is negated: moving the finger
            // down gives a positive delta and moves the items down.
            scrollBy((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            // On a plain wheel the fling may travel far enough to cross every item; on a cyclic
            // wheel the bound is half the int range, which is effectively unbounded.
            int max = cyclic ? Integer.MAX_VALUE / 2 : adapter.getItemsCount() * itemHeight;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
            post(animation);
            return true;
        }
    };

    /** Runs the fling, then the settling move, one frame at a time. */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollY);
            lastScrollY = y;
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (scrollingOffset != 0) {
                settle();
            } else {
                finishScrolling();
            }
        }
    };

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** Moves the nearest item into the band. */
    private void settle() {
        removeCallbacks(animation);
        scroller.forceFinished(true);
        int offset = scrollingOffset;
        int neighbour = offset > 0 ? currentItem - 1 : currentItem + 1;
        boolean exists = cyclic || (neighbour >= 0 && neighbour < adapter.getItemsCount());
        // Example with itemHeight 100: an offset of 70 aims at the item above and becomes -30, so
        // the wheel moves 30 further down and scrollBy steps to currentItem - 1. An offset of 40
        // simply moves back by 40. At a non-cyclic end with no neighbour, the wheel always moves
        // back.
        if (Math.abs(offset) > itemHeight / 2 && exists) {
            offset += offset > 0 ? -itemHeight : itemHeight;
        }
        if (offset == 0) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        // The Scroller moves by -offset over SETTLE_DURATION ms, and the animation runnable turns
        // that movement into scrollBy steps that bring scrollingOffset to 0.
        scroller.startScroll(0, 0, 0, -offset, SETTLE_DURATION);
        post(animation);
    }

    /** Moves the items by delta pixels, changing the current item for each whole item passed. */
    private void scrollBy(int delta) {
        scrollingOffset += delta;
        // Integer division truncates toward zero, so this counts whole items passed in either
        // direction; with itemHeight 100, currentItem 5 and offset 250, passed is 2, the item
        // becomes 3 and the offset 50.
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        int count = adapter.getItemsCount();
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Past the first item only currentItem items can be passed; for example, currentItem 1
            // and offset 350 give passed 1 and item 0, leaving offset 250, which is clamped to 100
            // below.
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        // The offset is saved because setCurrentItem zeroes it; that call also fires the change
        // listeners in the middle of the drag.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - passed * itemHeight;
        if (!cyclic) {
            // Past either end the items move at most one item further, then settle back.
            scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, scrollingOffset));
        }
        invalidate();
    }
}

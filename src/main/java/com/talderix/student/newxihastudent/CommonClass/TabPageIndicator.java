/*
 * Builds a row of title tabs for a ViewPager, one TextView per adapter page, inside a horizontal
 * scroller. The pager's scroll callbacks store the current page and offset, and onDraw uses them
 * to slide the underline between neighbouring tabs. Page selection recolours the titles and
 * centres the chosen tab. setViewPager must come before notifyDataSetChanged, which reads the
 * pager.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标题，点击切换页面，下划线跟随滑动。
 * WEIGHT：标签等宽；EXPAND：标签按内容宽度排开并可横向滚动；SAME：下划线与标签同宽，否则与文字同宽。
 */
public class TabPageIndicator extends HorizontalScrollView {

    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_SAME(true, true),
        MODE_WEIGHT_NOEXPAND_NOSAME(true, false),
        MODE_NOWEIGHT_EXPAND_SAME(false, true),
        MODE_NOWEIGHT_EXPAND_NOSAME(false, false);

        /**
         * weight gives every tab an equal share of the width; same makes the underline span the
         * whole tab rather than just its text.
         */
        final boolean weight;
        final boolean same;

        IndicatorMode(boolean weight, boolean same) {
            this.weight = weight;
            this.same = same;
        }
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private IndicatorMode mode = IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
    /**
     * currentPosition and currentOffset follow the finger during a swipe, while selectedPosition
     * changes only when a page is selected and decides which title is highlighted.
     */
    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;
    private int indicatorColor = 0xFF00A1F2;
    private int dividerColor = 0xFFDDDDDD;
    private int dividerPadding;
    private int textColor = 0xFF333333;
    private int textColorSelected = 0xFF00A1F2;
    private int textSize;
    private final int indicatorHeight;
    private final int tabPadding;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this, the scroller would skip onDraw and neither the dividers nor the underline
        // would appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are fixed in pixels from density; at density 3 this gives a 6 px underline, 48 px
        // side padding and 42 px text.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (16 * density);
        textSize = (int) (14 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the selected tab in the view; for a tab at left 300 and width 100 in
                    // a 400-wide view, it scrolls to 300 - 150 = 150.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs straight away from the adapter as it is now. Call notifyDataSetChanged
        // again whenever the page count or titles change.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter there are no tabs, and onDraw then returns early.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // Both positions start at the pager's current page, so the underline and highlight are
        // right before any scroll callback arrives.
        currentPosition = selectedPosition = viewPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setLayoutParams(mode.weight
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? textColorSelected : textColor);
        }
        // Weighted tabs need the row stretched to the scroller's width to share it; without
        // weight, the row keeps its natural width and scrolls.
        setFillViewport(mode.weight);
        invalidate();
    }

    /** 下划线在一个标签内的左右边界 */
    private float[] lineBounds(View tab) {
        if (mode.same || !(tab instanceof TextView)) {
            return new float[]{tab.getLeft(), tab.getRight()};
        }
        TextView textView = (TextView) tab;
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        // For a tab spanning 0 to 200 with text 80 px wide, the bounds are 60 to 140.
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        return new float[]{center - textWidth / 2, center + textWidth / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(dividerColor);
        // A divider goes on the right edge of every tab except the last, inset by dividerPadding
        // at the top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
        // The index is clamped so that a position beyond the current tab count still draws under
        // the last tab.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float[] bounds = lineBounds(current);
        // Moves both edges toward the next tab by the offset; edges 0 and 200, next edges 200 and
        // 400, and offset 0.25 give 50 and 250.
        if (currentOffset > 0f && currentPosition < count - 1) {
            float[] next = lineBounds(tabsContainer.getChildAt(currentPosition + 1));
            bounds[0] += (next[0] - bounds[0]) * currentOffset;
            bounds[1] += (next[1] - bounds[1]) * currentOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(bounds[0], height - indicatorHeight, bounds[1], height, paint);
    }

    /**
     * This can be called before setViewPager; tabs built later get the mode when
     * notifyDataSetChanged runs updateTabStyles.
     */
    public void setIndicatorMode(IndicatorMode indicatorMode) {
        mode = indicatorMode;
        updateTabStyles();
    }

    /**
     * The divider and underline setters only redraw because onDraw reads these values, while the
     * text setters re-run updateTabStyles on every tab.
     */
    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int padding) {
        dividerPadding = padding;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    /**
     * The size is in pixels, not sp, because updateTabStyles applies it with COMPLEX_UNIT_PX.
     */
    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }
}

/*
 * A LinearLayout of text tabs in which each tap goes through select(), which recolours the old and
 * new tab, redraws the underline and reports unselect before select; unlike the library's
 * HorizontalScrollView-based tab bar, this row cannot scroll.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidkun XTabLayout (library not on Maven Central): a row of text tabs sharing
 * the width (MODE_FIXED). The selected tab is drawn in the accent colour with a line under it; a
 * tap selects a tab and tells the listener.
 */
public class XTabLayout extends LinearLayout {

    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {

        private final XTabLayout parent;
        private final TextView view;
        private int position = -1;

        private Tab(XTabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(NORMAL_COLOR);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tab.this.parent.select(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.parseColor("#1fcc7b");

    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private Tab selected;
    private OnTabSelectedListener listener;
    private int mode = MODE_FIXED;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * Unlike the library, a new mode only changes the layout params of tabs added afterwards; tabs
     * already added keep theirs.
     */
    public void setTabMode(int mode) {
        this.mode = mode;
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        LayoutParams lp = mode == MODE_FIXED
                ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(tab.view, lp);
        if (setSelected) {
            select(tab);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void select(Tab tab) {
        if (tab == selected) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setTextColor(NORMAL_COLOR);
        }
        tab.view.setTextColor(SELECTED_COLOR);
        invalidate();
        if (listener != null) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected != null) {
            float lineHeight = 2 * getResources().getDisplayMetrics().density;
            View view = selected.view;
            float inset = view.getWidth() / 4f;
            canvas.drawRect(view.getLeft() + inset, getHeight() - lineHeight, view.getRight() - inset, getHeight(), indicatorPaint);
        }
    }
}

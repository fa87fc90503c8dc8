/*
 * Stretches a registered header view when the scroll view is dragged down while already at its
 * top, and restores the header's height when the finger lifts or the gesture is cancelled.
 * onTouchEvent records where the pull starts on the first move seen at the top and sizes the
 * header from the pull. It consumes those moves, and every other event goes on to ScrollView's own
 * scrolling. With no header set, the view scrolls like a plain ScrollView.
 */
package com.talderix.student.newxihastudent.Src.School.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView with a damped pull-down: pulled past its top, it stretches the registered header by a
 * third of the finger's travel, and gives the header back its height on release.
 */
public class DampView extends ScrollView {
    private View background;
    private int baseHeight;
    /**
     * A negative value means no pull is under way. It is set on the first move at the top and
     * reset to -1 on release.
     */
    private float startY = -1;

    public DampView(Context context) {
        super(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackGround(View view) {
        background = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (background != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (startY < 0) {
                            startY = ev.getY();
                            // The header's height at the start of the pull is the base that the
                            // stretch adds to and that release restores.
                            baseHeight = background.getHeight();
                        }
                        float pull = ev.getY() - startY;
                        if (pull > 0) {
                            // A third of the travel: a finger 90 px below its start makes the
                            // header baseHeight + 30.
                            setHeaderHeight(baseHeight + (int) (pull / 3));
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a gesture that actually started a pull restores the header, so ordinary
                    // scrolls leave its layout params alone.
                    if (startY >= 0) {
                        setHeaderHeight(baseHeight);
                        startY = -1;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = background.getLayoutParams();
        // A height of 0 or less is ignored, as is a header without layout params.
        if (params != null && height > 0) {
            params.height = height;
            background.setLayoutParams(params);
        }
    }
}

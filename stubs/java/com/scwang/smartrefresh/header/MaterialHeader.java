/*
 * Shows a stock indeterminate ProgressBar only while loading, and during a pull draws a wave whose
 * depth follows the drag percent; unlike the library's header, no spinner appears or grows during
 * the pull itself.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's MaterialHeader (SmartRefreshHeader artifact, not on
 * Maven Central): a round progress spinner shown while refreshing, optionally over a curved
 * ("bezier wave") background that deepens as the content is pulled down.
 */
public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final ProgressBar progress;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private boolean showBezierWave;
    private float percent;

    public MaterialHeader(Context context) {
        super(context);
        setWillNotDraw(false);
        wavePaint.setColor(Color.parseColor("#1fcc7b"));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onLoading(boolean loading) {
        progress.setVisibility(loading ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBezierWave || percent <= 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float edge = h * Math.min(percent, 1f) * 0.5f;
        wavePath.reset();
        wavePath.moveTo(0, 0);
        wavePath.lineTo(w, 0);
        wavePath.lineTo(w, edge);
        wavePath.quadTo(w / 2f, edge * 2.5f, 0, edge);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}

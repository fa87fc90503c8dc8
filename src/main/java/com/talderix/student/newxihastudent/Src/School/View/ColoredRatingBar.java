package com.talderix.student.newxihastudent.Src.School.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Display-only star bar for schools, coaches, comments and questions: small stars in the theme's
 * accent colour. It takes no touch or focus, so a list row under it still gets the click.
 */
public class ColoredRatingBar extends RatingBar {

    public ColoredRatingBar(Context context) {
        this(context, null);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIsIndicator(true);
        setFocusable(false);
        setClickable(false);
    }
}

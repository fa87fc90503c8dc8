package com.talderix.student.newxihastudent.Src.Coach.View;

import android.app.Activity;

import com.talderix.student.newxihastudent.Src.Pay.View.TimeListAdapter;

/**
 * The option grids of SelectCoachActivity: one string per cell, as TimeListAdapter shows them.
 */
public class DemoAdapter extends TimeListAdapter {

    public DemoAdapter(Activity activity) {
        super(activity);
    }
}

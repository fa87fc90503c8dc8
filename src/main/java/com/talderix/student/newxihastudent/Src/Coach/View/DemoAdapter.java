package com.talderix.student.newxihastudent.Src.Coach.View;

import android.app.Activity;

import com.talderix.student.newxihastudent.Src.Pay.View.TimeListAdapter;

import java.util.Arrays;

/**
 * The option grids of SelectCoachActivity: one string per cell, as TimeListAdapter shows them.
 */
public class DemoAdapter extends TimeListAdapter {

    public DemoAdapter(Activity activity) {
        super(activity);
    }

    public void addAll(String[] items) {
        addAll(Arrays.asList(items));
    }
}

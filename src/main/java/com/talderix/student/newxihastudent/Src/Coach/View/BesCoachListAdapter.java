package com.talderix.student.newxihastudent.Src.Coach.View;

import android.content.Context;

import com.talderix.student.newxihastudent.Src.Coach.Model.Coach;

import java.util.List;

/**
 * The coach list of the coach and search screens: the same rows as CoachListAdapter.
 */
public class BesCoachListAdapter extends CoachListAdapter {

    public BesCoachListAdapter(Context context, List<Coach> list) {
        super(context, list);
    }
}

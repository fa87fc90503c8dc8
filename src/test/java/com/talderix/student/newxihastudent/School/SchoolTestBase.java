package com.talderix.student.newxihastudent.School;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolDetailFragment;

/** Reaches schools the way a user does: the 首页 tab's hot-school page, a row, its detail page. */
public abstract class SchoolTestBase extends AppTestBase {

    /** Starts the app and returns the hot-school list of the home pager's first page, once loaded. */
    protected ListView hotSchools() {
        startApp();
        HomePageFragment home = (HomePageFragment) top();
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.id_pager);
        final ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()
                .findViewById(R.id.listView);
        waitUntil(() -> list.getCount() > 2);
        return list;
    }

    /** Taps the row showing that school name and waits for its detail page to fill. */
    protected SchoolDetailFragment tapSchool(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.schoolname) != null && name.equals(text(row, R.id.schoolname))) {
                list.performItemClick(row, i, i);
                break;
            }
        }
        waitUntil(() -> top() instanceof SchoolDetailFragment && text(top().getView(), R.id.schoolname).length() > 0);
        return (SchoolDetailFragment) top();
    }
}

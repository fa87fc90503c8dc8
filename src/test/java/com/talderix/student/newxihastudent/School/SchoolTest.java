package com.talderix.student.newxihastudent.School;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.School.Fragment.MySchoolListFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolDetailFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolListFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Schools from the 首页 tab: the hot list, the full list behind its footer, a school's detail. */
public class SchoolTest extends SchoolTestBase {

    @Test
    public void aHotSchoolOpensItsDetailWithShiftsCommentsAndPhone() {
        SchoolDetailFragment detail = tapSchool(hotSchools(), "合肥新华驾校");
        View v = detail.getView();
        assertEquals("驾校详情", detail.getTitleLabel().getText().toString());
        assertEquals("0551-65550001", text(v, R.id.schoolphone));
        assertEquals("合肥市蜀山区黄山路100号", text(v, R.id.address));
        assertTrue(text(v, R.id.signnum).endsWith("人已经报名"));
        assertEquals("(6)", text(v, R.id.commentcount));
        ListView shifts = (ListView) v.findViewById(R.id.banzhilistview);
        assertEquals("C1普通班", text(shifts.getAdapter().getView(0, null, shifts), R.id.banzhiname));
        assertEquals("3980", text(shifts.getAdapter().getView(0, null, shifts), R.id.banzhimoney));
        ListView comments = (ListView) v.findViewById(R.id.pingjialistview);
        assertEquals(3, comments.getCount());
        assertEquals(View.GONE, v.findViewById(R.id.nocommentsimg).getVisibility());

        v.findViewById(R.id.CallPhoneLl).performClick();
        Intent dial = Shadows.shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:0551-65550001", dial.getDataString());
    }

    @Test
    public void theFooterOpensAllSchoolsOfTheCity() {
        ListView hot = hotSchools();
        hot.getAdapter().getView(hot.getCount() - 1, null, hot).performClick();
        idle();
        assertTrue(top() instanceof SchoolListFragment);
        final ListView all = (ListView) top().getView().findViewById(R.id.recyclerView);
        waitUntil(() -> all.getCount() == 3);
        SchoolDetailFragment detail = tapSchool(all, "合肥长江驾校");
        // A school without comments shows the placeholder instead.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.nocommentsimg).getVisibility());
        assertEquals("(0)", text(detail.getView(), R.id.commentcount));
    }

    @Test
    public void mySchoolsListTheSchoolTheStudentSignedUpWith() throws Exception {
        login();
        startApp();
        clickTab(3);
        top().getView().findViewById(R.id.school).performClick();
        idle();
        assertTrue(top() instanceof MySchoolListFragment);
        assertEquals("我的驾校", top().getTitleLabel().getText().toString());
        final ListView list = (ListView) top().getView().findViewById(R.id.list_newsignup_view);
        waitUntil(() -> list.getCount() > 0);
        assertEquals("合肥新华驾校", text(list.getAdapter().getView(0, null, list), R.id.schoolname));
        assertEquals(View.GONE, top().getView().findViewById(R.id.emptyIv).getVisibility());
    }
}

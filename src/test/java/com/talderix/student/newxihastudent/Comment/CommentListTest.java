package com.talderix.student.newxihastudent.Comment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.School.SchoolTestBase;
import com.talderix.student.newxihastudent.Src.Comment.Fragment.CommentListFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolDetailFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** More comments (a school's detail → 学员评价): the school's own comments, page by page. */
public class CommentListTest extends SchoolTestBase {

    /** A finger drag over the view from one height to another. */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, toY, 0));
        idle();
    }

    private ListView openComments(String school) {
        SchoolDetailFragment detail = tapSchool(hotSchools(), school);
        detail.getView().findViewById(R.id.commentLl).performClick();
        idle();
        assertTrue(top() instanceof CommentListFragment);
        assertEquals("更多评价", top().getTitleLabel().getText().toString());
        return (ListView) top().getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void theSchoolsCommentsLoadPageByPageAndPagesAddUp() {
        final ListView list = openComments("合肥新华驾校");
        waitUntil(() -> list.getCount() == 5);
        String first = text(list.getAdapter().getView(0, null, list), R.id.student_Name);
        View refresh = (View) list.getParent();

        list.setSelection(list.getCount() - 1);
        settle(100);
        drag(refresh, 400, 50);
        waitUntil(() -> list.getCount() == 6);
        assertEquals(first, text(list.getAdapter().getView(0, null, list), R.id.student_Name));

        // Past the last page nothing is lost and nothing is added.
        list.setSelection(list.getCount() - 1);
        settle(100);
        drag(refresh, 400, 50);
        settle(500);
        assertEquals(6, list.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, top().getView().findViewById(R.id.nocommentsimg).getVisibility());
    }
}

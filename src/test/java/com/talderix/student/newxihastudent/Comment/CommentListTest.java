/*
 * Checks the comment list reached from a school's detail. It loads five comments, and a pull at
 * the bottom appends the next page. Further pulls, whether past the last page or with the gateway
 * down, leave the six comments as they are.
 */
package com.talderix.student.newxihastudent.Comment;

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

    /**
     * Opens the named hot school, taps its comment entry, checks the page and its 更多评价 title, and
     * returns the comment ListView.
     */
    private ListView openComments(String school) {
        SchoolDetailFragment detail = tapSchool(hotSchools(), school);
        detail.getView().findViewById(R.id.commentLl).performClick();
        idle();
        assertTrue(top() instanceof CommentListFragment);
        assertEquals("更多评价", top().getTitleLabel().getText().toString());
        return (ListView) top().getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void theSchoolsCommentsLoadPageByPageAndPagesAddUp() throws Exception {
        final ListView list = openComments("合肥新华驾校");
        waitUntil(() -> list.getCount() == 5);
        String first = text(list.getAdapter().getView(0, null, list), R.id.student_Name);
        // The list's parent is the refresh layout that takes the pull gesture.
        View refresh = (View) list.getParent();

        // Selecting the last row puts the list at its bottom, so dragging from y 400 up to 50 asks
        // for the next page.
        list.setSelection(list.getCount() - 1);
        settle(100);
        drag(refresh, 400, 50);
        waitUntil(() -> list.getCount() == 6);
        // The first name is unchanged, so the second page was appended rather than substituted.
        assertEquals(first, text(list.getAdapter().getView(0, null, list), R.id.student_Name));

        // Past the last page nothing is lost and nothing is added.
        list.setSelection(list.getCount() - 1);
        settle(100);
        drag(refresh, 400, 50);
        settle(500);
        assertEquals(6, list.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, top().getView().findViewById(R.id.nocommentsimg).getVisibility());

        // A failed request leaves the comments as they are.
        gatewayDown();
        drag(refresh, 400, 50);
        settle(500);
        assertEquals(6, list.getCount());
    }
}

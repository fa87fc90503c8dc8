package com.talderix.student.newxihastudent.Exam;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.New.Kemu1NewFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 题库 tab and the jobs of its pages, as a user runs them. */
public class TikuTabTest extends TikuTestBase {

    @Test
    public void tabShowsFiveSubjectPages() {
        Fragment kemu1 = openTiku(0);
        assertEquals("示例驾校", title());
        ViewPager pager = top().getView().findViewById(R.id.id_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("领证", pager.getAdapter().getPageTitle(4));
        assertTrue(kemu1 instanceof Kemu1NewFragment);
        assertEquals("顺序练习\n1/120", text(kemu1, R.id.shunxulianxiTv));
    }
}

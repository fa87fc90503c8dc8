package com.talderix.student.newxihastudent.My;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.New.MyTikuNewFragment;
import com.talderix.student.newxihastudent.Src.Message.Fragment.MessageCenterFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyEcoachFragment;
import com.talderix.student.newxihastudent.Src.Order.Fragment.SchoolOrderListFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.MySchoolListFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rows of the 我的 tab open other areas' pages, or the login page while nobody is logged in. */
public class MyTabRowsTest extends MyTestBase {

    @Test
    public void rowsThatNeedALoginOpenTheLoginPageWhileOthersOpenDirectly() {
        openMyTab();
        tap(R.id.school);
        assertTrue(top() instanceof LoginByPasswordFragment);
        pressBack();
        tap(R.id.layout_tiku_bank);
        assertTrue(top() instanceof LoginByPasswordFragment);
        pressBack();
        tap(R.id.ecoach);
        assertTrue(top() instanceof MyEcoachFragment);
    }

    @Test
    public void loggedInRowsOpenTheirPages() throws Exception {
        login();
        openMyTab();
        waitForAnswers();
        tap(R.id.layout_tiku_bank);
        assertTrue(top() instanceof MyTikuNewFragment);
        pressBack();
        tap(R.id.message);
        assertTrue(top() instanceof MessageCenterFragment);
        waitForAnswers();
        pressBack();
        tap(R.id.school);
        assertTrue(top() instanceof MySchoolListFragment);
        waitForAnswers();
        pressBack();
        tap(R.id.apply);
        assertTrue(top() instanceof SchoolOrderListFragment);
        assertEquals("报名班制订单", top().getTitleLabel().getText().toString());
    }
}

/*
 * Checks where the rows of the 我的 tab lead with and without a login. It also checks that
 * destroying the app while the tab's profile request is still unanswered throws nothing.
 */
package com.talderix.student.newxihastudent.My;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Message.Fragment.MessageCenterFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyEcoachFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The rows of the 我的 tab: the login page first for rows that need a login, then their pages. */
public class MyTabRowsTest extends MyTestBase {

    @Test
    public void rowsThatNeedALoginOpenTheLoginPageWhileOthersOpenDirectly() {
        openMyTab();
        // Logged out, the first two rows tapped open the password login page, while the ecoach row
        // opens its own page directly.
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
    public void leavingTheAppBeforeTheProfileAnswerComesCrashesNothing() throws Exception {
        login();
        startApp();
        waitForAnswers();
        clickTab(3);
        pressBack();
        controller.pause().stop().destroy();
        controller = null;
        // The pending answer now arrives after the activity is destroyed; the test passes if this
        // raises nothing.
        waitForAnswers();
    }

    @Test
    public void theMessageRowOfALoggedInUserOpensTheMessageCentre() throws Exception {
        login();
        openMyTab();
        tap(R.id.message);
        assertTrue(top() instanceof MessageCenterFragment);
    }
}

/*
 * Logs in, opens the profile page from the 我的 tab and changes three fields through its popups: a
 * nickname typed into a dialog, an age picked on a wheel and a licence type picked on a second
 * wheel. Each step waits for the page to show the new value. The test then leaves the page and
 * opens a fresh one, whose values come from the backend. The @After step puts the profile back
 * through a direct backend call, so each run starts from the age and licence it checks first.
 */
package com.talderix.student.newxihastudent.My;

import android.view.View;
import android.widget.EditText;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyInfoFragment;
import com.talderix.student.newxihastudent.Src.My.View.WheelView;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing the profile: each change is sent, then read back from the backend. */
public class MyProfileTest extends MyTestBase {

    @After
    public void restoreProfile() throws Exception {
        // A fresh token comes from a password login made at restore time, and one request
        // overwrites the name, age and licence the test changed.
        call("/v3/student/ucenter/upprofile", "token=" + tokenFor(PHONE, PASSWORD)
                + "&user_name=%E5%B0%8F%E7%8E%8B&age=25&license_id=1");
    }

    @Test
    public void editedNicknameAgeAndLicenceAreSavedAndReadBack() throws Exception {
        login();
        openMyTab();
        tap(R.id.login);
        assertTrue(top() instanceof MyInfoFragment);
        waitUntil(() -> "25".equals(text(R.id.id_user_nianling)) && "C1".equals(text(R.id.id_user_ningzhen)));

        tap(R.id.user_layout_nicheng);
        View box = popup().getContentView();
        ((EditText) box.findViewById(R.id.etMsg)).setText("十一个字的昵称太长了啊");
        box.findViewById(R.id.btnCommit).performClick();
        // The eleven-character name is refused with a toast and the popup stays open, so the same
        // box takes the second try.
        assertEquals("昵称不能超过十个字哦", toast());
        ((EditText) box.findViewById(R.id.etMsg)).setText("学车人");
        box.findViewById(R.id.btnCommit).performClick();
        waitForToast("修改成功");
        assertFalse(popup().isShowing());

        tap(R.id.linelayout_nianling);
        box = popup().getContentView();
        WheelView ages = (WheelView) box.findViewById(R.id.agewheelview);
        assertEquals("25", ages.getCurrentItemValue());
        ages.setCurrentItem(12);
        box.findViewById(R.id.complete_tv).performClick();
        waitUntil(() -> "30".equals(text(R.id.id_user_nianling)));

        tap(R.id.linelayout_credenttype);
        box = popup().getContentView();
        WheelView licences = (WheelView) box.findViewById(R.id.agewheelview);
        licences.setCurrentItem(1);
        assertEquals("C2", licences.getCurrentItemValue());
        box.findViewById(R.id.complete_tv).performClick();
        waitUntil(() -> "C2".equals(text(R.id.id_user_ningzhen)) && "30".equals(text(R.id.id_user_nianling)));

        waitForAnswers();
        pressBack();
        assertTrue(top() instanceof MyFragment);
        waitUntil(() -> "学车人".equals(text(R.id.nameTv)));
        // A fresh profile page shows what the backend stored.
        tap(R.id.login);
        waitUntil(() -> "学车人".equals(text(R.id.id_nicheng_name)) && "30".equals(text(R.id.id_user_nianling))
                && "C2".equals(text(R.id.id_user_ningzhen)));
    }
}

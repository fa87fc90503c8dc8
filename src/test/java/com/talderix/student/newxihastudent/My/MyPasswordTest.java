/*
 * Covers password changes end to end: the forgot-password page resets it with an SMS code, and the
 * settings page changes it after checking the old one. Each test then checks with tokenFor that
 * only the new password gets a token. In finally, restorePassword sets the backend's password back
 * so that other tests can still sign in.
 */
package com.talderix.student.newxihastudent.My;

import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Fragment.ChangePassFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.ForgetPassFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.SetFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Resetting a forgotten password with an SMS code, and changing it from the settings. */
public class MyPasswordTest extends MyTestBase {

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        String phone = "13900139000";
        openMyTab();
        tap(R.id.login);
        tap(R.id.forgetTv);
        assertTrue(top() instanceof ForgetPassFragment);
        type(R.id.phoneEt, phone);
        tap(R.id.codeTv);
        waitForToast("验证码已发送");
        // The code button turns disabled once a code has been sent.
        assertFalse(view(R.id.codeTv).isEnabled());

        type(R.id.codeEt, backend.smsCode(phone));
        type(R.id.passEt, "newpass1");
        type(R.id.confirmPassEt, "newpass2");
        tap(R.id.confirmTv);
        // Mismatched passwords are refused on the page before any request.
        assertEquals("两次输入密码不一致，请重新输入", toast());
        type(R.id.confirmPassEt, "newpass1");
        tap(R.id.confirmTv);
        // Success returns to the password login page.
        waitUntil(() -> top() instanceof LoginByPasswordFragment);
        assertEquals("密码修改成功", toast());
        try {
            // A null token means the old password no longer signs in.
            assertNull(tokenFor(phone, "654321"));
            assertNotNull(tokenFor(phone, "newpass1"));
        } finally {
            restorePassword(phone, "newpass1", "654321");
        }
    }

    @Test
    public void passwordIsChangedFromTheSettings() throws Exception {
        login();
        openMyTab();
        tap(R.id.set);
        tap(R.id.changePassRl);
        assertTrue(top() instanceof ChangePassFragment);
        assertEquals(PHONE, text(R.id.phoneTv));
        type(R.id.oldpassEt, "not-it");
        type(R.id.passEt, "changed1");
        type(R.id.confirmpassEt, "changed1");
        tap(R.id.submitTv);
        waitForToast("原密码错误");
        assertTrue(top() instanceof ChangePassFragment);

        // A failed request ends the progress and keeps the page.
        gatewayDown();
        type(R.id.oldpassEt, PASSWORD);
        tap(R.id.submitTv);
        waitForAnswers();
        assertTrue(top() instanceof ChangePassFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Pointing IPTwo back at the backend brings the gateway up again for the retry.
        NetInterface.IPTwo = backend.url();
        tap(R.id.submitTv);
        // The fields still hold the right old password and the new one, so this retry succeeds and
        // pops back to settings.
        waitUntil(() -> top() instanceof SetFragment);
        assertEquals("密码修改成功", toast());
        try {
            // The old password now gets no token; the new one does.
            assertNull(tokenFor(PHONE, PASSWORD));
            assertNotNull(tokenFor(PHONE, "changed1"));
        } finally {
            restorePassword(PHONE, "changed1", PASSWORD);
        }
    }
}

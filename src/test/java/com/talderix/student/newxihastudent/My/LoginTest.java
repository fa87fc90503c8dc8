/*
 * Runs sign-in flows through the 我的 tab against the test backend. They cover password login with
 * the agreement box and a wrong password, SMS login of a new number, WeChat login that binds a
 * phone, a refused token, and the logged-out prompt on home. The MyTestBase helpers act on the top
 * fragment. waitForToast and waitUntil cover every step whose result comes with a server answer.
 */
package com.talderix.student.newxihastudent.My;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyEcoachFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyInfoFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.RegisterStep1Fragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.RegisterStep2Fragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in from the 我的 tab, by password and by SMS code, and losing the session. */
public class LoginTest extends MyTestBase {

    @Test
    public void passwordLoginFromTheMyTabShowsTheUser() {
        openMyTab();
        assertEquals("点击登录", text(R.id.nameTv));
        tap(R.id.login);
        assertTrue(top() instanceof LoginByPasswordFragment);

        type(R.id.phoneEt, PHONE);
        type(R.id.passEt, PASSWORD);
        tap(R.id.loginTv);
        // The agreement box is checked before anything is sent, so this toast shows at once.
        assertEquals("请先同意使用协议!", toast());
        ((CheckBox) view(R.id.checkBox)).setChecked(true);
        type(R.id.passEt, "wrong1");
        tap(R.id.loginTv);
        // A wrong password is refused by the server and leaves no session.
        waitForToast("手机号或密码错误");
        assertFalse(User.isLogin());

        type(R.id.passEt, PASSWORD);
        tap(R.id.loginTv);
        // Success returns to the tab, which then shows the user's name.
        waitUntil(() -> top() instanceof MyFragment && "小王".equals(text(R.id.nameTv)));
        assertEquals("登录成功", toast());
        User user = ASManager.getASObject(User.class);
        assertTrue(User.isLogin());
        // The backend's account for PHONE has user id 1.
        assertEquals("1", user.user_id);
        assertEquals(PHONE, User.getPhone());
    }

    @Test
    public void aLoginPageLeftBeforeItsAnswerStillLogsInAndClosesNothingElse() {
        openMyTab();
        // The e-coach page's report row needs a login, so it opens the login page.
        tap(R.id.ecoach);
        tap(R.id.baogaoRl);
        ((CheckBox) view(R.id.checkBox)).setChecked(true);
        type(R.id.phoneEt, PHONE);
        type(R.id.passEt, PASSWORD);
        tap(R.id.loginTv);
        // The login page is left before its answer comes; the answer must still log in without
        // popping the e-coach page.
        pressBack();
        waitForAnswers();
        assertTrue(top() instanceof MyEcoachFragment);
        assertTrue(top().isVisible());
        // One back-stack entry: the e-coach page over the tab.
        assertEquals(1, top().getFragmentManager().getBackStackEntryCount());
        assertTrue(User.isLogin());
    }

    @Test
    public void smsCodeLoginOpensANewAccountThatIsAskedForItsIdNumber() {
        String phone = "13700137000";
        openMyTab();
        tap(R.id.login);
        // Switches to SMS mode, after which the switch offers password login.
        tap(R.id.switchLoginTv);
        assertEquals("密码登录", text(R.id.switchLoginTv));
        ((CheckBox) view(R.id.checkBox)).setChecked(true);
        type(R.id.phoneEt, phone);
        tap(R.id.codeTv);
        waitForToast("验证码已发送");
        assertFalse(view(R.id.codeTv).isEnabled());

        // The code sent is read from the backend and typed into the same field that holds a
        // password in password mode.
        type(R.id.passEt, backend.smsCode(phone));
        tap(R.id.loginTv);
        // A new account is named after the phone's last four digits: 13700137000 gives 学员7000.
        waitUntil(() -> top() instanceof MyFragment && "学员7000".equals(text(R.id.nameTv)));
        assertEquals(phone, User.getPhone());
        // The new account has no ID number yet: the tab asks for it and leads to the profile page.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "填写个人信息".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(top() instanceof MyInfoFragment);
    }

    @Test
    public void aRefusedTokenLogsOutAndTheTabAsksForLoginAgain() throws Exception {
        login();
        openMyTab();
        // The tab's own profile read is answered first: it stores the user it reads.
        waitForAnswers();
        User user = ASManager.getASObject(User.class);
        // The stored token is replaced with one the backend refuses.
        user.token = "expired";
        ASManager.saveObject(user);
        // Coming back to the tab re-reads the profile with the refused token.
        tap(R.id.set);
        pressBack();
        waitUntil(() -> "点击登录".equals(text(R.id.nameTv)));
        assertEquals("登录失效，请重新登录", toast());
        assertFalse(User.isLogin());
        assertEquals("", User.getToekn());
    }

    @Test
    public void theHomePagePromptOfALoggedOutUserLeadsToTheLoginPage() {
        startApp();
        // Starting the app without a session shows the 未登录 prompt, whose positive button opens
        // password login.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未登录", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(top() instanceof LoginByPasswordFragment);
    }

    @Test
    public void wechatSignInOfAnUnboundAccountBindsAPhoneAndLogsIn() {
        String phone = "13700137001";
        openMyTab();
        tap(R.id.login);
        // The stand-in WeChat account (wx-standin-user) is bound to no phone yet.
        tap(R.id.weixin);
        // The account has no phone yet, so a dialog asks to bind one, and its right button opens
        // the first registration step.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonCustomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您需要绑定手机号才可以使用第三方登录", text(dialog.getWindow().getDecorView(), R.id.dialogContentTv));
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        idle();
        assertTrue(top() instanceof RegisterStep1Fragment);
        assertEquals("您好，请绑定手机号", text(R.id.titleTv));
        type(R.id.phoneEt, phone);
        // Step one takes only the phone; step two asks for the SMS code.
        tap(R.id.nextTv);

        assertTrue(top() instanceof RegisterStep2Fragment);
        tap(R.id.getCodeTv);
        // The code is polled from the backend because sending it finishes after an answer.
        waitUntil(() -> backend.smsCode(phone) != null);
        type(R.id.codeEt, backend.smsCode(phone));
        tap(R.id.nextTv);
        waitForToast("绑定成功");
        // Back to the login page, which signs in with WeChat again a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The second WeChat sign-in finds the bound phone, and the user is named after its last
        // four digits.
        waitUntil(() -> top() instanceof MyFragment && "学员7001".equals(text(R.id.nameTv)));
        assertEquals("登录成功", toast());
        assertTrue(User.isLogin());
        assertEquals(phone, User.getPhone());
    }
}

/*
 * Drives the settings page reached from the 我的 tab: sending feedback with no login, turning both
 * reminder toggles off, logging out and clearing the cache. Each test checks the page text and
 * toasts. Some also check what the app stored: the push config, the login state and the kept
 * phone, or the cache file on disk.
 */
package com.talderix.student.newxihastudent.My;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.PushSetFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.SetFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.SuggestFragment;
import com.talderix.student.newxihastudent.Src.My.Model.PushConfig;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings page: feedback, message reminders, logout, the cache. */
public class MySettingsTest extends MyTestBase {

    @Test
    public void feedbackIsSentWithoutLogin() {
        openMyTab();
        tap(R.id.set);
        tap(R.id.suggestRl);
        assertTrue(top() instanceof SuggestFragment);
        // An empty feedback is refused with a toast before anything is sent.
        tap(R.id.submitTv);
        assertEquals("说点什么吧", toast());
        type(R.id.contentEt, "希望增加夜间模式");
        tap(R.id.submitTv);
        // On success the page closes back to the settings page, and the thanks toast is checked
        // after that.
        waitUntil(() -> top() instanceof SetFragment);
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void turningBothRemindersOffIsStoredAndShownInTheSettings() {
        openMyTab();
        tap(R.id.set);
        assertEquals("已开启", text(R.id.messageTv));
        tap(R.id.messageRl);
        assertTrue(top() instanceof PushSetFragment);
        ((ToggleButton) view(R.id.orderTb)).setChecked(false);
        // With one toggle still on, the status still reads on; it reads off only once the second
        // toggle is off too.
        assertEquals("已开启", text(R.id.statusTv));
        ((ToggleButton) view(R.id.systemTb)).setChecked(false);
        assertEquals("已关闭", text(R.id.statusTv));
        PushConfig config = ASManager.getASObject(PushConfig.class);
        // The test takes the two stored fields summing to zero as proof that both were saved as
        // off.
        assertEquals(0, config.order + config.system);
        pressBack();
        assertTrue(top() instanceof SetFragment);
        assertEquals("已关闭", text(R.id.messageTv));
    }

    @Test
    public void logoutFromTheSettingsKeepsOnlyThePhone() throws Exception {
        login();
        openMyTab();
        // The tab's own profile read is answered first: it stores the user it reads.
        waitForAnswers();
        assertEquals("小王", text(R.id.nameTv));
        tap(R.id.set);
        // The logout row is visible once the user is logged in.
        assertEquals(View.VISIBLE, view(R.id.unloginRl).getVisibility());
        tap(R.id.unloginRl);
        // Confirming the dialog with its right button carries out the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        waitUntil(() -> top() instanceof MyFragment);
        assertEquals("点击登录", text(R.id.nameTv));
        assertFalse(User.isLogin());
        // Logout clears the login state but keeps the phone, which the login page then fills in.
        assertEquals(PHONE, User.getPhone());
        // The login page offers the kept phone.
        tap(R.id.login);
        assertEquals(PHONE, text(R.id.phoneEt));
    }

    @Test
    public void theCacheRowShowsTheCacheSizeAndClearsIt() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        openMyTab();
        tap(R.id.set);
        // A single 2048-byte file reads 2048 / 1024 = 2.00KB.
        assertEquals("2.00KB", text(R.id.clearTv));
        tap(R.id.clearRl);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cached.exists());
        // After clearing, the size text shows the under-1-KB form, 0K.
        assertEquals("0K", text(R.id.clearTv));
        tap(R.id.clearRl);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Clearing an already empty cache does nothing but show a toast saying there is nothing to
        // clear.
        assertEquals("缓存已经清除，无需清除", toast());
    }
}

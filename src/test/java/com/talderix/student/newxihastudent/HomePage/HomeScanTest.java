/*
 * Opens the scanner and feeds its camera preview callback frames built in the test, then checks
 * which page each scanned text opens. showCamera reads the fragment's private camera field by
 * reflection, draws a ZXing QR code of the given text into a frame of the preview size and hands
 * the frame to the Robolectric camera shadow. An e-coach code opens the login confirmation and a
 * school code opens the binding page. A blank frame leaves the scanner open. The confirmation is
 * also checked after being left early and after the app is rebuilt from saved state.
 */
package com.talderix.student.newxihastudent.HomePage;

import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.LoginEcoach;
import com.talderix.student.newxihastudent.Src.HomePage.zxing.app.CaptureFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.SetFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan (首页 scan icon): the camera's preview frames are searched for a QR code that opens LoginEcoach. */
public class HomeScanTest extends AppTestBase {

    /**
     * Set by openScanner(); tests compare top() with it to see the confirmation close back to
     * home.
     */
    private HomePageFragment home;

    private CaptureFragment openScanner() {
        startApp();
        home = (HomePageFragment) top();
        home.getView().findViewById(R.id.codeBtn).performClick();
        idle();
        assertTrue(top() instanceof CaptureFragment);
        return (CaptureFragment) top();
    }

    /** Shows the camera a frame holding the QR code of {@code text} (null: a blank frame). */
    private void showCamera(CaptureFragment page, String text) throws Exception {
        // The fragment keeps its Camera in a private field named camera; renaming that field
        // breaks this helper.
        Field field = CaptureFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(page);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame: width×height luminance bytes followed by half as many chroma bytes,
        // so a 640×480 preview needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; the luminance part is overwritten below.
        Arrays.fill(frame, (byte) 128);
        // The code is drawn as a square with the shorter side's length in the top-left corner.
        int side = Math.min(size.width, size.height);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = code != null && x < side && y < side && code.get(x, y);
                // Only the luminance plane is written: 0 for a dark module, 255 everywhere else,
                // including outside the square.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Delivers the frame to the preview callback the fragment registered; idle() then lets the
        // decode result push its page.
        shadowOf(camera).invokePreviewCallback(frame);
        idle();
    }

    private String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void anECoachCodeOpensItsConfirmationAndConfirmingLogsIn() throws Exception {
        login();
        CaptureFragment page = openScanner();
        showCamera(page, "xhxc:1,001,皖A12345,C1");
        assertTrue(top() instanceof LoginEcoach);
        assertEquals("登录电子教练", top().getTitleLabel().getText().toString());
        assertEquals("示例平台电子教练登录确认", text(R.id.logoIvTitle));

        top().getView().findViewById(R.id.loginTv).performClick();
        // Confirming pops back to home.
        waitUntil(() -> top() == home);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A stack of one fragment means nothing but home is left.
        assertEquals(1, com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity.shareInstance()
                .getCurrentFragmentStack().size());
    }

    @Test
    public void aConfirmationLeftBeforeItsAnswerClosesNoOtherPage() throws Exception {
        login();
        startApp();
        clickTab(3);
        // Opens the settings page, whose scan row starts the scanner from there instead of from
        // home.
        top().getView().findViewById(R.id.set).performClick();
        idle();
        top().getView().findViewById(R.id.scanRl).performClick();
        idle();
        showCamera((CaptureFragment) top(), "xhxc:1,001,皖A12345,C1");
        // Confirm is tapped and the page left before the answer comes; the late answer must not
        // close SetFragment.
        top().getView().findViewById(R.id.loginTv).performClick();
        pressBack();
        waitForAnswers();
        assertTrue(top() instanceof SetFragment);
        assertTrue(top().isVisible());
    }

    @Test
    public void scanningWaitsForACodeAndASchoolCodeNeedsALogin() throws Exception {
        CaptureFragment page = openScanner();
        // A blank frame holds no code, so the scanner stays on top.
        showCamera(page, null);
        assertSame(page, top());

        // With no login, a school code shows the binding page, and confirming it leads to password
        // login.
        showCamera(page, "xhzc,1,合肥新华驾校");
        assertEquals("绑定驾校", top().getTitleLabel().getText().toString());
        assertEquals("合肥新华驾校", text(R.id.logoSchoolName));
        assertEquals("确定", text(R.id.loginTv));
        top().getView().findViewById(R.id.loginTv).performClick();
        idle();
        assertTrue(top() instanceof LoginByPasswordFragment);

        // The page rebuilt from the state saved before the process ends keeps its code.
        pressBack();
        Fragment confirm = null;
        // restoreApp() gives the recreated activity; its fragments are searched for the restored
        // confirmation, and the last LoginEcoach found is kept.
        for (Fragment fragment : restoreApp().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginEcoach) {
                confirm = fragment;
            }
        }
        assertEquals("合肥新华驾校", text(confirm.getView(), R.id.logoSchoolName));
    }
}

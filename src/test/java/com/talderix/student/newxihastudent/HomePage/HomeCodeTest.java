/*
 * Follows the 我的 tab's sign-in row to the profile page, then its real-name row to the code page,
 * and checks the QR picture that page loads. Each click is followed by idle() so the pushed
 * fragment is on top before top() is asserted.
 */
package com.talderix.student.newxihastudent.HomePage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.CodeFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyInfoFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The e-coach QR code of the logged-in student (我的 → profile → its code row). */
public class HomeCodeTest extends AppTestBase {

    @Test
    public void theProfileShowsTheStudentsOwnCode() throws Exception {
        login();
        startApp();
        clickTab(3);
        top().getView().findViewById(R.id.login).performClick();
        idle();
        assertTrue(top() instanceof MyInfoFragment);
        top().getView().findViewById(R.id.linelayout_realname).performClick();
        idle();
        assertTrue(top() instanceof CodeFragment);
        assertEquals("电子教练二维码", top().getTitleLabel().getText().toString());

        final ImageView qr = (ImageView) top().getView().findViewById(R.id.qrIv);
        // The picture arrives after a server answer, so the test polls until the view holds a
        // bitmap drawable before casting it.
        waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        // The served square QR picture (its pixels are not drawn under Robolectric's legacy graphics).
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        assertTrue(bitmap.getWidth() > 0);
        // The served picture only has to be non-empty and square, width equal to height.
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
    }
}

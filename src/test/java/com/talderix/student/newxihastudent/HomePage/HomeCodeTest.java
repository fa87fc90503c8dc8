package com.talderix.student.newxihastudent.HomePage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.CodeFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyInfoFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The e-coach QR code of the logged-in student (我的 → profile → its code row). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("student:1:" + PHONE, text);
    }
}

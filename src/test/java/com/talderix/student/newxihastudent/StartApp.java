package com.talderix.student.newxihastudent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): starts the backend replacement, launches the launcher activity
 * through the manifest's Application, prints the texts of the first screen and writes
 * target/start.png. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        System.out.println("Backend replacement at " + backend.url());
        ApisTabActivity activity = startApp();
        settle(3000);
        View root = activity.getWindow().getDecorView();
        System.out.println("First screen shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

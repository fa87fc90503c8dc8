/*
 * Exercises the rules under the account screens without the backend: the phone and ID number
 * checks, the cache size text of DataCleanManager, and the index and scrolling rules of WheelView.
 * The cache test writes zero-filled files of set sizes into the internal and external cache
 * folders. The wheel test drives a measured wheel with touch events built by drag, then lets it
 * settle.
 */
package com.talderix.student.newxihastudent.My;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.CommonClass.Utils;
import com.talderix.student.newxihastudent.Src.My.Model.DataCleanManager;
import com.talderix.student.newxihastudent.Src.My.Model.JudgeIdcard;
import com.talderix.student.newxihastudent.Src.My.View.StrericWheelAdapter;
import com.talderix.student.newxihastudent.Src.My.View.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the account screens rest on: phone and ID numbers, cache sizes, the picker wheel. */
public class MyRulesTest extends AppTestBase {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(Utils.isMobile("13800138000"));
        assertTrue(Utils.isMobile("19912345678"));
        // The second digit must be 3 to 9, so 12 fails; ten digits, twelve digits and a letter
        // fail too, and null gives false rather than an exception.
        assertFalse(Utils.isMobile("12800138000"));
        assertFalse(Utils.isMobile("1380013800"));
        assertFalse(Utils.isMobile("138001380001"));
        assertFalse(Utils.isMobile("1380013800a"));
        assertFalse(Utils.isMobile(null));
    }

    @Test
    public void idCardNumbersNeedRegionBirthDateAndCheckCharacter() {
        assertTrue(JudgeIdcard.isIDCard("340104199001011239"));
        assertTrue(JudgeIdcard.isIDCard("11010519491231002x"));
        assertTrue(JudgeIdcard.isIDCard("440304200002290014"));   // 29 Feb of a leap year
        assertTrue(JudgeIdcard.isIDCard("110105491231002"));      // old 15-digit form
        assertFalse(JudgeIdcard.isIDCard("340104199001011234"));  // wrong check character
        assertFalse(JudgeIdcard.isIDCard("990104199001011237"));  // no such province
        assertFalse(JudgeIdcard.isIDCard("440304200102290016"));  // 29 Feb of 2001
        assertFalse(JudgeIdcard.isIDCard("340104299001011232"));  // born in the future
        assertFalse(JudgeIdcard.isIDCard("34010419900101123"));
        assertFalse(JudgeIdcard.isIDCard("34010419900101123A"));
        assertFalse(JudgeIdcard.isIDCard(""));
    }

    @Test
    public void cacheSizeCountsBothFoldersAndClearingEmptiesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataCleanManager.clearAllCache(context);
        // Under 1 KB reads as the two characters the settings page takes for "nothing to clear".
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
        File nested = new File(context.getCacheDir(), "images");
        nested.mkdirs();
        write(new File(nested, "a.bin"), 2048);
        write(new File(context.getCacheDir(), "b.bin"), 1024);
        // 2048 bytes in the nested folder plus 1024 at the top make 3072 bytes, so subfolders are
        // counted: 3072 / 1024 = 3.00KB.
        assertEquals("3.00KB", DataCleanManager.getTotalCacheSize(context));
        // The external cache counts only while the storage is mounted.
        write(new File(context.getExternalCacheDir(), "c.bin"), 2 * 1024 * 1024);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("3.00KB", DataCleanManager.getTotalCacheSize(context));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted, the 2 MiB file adds to the 3 KiB: 2100224 bytes is 2051 KB, and 2051 / 1024 ≈
        // 2.003, shown with two decimals as 2.00MB.
        assertEquals("2.00MB", DataCleanManager.getTotalCacheSize(context));
        DataCleanManager.clearAllCache(context);
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
        assertTrue(context.getCacheDir().isDirectory());
    }

    @Test
    public void wheelIgnoresOrWrapsIndexesOutsideItsItemsAndFollowsADrag() {
        // 53 items running from 18 to 70, so index i reads 18 + i.
        String[] ages = new String[53];
        for (int i = 0; i < ages.length; i++) {
            ages[i] = String.valueOf(18 + i);
        }
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new StrericWheelAdapter(ages));
        wheel.setCurrentItem(7);
        wheel.setCurrentItem(-18);   // age 0 before the profile has loaded
        // Both -18 and 53 lie outside 0 to 52 and are ignored on a wheel that does not wrap, so
        // index 7, which reads 25, stays.
        wheel.setCurrentItem(53);
        assertEquals("25", wheel.getCurrentItemValue());
        wheel.setCyclic(true);
        wheel.setCurrentItem(-1);
        // Once cyclic, -1 wraps to the last index, 52, which reads 70; 54 below wraps to 54 - 53 =
        // 1, which reads 19.
        assertEquals("70", wheel.getCurrentItemValue());
        wheel.setCurrentItem(54);
        assertEquals("19", wheel.getCurrentItemValue());

        wheel.setCyclic(false);
        wheel.setCurrentItem(0);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        // The item height is taken as a fifth of the measured height, so the test assumes five
        // items are visible.
        int itemHeight = wheel.getMeasuredHeight() / 5;
        // Dragging up by three items and a bit brings the fourth item into the band.
        drag(wheel, wheel.getMeasuredHeight() - 5, wheel.getMeasuredHeight() - 5 - 3 * itemHeight - itemHeight / 4);
        settle(1000);
        // From index 0, a pull of 3.25 items settles on index 3, and 18 + 3 = 21.
        assertEquals("21", wheel.getCurrentItemValue());
        // Dragging down past the first item stops at it on a wheel that does not wrap.
        drag(wheel, 5, 5 + 6 * itemHeight);
        settle(1000);
        // Six items down from index 3 would reach -3; the wheel stops at index 0, which reads 18.
        assertEquals("18", wheel.getCurrentItemValue());
    }

    /**
     * Sends one down, ten moves and one up to the view, all at x = 100 and sharing one down time.
     * Each move comes 100 ms after the last and lies i / 10 of the way from fromY to toY.
     * Multiplying before the integer division makes the tenth move land exactly on toY, and the up
     * comes at toY 500 ms later.
     */
    private static void drag(View view, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            long t = down + i * 100;
            view.onTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / steps, 0));
        }
        long up = down + steps * 100 + 500;
        view.onTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Creates any missing parent folders first, which the nested images folder needs, then writes
     * the given count of zero bytes.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}

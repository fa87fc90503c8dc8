package org.chromium.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Chromium's (Crosswalk's) org.chromium.base.ThreadUtils (not on Maven Central):
 * runs a task on the main (UI) thread.
 */
public class ThreadUtils {

    /** Runs the task now if called on the UI thread, else posts it to the UI thread. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}

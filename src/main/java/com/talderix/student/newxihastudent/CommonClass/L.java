/*
 * Wraps android.util.Log. Every call does nothing while the shared isDebug flag is false. The
 * one-argument methods use a fixed tag, and the two-argument methods use the tag the caller
 * passes.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.util.Log;

public class L {
    /**
     * Throws even when called through reflection, so the class is only ever used through its
     * static methods.
     */
    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * This flag is public, static and mutable. Changing it at runtime turns logging on or off for
     * every later call in the app, including the error logging in JsonUtils.
     */
    public static boolean isDebug = true;// 是否打印日志
    private static final String TAG = "way";
    // 下面四个是默认tag的函数
    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    // 下面是传入自定义tag的函数
    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

}

package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface (JPush is a push service that is not rebuilt): setAlias
 * only remembers the alias; nothing is sent anywhere and no push ever arrives.
 */
public class JPushInterface {

    private static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}

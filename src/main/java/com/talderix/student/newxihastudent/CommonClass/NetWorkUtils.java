/*
 * A static helper that forwards a connectivity check to HttpUtil with the given context.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.content.Context;

public class NetWorkUtils {

    /**
     * 判断网络是否可用，与 HttpUtil.isNetworkConnected 相同
     */
    public static boolean checkNet(Context context) {
        return HttpUtil.isNetworkConnected(context);
    }
}

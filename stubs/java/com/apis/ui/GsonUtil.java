// Stand-in for com.apis.ui.GsonUtil: the same job as the app's CommonClass.GsonUtil.
package com.apis.ui;

public class GsonUtil {
    public static <T> T Json2Bean(String json, Class<T> cls) {
        return com.talderix.student.newxihastudent.CommonClass.GsonUtil.Json2Bean(json, cls);
    }
}

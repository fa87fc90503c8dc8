package com.talderix.student.newxihastudent.CommonClass;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * android数据解析（Json2Bean,Bean2Json)
 *
 */
public class GsonUtil {
    public GsonUtil() {
    }

    /**
     * json转bean
     * @param json
     * @param cls
     * @return
     */
    public static <T>T Json2Bean(String json, Class<T> cls) {
        // A new Gson is made on each call, so no shared settings apply.
        Gson gson = new Gson();
        return gson.fromJson(json, cls);

    }


    /**
     * json转bean, 针对范性
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T>T Json2Bean(String json, Type type) {
        // Use this overload for generic targets such as List<City>, which a Class cannot express.
        Gson gson = new Gson();
        return gson.fromJson(json, type);

    }

    /**
     * bean转json使用
     * @param t
     * @return
     */
    public static String Bean2Json(Object t){
        Gson gson = new Gson();
        String json = gson.toJson(t);
        return json;
    }
}

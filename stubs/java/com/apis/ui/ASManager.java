// Stand-in for com.apis.ui.ASManager: one object per class, cached in memory and persisted as
// JSON in SharedPreferences, so that a saved object survives a restart.
package com.apis.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ASManager {

    private static final Map<Class<?>, Object> cache = new HashMap<>();
    private static final Gson gson = new Gson();
    private static SharedPreferences preferences;

    static void init(Context context) {
        preferences = context.getSharedPreferences("ASManager", Context.MODE_PRIVATE);
        cache.clear();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getASObject(Class<T> cls) {
        Object object = cache.get(cls);
        if (object == null) {
            String json = preferences == null ? null : preferences.getString(cls.getName(), null);
            try {
                object = json != null ? gson.fromJson(json, cls) : cls.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            cache.put(cls, object);
        }
        return (T) object;
    }

    public static synchronized void saveObject(Object object) {
        cache.put(object.getClass(), object);
        if (preferences != null) {
            preferences.edit().putString(object.getClass().getName(), gson.toJson(object)).apply();
        }
    }
}

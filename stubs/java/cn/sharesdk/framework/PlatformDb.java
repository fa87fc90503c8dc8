package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's PlatformDb (ShareSDK is not on Maven Central; third-party sign-in is a
 * service that is not rebuilt): the data a platform keeps about the signed-in account, filled by
 * the stand-in's authorize() (see Platform).
 */
public class PlatformDb {

    private final Map<String, String> data = new HashMap<>();

    public void put(String key, String value) {
        data.put(key, value);
    }

    /** The stored data as a JSON object, e.g. {"userID":"...","nickname":"..."}. */
    public String exportData() {
        return new JSONObject(data).toString();
    }
}

/*
 * Reads the server's JSON replies, which have top-level "code", "msg" and "data" fields, and
 * returns them as strings, ints or lists of CarStyle and KemuStyle models. Each method builds its
 * own JSONObject from the raw text, so the methods share no state and can run in any order on the
 * same reply. Errors are not passed on: the single-field readers log through L and return null or
 * 0, and the list readers print the stack trace and return the items they parsed before the error.
 */
package com.talderix.student.newxihastudent.CommonClass;

import com.talderix.student.newxihastudent.Src.My.Model.CarStyle;
import com.talderix.student.newxihastudent.Src.My.Model.KemuStyle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns null when the text is not valid JSON or has no "code" key. Callers must handle null
     * before comparing the result.
     */
    public static String parseResultCode(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("code");
        } catch (JSONException e) {
            L.i("解析错误:" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns 0 on any parse error, so a reply whose code really is 0 looks the same as a failed
     * parse.
     */
    public static int parseCode(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getInt("code");
        } catch (JSONException e) {
            L.i("解析错误:" + e.getMessage());
            return 0;
        }
    }


    /**
     * Returns the "msg" field, or null on failure.
     */
    public static String parseResultMsg(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("msg");
        } catch (JSONException e) {
            L.i("解析错误:" + e.getMessage());
            return null;
        }
    }
    /**
     * Returns the "data" value as text so that another parser can read it later. Returns null when
     * the text is not JSON or has no "data" key.
     */
    public static String parseDataResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("data");
        } catch (JSONException e) {
            L.i("解析错误:" + e.getMessage());
            return null;
        }
    }

    /**
     * Expects {"data":[{"license_id":..,"license_name":..},..]}. It never returns null. If the
     * text is bad it returns an empty list, and if the third element has no "license_name" it
     * returns only the first two.
     */
    public static ArrayList<CarStyle> parseCarStyle(String carStyle) {
        ArrayList<CarStyle> carStyleList = new ArrayList<>();
        JSONArray array;
        try {
            JSONObject jsonobj = new JSONObject(carStyle);
            array = jsonobj.getJSONArray("data");
            for(int i=0;i<array.length() && i<=array.length();i++){
                CarStyle carStyles = new CarStyle();
                JSONObject jobj = array.getJSONObject(i);
                carStyles.setLicense_id(jobj.getString("license_id"));
                carStyles.setLicense_name(jobj.getString("license_name"));

                // Each item is added only after both fields are set, so an element that fails to
                // parse is never added half-filled.
                carStyleList.add(carStyles);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return carStyleList;
    }

    /**
     * Reads the array nested at data.list, one level deeper than parseCarStyle, and fills the
     * public fields of KemuStyle directly. Like parseCarStyle, it returns an empty or partial list
     * on error and never null.
     */
    public static ArrayList<KemuStyle> parseKemuStyle(String KemuStyle) {
        ArrayList<KemuStyle> KemuStyleList = new ArrayList<>();
        JSONArray array;
        try {
            JSONObject jsonobj = new JSONObject(KemuStyle);
            JSONObject jsonObject = jsonobj.getJSONObject("data");
            array = jsonObject.getJSONArray("list");
            for(int i=0;i<array.length() && i<=array.length();i++){
                KemuStyle KemuStyles = new KemuStyle();
                JSONObject jobj = array.getJSONObject(i);
                KemuStyles.lesson_id = jobj.getString("lesson_id");
                KemuStyles.lesson_name = jobj.getString("lesson_name");

                KemuStyleList.add(KemuStyles);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return KemuStyleList;
    }


}

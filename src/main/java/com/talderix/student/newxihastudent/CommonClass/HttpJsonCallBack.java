/*
 * HttpUtil passes the parsed JSON with empty error text on success, or null JSON with the
 * throwable's message on failure.
 */
package com.talderix.student.newxihastudent.CommonClass;

import org.json.JSONObject;

/**
 * 自定义json回调 要使用的话这里添加
 */
public interface HttpJsonCallBack {
	public void onComplete(int statusCode, JSONObject response, String errorMessage);
}

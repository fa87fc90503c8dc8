/*
 * Callback taking a status code and the response body as text.
 */
package com.talderix.student.newxihastudent.CommonClass;

/**
 * 自定义字符串回调 要使用的话这里添加
 */
public interface HttpStringCallBack {
	public void onComplete(int statusCode, String response);
}

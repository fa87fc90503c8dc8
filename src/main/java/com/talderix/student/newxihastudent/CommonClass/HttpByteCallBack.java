/*
 * Callback taking a status code, raw response bytes and error text.
 */
package com.talderix.student.newxihastudent.CommonClass;

/**
 * 字节数据 回调接口
 */
public interface HttpByteCallBack {
    public void onComplete(int statusCode, byte[] responsebody, String errorMessage);
}

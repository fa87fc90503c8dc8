/*
 * Plain holder for a numeric response code and a message.
 */
package com.talderix.student.newxihastudent.CommonClass;

public class HttpBasicModel {
    public int code;
    public String msg="";

    public HttpBasicModel() {
    }
}

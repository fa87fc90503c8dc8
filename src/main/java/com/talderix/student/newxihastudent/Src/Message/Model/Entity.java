package com.talderix.student.newxihastudent.Src.Message.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

/**
 * Answer of the read-message call: just code and msg.
 */
public class Entity extends HttpBasicModel {

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

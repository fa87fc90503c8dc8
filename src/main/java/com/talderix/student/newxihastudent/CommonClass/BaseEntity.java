/*
 * Holds the code and msg fields shared by responses, exposed only through read-only getters.
 */
package com.talderix.student.newxihastudent.CommonClass;

/**
 * 所有接口返回的公共部分：code 与 msg
 */
public class BaseEntity {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

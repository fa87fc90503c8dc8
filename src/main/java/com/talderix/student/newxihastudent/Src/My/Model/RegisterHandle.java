package com.talderix.student.newxihastudent.Src.My.Model;

/**
 * Hands the third-party login and the phone binding on from page to page. Gson fills an instance
 * from the platform's exported data (userID, nickname); toStatic makes it the shared one.
 */
public class RegisterHandle {
    private static RegisterHandle instance;

    public String thirdType = "";
    public String userID;
    public String nickname;
    public String phone;
    public String id;
    public String code;

    public static RegisterHandle shareInstance() {
        if (instance == null) {
            instance = new RegisterHandle();
        }
        return instance;
    }

    public void clear() {
        thirdType = "";
        userID = null;
        nickname = null;
        phone = null;
        id = null;
        code = null;
    }

    public void toStatic() {
        if (thirdType == null) {
            thirdType = "";
        }
        instance = this;
    }
}

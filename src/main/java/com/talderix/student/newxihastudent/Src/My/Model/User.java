/*
 * Keeps the signed-in user as one object saved through ASManager. The static helpers read that
 * stored copy afresh on every call, and logout replaces it with a blank user. isLogin equal to 1
 * means signed in.
 */
package com.talderix.student.newxihastudent.Src.My.Model;

import com.apis.ui.ASManager;

/**
 * 当前用户：登录状态与个人资料，由 ASManager 保存
 */
public class User {
    public String token = "";
    public int isLogin;
    public String user_id = "";
    public String user_name = "";
    public String real_name = "";
    public String phone = "";
    public String identity_id = "";
    public String address = "";
    public String license_name = "";
    public String lesson_name = "";
    public String school_id = "";
    public int photo_id;
    public int sex;
    public int age;

    public static boolean isLogin() {
        return ASManager.getASObject(User.class).isLogin == 1;
    }

    public static String getToekn() {
        String token = ASManager.getASObject(User.class).token;
        // A null stored token reads as an empty string.
        return token == null ? "" : token;
    }

    public static String getPhone() {
        return ASManager.getASObject(User.class).phone;
    }

    public static String getSchoolId() {
        return ASManager.getASObject(User.class).school_id;
    }

    /**
     * 退出登录：清除会话与资料，只留下手机号供下次登录填入
     */
    public static void logout() {
        User user = new User();
        // The phone has to be read before saveObject overwrites the stored user.
        user.phone = getPhone();
        ASManager.saveObject(user);
    }
}

package com.talderix.student.newxihastudent.Src.My.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

/**
 * Reply of the login and profile endpoints: the envelope plus the user in data.
 */
public class LoginModel extends HttpBasicModel {
    public User data;
}

/*
 * Event object carrying a string array, kept by reference as given.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Model;

public class LoginECoachEvent {
    public String[] datas;

    public LoginECoachEvent(String[] datas) {
        this.datas = datas;
    }
}

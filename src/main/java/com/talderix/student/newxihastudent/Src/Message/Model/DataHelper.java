/*
 * Wraps the message_list part of a reply, which gives MessageHelper's listener the MainMessage
 * page.
 */
package com.talderix.student.newxihastudent.Src.Message.Model;

public class DataHelper {
    private MainMessage message_list;

    public MainMessage getMessage_list() {
        return message_list;
    }

    public void setMessage_list(MainMessage message_list) {
        this.message_list = message_list;
    }
}

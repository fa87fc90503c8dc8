package com.talderix.student.newxihastudent.Src.Message.Model;

import java.util.ArrayList;

/**
 * One page of messages: the messages themselves and the number of the last page.
 */
public class MainMessage {
    private int last_page;
    private ArrayList<Message> data;

    public int getLast_page() {
        return last_page;
    }

    public ArrayList<Message> getData() {
        return data;
    }
}

package com.talderix.student.newxihastudent.Src.Order.Model;

/**
 * A preset comment tag that can be picked when reviewing an order.
 */
public class CommentData {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

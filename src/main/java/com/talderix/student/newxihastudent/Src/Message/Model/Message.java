package com.talderix.student.newxihastudent.Src.Message.Model;

/**
 * One notice of the message list; the field names are the server's JSON keys.
 * is_read is 0 for unread and 1 for read.
 */
public class Message {
    private int id;
    private String content;
    private String beizu;
    private String push_time;
    private int is_read;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getBeizu() {
        return beizu;
    }

    public String getPush_time() {
        return push_time;
    }

    public int getIs_read() {
        return is_read;
    }
}

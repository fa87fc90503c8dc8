/*
 * Holds one comment row as parsed from the comments response; the adapter reads photo_id,
 * user_name, addtime, star and content.
 */
package com.talderix.student.newxihastudent.Src.Comment.Model;

public class Comment {

    public int user_id;
    public int photo_id;
    public String user_name;
    public String content;
    public String addtime;
    public String star;

    public String school_content;
    public String school_star;
    public String coach_star;
    public String user_photo;

}

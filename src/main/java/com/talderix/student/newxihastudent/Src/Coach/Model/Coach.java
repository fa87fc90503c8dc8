package com.talderix.student.newxihastudent.Src.Coach.Model;

/**
 * One coach of the recommended and searched coach lists.
 */
public class Coach {
    public String coach_id;
    public String coach_name;
    public String coach_imgurl;
    public String school_name;
    public float coach_star;
    public int student_count;
    /**
     * 1 when the coach offers e-coach bookings.
     */
    public int is_elecoach;
}

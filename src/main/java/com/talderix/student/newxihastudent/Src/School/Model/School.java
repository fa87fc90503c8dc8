/*
 * Holds one school record that the list, detail and signup models all share. Coordinates are kept
 * as strings, while min_distance is a double whose unit is held separately in distance_unit.
 */
package com.talderix.student.newxihastudent.Src.School.Model;

import java.util.List;

public class School {
    public String  school_id;
    public String school_name;
    public String school_phone;
    public String school_address;
    public String location_x;
    public String location_y;
    public int signup_num;
    public String  school_desc;
    public int student_count;
    public String thumb_imgurl;
    public String min_money;
    public double min_distance;
    public String distance_unit;
    public List<String> school_imgurl;
    public int school_star;
    public int  brand;
    public int is_show;
    public int is_hot;
    /**
     * SchoolListAdapter shows this value, while SignupAdapter shows min_money instead.
     */
    public String price;
    public String tl_phone;
    public String tl_train_address;
    public List<String> tl_imgurl;
    public String tl_location_x;
    public String tl_location_y;

}

/*
 * Holds one class offering: its ids, title, image, two price strings, two activity tags and
 * promotion flags. The adapters show the price strings unchanged and treat an empty tag as absent.
 */
package com.talderix.student.newxihastudent.Src.School.Model;

public class BanZhi {
    public int id;
    public int sh_type;
    public int sh_license_id;
    public String sh_imgurl;
    public String sh_title;
    public String sh_original_money;
    public String sh_money;
    public String sh_tag;//活动标签1
    public String sh_tag_two;
    public String sh_school_id;//分校ID
    public String sh_license_name;
    public String sh_description;//描述
    public int student_count;//报名人数
    public int is_promote;//是否特价促销
    public int is_package;//是否组合优惠
    public String package_intro;//组合优惠说明

}

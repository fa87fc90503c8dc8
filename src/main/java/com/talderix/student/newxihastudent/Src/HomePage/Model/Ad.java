/*
 * Plain data holder for one advertisement entry read from JSON.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Model;

public class Ad {
    public int resource_type;
    public String resource_url;
    public String title;
    public String ads_url;
    public int loop_time;
}

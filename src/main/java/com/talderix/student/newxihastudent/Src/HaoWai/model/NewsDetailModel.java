/*
 * Plain data holder: a nested Data object carries title, message, vote and view counts, two time
 * fields, user name, category id and uid on top of HttpBasicModel, with no logic.
 */
package com.talderix.student.newxihastudent.Src.HaoWai.model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

public class NewsDetailModel extends HttpBasicModel {
    public Data data;
    public static class Data {
        public String title;
        public String message;
        public int votes;
        public int views;
        public int add_time;
        public String add_format_time;
        public String user_name;
        public int category_id;
        public int uid;
    }
}

/*
 * Plain data holder for a paged list: Data carries page counters and a list of Article_list
 * entries, each with title, counters, thumbnail, attachment and flag fields, and there is no
 * logic.
 */
package com.talderix.student.newxihastudent.Src.HaoWai.model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

public class NewsListModel extends HttpBasicModel{
    public Data data;

    public static class Data {
        public int current_page;
        public int per_page;
        public int last_page;
        public int total;
        public ArrayList<Article_list> article_list;
    }

    public static class Article_list {
        public int id;
        public int is_ads;
        public String title;
        public int addtime;
        public String add_format_time;
        public int views;
        public int votes;
        public int comments;
        public String article_url;
        /**
         * HaoWaiCommonAdapter decides on showing a thumbnail from article_thumb being non-empty,
         * not from this flag.
         */
        public int has_thumb;
        public String article_thumb;
        public int has_attach;
        public String add_time_tag;
        /**
         * HaoWaiCommonAdapter shows the recommend label for 1 and hides it for 0.
         */
        public int is_recommend;
    }
}

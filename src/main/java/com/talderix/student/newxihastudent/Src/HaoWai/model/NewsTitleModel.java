/*
 * Plain data holder: Data pairs one URL string with a list of Cate_list entries, each just an id
 * and a title, and Cate_list is Serializable so entries can be serialized on their own.
 */
package com.talderix.student.newxihastudent.Src.HaoWai.model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsTitleModel extends HttpBasicModel {
    public Data data;
    public static class Data {
        public String news_url;
        public ArrayList<Cate_list> cate_list;
    }

    public static class Cate_list implements Serializable {
        public int id;
        public String title;

    }
}

/*
 * Adds public fields on top of HttpBasicModel that nest the coaches at data.list.data; any level
 * left unfilled stays null.
 */
package com.talderix.student.newxihastudent.Src.Coach.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

/**
 * Paged coach list: the coaches sit at data.list.data.
 */
public class CoachListModel extends HttpBasicModel {
    public DataModel data;
    public static class DataModel {
        public ListModel list;
        public static class ListModel {
            public ArrayList<Coach> data;
        }
    }
}

package com.talderix.student.newxihastudent.Src.Coach.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

/**
 * Recommended coaches: the coaches sit at data.list.
 */
public class HotCoachListModel extends HttpBasicModel {
    public DataList data;
    public static class DataList {
        public ArrayList<Coach> list;
    }
}

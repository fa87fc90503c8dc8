/*
 * A response model whose schools sit two levels down, at data.list.data, unlike the data.list path
 * in HotSchoolListModel.
 */
package com.talderix.student.newxihastudent.Src.School.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

public class SchoolListModel extends HttpBasicModel {
    public  DataModel data;
    public static class DataModel{
        public ListModel list;
        public static class ListModel{
             public ArrayList<School> data;
        }
    }
}

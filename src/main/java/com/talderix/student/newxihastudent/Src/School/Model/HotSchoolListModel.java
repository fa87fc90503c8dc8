/*
 * A response model whose data.list holds School entries, one level shallower than the
 * data.list.data path in SchoolListModel.
 */
package com.talderix.student.newxihastudent.Src.School.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

public class HotSchoolListModel extends HttpBasicModel {
    public DataList data;
    public static class DataList{
        public ArrayList<School> list;
    }
}

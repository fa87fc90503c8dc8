/*
 * A response model that pairs data.list of School entries with a top-level count held as a String.
 */
package com.talderix.student.newxihastudent.Src.School.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.List;

public class SignupSchoolModel extends HttpBasicModel {
    public Data data;
    public static class Data{
        public List<School> list;
    }
    public String count;
}

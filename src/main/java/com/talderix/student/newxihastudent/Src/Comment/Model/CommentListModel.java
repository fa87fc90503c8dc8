/*
 * Mirrors the nested response shape data.list.data, whose array holds one page of comments; code
 * and msg come from HttpBasicModel.
 */
package com.talderix.student.newxihastudent.Src.Comment.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

public class CommentListModel extends HttpBasicModel {

    public DataModel data;

    public static class DataModel {
        public ListModel list;

        public static class ListModel {
            public ArrayList<Comment> data;
        }
    }

}

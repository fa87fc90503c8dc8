/*
 * Response model that adds a list of CommentData entries to the HttpBasicModel fields.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.List;

public class CommentListModel extends HttpBasicModel {
    public List<CommentData> data;
}
